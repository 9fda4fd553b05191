/* Stand-in for the AppLovin MAX ad SDK, an ad service that is not rebuilt here: every ad unit fills, and each event comes later on the main looper. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** The viewer taps the ad. */
    @Override
    void whileShown() {
        listener.onAdClicked(ad);
    }
}
