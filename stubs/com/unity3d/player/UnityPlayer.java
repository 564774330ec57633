// Stand-in for the Unity engine's player, which cannot be had here: a plain solid view where the
// game would draw. UnitySendMessage writes one log line, which is where runs and tests read what
// the game is told.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 60, 40));
    }

    /**
     * This stub only logs the call, while Unity delivers the message to that method on that
     * GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
