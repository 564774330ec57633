/*
 * Tests the Play Games features through the sign-in stub: GoogleSignIn.signIn sets or clears the
 * account the activity finds, and results of started activities are fed back with receiveResult.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GamesTest extends AppTest {
    @Test
    public void logsInThenReportsAndShowsScoresAndAchievements() {
        activity.Login();
        // With nobody signed in, Login starts the sign-in activity for a result.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(AppActivity.RC_SIGN_IN, signIn.requestCode);
        // Signs in on the stub before delivering the result, so the result finds an account.
        GoogleSignIn.signIn(new GoogleSignInAccount("player"));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);

        activity.ReportScoreToLeaderboard(120, "best");
        activity.ReportScoreToLeaderboard(80, "best");
        activity.ReportAchievement(100, "first_kill");
        // The leaderboard keeps the best score: 120 stands after the lower 80.
        assertEquals(Long.valueOf(120), activity.mLeaderboardsClient.getBestScore("best"));
        assertTrue(activity.mAchievementsClient.isUnlocked("first_kill"));

        activity.ShowLeaderboard();
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, shown.intent.getAction());
        assertEquals(AppActivity.RC_LEADERBOARD_UI, shown.requestCode);
        activity.ShowAchievement();
        shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shown.intent.getAction());
        assertEquals(AppActivity.RC_ACHIEVEMENT_UI, shown.requestCode);
        assertTrue(activity.IsLeaderboardSupported());
    }

    @Test
    public void signsInSilentlyOnResume() {
        GoogleSignIn.signIn(new GoogleSignInAccount("player"));
        activity.Login();
        // Already signed in, Login starts no sign-in activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Pausing and resuming signs in silently and creates both clients.
        controller.pause().resume();
        assertNotNull(activity.mLeaderboardsClient);
        assertNotNull(activity.mAchievementsClient);
    }

    @Test
    public void doesNothingSignedOutOrAfterAFailedSignIn() {
        GoogleSignIn.signIn(new GoogleSignInAccount("player"));
        controller.pause().resume();
        LeaderboardsClient leaderboards = activity.mLeaderboardsClient;
        // Signs out after the clients exist; the score below must not reach the client taken
        // before.
        GoogleSignIn.signIn(null);
        activity.ReportScoreToLeaderboard(120, "best");
        activity.ShowLeaderboard();
        activity.ShowAchievement();
        assertNull(leaderboards.getBestScore("best"));
        activity.Login();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled sign-in leaves both clients null.
        assertNull(activity.mLeaderboardsClient);
        assertNull(activity.mAchievementsClient);
        // No leaderboard or achievement screen was started for a result while signed out.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
