/*
 * Hosts the video editing screen, where text and image stickers are laid over a looping video and
 * then burned into a new file. initContent builds the player, panels and pickers. Stickers are
 * TouchView children of rl_sticker. Once the video is prepared, rl_sticker is resized to the
 * video's aspect ratio. ProgressHandler polls the player on the main thread to keep the time label
 * and play icon current. Saving snapshots rl_sticker, scales it to the video's pixel size and
 * builds an ffmpeg overlay command that merges the two.
 */
package com.renratro.editvedio.activty

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.renratro.editvedio.App
import com.renratro.editvedio.R
import com.renratro.editvedio.adapter.ColorAdapter
import com.renratro.editvedio.adapter.StickerAdapter
import com.renratro.editvedio.adapter.TypefaceAdapter
import com.renratro.editvedio.base.BaseActivity
import com.renratro.editvedio.utils.ImageUtils
import com.renratro.editvedio.utils.MediaUtils
import com.renratro.editvedio.utils.NameUtils
import com.renratro.editvedio.utils.ThisUtils
import com.marvhong.videoeffect.view.TouchView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import d.c
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import kotlinx.android.synthetic.main.activity_edit_video.*
import kotlin.concurrent.thread

/**
 * Reads videoPath from the base class and plays it in video_view. rl_sticker is the only container
 * that user-added stickers go into.
 */
class EditVideoActivity : BaseActivity() {

    /**
     * 进度Handler
     */
    private val progressHandler = ProgressHandler()

    /**
     * 当前播放时间
     */
    private var currentPosition = 0

    /**
     * 总时长
     */
    private var totalTime = "00:00"

    /**
     * Screen size in pixels, passed to every new sticker. stickerSize is the side of an image
     * sticker, taken from the dp_100 dimension and truncated to whole pixels.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var stickerSize: Int = 0

    /**
     * 视频宽度
     */
    private var videoWidth: Int = 0

    /**
     * 视频高度
     */
    private var videoHeight: Int = 0

    /**
     * 获取布局id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_video
    }

    /**
     * 初始化内容
     */
    override fun initContent() {
        // When hasTopBar() is false, none of the player, panels or feature setup below runs.
        if (hasTopBar()) {
            topbar.setTitle("视频编辑").setTextColor(Color.WHITE)
            topbar.addLeftBackImageButton().setOnClickListener { finish() }
            val completeBtn = topbar.addRightImageButton(R.mipmap.ic_complete, R.id.topbar_right_btn)
            completeBtn.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The child count of rl_sticker is the only "modified" test, so deleting every sticker
            // makes saving report that nothing changed.
            completeBtn.setOnClickListener { if (rl_sticker.childCount > 0) doSave() else showTip(topbar, "未修改，无需保存") }

            // The player is set up before the views, and initViews may click a panel open from the
            // intent extra, so the listeners it relies on must already exist.
            initVideoPlayer()
            initViews()
            initFeatures()
            initBanner(fl)
        }

    }

    override fun afterInit() {
        super.afterInit()
        // Posting defers onLayoutReady until the current message finishes, after the initial
        // layout has been queued.
        topbar.post(this::onLayoutReady)
    }

    private fun initViews() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(this)
        screenHeight = QMUIDisplayHelper.getScreenHeight(this)
        stickerSize = resources.getDimension(R.dimen.dp_100).toInt()
        btnText.setOnClickListener {
            slideUpPanel(cl_edit_text)
            // The keyboard is requested 300 ms later, giving the panel's 200 ms slide time to
            // start.
            QMUIKeyboardHelper.showKeyboard(et_content, 300)
        }
        btnCancel.setOnClickListener {
            slideDownPanel(cl_edit_text)
            QMUIKeyboardHelper.hideKeyboard(et_content)
        }
        btnSure.setOnClickListener {
            slideDownPanel(cl_edit_text)
            QMUIKeyboardHelper.hideKeyboard(et_content)
            // Whitespace-only input closes the panel without creating a sticker.
            if (et_content.text.toString().trim().isNotEmpty()) commitTagSticker()
        }
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // tv_tag mirrors the typed text. It is the view later drawn into the text
                // sticker's bitmap, so its font and color choices carry into the sticker.
                tv_tag.text = et_content.text
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        initTypefaceAndColor()

