/*
 * Gives the game one object for ads and passes each call on to a RewardVideoAd or an
 * InterstitialAd. InitAdSdk selects the "max" mediation provider and starts AppLovin SDK
 * initialization. Both ad objects are created only in its completion callback, with unit ids
 * looked up through AppUtils.GetMetaString. Until that callback has run both references are null,
 * so every Show call does nothing and every availability check returns false. The ForTag variants
 * do not pass their tag on; the incentivized ones only log it.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.jalbenor.AppUtils;

/**
 * Facade the game calls for ads. The rewarded and interstitial objects are created only in the SDK
 * initialization callback, once AppLovin reports it is ready. Until then Show does nothing.
 */
public class AdProxy {

    private static final String TAG = "AdProxy";
    private RewardVideoAd rewardVideoAd;
    private InterstitialAd interstitialAd;
    /**
     * Shared by all instances and set only on the first InitAdSdk call, so debug logging follows
     * the VERBOSE level configured for the AdProxy log tag.
     */
    static boolean isDebugable;

    /**
     * Set before the SDK reports ready, so it only stops a second InitAdSdk call, with any
     * activity, from starting initialization again; it does not mean the ads exist yet.
     */
    private boolean isAdSdkInit = false;

    public AdProxy() {
    }


    public void InitAdSdk(final Activity theActivity) {
        if(isAdSdkInit){
            return;
        }
        isAdSdkInit = true;

        // applovin
        isDebugable = Log.isLoggable(TAG, Log.VERBOSE);
        AppLovinSdk.getInstance(theActivity).setMediationProvider("max");

        // The ad objects are built here so their first loads start only once the SDK is ready;
        // each one keeps the activity passed in and uses it to post work to the UI thread.
        AppLovinSdk.initializeSdk(theActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                rewardVideoAd = new RewardVideoAd();
                rewardVideoAd.InitAd(AppUtils.GetMetaString(theActivity, "MAX_REWARD_VIDEO"), theActivity);
                interstitialAd = new InterstitialAd();
                interstitialAd.InitAd(AppUtils.GetMetaString(theActivity, "MAX_VIDEO_INTERSTITIAL"), theActivity);
            }
        });
    }


    public void ShowInterstitialAd() {
        if(interstitialAd != null){
            interstitialAd.ShowInterstitialAd();
        }
    }

    /**
     * The tag is ignored, so this shows the same interstitial as ShowInterstitialAd.
     */
    public void ShowInterstitialAdForTag(final String tag) {
        if(interstitialAd != null){
            interstitialAd.ShowInterstitialAd();
        }
    }

    /**
     * Returns false until the SDK has reported ready.
     */
    public boolean IsInterstitialAdAvailable() {
        if(interstitialAd == null){
            return false;
        }
        return interstitialAd.IsInterstitialAdAvailable();
    }

    public boolean IsInterstitialAdAvailableForTag(final String tag) {
        if(interstitialAd == null){
            return false;
        }
        return interstitialAd.IsInterstitialAdAvailable();
    }

    public void ShowIncentivizedAd() {
        if(rewardVideoAd != null){
            rewardVideoAd.ShowIncentivizedAd();
        }
    }

    public void ShowIncentivizedAdForTag(final String tag) {
        if (isDebugable) {
            Log.d(TAG, "ShowIncentivizedAdForTag" + tag);
        }
        if(rewardVideoAd != null){
            rewardVideoAd.ShowIncentivizedAd();
        }
    }

    public boolean IsIncentivizedAdAvailable() {

        if (isDebugable) {
            Log.d(TAG, "IsIncentivizedAdAvailable");
        }

        // Null until the SDK callback has run; once it exists, the delegate call may also start a
        // load as a side effect of being asked.
        if(rewardVideoAd == null){
            return false;
        }
        return rewardVideoAd.IsIncentivizedAdAvailable();
    }

    public boolean IsIncentivizedAdAvailableForTag(final String tag) {
        if (isDebugable) {
            Log.d(TAG, "IsIncentivizedAdAvailableForTag" + tag);
        }
        if(rewardVideoAd == null){
            return false;
        }
        return rewardVideoAd.IsIncentivizedAdAvailable();
    }

    public void ShowBanner() {
    }

    public void HideBanner() {
    }

}
