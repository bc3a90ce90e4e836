/*
 * Base for screens whose setup lives in initViews, which BaseActivity.onCreate reaches through
 * initContent once the layout is set.
 */
package com.renratro.editvedio.ad

import android.view.ViewGroup
import com.renratro.editvedio.base.BaseActivity

/**
 * Stands in for the ad service's activity: no ad is served here, so loadAd does nothing and the
 * banner container stays empty.
 */
abstract class AdActivity : BaseActivity() {

    val activity: AdActivity
        get() = this

    abstract fun initViews()

    override fun initContent() {
        initViews()
    }

    fun loadAd() {}

    fun showBannerAd(container: ViewGroup) {}
}
