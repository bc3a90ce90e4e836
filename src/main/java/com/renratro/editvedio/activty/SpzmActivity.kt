/*
 * Lets the user re-encode one video. initViews reads the MediaModel from the intent and probes it
 * with FFmpegCommand.getMediaInfo, then builds resolution and frame-rate choices from the probed
 * values while a VideoView previews the source. Three list popups write the chosen extension, size
 * and frame rate into mutable fields. The convert button reads those fields in a coroutine to
 * build an ffmpeg argument array. The callback from conversionCallback then drives the loading
 * dialog and toasts, and finally opens the output or deletes it.
 */
package com.renratro.editvedio.activty

import android.content.Context
import android.util.Log
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.PopupWindow
import android.widget.Toast
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.renratro.editvedio.App
import com.renratro.editvedio.R
import com.renratro.editvedio.ad.AdActivity
import com.renratro.editvedio.entity.MediaModel
import com.renratro.editvedio.utils.MediaUtils
import com.renratro.editvedio.utils.NameUtils
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_spzm.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity

class SpzmActivity:AdActivity(){
    /**
     * Holds the most recently shown popup so each list's item listener can dismiss it; every popup
     * button replaces it.
     */
    private var p: QMUIPopup? = null
    private var path = ""
    /**
     * Computed once per activity instance as save directory plus generated name, without
     * extension; the extension picked later is appended at conversion time.
     */
    private var output = App.getContext().getSaveDir() + "/" + NameUtils.createFileName()
    private var extension = "mp4"
    /**
     * blget keeps the probed "WxH" string; blset starts equal to it, is replaced by the resolution
     * popup, and is what goes to ffmpeg's -s.
     */
    private var blget = ""
    private var blset = ""
    private var zlget = ""
    private var zlset = ""
    private val zlposdata = ArrayList<String>()
    private val fblposdata = ArrayList<String>()
    /**
     * Playback position in milliseconds used when the preview finishes.
     */
    private var seek = 100
    override fun getLayoutId(): Int {
        return R.layout.activity_spzm
    }

