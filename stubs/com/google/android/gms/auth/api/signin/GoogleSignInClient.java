/* Stand-in for Google Play services sign-in and games, which are not rebuilt here: only the members this plug-in calls. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** Succeeds with the cached account, else fails: the user must sign in on the screen. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return account != null ? new Task<>(account, null) : new Task<>(null, new ApiException(GoogleSignIn.SIGN_IN_REQUIRED));
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.SIGN_IN").putExtra("package", context.getPackageName());
    }
}
