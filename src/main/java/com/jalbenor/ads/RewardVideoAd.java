/*
 * Keeps one AppLovin MAX rewarded ad loaded and reports its events to Unity. InitAd gets the
 * MaxRewardedAd for the unit id, registers this object as its listener and starts loading.
 * ShowIncentivizedAd and IsIncentivizedAdAvailable start a load whenever none is ready.
 * LoadRewardVideoAd uses the same three guards as the interstitial: loaded flag, loading flag and
 * pending timer. Failures retry after 5000 ms, and a closed ad schedules its next load 30 seconds
 * later. onUserRewarded tells the game to grant the reward.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jalbenor.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RewardVideoAd implements MaxRewardedAdListener {

    private static final String TAG = "RewardVideoAd";
    private Activity theActivity;
    String id;
    /**
     * True from loadAd until a load result or a display failure arrives; while it is set, no new
     * load is started.
     */
    private boolean isRewardVideoAdLoading = false;
    /**
     * Non-null only while a delayed load is waiting; the load callbacks cancel and clear it.
     */
    private Timer rewardVideoAdTimer;

    /**
     * Set in onAdLoaded and cleared on the UI thread just before showAd is called.
     */
    private boolean isRewardVideoAdLoaded = false;
    private MaxRewardedAd mttRewardVideoAd;

    static boolean isDebugable;

    public void InitAd(final String id, int adType, final Activity theActivity) {

    }

    public void InitAd(final String id, final Activity theActivity) {
        isDebugable = Log.isLoggable(TAG, Log.VERBOSE);

        this.id = id;
        this.theActivity = theActivity;
        mttRewardVideoAd = MaxRewardedAd.getInstance(id, theActivity);
        mttRewardVideoAd.setListener(this);
        LoadRewardVideoAd(0, false);

    }

    /**
     * If no ad is ready, nothing is shown and an immediate load starts instead. The flag is
     * cleared inside the posted runnable, before showAd, so a reload after onAdHidden is not
     * blocked by it.
     */
    public void ShowIncentivizedAd() {
        if (isRewardVideoAdLoaded) {
            theActivity.runOnUiThread(() ->
            {
                isRewardVideoAdLoaded = false;
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showAd();
                } else {
                    LoadRewardVideoAd(0, true);
                }
            });
        } else {
            LoadRewardVideoAd(0, true);
        }
    }

    /**
     * Asking also triggers loading: a false answer cancels any pending timer and loads now.
     */
    public boolean IsIncentivizedAdAvailable() {
        if (isRewardVideoAdLoaded == false) {
            LoadRewardVideoAd(0, true);
        }
        return isRewardVideoAdLoaded;
    }

    /**
     * Order matters: loaded or loading returns at once, then a pending timer blocks the call
     * unless needOverride cancels it. Example: onAdFailed schedules a retry in 5000 ms; a later
     * (5000, false) call keeps that timer, but (0, true) from ShowIncentivizedAd replaces it with
     * an immediate load.
     */
    private void LoadRewardVideoAd(int delayTime, boolean needOverride) {

        if (isRewardVideoAdLoaded) {
            return;
        }
        if (isRewardVideoAdLoading) {
            return;
        }
        if (rewardVideoAdTimer != null) {
            if (!needOverride) {
                return;
            }

            rewardVideoAdTimer.cancel();
            rewardVideoAdTimer = null;
        }

        if (delayTime > 0) {
            if (isDebugable) {
                Log.d(TAG, "LoadRewardVideoAd delayTime:" + delayTime);
            }
            rewardVideoAdTimer = new Timer();
            // The timer task runs off the UI thread, so it posts the actual load back to the
            // activity.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    theActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RealLoadRewardVideoAd();
                        }
                    });
                }
            };
            rewardVideoAdTimer.schedule(timerTask, delayTime);
        } else {
            if (isDebugable) {
                Log.d(TAG, "LoadRewardVideoAd");
            }
            RealLoadRewardVideoAd();
        }

    }


    private void RealLoadRewardVideoAd() {
        if (isDebugable) {
            Log.d(TAG, "RealLoadRewardVideoAd");
        }
        isRewardVideoAdLoading = true;
        mttRewardVideoAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

        isRewardVideoAdLoading = false;
        if (rewardVideoAdTimer != null) {
            rewardVideoAdTimer.cancel();
            rewardVideoAdTimer = null;
        }
        if (isDebugable) {
            Log.d(TAG, "mttRewardVideoAd onRewardVideoAdLoad " + id);
        }
        isRewardVideoAdLoaded = true;

    }

    @Override
    public void onAdLoadFailed(final String adUnitId, int errorCode) {
        if (isDebugable) {
            Log.d(TAG, "mttRewardVideoAd loadRewardVideoAd onError:" + errorCode);
        }

        isRewardVideoAdLoading = false;
        if (rewardVideoAdTimer != null) {
            rewardVideoAdTimer.cancel();
            rewardVideoAdTimer = null;
        }

        // Retry in 5 seconds without replacing a timer that is already pending.
        LoadRewardVideoAd(5000, false);
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        if (isDebugable) {
            Log.d(TAG, "mttRewardVideoAd onUserRewarded");
        }
        // The reward signal sent to the game; it comes from this callback, not from onAdHidden.
        AppUtils.SendMessageToUnity("callback_didCompleteAdWithTag", "");

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        AppUtils.SendMessageToUnity("callback_didShowAdWithTag", "");

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (isDebugable) {
            Log.d(TAG, "RewardVideo onVideoPlayClose");
        }
        AppUtils.SendMessageToUnity("callback_didHideAdWithTag", "");
        // Waits 30 * 1000 = 30000 ms before reloading, and true replaces any pending timer. If the
        // game polls IsIncentivizedAdAvailable during that wait, the (0, true) call cancels the
        // timer and loads at once.
        LoadRewardVideoAd(30 * 1000, true);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        AppUtils.SendMessageToUnity("callback_didClickAdWithTag", "");

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        isRewardVideoAdLoading = false;
        if (rewardVideoAdTimer != null) {
            rewardVideoAdTimer.cancel();
            rewardVideoAdTimer = null;
        }
        // A failed display also clears the loading state and retries in 5 seconds. The loaded flag
        // was already cleared before showAd, so this retry is not blocked by it.
        LoadRewardVideoAd(5000, false);

    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }
}