        btnSticker.setOnClickListener {
            slideUpPanel(recycler_sticker)
        }

        val stickerAdapter = StickerAdapter(R.layout.item_sticker_v)
        stickerAdapter.setOnItemClickListener { _, _, position ->
            slideDownPanel(recycler_sticker)
            val id = ThisUtils.getStickerBig()[position]
            addStickerView(id)
        }
        recycler_sticker.layoutManager = GridLayoutManager(this, 4)
        recycler_sticker.adapter = stickerAdapter
        val header = layoutInflater.inflate(R.layout.item_head, null)
        header.findViewById<QMUIAlphaImageButton>(R.id.down).setOnClickListener { slideDownPanel(recycler_sticker) }
        stickerAdapter.addHeaderView(header)

        // An extra of 6 opens the text panel and 7 opens the sticker grid. Any other value,
        // including the default 0, opens neither.
        when (intent.getIntExtra("type", 0)) {
            6 -> btnText.performClick()
            7 -> btnSticker.performClick()
        }
    }

    private fun initTypefaceAndColor() {
        val typefaceList = ArrayList<String>()
        // Entry 0 is the label for the default font. Every file in the assets folder "typeface"
        // follows as a relative asset path. A null listing adds nothing.
        typefaceList.add("默认字体")
        assets.list("typeface")?.forEach { typefaceList.add("typeface/$it") }
        tv_tag.typeface = Typeface.DEFAULT
        val typefaceAdapter = TypefaceAdapter(typefaceList)
        typefaceAdapter.setOnItemClickListener { _, _, position ->
            if (typefaceAdapter.isValidPosition(position)) {
                tv_tag.typeface = typefaceAdapter.getTypeface(position)
                et_content.typeface = typefaceAdapter.getTypeface(position)
            }
        }
        recycler_text_typeface.layoutManager = LinearLayoutManager(this)
        recycler_text_typeface.adapter = typefaceAdapter
        (recycler_text_typeface.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        val colorAdapter = ColorAdapter()
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (colorAdapter.isValidPosition(position)) {
                tv_tag.setTextColor(colorAdapter.getItem(position))
                et_content.setTextColor(colorAdapter.getItem(position))
            }
        }
        recycler_text_color.layoutManager = GridLayoutManager(this, 8)
        recycler_text_color.adapter = colorAdapter
        (recycler_text_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The font tab starts selected. Its gradient is applied in a post because the shader needs
        // the tab's measured height.
        qtv_text_typeface.isSelected = true
        qtv_text_typeface.post { captureTextGradient(qtv_text_typeface) }

        // Clicking an already selected tab does nothing. Otherwise both tabs are repainted, so the
        // newly selected one gets the gradient and the other goes back to plain white.
        qtv_text_typeface.setOnClickListener {
            if (!qtv_text_typeface.isSelected) {
                qtv_text_typeface.isSelected = true
                qtv_text_color.isSelected = false
                captureTextGradient(qtv_text_typeface)
                captureTextGradient(qtv_text_color)
                recycler_text_typeface.visibility = View.VISIBLE
                recycler_text_color.visibility = View.INVISIBLE
            }
        }
        qtv_text_color.setOnClickListener {
            if (!qtv_text_color.isSelected) {
                qtv_text_typeface.isSelected = false
                qtv_text_color.isSelected = true
                captureTextGradient(qtv_text_typeface)
                captureTextGradient(qtv_text_color)
                recycler_text_typeface.visibility = View.INVISIBLE
                recycler_text_color.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Paints the tab's text with a vertical shader spanning its height. Selected tabs shade from
     * #6330EA at the top to #DA44B9 at the bottom; unselected tabs get a white-to-white shader,
     * which gives solid white text. Called before layout, the height is 0 and the gradient has no
     * span.
     */
    private fun captureTextGradient(tv: TextView) {
        if (tv.isSelected) {
            val mLinearGradient = LinearGradient(
                0f, 0f, 0f, tv.height.toFloat(),
                intArrayOf(Color.parseColor("#6330EA"), Color.parseColor("#DA44B9")), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP
            )
            tv.paint.shader = mLinearGradient
        } else {
            val mLinearGradient =
                LinearGradient(0f, 0f, 0f, tv.height.toFloat(), intArrayOf(Color.WHITE, Color.WHITE), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
            tv.paint.shader = mLinearGradient
        }
    }

    /**
     * 贴纸
     */
    private fun addStickerView(id: Int) {
        // Creates an image sticker of stickerSize square, centered in rl_sticker, using the
        // drawable resource id as its background.
        val stickerView = TouchView(this)
        stickerView.setBackgroundResource(id)
        val layoutParams = RelativeLayout.LayoutParams(stickerSize, stickerSize)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        stickerView.layoutParams = layoutParams
        stickerView.d(0, screenWidth)
        stickerView.e(0, screenHeight - stickerSize / 2)
        stickerView.setOnLimitsListener(object : TouchView.a {
            override fun a(x: Float, y: Float) {
                tv_hint_delete.setTextColor(Color.WHITE)
            }

            override fun b(x: Float, y: Float) {
                tv_hint_delete.setTextColor(Color.RED)
            }
        })
        stickerView.setOnTouchListener(object : TouchView.b {
            override fun a(view: TouchView?, event: MotionEvent?) {
                // While a sticker is being dragged, the delete hint is visible, and its color is
                // switched between white and red by the limits callbacks above.
                tv_hint_delete.visibility = View.VISIBLE
            }

            override fun b(view: TouchView?, event: MotionEvent?) {
            }

            override fun c(view: TouchView, event: MotionEvent?) {
                tv_hint_delete.visibility = View.GONE
                // When the gesture ends the hint is hidden, and the sticker is removed from
                // rl_sticker only if the view's own c() check returns true.
                if (view.c()) rl_sticker.removeView(view)
            }
        })
        rl_sticker.addView(stickerView)
    }

    /**
     * Turns the current tv_tag rendering into a sticker. It draws tv_tag at its current size into
     * an ARGB_8888 bitmap and uses that bitmap as the background of a centered TouchView with the
     * same drag and delete handling as image stickers.
     */
    private fun commitTagSticker() {
        val stickerView = TouchView(this)
        val layoutParams = RelativeLayout.LayoutParams(tv_tag.getWidth(), tv_tag.getHeight())
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        stickerView.layoutParams = layoutParams
        val bitmap = Bitmap.createBitmap(tv_tag.getWidth(), tv_tag.getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        tv_tag.draw(canvas)
        stickerView.setBackground(BitmapDrawable(resources, bitmap))
        stickerView.d(0, screenWidth)
        stickerView.e(0, screenHeight - stickerSize / 2)
        stickerView.setOnLimitsListener(object : TouchView.a {
            override fun a(x: Float, y: Float) {
                tv_hint_delete.setTextColor(Color.WHITE)
            }

            override fun b(x: Float, y: Float) {
                tv_hint_delete.setTextColor(Color.RED)
            }
        })
        stickerView.setOnTouchListener(object : TouchView.b {
            override fun a(view: TouchView?, event: MotionEvent?) {
                tv_hint_delete.visibility = View.VISIBLE
            }

            override fun b(view: TouchView?, event: MotionEvent?) {
            }

            override fun c(view: TouchView, event: MotionEvent?) {
                tv_hint_delete.visibility = View.GONE
                if (view.c()) rl_sticker.removeView(view)
            }
        })
        rl_sticker.addView(stickerView)
        // Clearing the input empties tv_tag through the text watcher as well, so the next text
        // sticker starts blank.
        et_content.setText("")
        tv_tag.text = ""
    }

    private fun slideUpPanel(view: View) {
        // Both panel helpers animate for 200 ms, sliding in from the bottom or out toward it.
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    private fun slideDownPanel(view: View) {
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    @SuppressLint("SetTextI18n")
    private fun initVideoPlayer() {
        // Later prepared callbacks skip the setup, so autoplay and the sticker layer resize run
        // only once.
        var isFirstPrepared = false
        video_view.setVideoPath(videoPath)
        video_view.setOnPreparedListener { mediaPlayer ->
            if (!isFirstPrepared) {
                isFirstPrepared = true
                totalTime = MediaUtils.updateTime2(mediaPlayer.duration.toLong())

                tv_time.text = "00:00/$totalTime"
                video_view.start()
                progressHandler.sendTick()

                //视频的真实宽高
                videoWidth = mediaPlayer.videoWidth
                videoHeight = mediaPlayer.videoHeight

                // 按视频宽高比缩放贴纸层
                val layoutParams = rl_sticker.layoutParams
                // Fits rl_sticker to the video's aspect ratio within its current size. A 1920x1080
                // video (1.78) in a 1080x1920 area (0.5625) is wider, giving 1080x607. A 720x1280
                // video (0.5625) in a 1080x1600 area (0.675) is narrower, giving 900x1600.
                val aspectRatio = videoWidth.toFloat() / videoHeight
                val ratio = rl_sticker.width / rl_sticker.height.toFloat()
                if (aspectRatio > ratio) {
                    layoutParams.width = rl_sticker.width
                    layoutParams.height = (rl_sticker.width / aspectRatio).toInt()
                } else {
                    layoutParams.width = (aspectRatio * rl_sticker.height).toInt()
                    layoutParams.height = rl_sticker.height
                }
                rl_sticker.layoutParams = layoutParams
            }
        }

        // Playback loops by seeking to the start and playing again when the video ends.
        video_view.setOnCompletionListener {
            video_view.seekTo(0)
            video_view.start()
        }
        btnPlay.setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
            } else {
                video_view.start()
                // Restarting the tick is required because the polling loop stops itself whenever
                // it finds the player paused.
                progressHandler.sendTick()
            }
        }
    }

    /**
     * 进度轮询
     */
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        fun sendTick() {
            sendEmptyMessage(0)
        }

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (video_view.isPlaying) {
                btnPlay.setImageResource(R.mipmap.ic_video_pause)
                currentPosition = video_view.currentPosition
                tv_time.text = MediaUtils.updateTime2(currentPosition.toLong()) + "/" + totalTime
                postDelayed(tickRunnable, 50)
            } else {
                btnPlay.setImageResource(R.mipmap.ic_video_play)
            }
        }

        private val tickRunnable: Runnable = Runnable { sendTick() }

    }

    /**
     * Playback is paused first, through the play button so the icon logic stays consistent. The
     * bitmap work runs on a background thread, and the command is started back on the UI thread.
     */
    override fun saveVideo() {
        if (video_view.isPlaying) btnPlay.performClick()
        showLoading("正在保存...")
        thread {
            // 将贴纸层缩放到视频尺寸后与视频叠加
            val stickerBitmap = ImageUtils.getBitmapFromView(rl_sticker)
            val matrix = Matrix()
            // Scales the captured layer up to the video's pixel size. For example, a 1080x607
            // layer over a 1920x1080 video is scaled about 1.78 in both directions, so the sticker
            // positions line up with the video frames.
            matrix.postScale(videoWidth * 1f / stickerBitmap.width, videoHeight * 1f / stickerBitmap.height)
            val scaleStickerBitmap = Bitmap.createBitmap(stickerBitmap, 0, 0, stickerBitmap.width, stickerBitmap.height, matrix, true)
            val stickerPath = ImageUtils.saveBitmap(this, scaleStickerBitmap, App.getContext().getImageDir())
            val outPath = App.getContext().getVideoDir() + "/video_" + NameUtils.createFileName() + ".mp4"
            // The ffmpeg overlay filter draws the second input, the sticker image, over the first
            // input, the video, at the top-left corner. This matches because the image was scaled
            // to the full frame.
            val ffmpegCmd = "-i " + videoPath + " -i " + stickerPath + " -filter_complex overlay " + outPath
            runOnUiThread {
                c.c(ffmpegCmd, Jni.b.a(videoPath), buildFfmpegCallback(outPath))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing through the button keeps the play icon and the polling loop in step with the
        // player.
        if (video_view.isPlaying) btnPlay.performClick()
    }

    override fun onResume() {
        super.onResume()
        // Restores the last polled position when the player is not playing.
        if (!video_view.isPlaying) video_view.seekTo(currentPosition)
    }

    /**
     * Back closes an open text panel (and its keyboard) or the sticker grid first. Only when
     * neither is visible does it fall through to the base handling.
     */
    override fun doOnBackPressed() {
        when {
            cl_edit_text.visibility == View.VISIBLE -> {
                slideDownPanel(cl_edit_text)
                QMUIKeyboardHelper.hideKeyboard(et_content)
            }
            recycler_sticker.visibility == View.VISIBLE -> slideDownPanel(recycler_sticker)
            else -> super.doOnBackPressed()
        }
    }

}
