/* Stand-in for Google Play services sign-in and games, which are not rebuilt here: only the members this plug-in calls. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
