/* Stand-in for Google Play services sign-in and games, which are not rebuilt here: only the members this plug-in calls. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
