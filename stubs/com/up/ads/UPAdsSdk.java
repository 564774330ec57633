// Stand-in for the ad network's SDK, which cannot be had here. Loads fill and shows play the ad's
// callbacks in order, unless a test's own call sets one of the hooks below; each hook is spent by
// the next load or show.
package com.up.ads;

import android.content.Context;
import android.util.Log;

public class UPAdsSdk {
    public static final String TAG = "UPAdsSdk";

    public enum UPAdsGlobalZone { UPAdsGlobalZoneForeign }

    /** The next load fails. */
    public static boolean failNextLoad;
    /** The next show is clicked. */
    public static boolean clickNextShow;
    /** The next video is closed before its reward. */
    public static boolean skipNextReward;

    public static void init(Context context, UPAdsGlobalZone zone) {
        Log.i(TAG, "init " + zone);
    }

    public static void onApplicationPause() {
        Log.i(TAG, "onApplicationPause");
    }

    public static void onApplicationResume() {
        Log.i(TAG, "onApplicationResume");
    }

    static boolean loadFails() {
        boolean fails = failNextLoad;
        failNextLoad = false;
        return fails;
    }

    static boolean showClicked() {
        boolean clicked = clickNextShow;
        clickNextShow = false;
        return clicked;
    }

    static boolean rewardSkipped() {
        boolean skipped = skipNextReward;
        skipNextReward = false;
        return skipped;
    }
}
