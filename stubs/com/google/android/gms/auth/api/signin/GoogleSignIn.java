/* Stand-in for Google Play services sign-in and games, which are not rebuilt here: only the members this plug-in calls. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * The signed-in account is cached in the app's preferences under "account" (its e-mail). The
 * sign-in screen answers with the account's e-mail in the extra "account".
 */
public final class GoogleSignIn {
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;
    private static Context appContext;

    static SharedPreferences accounts(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(appContext);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = accounts(context).getString("account", null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("account");
        if (email == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        accounts(appContext).edit().putString("account", email).apply();
        return new Task<>(new GoogleSignInAccount(email), null);
    }
}
