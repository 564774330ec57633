// Stand-in for an outside plugin class that cannot be had and that nothing here explains: it logs
// its call, no more.
package com.game.plugin;

import android.app.Activity;
import android.util.Log;

public class protocol {
    public static void r(Activity activity) {
        Log.i("protocol", "r " + activity.getClass().getName());
    }
}
