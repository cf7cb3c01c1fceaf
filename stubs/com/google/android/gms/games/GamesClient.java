/*
 * A plain stand-in for the Google Play games sign-in service, which this project cannot have
 * here: no network, no account. Signing in always succeeds as a local player; the scores and
 * achievement steps it is sent are kept in memory, and the Intents for the service's own
 * leaderboard and achievement screens carry them (nothing here answers those Intents).
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class GamesClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private boolean signedIn;
    private final HashMap<String, Long> scores = new HashMap<>();
    private final HashMap<String, Integer> steps = new HashMap<>();

    public GamesClient(Context context) {
    }

    public void signIn() {
        signedIn = true;
    }

    public void signOut() {
        signedIn = false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void submitScore(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    public void setSteps(String achievementId, int count) {
        steps.put(achievementId, count);
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(leaderboardId, scores.get(leaderboardId));
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS).putExtra("steps", steps);
    }
}
