package com.jalbenor;

import android.app.Activity;

/**
 * The bridge the activity starts: it keeps the running activity and sends Unity its answers
 * through BaseActivity.SendMessageToUnity.
 */
public class UBridge
{
    static Activity activity;

    public static void Start(Activity theActivity)
    {
        activity = theActivity;
    }

    public static void SendUnityMessage(String methodName, String message)
    {
        BaseActivity.SendMessageToUnity(methodName, message);
    }
}
