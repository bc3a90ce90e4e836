/*
 * Two seek bars pick a start and an end over the source, and moving either one seeks the preview.
 * On save the span is trimmed into the app's video folder, unless the end is not after the start.
 */
package com.renratro.editvedio.activty

import android.widget.SeekBar
import com.renratro.editvedio.App
import com.renratro.editvedio.R
import com.renratro.editvedio.base.BaseActivity
import com.renratro.editvedio.utils.MediaUtils
import com.renratro.editvedio.utils.NameUtils
import d.c
import kotlinx.android.synthetic.main.activity_clipping_time.*

/**
 * 时长裁剪: keeps the span between the start and the end that the user sets.
 */
class ClippingTimeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_clipping_time

    override fun initContent() {
        initSaveTopBar("时长裁剪")

        // The value from Jni.b.a, as an Int, is the range of both bars, and the end bar starts at
        // it so the whole video is selected at first.
        val duration = Jni.b.a(videoPath).toInt()
        sb_start.max = duration
        sb_end.max = duration
        sb_end.progress = duration
        val listener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tv_start.text = "开始 " + MediaUtils.updateTime2(sb_start.progress.toLong())
                tv_end.text = "结束 " + MediaUtils.updateTime2(sb_end.progress.toLong())
                if (fromUser) video_view.seekTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }
        sb_start.setOnSeekBarChangeListener(listener)
        sb_end.setOnSeekBarChangeListener(listener)
        // The end bar was set before the listener was attached, so this call fills both labels
        // once. False keeps it from seeking.
        listener.onProgressChanged(sb_end, duration, false)
        video_view.setVideoPath(videoPath)
        video_view.start()
    }

    override fun saveVideo() {
        val start = sb_start.progress
        val end = sb_end.progress
        if (end <= start) {
            showTip(topbar, "结束时间需晚于开始时间")
            return
        }
        video_view.pause()
        showLoading("正在保存...")
        val outPath = App.getContext().getVideoDir() + "/video_" + NameUtils.createFileName() + ".mp4"
        // Milliseconds become seconds: start 500 and end 1500 give "-ss 0.5 -i <path> -t 1.0
        // <out>", a one-second result. Placed before -i, -ss seeks the input.
        val ffmpegCmd = "-ss " + start / 1000.0 + " -i " + videoPath + " -t " + (end - start) / 1000.0 + " " + outPath
        c.c(ffmpegCmd, (end - start).toLong(), buildFfmpegCallback(outPath))
    }
}
