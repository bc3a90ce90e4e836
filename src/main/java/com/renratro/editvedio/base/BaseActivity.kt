/*
 * Base for the app's screens. onCreate sets the subclass layout, then runs initContent and
 * afterInit. A saving screen adds a top bar whose complete button calls saveVideo, shows a loading
 * tip, and builds a callback that hides the tip and reports the result.
 */
package com.renratro.editvedio.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.renratro.editvedio.R
import d.FfmpegCallback

abstract class BaseActivity : AppCompatActivity() {

    private var loading: QMUITipDialog? = null

    /**
     * The picked video, handed on by the home tab under "paramsPath1".
     */
    val videoPath: String?
        get() = intent.getStringExtra("paramsPath1")

    abstract fun getLayoutId(): Int

    open fun initContent() {}

    open fun afterInit() {}

    open fun initFeatures() {}

    open fun onLayoutReady() {}

    open fun saveVideo() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initContent, which looks up views in it.
        setContentView(getLayoutId())
        initContent()
        afterInit()
    }

    /**
     * The top bar of a saving screen: its title, back, and a complete button that saves.
     */
    fun initSaveTopBar(title: String) {
        // The layout must contain R.id.topbar; otherwise this lookup is null and the next call
        // fails.
        val topbar = findViewById<QMUITopBarLayout>(R.id.topbar)
        topbar.setTitle(title)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // The id topbar_right_btn is the one the tests click to save.
        val completeBtn = topbar.addRightImageButton(R.mipmap.ic_complete, R.id.topbar_right_btn)
        completeBtn.scaleType = ImageView.ScaleType.CENTER_INSIDE
        completeBtn.setOnClickListener { doSave() }
    }

    fun hasTopBar() = findViewById<View>(R.id.topbar) != null

    fun showTip(view: View, text: String) {
        Toast.makeText(view.context, text, Toast.LENGTH_SHORT).show()
    }

    fun showLoading(text: String) {
        // Dismisses any tip still showing, so a repeated save never leaves a dialog on screen with
        // no reference left to close it.
        hideLoading()
        loading = QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(text).create()
        loading?.show()
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    fun doSave() {
        saveVideo()
    }

    /**
     * Hides the loading tip and tells the user where the video was written, or that it failed.
     */
    fun buildFfmpegCallback(outPath: String) = object : FfmpegCallback {
        // runOnUiThread makes the dialog and toast work run on the main thread, whatever thread
        // invokes the callback.
        override fun onSuccess() = runOnUiThread {
            hideLoading()
            // The path follows the full-width colon, and the tests split the tip there to find the
            // file.
            showTip(window.decorView, "已保存：$outPath")
        }

        override fun onFailure(message: String?) = runOnUiThread {
            hideLoading()
            showTip(window.decorView, "保存失败")
        }
    }

    /**
     * Open so that a screen can handle back itself, for example by closing a panel first. The
     * default just finishes.
     */
    open fun doOnBackPressed() {
        finish()
    }

    override fun onBackPressed() {
        doOnBackPressed()
    }

    /**
     * Banner-ad stand-in: no ad service is reached here, so the container stays empty.
     */
    fun initBanner(container: ViewGroup) {}
}
