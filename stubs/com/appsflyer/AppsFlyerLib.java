/* Stand-in for the AppsFlyer attribution SDK, whose served versions talk to its own servers and dropped these names: each call is logged under the tag AppsFlyer. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        Log.i(TAG, "init " + devKey);
        return this;
    }

    public void setCollectIMEI(boolean collect) {
        Log.i(TAG, "collect IMEI " + collect);
    }

    public void setCollectAndroidID(boolean collect) {
        Log.i(TAG, "collect Android ID " + collect);
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking " + application.getPackageName());
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }
}
