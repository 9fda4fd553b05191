/* Stand-in for Google Play services sign-in and games, which are not rebuilt here: only the members this plug-in calls. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/** Keeps the scores submitted in this run, by leaderboard id, and logs each under the tag Games. */
public class LeaderboardsClient {
    private final GoogleSignInAccount account;
    private final Map<String, Long> scores = new HashMap<>();

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"), null);
    }

    public void submitScore(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
        Log.i("Games", account.getEmail() + " scored " + score + " on " + leaderboardId);
    }
}
