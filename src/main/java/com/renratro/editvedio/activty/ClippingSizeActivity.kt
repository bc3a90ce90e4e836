/*
 * Plays the picked video and, on save, crops it to a centred frame of the checked ratio, writes a
 * new MP4 into the app's video folder and reports the outcome through BaseActivity's callback.
 */
package com.renratro.editvedio.activty

import android.widget.RadioButton
import com.renratro.editvedio.App
import com.renratro.editvedio.R
import com.renratro.editvedio.base.BaseActivity
import com.renratro.editvedio.utils.NameUtils
import d.c
import kotlinx.android.synthetic.main.activity_clipping_size.*

/**
 * 尺寸裁剪: crops the video, centred, to the largest frame of the chosen shape.
 */
class ClippingSizeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_clipping_size

    override fun initContent() {
        initSaveTopBar("尺寸裁剪")
        video_view.setVideoPath(videoPath)
        video_view.start()
    }

    override fun saveVideo() {
        // The checked shape, such as "16:9", gives the frame's width and height ratio.
        val (w, h) = findViewById<RadioButton>(rg_ratio.checkedRadioButtonId).text.split(":")
        video_view.pause()
        showLoading("正在保存...")
        val outPath = App.getContext().getVideoDir() + "/video_" + NameUtils.createFileName() + ".mp4"
        // Even sizes, as the H.264 encoder needs; the crop filter centres the frame by itself.
        val crop = "crop=trunc(min(iw\\,ih*$w/$h)/2)*2:trunc(min(ih\\,iw*$h/$w)/2)*2"
        c.c("-i " + videoPath + " -vf " + crop + " " + outPath, Jni.b.a(videoPath), buildFfmpegCallback(outPath))
    }
}
