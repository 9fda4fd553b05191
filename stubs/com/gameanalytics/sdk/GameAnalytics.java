/* Stand-in for the GameAnalytics SDK, which no registry serves: each event is logged under the tag GameAnalytics. */
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    /**
     * Empty body, so the flag is ignored; GameAnalytics uses it to turn auto-detection of the app
     * version on or off.
     */
    public static void configureAutoDetectAppVersion(boolean flag) {
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "init " + gameKey);
    }

    /**
     * Empty body, so the flag is ignored; GameAnalytics uses it to turn its info logging on or
     * off.
     */
    public static void setEnabledInfoLog(boolean flag) {
    }

    public static void addDesignEventWithEventId(String eventId) {
        Log.i(TAG, "design " + eventId);
    }

    public static void addDesignEventWithEventId(String eventId, double value) {
        Log.i(TAG, "design " + eventId + " " + value);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01) {
        Log.i(TAG, "progression " + status + " " + progression01);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01, double score) {
        Log.i(TAG, "progression " + status + " " + progression01 + " " + score);
    }
}
