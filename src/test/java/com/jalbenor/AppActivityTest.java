/*
 * Launches AppActivity under Robolectric as Android would and makes each plug-in call the way the
 * game does. launch puts a freshly generated RSA public key into the app's meta-data under
 * base64PublicKey, and purchase signs with its private half, so purchases built here pass
 * PayHelper's signature check unless they are signed over other bytes. After a call, idle runs the
 * answers posted to the main looper. Tests then read the Unity messages from the log tagged Unity,
 * other services' logs, activities started for result and dialogs. storeKey is static and shared
 * by every test in the run.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.VibrationEffect;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/** Each job of the plug-in, called as the game calls it on AppActivity launched as Android does. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The account signed in; the Games log lines begin with it.
     */
    private static final String PLAYER = "player@example.com";
    /** The test's own store key: the manifest's key is a placeholder that verifies nothing. */
    private static KeyPair storeKey;
    private AppActivity activity;

    /**
     * Meta-data is written before buildActivity so the key is in place when setup runs; the key
     * pair is generated by the first test only.
     */
    @Before
    public void launch() throws Exception {
        if (storeKey == null) {
            storeKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        Application app = RuntimeEnvironment.getApplication();
        // getEncoded gives the X.509 form that PayHelper rebuilds with X509EncodedKeySpec, and
        // Android's Base64.DEFAULT reads back the output of the standard java.util encoder.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("base64PublicKey", Base64.getEncoder().encodeToString(storeKey.getPublic().getEncoded()));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> log(String tag, String prefix) {
        return log(tag).stream().filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * The text a message to Unity leaves in the Unity log: unity("callback_failedTransaction",
     * "x") gives __mtapplication__.callback_failedTransaction(x).
     */
    private static String unity(String method, String message) {
        return "__mtapplication__." + method + "(" + message + ")";
    }

    /**
     * With signedJson null, the signature covers the purchase JSON itself and verifies; any other
     * signedJson is signed instead, so the signature no longer matches getOriginalJson and
     * PayHelper reports failure.
     */
    private static Purchase purchase(String productId, String token, String signedJson) throws Exception {
        String json = "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(storeKey.getPrivate());
        signer.update((signedJson == null ? json : signedJson).getBytes());
        return new Purchase(json, Base64.getEncoder().encodeToString(signer.sign()));
    }

    /**
     * Stores PLAYER under account in the google_sign_in preferences before Login is called; tests
     * using it then find the games screen as the next activity for result, not a sign-in screen.
     */
    private void signInWithCachedAccount() {
        activity.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE).edit().putString("account", PLAYER).commit();
        activity.Login();
        idle();
    }

    /**
     * Takes the next activity started for result off the shadow's queue, or null when none is
     * left, so each call sees a later one.
     */
    private IntentForResult nextForResult() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void startBringsUpUnityBillingAnalyticsAndAds() {
        // setup alone must have registered the activity with Unity, started the three analytics
        // services and readied both kinds of ad.
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(log("AppsFlyer").contains("startTracking com.megatouch.excavateit"));
        assertTrue(log("FacebookEvents").contains("activateApp com.megatouch.excavateit"));
        assertTrue(log("GameAnalytics").contains("init gameanalytics-game-key"));
        assertTrue(activity.IsInterstitialAdAvailableForTag("start"));
        assertTrue(activity.IsIncentivizedAdAvailableForTag("start"));
    }

    @Test
    public void buyCompletesAPaidAndVerifiedPurchaseOnly() throws Exception {
        // No flow purchase is set yet, so the store ends this flow USER_CANCELED and PayHelper
        // fails it under the stored id.
        activity.RequestBuy("excavateit.coins_small");
        idle();
        // launchBillingFlow removes the purchase it pays with, so this one serves the next flow
        // only; it is then consumed and completes.
        BillingClient.setFlowPurchase(purchase("excavateit.coins_small", "token-1", null));
        activity.RequestBuy("excavateit.coins_small");
        idle();
        // No product has this id, so the details lookup is empty and pay fails without a flow.
        activity.RequestBuy("excavateit.no_such_product");
        idle();
        assertEquals(List.of(unity("callback_failedTransaction", "excavateit.coins_small"),
                unity("callback_completeTransaction", "excavateit.coins_small"),
                unity("callback_failedTransaction", "excavateit.no_such_product")), log("Unity"));
    }

    @Test
    public void subscriptionsAreBoughtBySubsInTheIdAndAForgedSignatureFails() throws Exception {
        // The store sells this id only as a subscription: bought as in-app it would be unknown.
        BillingClient.setFlowPurchase(purchase("excavateit.vip_subs_weekly", "token-2", null));
        activity.RequestBuy("excavateit.vip_subs_weekly");
        idle();
        // Signed over a shorter JSON than the purchase carries, so verification fails and Unity
        // hears failed.
        BillingClient.setFlowPurchase(purchase("excavateit.remove_ads", "token-3", "{\"productId\":\"excavateit.remove_ads\"}"));
        activity.RequestBuy("excavateit.remove_ads");
        idle();
        assertEquals(List.of(unity("callback_completeTransaction", "excavateit.vip_subs_weekly"),
                unity("callback_failedTransaction", "excavateit.remove_ads")), log("Unity"));
        // The subscription token went down the acknowledge path, not consume.
        assertTrue(log("BillingStandIn").contains("acknowledge token-2"));
    }

    @Test
    public void syncDeliversOwnedPurchasesAndTheKnownProducts() throws Exception {
        // Owned before the sync, as if paid earlier and never consumed.
        BillingClient.addOwnedPurchase(BillingClient.SkuType.INAPP, purchase("excavateit.remove_ads", "token-4", null));
        // Ids are joined by #%#; unknown matches no product and is left out of the answer.
        activity.SyncNetIapProducts("excavateit.coins_small#%#excavateit.vip_subs_weekly#%#unknown");
        idle();
        // The owned in-app purchase is consumed and completes first; then one message lists each
        // found product as id, price, title and description, every field followed by #%#, the
        // in-app product before the subscription.
        assertEquals(List.of(unity("callback_completeTransaction", "excavateit.remove_ads"),
                unity("callback_updateProductIdentifiers", "excavateit.coins_small#%#$0.99#%#Bag of coins#%#500 coins#%#"
                        + "excavateit.vip_subs_weekly#%#$4.99#%#VIP#%#Double rewards every week#%#")), log("Unity"));
    }

    @Test
    public void storeFacts() {
        assertTrue(activity.IsIapSupported());
        assertEquals("android_googleplay", activity.GetChannel());
    }

    @Test
    public void loginOpensTheSignInScreenWhoseAccountOpensTheGames() {
        // With no cached account, Login opens the sign-in screen for result under RC_SIGN_IN.
        activity.Login();
        IntentForResult signIn = nextForResult();
        assertEquals(AppActivity.RC_SIGN_IN, signIn.requestCode);
        // An OK result carrying the account extra signs the player in, so the leaderboard opens
        // next.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("account", PLAYER));
        activity.ShowLeaderboard();
        idle();
        assertEquals(AppActivity.RC_LEADERBOARD_UI, nextForResult().requestCode);
    }

    @Test
    public void aCancelledSignInLeavesTheGamesClosed() {
        activity.Login();
        // A cancelled result signs nobody in, so neither games screen opens and the queue stays
        // empty.
        shadowOf(activity).receiveResult(nextForResult().intent, Activity.RESULT_CANCELED, null);
        activity.ShowLeaderboard();
        activity.ShowAchievement();
        idle();
        assertNull(nextForResult());
    }

    @Test
    public void leaderboardScoresAreSubmittedOnlyWhenSignedIn() {
        // Leaderboards count as supported only once a package named com.google.android.gms is
        // installed.
        assertFalse(activity.IsLeaderboardSupported());
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        assertTrue(activity.IsLeaderboardSupported());

        // Reported before sign-in, this score leaves no Games log line; only the 42 reported after
        // sign-in does.
        activity.ReportScoreToLeaderboard(10, "deepest_dig");
        signInWithCachedAccount();
        activity.ReportScoreToLeaderboard(42, "deepest_dig");
        activity.ShowLeaderboard();
        idle();
        assertEquals(List.of(PLAYER + " scored 42 on deepest_dig"), log("Games"));
        assertEquals(AppActivity.RC_LEADERBOARD_UI, nextForResult().requestCode);
    }

    @Test
    public void achievementsAreUnlockedAndShownWhenSignedIn() {
        signInWithCachedAccount();
        // The 3 passed here does not appear in the log line, which names only the player and the
        // achievement.
        activity.ReportAchievement(3, "first_fossil");
        activity.ShowAchievement();
        idle();
        assertEquals(List.of(PLAYER + " unlocked first_fossil"), log("Games"));
        assertEquals(AppActivity.RC_ACHIEVEMENT_UI, nextForResult().requestCode);
    }

    @Test
    public void interstitialIsShownThenTheNextLoadsAtOnce() {
        // A static interstitial is ready right after setup; showing it sends show, click and hide,
        // each with an empty message, and another is ready as soon as the looper idles.
        assertTrue(activity.IsStaticInterstitialAdAvailableForTag("level_end"));
        activity.ShowInterstitialAdForTag("level_end");
        idle();
        assertEquals(List.of(unity("callback_didShowAdWithTag", ""), unity("callback_didClickAdWithTag", ""),
                unity("callback_didHideAdWithTag", "")), log("Unity"));
        assertTrue(activity.IsInterstitialAdAvailableForTag("level_end"));
    }

    @Test
    public void adsAreNotReadyAndNotShownUntilAppLovinIsUp() {
        // Only create runs, with no start, resume or idle, so neither ad kind reports available
        // and both show calls send Unity nothing.
        AppActivity starting = Robolectric.buildActivity(AppActivity.class).create().get();
        assertFalse(starting.IsInterstitialAdAvailableForTag("start"));
        assertFalse(starting.IsIncentivizedAdAvailableForTag("start"));
        starting.ShowInterstitialAdForTag("start");
        starting.ShowIncentivizedAdForTag("start");
        idle();
        assertEquals(List.of(), log("Unity"));
    }

    @Test
    public void rewardedAdCompletesThenTheNextWaitsForAPoll() {
        // Unlike the interstitial, the rewarded ad sends complete instead of click.
        activity.ShowIncentivizedAdForTag("revive");
        idle();
        assertEquals(List.of(unity("callback_didShowAdWithTag", ""), unity("callback_didCompleteAdWithTag", ""),
                unity("callback_didHideAdWithTag", "")), log("Unity"));
        // The next one is due in 30 s; a poll loads it now.
        assertFalse(activity.IsIncentivizedAdAvailableForTag("revive"));
        idle();
        assertTrue(activity.IsIncentivizedAdAvailableForTag("revive"));
    }

    @Test
    public void trackSendsEachEventToTheThreeServicesAndRewardsOnlyWhenTheyParse() {
        HashMap<String, String> data = new HashMap<>();
        // AppsFlyer receives this map as the event's values; the other events pass null.
        data.put("tool", "drill");
        activity.Track("dig");
        // The value 25 parses to 25.0 for GameAnalytics; lots does not parse, so that call makes
        // no design event, yet it still reaches AppsFlyer and Facebook.
        activity.Track("chest", "25");
        activity.Track("chest", "lots");
        activity.Track("upgrade", data);
        assertEquals(List.of("design dig", "design chest 25.0", "design upgrade"), log("GameAnalytics", "design"));
        assertEquals(List.of("event dig null", "event chest null", "event chest null", "event upgrade {tool=drill}"),
                log("AppsFlyer", "event"));
        assertEquals(4, log("FacebookEvents", "event").size());
    }

    @Test
    public void levelsBecomeProgressionEvents() {
        activity.UmengLevelStart("level_3");
        // Whole numbers appear as floats: 120 is logged as 120.0.
        activity.UmengLevelFinish("level_3", 120);
        activity.UmengLevelFail("level_4", 7);
        assertEquals(List.of("progression Start level_3", "progression Complete level_3 120.0", "progression Fail level_4 7.0"),
                log("GameAnalytics", "progression"));
    }

    @Test
    public void facebookShareAnswersSuccessErrorAndCancel() {
        // Opens the Facebook share dialog, whose content carries the app's rate URL.
        activity.FBShareText("Dig deeper", "#excavateit");
        IntentForResult share = nextForResult();
        assertEquals(ShareDialog.REQUEST_CODE, share.requestCode);
        assertTrue(share.intent.getStringExtra("content").contains(activity.getString(R.string.app_rate_url)));
        // Results map to 1 for OK without an error, 2 for OK with an error extra and 3 for a
        // cancel.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        activity.FBShareImage("#excavateit", "/sdcard/shot.png");
        shadowOf(activity).receiveResult(nextForResult().intent, Activity.RESULT_OK, new Intent().putExtra("error", "offline"));
        activity.FBShareText("Dig deeper", "#excavateit");
        shadowOf(activity).receiveResult(nextForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(unity("callback_fbShareResult", "1"), unity("callback_fbShareResult", "2"),
                unity("callback_fbShareResult", "3")), log("Unity"));
    }

    @Test
    public void quitDialogFinishesOnConfirmOnly() {
        activity.QuitApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.mt_title_quit), shadowOf(dialog).getMessage());
        // The negative button leaves the activity running; only the positive button finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.QuitApp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheStorePage() {
        // Opens the store page as an ACTION_VIEW of the app_rate_url string.
        activity.RateByUrl();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.app_rate_url), rate.getDataString());
    }

    @Test
    public void shareSendsTheImageThroughTheFileProvider() {
        // The file lies in the app's files folder, which the file provider maps to files/ in its
        // content URI.
        activity.Share(new File(activity.getFilesDir(), "shot.png").getPath());
        // The started intent is a chooser; the send intent sits under its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://com.megatouch.excavateit.fileprovider/files/shot.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void sendEmailOffersAPlainTextMail() {
        activity.SendEmail("Help", "support@example.com", "Stuck on level 3");
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", mail.getType());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void metaStringsComeFromTheManifestAndAMissingKeyIsEmpty() {
        assertEquals("max-rewarded-unit", activity.GetMetaString("MAX_REWARD_VIDEO"));
        // A key absent from the manifest yields an empty string, not null.
        assertEquals("", activity.GetMetaString("NO_SUCH_KEY"));
    }

    @Test
    public void deviceIdIsKeptAcrossRestarts() {
        String udid = activity.GetUDID();
        // A second activity built in the same test returns the same id.
        assertEquals(udid, Robolectric.buildActivity(AppActivity.class).setup().get().GetUDID());
    }

    @Test
    public void tapticImpactVibratesAtTheImpactsAmplitude() throws Exception {
        // The shadow keeps the last effect's segments in a static field, read by reflection with a
        // null target.
        Field segments = ShadowVibrator.class.getDeclaredField("vibrationEffectSegments");
        segments.setAccessible(true);
        // Impacts 0 to 3 map to these amplitudes in turn, and each vibration is a 20 ms one-shot.
        int[] amplitudes = {50, 150, 255, VibrationEffect.DEFAULT_AMPLITUDE};
        for (int impact = 0; impact < amplitudes.length; impact++) {
            activity.TapticImpact(impact);
            VibrationEffect.Composed expected = (VibrationEffect.Composed) VibrationEffect.createOneShot(20, amplitudes[impact]);
            assertEquals(expected.getSegments(), segments.get(null));
        }
    }

    @Test
    public void notificationsAskForTheSettingsOnceThenScheduleAndClear() {
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // With notifications off, the first registration opens the app's notification settings and
        // the second opens nothing.
        shadowOf(notifications).setNotificationsEnabled(false);
        activity.RegisterLocalNotification();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.RegisterLocalNotification();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(notifications).setNotificationsEnabled(true);
        // A delay of 2.7 seconds is logged as 2700 ms from the time it is set.
        activity.AddLocalNotification("Your pickaxe is ready", 2.7f);
        activity.ClearAllLocalNotifications();
        List<String> log = log("UnityNotification");
        assertTrue(log.get(0), log.get(0).matches("set 1 fires at \\d+ \\(in 2700 ms\\): Excavate It: Your pickaxe is ready"));
        assertEquals("cancel 1", log.get(1));
    }
}
