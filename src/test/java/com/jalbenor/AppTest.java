/*
 * Base for the activity tests: before each test it resets the static state of the store, sign-in
 * and ad stubs, so nothing leaks from the test before, then builds a fully started AppActivity.
 * sent() and logged() read results back from ShadowLog.
 */
package com.jalbenor;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.up.ads.UPAdsSdk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts AppActivity as Android does, with an empty store, nobody signed in and ads that fill. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void launch() {
        BillingClient.clearStore();
        GoogleSignIn.signIn(null);
        UPAdsSdk.failNextLoad = UPAdsSdk.clickNextShow = UPAdsSdk.skipNextReward = false;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** What the game has been told, as "method payload", oldest first. */
    static List<String> sent() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // Strips the fixed prefix of the Unity log line, leaving for example
            // "callback_subscription 0".
            messages.add(item.msg.replace("UnitySendMessage __mtapplication__ ", ""));
        }
        return messages;
    }

    static int logged(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Counts only whole-message matches, so "video load" does not count a line with more
            // text after it.
            if (item.msg.equals(message)) count++;
        }
        return count;
    }
}
