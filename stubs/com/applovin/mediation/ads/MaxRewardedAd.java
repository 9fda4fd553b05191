/* Stand-in for the AppLovin MAX ad SDK, an ad service that is not rebuilt here: every ad unit fills, and each event comes later on the main looper. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /** The viewer watches to the end and earns the reward. */
    @Override
    void whileShown() {
        ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
    }
}
