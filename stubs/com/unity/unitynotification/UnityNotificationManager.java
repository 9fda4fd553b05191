/*
 * Stand-in for Unity's mobile notifications plug-in, part of the host engine: it keeps each
 * pending notification by id, with its fire time, title and text, and logs it under the tag
 * UnityNotification; it posts nothing to the system.
 */
package com.unity.unitynotification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps pending notifications as text in a static map, while the enabled check, the settings
 * screen and clearing shown notifications go to the system; SetNotification ignores every argument
 * after message, and clearing leaves the map untouched.
 */
public class UnityNotificationManager {
    private static final String TAG = "UnityNotification";
    private static final Map<Integer, String> pending = new HashMap<>();

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static boolean isNotificationEnabled(Context context) {
        return notificationManager(context).areNotificationsEnabled();
    }

    public static void toNotificationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }

    public static void SetNotification(int id, long delayMs, String title, String message, String ticker,
                                       int sound, String soundName, int vibrate, int lights,
                                       String largeIconResource, String smallIconResource, int bgColor,
                                       String bundle, String channel, List<Object> actions) {
        String notification = "fires at " + (System.currentTimeMillis() + delayMs) + " (in " + delayMs + " ms): " + title + ": " + message;
        pending.put(id, notification);
        Log.i(TAG, "set " + id + " " + notification);
    }

    public static void CancelPendingNotification(int id) {
        if (pending.remove(id) != null) {
            Log.i(TAG, "cancel " + id);
        }
    }

    public static void ClearShowingNotifications() {
        notificationManager(UnityPlayer.currentActivity).cancelAll();
    }
}
