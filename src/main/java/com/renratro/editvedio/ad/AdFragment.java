/*
 * Fragments extend this and start their work through showAd. initData does nothing unless a
 * subclass overrides it.
 */
package com.renratro.editvedio.ad;

import com.renratro.editvedio.base.BaseFragment;

/**
 * Stands in for the interstitial-ad service: no ad is served here, so showAd goes straight on to the
 * after-ad hook initData.
 */
public abstract class AdFragment extends BaseFragment {
    public void showAd() {
        initData();
    }

    protected void initData() {
    }
}
