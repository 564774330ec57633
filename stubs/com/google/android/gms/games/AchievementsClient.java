// Stand-in for Google Play services, which cannot be had here: keeps the unlocked achievements and
// gives an Intent to show them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final Set<String> mUnlocked = new HashSet<>();

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    public void unlock(String achievementId) {
        mUnlocked.add(achievementId);
    }

    public boolean isUnlocked(String achievementId) {
        return mUnlocked.contains(achievementId);
    }
}
