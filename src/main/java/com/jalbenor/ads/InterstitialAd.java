/*
 * Keeps one AppLovin MAX interstitial loaded and reloads it after each use. InitAd creates the ad,
 * registers this object as its listener and starts the first load. Show and availability calls
 * start a load whenever no ad is loaded. LoadFullScreenVideoAd either loads at once or schedules a
 * delayed load, and three flags stop duplicate loads: loaded, loading and a pending timer. The
 * listener callbacks reset these flags, retry 5000 ms after a load or display failure, reload at
 * once after the ad closes, and report show, hide and click events to Unity.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jalbenor.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAd implements MaxAdListener {
    private static final String TAG = "InterstitialAd";

    private Activity theActivity;
    private String id;
    static boolean isDebugable;

    /**
     * Set when loadAd is called and cleared by onAdLoaded, onAdLoadFailed, onAdDisplayed or
     * onAdDisplayFailed; while it is true, LoadFullScreenVideoAd starts nothing.
     */
    private boolean isFullVideoAdLoading = false;
    /**
     * Non-null only while a delayed load is scheduled; the load and display-failure callbacks
     * cancel and clear it.
     */
    private Timer fullVideoAdTimer;
    private boolean isFullVideoAdLoaded = false;
    private MaxInterstitialAd mttFullVideoAd = null;

    public InterstitialAd(){
    }

    public void InitAd(final String id, final Activity theActivity) {
        isDebugable = Log.isLoggable(TAG, Log.VERBOSE);
        this.theActivity = theActivity;
        this.id = id;

        mttFullVideoAd = new MaxInterstitialAd(id, theActivity);
        mttFullVideoAd.setListener(this);
        LoadFullScreenVideoAd(0, false);
    }

    public void InitAd(final String id, int adType, final Activity theActivity) {

    }


    public void ShowInterstitialAd() {
        if (mttFullVideoAd == null || isFullVideoAdLoaded == false) {
            LoadFullScreenVideoAd(0, true);
            return;
        }

        // showAd is posted to the UI thread, and the loaded flag is cleared only inside that
        // runnable, after showAd has been called.
        theActivity.runOnUiThread(() -> {
            mttFullVideoAd.showAd();
            isFullVideoAdLoaded = false;
        });
    }


    /**
     * Polling also drives loading: a false answer starts an immediate load and overrides any
     * pending retry timer.
     */
    public boolean IsInterstitialAdAvailable() {
        if (isFullVideoAdLoaded == false) {
            LoadFullScreenVideoAd(0, true);
        }
        return isFullVideoAdLoaded;
    }

    /**
     * Checks run in order: return if an ad is loaded or a load is running; a pending timer blocks
     * the call unless needOverride cancels it. Example: after a failure schedules a retry at 5000
     * ms, a (0, true) call from polling cancels that timer and loads now, while another (5000,
     * false) call returns early.
     */
    private void LoadFullScreenVideoAd(int delayTime, boolean needOverride) {
        if (isDebugable) {
            Log.d(TAG, "LoadFullScreenVideoAd 1");
        }

        if (isFullVideoAdLoaded) {
            return;
        }
        if (isDebugable) {
            Log.d(TAG, "LoadFullScreenVideoAd 2");
        }

        if (isFullVideoAdLoading) {
            return;
        }
        if (isDebugable) {
            Log.d(TAG, "LoadFullScreenVideoAd 3");
        }
        if (fullVideoAdTimer != null) {
            if (!needOverride) {
                return;
            }

            fullVideoAdTimer.cancel();
            fullVideoAdTimer = null;
        }
        if (isDebugable) {
            Log.d(TAG, "LoadFullScreenVideoAd 4");
        }

        if (delayTime > 0) {
            if (isDebugable) {
                Log.d(TAG, "LoadFullScreenVideoAd delayTime:" + delayTime);
            }
            fullVideoAdTimer = new Timer();
            // The Timer runs its task on a background thread, so the real load is posted back to
            // the activity's UI thread.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    theActivity.runOnUiThread(() -> RealLoadFullScreenVideoAd());
                }
            };
            fullVideoAdTimer.schedule(timerTask, delayTime);
        } else {
            if (isDebugable) {
                Log.d(TAG, "LoadFullScreenVideoAd");
            }
            RealLoadFullScreenVideoAd();
        }

    }

    private void RealLoadFullScreenVideoAd() {
        isFullVideoAdLoading = true;
        mttFullVideoAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        isFullVideoAdLoading = false;
        if (fullVideoAdTimer != null) {
            fullVideoAdTimer.cancel();
            fullVideoAdTimer = null;
        }
        isFullVideoAdLoaded = true;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, int errorCode) {
        if (isDebugable) {
            Log.d(TAG, "FullScreenVideo onAdFailed:" + errorCode);
        }
        isFullVideoAdLoading = false;
        if (fullVideoAdTimer != null) {
            fullVideoAdTimer.cancel();
            fullVideoAdTimer = null;
        }

        // Retry after 5 seconds; passing false leaves an existing timer in place rather than
        // rescheduling it.
        LoadFullScreenVideoAd(5000, false);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        isFullVideoAdLoading = false;
        AppUtils.SendMessageToUnity("callback_didShowAdWithTag", "");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (isDebugable) {
            Log.d(TAG, "FullScreenVideo onAdClose");
        }
        AppUtils.SendMessageToUnity("callback_didHideAdWithTag", "");
        // The loaded flag was cleared when the ad was shown, so this starts the next load straight
        // away.
        LoadFullScreenVideoAd(0, true);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (isDebugable) {
            Log.d(TAG, "FullScreenVideo onAdClicked");
        }
        AppUtils.SendMessageToUnity("callback_didClickAdWithTag", "");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        if (isDebugable) {
            Log.d(TAG, "FullScreenVideo onAdFailed:" + errorCode);
        }
        isFullVideoAdLoading = false;
        if (fullVideoAdTimer != null) {
            fullVideoAdTimer.cancel();
            fullVideoAdTimer = null;
        }

        LoadFullScreenVideoAd(5000, false);
    }
}