    override fun initViews() {
        jt_spzm_follow.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        jt_spzm_follow.setTitle("视频转码")
        loadAd()
        showBannerAd(jt_ats_container)
        val m = intent.getParcelableExtra<MediaModel>("MediaModel")
        path = m?.path.toString()
        // The numeric codes choose which probed value comes back; w and h are joined as "WxH" and
        // zl feeds -r and the frame-rate options.
        val w = FFmpegCommand.getMediaInfo(path, 1)
        val h = FFmpegCommand.getMediaInfo(path, 2)
        val zl = FFmpegCommand.getMediaInfo(path, 4)
        blget = "${w}x${h}"
        blset = blget
        tv_fblnum.text = blget
        zlset = zlget
        // Until the frame-rate popup is used, zlset keeps the probed value, so -r then gets the
        // source rate.
        zlset=zl.toString()

        // frame-rate options: steps below the source rate, down to 5 or less
        var xh = 1
        // xh goes 5, 9, 13…; for zl = 30 the list becomes 25, 21, 17, 13, 9, 5, and the entry that
        // is not above 5 ends the loop. With zl = 8 only 3 is added. A null zl leaves the list
        // empty.
        while (xh != 0) {
            xh += 4
            val nzl = zl?.minus(xh)
            if (nzl != null) {
                if (nzl > 5) {
                    zlposdata.add(nzl.toString())
                } else {
                    zlposdata.add(nzl.toString())
                    xh = 0
                }
            } else {
                xh = 0
            }
        }
        fblposdata.add("${w}x${h}")
        // Integer division rounds down: 1920x1080 gives 960x540 and 3840x2160, and 1281 wide
        // halves to 640. With a null value only the original entry exists.
        if (h != null && w != null) {
            fblposdata.add("${w / 2}x${h / 2}")
            fblposdata.add("${w * 2}x${h * 2}")
        }
        tv_zlnum.text = zlposdata.firstOrNull()
        video_view.setVideoPath(path)
        // On completion the preview rewinds to 100 ms and stays paused until tapped.
        video_view.setOnCompletionListener {
            seek = 100
            video_view.seekTo(seek)
        }
        video_view.setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
            } else {
                video_view.start()
            }
        }

        // Right after setVideoPath the view is normally not playing yet, so this starts the
        // preview automatically.
        if (video_view.isPlaying) {
            video_view.pause()
        } else {
            video_view.start()
        }
        // Swaps backgrounds with qibys1 so this button shows jx_s; qibys1's own listener below
        // swaps them back.
        qib_gs.setOnClickListener {
            qibys1.backgroundResource = R.mipmap.jx_u
            qib_gs.backgroundResource = R.mipmap.jx_s
            val zk = ArrayList<String>()
            zk.add("mp4")
            zk.add("AVI")
            zk.add("3GP")
            zk.add("mov")
            zk.add("rmvb")
            zk.add("rm")
            // The entry is stored as written, so picking "AVI" produces an output ending in
            // ".AVI".
            val adapter = ArrayAdapter(activity, R.layout.simple_list_item, zk)
            val listener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
                p?.dismiss()
                // Only extension changes here; the base name in output stays the same.
                extension = zk[i]
                tv_name.text = zk[i]
            }
            val popup =
                QMUIPopups.listPopup(activity, QMUIDisplayHelper.dp2px(activity, 150), QMUIDisplayHelper.dp2px(activity, 300),adapter,listener)
                    .apply {
                        animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                        preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                        shadow(true)
                        offsetYIfTop(QMUIDisplayHelper.dp2px(this@SpzmActivity.activity, 5))
                        skinManager(QMUISkinManager.defaultInstance(this@SpzmActivity.activity))
                        onDismiss(FormatDismissListener)
                    }
            p = popup.show(it)

        }

        qib_fbl.setOnClickListener {
            qibfblys.backgroundResource = R.mipmap.jx_u
            qib_fbl.backgroundResource = R.mipmap.jx_s
            // The adapter reads fblposdata built in initViews, so its first row is always the
            // source size.
            val adapter = ArrayAdapter(activity, R.layout.simple_list_item, fblposdata)
            val listener = AdapterView.OnItemClickListener { _, _, i, _ ->
                p?.dismiss()
                blset = fblposdata[i]
                tv_fblnum.text = fblposdata[i]
            }
            val popup =
                QMUIPopups.listPopup(activity, QMUIDisplayHelper.dp2px(activity, 150), QMUIDisplayHelper.dp2px(activity, 300),adapter,listener)
                    .apply {
                        animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                        preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                        shadow(true)
                        offsetYIfTop(QMUIDisplayHelper.dp2px(this@SpzmActivity.activity, 5))
                        skinManager(QMUISkinManager.defaultInstance(this@SpzmActivity.activity))
                        onDismiss(ResolutionDismissListener)
                    }
            p = popup.show(it)
        }

        qib_zl.setOnClickListener {
            qibzllys.backgroundResource = R.mipmap.jx_u
            qib_zl.backgroundResource = R.mipmap.jx_s
            // Same pattern as the resolution list but with a 100 dp height; an empty zlposdata
            // gives an empty popup.
            val adapter = ArrayAdapter(activity, R.layout.simple_list_item, zlposdata)
            val listener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
                p?.dismiss()
                zlset = zlposdata[i]
                tv_zlnum.text = zlposdata[i]
            }
            val popup =
                QMUIPopups.listPopup(activity, QMUIDisplayHelper.dp2px(activity, 150), QMUIDisplayHelper.dp2px(activity, 100),adapter,listener)
                    .apply {
                        animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                        preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                        shadow(true)
                        offsetYIfTop(QMUIDisplayHelper.dp2px(this@SpzmActivity.activity, 5))
                        skinManager(QMUISkinManager.defaultInstance(this@SpzmActivity.activity))
                        onDismiss(FrameRateDismissListener)
                    }
            p = popup.show(it)
        }

        qi_animation_back6.setOnClickListener {
            // GlobalScope.launch runs on a background dispatcher and is not cancelled when the
            // activity finishes; zlset, blset and extension are read at the moment of the click.
            GlobalScope.launch {
                // each value is its own argument, so paths containing spaces stay whole
                val cmd = arrayOf(
                    "ffmpeg", "-i", path,
                    "-r", zlset,
                    "-b", "200k",
                    "-s", blset,
                    output + "." + extension
                )

                // The callback gets the same full path as the last argument, so cleanup and
                // opening act on the file ffmpeg writes.
                FFmpegCommand.runCmd(cmd, conversionCallback("视频转码",output + "." + extension))
            }
        }

        qibys1.setOnClickListener {
            qibys1.backgroundResource = R.mipmap.jx_s
            qib_gs.backgroundResource = R.mipmap.jx_u
        }
        qibfblys.setOnClickListener {
            qibfblys.backgroundResource = R.mipmap.jx_s
            qib_fbl.backgroundResource = R.mipmap.jx_u
        }
        qibzllys.setOnClickListener {
            qibzllys.backgroundResource = R.mipmap.jx_s
            qib_zl.backgroundResource = R.mipmap.jx_u
        }

    }

    /**
     * Empty dismiss handlers passed to each popup's onDismiss; dismissal itself is done through p.
     */
    private object FormatDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {}
    }

    private object ResolutionDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {}
    }

    private object FrameRateDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {}
    }

    /**
     * Every handler that touches views or toasts goes through runOnUiThread because runCmd is
     * started from the background coroutine.
     */
    private fun conversionCallback(heading: String,filePath:String):CommonCallBack{
        return object : CommonCallBack {
            /**
             * A cancelled run removes the partly written output file.
             */
            override fun onCancel() {
                runOnUiThread {
                    hideLoading()
                    Toast.makeText(this@SpzmActivity,"用户取消",Toast.LENGTH_SHORT).show()
                    NameUtils.deleteFile(filePath)
                }
            }
            /**
             * The activity finishes first, and then the result file is opened with
             * MediaUtils.openResult.
             */
            override fun onComplete() {
                runOnUiThread {
                    hideLoading()
                    Toast.makeText(this@SpzmActivity,"转码成功",Toast.LENGTH_SHORT).show()
                    finish()
                    MediaUtils.openResult(activity, filePath)
                }
            }
            /**
             * The message is logged under tag "FFmpegCmd"; unlike onCancel, the output file is not
             * deleted here.
             */
            override fun onError(errorCode: Int, errorMsg: String?) {
                errorMsg?.let { Log.d("FFmpegCmd", it) }
                runOnUiThread {
                    hideLoading()
                    Toast.makeText(this@SpzmActivity,"该视频格式不支持该格式转码",Toast.LENGTH_SHORT).show()
                }
            }
            override fun onProgress(progress: Int, pts: Long) {
            }
            /**
             * The loading dialog shown here is closed by whichever of cancel, complete or error
             * arrives.
             */
            override fun onStart() {
                runOnUiThread {
                    showLoading ("转码中")
                }
            }
        }

    }

    companion object {
        //启动方式，参数
        fun start(context: Context?, flag: Int,model: MediaModel?){
            // Nothing happens when context is null; the "MediaModel" extra is the one initViews
            // reads back by the same key.
            context?.startActivity<SpzmActivity>("FLAG" to flag,"MediaModel" to model)
        }
    }

}
