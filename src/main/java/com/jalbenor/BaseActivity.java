/*
 * Base Unity player activity that the game calls into for platform features, giving defaults that
 * a subclass can override. onCreate starts UBridge and then calls the subclass's Init. Shared
 * helpers read manifest meta-data, keep a persistent random device id, show quit, rate, share and
 * mail screens, vibrate, and schedule local notifications through UnityNotificationManager.
 * Results go back to the game through SendMessageToUnity, and most other methods here are empty or
 * return false until overridden.
 */
package com.jalbenor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity.unitynotification.UnityNotificationManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public abstract class BaseActivity extends UnityPlayerActivity
{
    public static void SendMessageToUnity(String methodName, String message) {
        // Calls the named method, with one string argument, on the Unity scene object
        // "__mtapplication__".
        UnityPlayer.UnitySendMessage("__mtapplication__", methodName, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate runs first so the Unity player exists before UBridge.Start and the
        // subclass Init run.
        super.onCreate(savedInstanceState);
        UBridge.Start(this);
        Init();
    }

    protected abstract void Init();

    /**
     * Default with no billing: every purchase request is reported as completed at once.
     */
    public void RequestBuy(String productID)
    {
        SendMessageToUnity("callback_completeTransaction", productID);
    }

    public void SyncNetIapProducts(String productsArray)
    {
    }

    public void QuitApp()
    {
        // The dialog offers cancel and confirm, and only confirm closes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.mt_title_message));
        builder.setMessage(getString(R.string.mt_title_quit));
        builder.setNegativeButton(getString(R.string.mt_title_cancel), null);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // The cancel button has no listener and only closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    BaseActivity.this.finish();
                }
            }
        };
        builder.setPositiveButton(getString(R.string.mt_title_confirm), listener);
        builder.show();
    }

    public abstract String GetChannel();

    public void RateByUrl()
    {
        // Opens the app_rate_url string resource with a view intent.
        Uri uri = Uri.parse(getString(R.string.app_rate_url));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        startActivity(intent);
    }

    public void Share(String imgPath)
    {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        Uri uri;
        // A content Uri is used only when both the target SDK and the device are at N or above;
        // for example, target 24 on a device at 23 still uses a file Uri.
        if ((getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N))
        {
            // The read grant lets the receiving app read the shared content Uri. The authority must
            // match the provider declared in the manifest.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.megatouch.excavateit.fileprovider", new File(imgPath));
        }
        else
        {
            uri = Uri.fromFile(new File(imgPath));
        }
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.mt_title_share)));
    }

    public void SendEmail(String subject, String email, String message)
    {
        Intent intent = new Intent("android.intent.action.SEND");
        // The recipient is wrapped in a one-element array because the email extra expects a string
        // array.
        intent.putExtra("android.intent.extra.EMAIL", new String[] { email });
        intent.putExtra("android.intent.extra.TEXT", message);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.mt_title_mail)));
    }

    public String GetMetaString(String key)
    {
        try
        {
            // Without GET_META_DATA, metaData is null. A missing key returns "", while any
            // exception returns "not found!", so callers receive that text as the value.
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Non-string values come back through toString, so an integer 5 is returned as "5".
            Object value = metaData.get(key);
            if(value != null)
            {
                return value.toString();
            }
            return "";
        }
        catch(Exception e)
        {
        }
        return "not found!";
    }

    /**
     * Cached in the identity field, read from default preferences under "_mtudid_", and generated
     * once as a random UUID when absent, so it survives restarts until app data is cleared.
     */
    public String GetUDID()
    {
        if (this.identity == null)
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            this.identity = preferences.getString("_mtudid_", null);
            if (this.identity == null)
            {
                this.identity = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("_mtudid_", this.identity);
                editor.apply();
            }
        }
        return this.identity;
    }

    public void TapticImpact(int impact)
    {
        int amplitude;
        // Impact 0, 1 and 2 give amplitudes 50, 150 and 255, and any other value gives the default
        // amplitude.
        if (impact == 0)
        {
            amplitude = 50;
        } else if (impact == 1)
        {
            amplitude = 150;
        }
        else if (impact == 2)
        {
            amplitude = 255;
        }
        else {
            amplitude = VibrationEffect.DEFAULT_AMPLITUDE;
        }
        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) {
            return;
        }
        // Both branches vibrate for 20 ms; below Android O the amplitude is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(20, amplitude));
        } else {
            vibrator.vibrate(20);
        }
    }

    public void RegisterLocalNotification()
    {
        // This flag turns on AddLocalNotification and ClearAllLocalNotifications.
        this.isEnableNotification = true;
        SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean isFirst = sharedPreferences.getBoolean("isFirst", true);//第一次进入app标记
        // isFirst is cleared only when the settings screen is opened, so if notifications are on
        // at first launch, the prompt can still appear once on a later call after they are turned
        // off.
        if (!UnityNotificationManager.isNotificationEnabled(this) && isFirst)
        {
            SharedPreferences.Editor editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isFirst", false);
            editor.apply();//第一次启动时提醒用户打开提醒
            UnityNotificationManager.toNotificationSetting(this);
        }
    }

    public void AddLocalNotification(String msg, float delayTime)
    {
        // Does nothing unless RegisterLocalNotification has run in this instance and notifications
        // are enabled.
        if ((this.isEnableNotification) && (UnityNotificationManager.isNotificationEnabled(this)))
        {
            Log.d("BaseActivity", "AddLocalNotification");
            // IDs start at 1. The delay in seconds is cast after the multiply, so 2.7 becomes
            // 2700 ms.
            this.id += 1;
            UnityNotificationManager.SetNotification(this.id, (long) (delayTime * 1000L), AppUtils.getAppName(this), msg, "ticker", 0, null, 0, 0, "app_icon", "app_icon", -1, getApplicationContext().getPackageName(), "default", null);
        }
    }

    public void ClearAllLocalNotifications()
    {
        if (this.isEnableNotification)
        {
            UnityNotificationManager.ClearShowingNotifications();
            // Cancels every id from 0 up to the last one issued, then resets the counter so the
            // next notification gets id 1 again.
            for (int i = 0; i <= this.id; i++) {
                UnityNotificationManager.CancelPendingNotification(i);
            }
            this.id = 0;
            Log.d("BaseActivity", "ClearAllLocalNotifications");
        }
    }

    /**
     * Subclasses must implement the ad, tracking and login methods below.
     */
    public abstract void ShowBanner(boolean isTop, String pivot);

    public abstract void HideBanner();

    public abstract void ShowStaticInterstitialAdForTag(String tag);
    public abstract boolean IsStaticInterstitialAdAvailableForTag(String tag);
    public abstract void ShowInterstitialAdForTag(String tag);
    public abstract boolean IsInterstitialAdAvailableForTag(String tag);
    public abstract void ShowIncentivizedAdForTag(String tag);
    public abstract boolean IsIncentivizedAdAvailableForTag(String tag);

    public abstract void Track(String eventName);
    public abstract void Track(String eventName, String rewards);
    public abstract void Track(String eventName, HashMap<String,String> eventData);

    /**
     * Level and user tracking defaults are empty and are overridden where a subclass sends
     * progression events.
     */
    public void UmengSetUserLevel(int level)
    {
    }
    public void UmengLevelStart(String levelName)
    {
    }
    public void UmengLevelFinish(String levelName)
    {
    }
    public void UmengLevelFinish(String levelName, int score)
    {
    }
    public void UmengLevelFail(String levelName)
    {
    }
    public void UmengLevelFail(String levelName, int score)
    {
    }

    /**
     * Leaderboard, achievement, purchase-support and Facebook share defaults do nothing or report
     * no support.
     */
    public boolean IsLeaderboardSupported()
    {
        return false;
    }

    public void ShowLeaderboard() {
    }

    public void ReportScoreToLeaderboard(long score, String leaderboardID) {
    }

    public void ShowAchievement() {
    }

    public void ReportAchievement(long stepCount, String achieveID) {
    }

    public boolean IsIapSupported()
    {
        return false;
    }

    public void FBShareImage(String text, String imgPath)
    {
    }

    public void FBShareText(String text, String tag)
    {
    }

    /**
     * GIF ads, privacy, feedback, more-game and event hooks are empty or return false here.
     */
    public void HideGifAds()
    {
    }

    public void ShowGifAds(int x, int y, int width, float duration)
    {
    }

    public boolean IsNeedShowPrivacy()
    {
        return false;
    }

    public void ShowPrivacy(int screenOrientation)
    {
    }

    public boolean IsNeedShowFeedBack()
    {
        return false;
    }

    public boolean IsNeedShowMoreGame()
    {
        return false;
    }

    public void MoreGameClick()
    {
    }

    public void ReYunTrackEvent(String event)
    {
    }

    public abstract void Login();

    /**
     * The notification flag, cached device id and last notification id live only in this instance
     * and reset when the activity is created again.
     */
    boolean isEnableNotification = false;
    String identity = null;
    int id = 0;

    public void CheckSubscriptionStatus()
    {
    }
}
