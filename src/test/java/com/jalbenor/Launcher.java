/*
 * Runs the app once for inspection rather than as a check: it asserts nothing and prints the first
 * two content views.
 */
package com.jalbenor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric and prints its log; kept out of the default test run (see the
 * README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        // Prints every log line to standard output instead of only keeping it in memory.
        ShadowLog.stream = System.out;
        // Create, start and resume only, a shorter lifecycle than setup(), which also makes the
        // activity visible.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().get();
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("AppActivity resumed, content: " + content.getChildAt(0) + " and " + content.getChildAt(1));
    }
}
