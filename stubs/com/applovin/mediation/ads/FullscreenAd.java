/* Stand-in for the AppLovin MAX ad SDK, an ad service that is not rebuilt here: every ad unit fills, and each event comes later on the main looper. */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/** What an interstitial and a rewarded ad share: a load fills unless the ad unit id is empty; a show plays the filled ad once. */
abstract class FullscreenAd {
    static final int NO_FILL = 204;
    static final int NOT_READY = -1;
    private final Handler main = new Handler(Looper.getMainLooper());
    final MaxAd ad;
    MaxAdListener listener;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        ad = new MaxAd(adUnitId);
    }

    /** What the viewer does between the ad's display and its close. */
    abstract void whileShown();

    public void loadAd() {
        main.post(() -> {
            if (ad.getAdUnitId() == null || ad.getAdUnitId().isEmpty()) {
                listener.onAdLoadFailed(ad.getAdUnitId(), NO_FILL);
                return;
            }
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public void showAd() {
        if (!ready) {
            main.post(() -> listener.onAdDisplayFailed(ad, NOT_READY));
            return;
        }
        ready = false;
        Log.i("AppLovin", "showing " + ad.getAdUnitId());
        main.post(() -> {
            listener.onAdDisplayed(ad);
            whileShown();
            listener.onAdHidden(ad);
        });
    }
}
