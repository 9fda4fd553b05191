/*
 * Connects a Unity game to Android services: Google Play Games sign-in with leaderboards and
 * achievements, Play billing through PayHelper, ads through AdProxy, analytics sent to AppsFlyer,
 * the Facebook app events logger and GameAnalytics, and Facebook sharing. BaseActivity.onCreate
 * calls Init, which builds the sign-in client, payment helper, loggers, callback manager and ad
 * proxy that the other methods use, so those methods assume Init has run. A successful sign-in
 * sets the leaderboard and achievement clients, and a failed one clears them. Results go back to
 * the game as named Unity messages, and activity results are passed to both the sign-in check and
 * the Facebook callback manager.
 */
package com.jalbenor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.bill.PayHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jalbenor.ads.AdProxy;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppActivity extends BaseActivity
{
    static final String TAG = "leyosunGoogle";
    /**
     * Only RC_SIGN_IN is checked in onActivityResult; the leaderboard and achievement codes are
     * passed to startActivityForResult, and their results fall through to the superclass.
     */
    static final int RC_SIGN_IN = 9001;
    static final int RC_LEADERBOARD_UI = 9004;
    static final int RC_ACHIEVEMENT_UI = 9003;

    /**
     * Built in Init and used by Login and signInSilently.
     */
    GoogleSignInClient mGoogleSignInClient = null;
    /**
     * Set by onConnected and cleared by onDisconnected; each leaderboard and achievement call
     * checks its client for null, so those calls do nothing until a sign-in has succeeded.
     */
    LeaderboardsClient mLeaderboardsClient = null;
    AchievementsClient mAchievementsClient = null;

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void Init()
    {
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
        // The public key comes from manifest meta-data; if it is absent, GetMetaString passes ""
        // or "not found!" to PayHelper as the key.
        mHelper = new PayHelper();
        mHelper.init(this, GetMetaString("base64PublicKey"));

        // IMEI and Android ID collection are switched off before startTracking begins sending
        // data.
        AppsFlyerLib.getInstance().init(GetMetaString("AF_DEV_KEY"), null, getApplicationContext());
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().startTracking(this.getApplication());
        AppEventsLogger.activateApp(this.getApplication());
        // The logger feeds every Track overload, and the callback manager receives activity
        // results for the share dialogs.
        logger = AppEventsLogger.newLogger(this);
        callbackManager = CallbackManager.Factory.create();

        // The version setting is made before initializeWithGameKey so that it is in place when the
        // SDK starts.
        GameAnalytics.configureAutoDetectAppVersion(true);
        GameAnalytics.initializeWithGameKey(this, GetMetaString("ga_appkey"), GetMetaString("ga_appsecret"));
        GameAnalytics.setEnabledInfoLog(true);

        // The ad methods below call adProxy without a null check, so they depend on Init having
        // created it.
        adProxy = new AdProxy();
        adProxy.InitAdSdk(this);
    }

    /**
     * True whenever a Google account is cached from an earlier sign-in; this does not mean the
     * client fields are set yet.
     */
    boolean isSignedIn() {
        boolean isSignedIn = (GoogleSignIn.getLastSignedInAccount(this) != null);
        Log.d(TAG, "isSignedIn : " + (isSignedIn ? "yes" : "no"));
        return isSignedIn;
    }

    /**
     * Asynchronous: the listener is bound to this activity and routes success to onConnected and
     * failure to onDisconnected.
     */
    void signInSilently() {
        Log.d(TAG, "signInSilently()");
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d(TAG, "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
        mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
    }

    void onDisconnected() {
        mLeaderboardsClient = null;
        mAchievementsClient = null;

        Log.d(TAG, "onDisconnected !");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A canceled or failed sign-in makes getResult throw ApiException, which clears both
        // clients; sign-in results are not passed to the superclass.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                onDisconnected();
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Runs for every request code, including sign-in, so Facebook share callbacks are
        // delivered whatever the code was.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void Login() {
        // A cached Google account signs in silently; without one the sign-in screen is started,
        // and its result comes back to onActivityResult under RC_SIGN_IN.
        if (isSignedIn()) {
            signInSilently();
        } else {
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    /**
     * When not signed in, this returns without any message to the game; a failure to get the
     * intent is only logged.
     */
    public void ShowLeaderboard() {
        if (isSignedIn() && mLeaderboardsClient != null) {
            mLeaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(intent -> {
                        Log.d(TAG, "ShowLeaderboard success");
                        startActivityForResult(intent, RC_LEADERBOARD_UI);
                    })
                    .addOnFailureListener(e -> Log.d(TAG, "ShowLeaderboard failure"));
        }
    }

    public void ReportScoreToLeaderboard(long score, String key) {
        if (isSignedIn() && mLeaderboardsClient != null) {
            // The key is used as the leaderboard id, and the submission result is not observed.
            mLeaderboardsClient.submitScore(key, score);
        }
    }

    public void ShowAchievement() {
        if (isSignedIn() && mAchievementsClient != null) {
            mAchievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(intent -> {
                        Log.d(TAG, "ShowAchievements success");
                        startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    })
                    .addOnFailureListener(e -> Log.d(TAG, "ShowAchievements failure"));
        }
    }

    /**
     * stepCount is not used: the achievement is unlocked outright, never incremented by steps.
     */
    public void ReportAchievement(long stepCount, String achieveID) {
        if (isSignedIn() && mAchievementsClient != null) {
            mAchievementsClient.unlock(achieveID);
        }
    }

    public boolean IsLeaderboardSupported()
    {
        // Reports whether Play services are available, not whether the player is signed in.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    public boolean IsIapSupported()
    {
        // Overrides the base default of false.
        return true;
    }

    /**
     * Banners are not shown by this activity; both banner calls are empty.
     */
    public void ShowBanner(boolean isTop, String pivot)
    {
    }

    public void HideBanner()
    {
    }

	/**
	 * Created in Init; the static and regular interstitial methods forward to the same
	 * interstitial calls.
	 */
	AdProxy adProxy;

    public void ShowStaticInterstitialAdForTag(String tag)
    {
        adProxy.ShowInterstitialAdForTag(tag);
    }

    public boolean IsStaticInterstitialAdAvailableForTag(String tag)
    {
        return adProxy.IsInterstitialAdAvailableForTag(tag);
    }

    public void ShowInterstitialAdForTag(String tag)
    {
        adProxy.ShowInterstitialAdForTag(tag);
    }

    public boolean IsInterstitialAdAvailableForTag(String tag)
    {
        return adProxy.IsInterstitialAdAvailableForTag(tag);
    }

    public void ShowIncentivizedAdForTag(String tag)
    {
        adProxy.ShowIncentivizedAdForTag(tag);
    }

    public boolean IsIncentivizedAdAvailableForTag(String tag)
    {
        return adProxy.IsIncentivizedAdAvailableForTag(tag);
    }

    /**
     * Sends the bare event name to all three analytics services.
     */
    public void Track(String eventName)
    {
        AppsFlyerLib.getInstance().trackEvent(this, eventName, null);
        logger.logEvent(eventName);
        GameAnalytics.addDesignEventWithEventId(eventName);
    }

    /**
     * The rewards text is parsed only for GameAnalytics: "25" sends the event with value 25.0,
     * while "ten" throws NumberFormatException and the GameAnalytics event is skipped, though the
     * other two services have already logged it.
     */
    public void Track(String eventName, String rewards)
    {
        AppsFlyerLib.getInstance().trackEvent(this, eventName, null);
        logger.logEvent(eventName);
        try
        {
            GameAnalytics.addDesignEventWithEventId(eventName, Double.parseDouble(rewards));
        }
        catch(NumberFormatException e)
        {
        }
    }

    /**
     * The pairs are copied into a Map for AppsFlyer and a string Bundle for Facebook, e.g.
     * {"level":"3"} gives level→"3" in both; GameAnalytics gets only the event name.
     */
    public void Track(String eventName, HashMap<String,String> eventData)
    {
        Map<String, Object> data = new HashMap<>();
        Bundle parameterBundle = new Bundle();
        for(Map.Entry<String, String> entry : eventData.entrySet()) {
            data.put(entry.getKey(), entry.getValue());
            parameterBundle.putString(entry.getKey(), entry.getValue());
        }
        AppsFlyerLib.getInstance().trackEvent(this, eventName, data);
        logger.logEvent(eventName, parameterBundle);
        GameAnalytics.addDesignEventWithEventId(eventName);
    }

    public void UmengSetUserLevel(int level)
    {
        // do nothing
    }

    /**
     * Level events map to GameAnalytics progression statuses Start, Complete and Fail; only the
     * score overloads of finish and fail are overridden, so the one-argument versions remain the
     * empty base ones.
     */
    public void UmengLevelStart(String levelName)
    {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, levelName);
    }

    public void UmengLevelFinish(String levelName, int score)
    {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, levelName, score);
    }

    public void UmengLevelFail(String levelName, int score)
    {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, levelName, score);
    }

    // 应该购买指定的产品
    public void RequestBuy(String productID)
    {
        // With no helper nothing happens and the game gets no callback.
        if(this.mHelper != null)
        {
            try
            {
                Log.d(TAG, "launchPurchaseFlow productID: " + productID);
                // The product type is chosen by substring: "vip_subs_month" is bought as a
                // subscription, "coins_100" as an in-app product. An exception from pay is
                // reported to the game as callback_failedTransaction with the product id.
                if (productID.contains("subs")) {
                    this.mHelper.pay(this, productID, BillingClient.SkuType.SUBS);
                } else {
                    this.mHelper.pay(this, productID, BillingClient.SkuType.INAPP);
                }
            }
            catch(Exception ex)
            {
                Log.e(TAG, "RequestBuy: " + ex.getMessage());
                SendMessageToUnity("callback_failedTransaction", productID);
            }
        }
    }

    public void SyncNetIapProducts(final String productsArray) {
        if (this.mHelper != null) {
            // Existing purchases are queried before the product details are requested.
            this.mHelper.queryPurchases();

            // Ids arrive joined by "#%#", so "a#%#b" becomes the list [a, b].
            List<String> productIds = Arrays.asList(productsArray.split("#%#"));
            this.mHelper.queryAllSkuDetails(productIds, (billingResult, products) -> {
                Log.d(TAG, "onSkuDetailsResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
                // A non-OK response or a null list sends nothing back to the game.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (products != null) {
                        // Each product adds four fields, each followed by "#%#", so two products
                        // give eight fields and a trailing separator.
                        StringBuilder sb = new StringBuilder();
                        for (SkuDetails product : products) {
                            sb.append(product.getSku());
                            sb.append("#%#");
                            sb.append(product.getPrice());
                            sb.append("#%#");
                            sb.append(product.getTitle());
                            sb.append("#%#");
                            sb.append(product.getDescription());
                            sb.append("#%#");
                        }
                        UBridge.SendUnityMessage("callback_updateProductIdentifiers", sb.toString());
                        Log.d(TAG, "update product " + sb.toString());
                    }
                }
            });
        }
    }

    public void CheckSubscriptionStatus()
    {
    }

    //填写上级或者你的渠道具体名称
    public String GetChannel()
    {
        // A fixed channel name, returned without reading configuration.
        return "android_googleplay";
    }

    /**
     * The text is used as the hashtag, not as a caption; the photo Uri is a plain file Uri built
     * from the path.
     */
    public void FBShareImage(String text, String imgPath)
    {
        Uri imageUri = Uri.fromFile(new File(imgPath));
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(imageUri).build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(text)
                        .build())
                .build();
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

        // Results arrive through callbackManager in onActivityResult and are sent to the game as
        // "1" for success, "2" for error and "3" for cancel.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SendMessageToUnity("callback_fbShareResult", "1");
            }

            @Override
            public void onCancel() {
                SendMessageToUnity("callback_fbShareResult", "3");
            }

            @Override
            public void onError(FacebookException error) {
                SendMessageToUnity("callback_fbShareResult", "2");
            }
        });
    }

    /**
     * The shared link is the app_rate_url string resource; text becomes the quote and tag the
     * hashtag, with the same result codes as the image share.
     */
    public void FBShareText(String text, String tag)
    {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(getString(R.string.app_rate_url)))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(tag)
                        .build())
                .setQuote(text)
                .build();

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SendMessageToUnity("callback_fbShareResult", "1");
            }

            @Override
            public void onCancel() {
                SendMessageToUnity("callback_fbShareResult", "3");
            }

            @Override
            public void onError(FacebookException error) {
                SendMessageToUnity("callback_fbShareResult", "2");
            }
        });
    }

    /**
     * Set in Init; mHelper is also set there and is null-checked by the purchase methods.
     */
    AppEventsLogger logger;
	CallbackManager callbackManager;
    private PayHelper mHelper = null;
}
