/* Stand-in for the Facebook SDK, whose served versions talk to its own servers: only the members this plug-in calls. */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Each event is logged with its parameters under the tag FacebookEvents. */
public class AppEventsLogger {
    private static final String TAG = "FacebookEvents";

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "event " + eventName + " " + parameters);
    }
}
