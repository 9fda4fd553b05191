/* Stand-in for Google Play services sign-in and games, which are not rebuilt here: only the members this plug-in calls. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

/** Keeps the achievements unlocked in this run and logs each under the tag Games. */
public class AchievementsClient {
    private final GoogleSignInAccount account;
    private final Set<String> unlocked = new HashSet<>();

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"), null);
    }

    public void unlock(String achievementId) {
        unlocked.add(achievementId);
        Log.i("Games", account.getEmail() + " unlocked " + achievementId);
    }
}
