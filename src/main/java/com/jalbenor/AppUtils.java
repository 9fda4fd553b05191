package com.jalbenor;

import android.app.Activity;
import android.content.Context;

/**
 * Helpers for the classes outside the activity; each hands on to BaseActivity's member of the
 * same name.
 */
public class AppUtils
{
    public static String getAppName(Context context)
    {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String GetMetaString(Activity activity, String key)
    {
        return ((BaseActivity) activity).GetMetaString(key);
    }

    public static void SendMessageToUnity(String methodName, String message)
    {
        BaseActivity.SendMessageToUnity(methodName, message);
    }
}
