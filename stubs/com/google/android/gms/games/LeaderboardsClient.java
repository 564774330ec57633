// Stand-in for Google Play services, which cannot be had here: keeps the best submitted score of each
// leaderboard and gives an Intent to show them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private final Map<String, Long> mBestScores = new HashMap<>();

    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }

    /**
     * Kept in this instance only; the library sends the score to Play Games.
     */
    public void submitScore(String leaderboardId, long score) {
        Long best = mBestScores.get(leaderboardId);
        if (best == null || score > best) {
            mBestScores.put(leaderboardId, score);
        }
    }

    /** The best score submitted to the leaderboard, or null. */
    public Long getBestScore(String leaderboardId) {
        return mBestScores.get(leaderboardId);
    }
}
