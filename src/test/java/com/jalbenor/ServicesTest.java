/*
 * Tests the activity's plain service calls: event tracking sent to three analytics stubs, Facebook
 * sharing and its results, share and mail intents, rating and the quit dialog, the stored device
 * id, haptics and manifest values. Each check reads what a stub logged, what activity was started,
 * or what reached the game.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.VibrationEffect;
import android.preference.PreferenceManager;

import com.melvodor.shoot.sniper.gun.www.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public class ServicesTest extends AppTest {
    @Test
    public void tracksEventsWithEveryService() {
        HashMap<String, String> data = new HashMap<>();
        data.put("level", "3");
        activity.Track("start");
        activity.Track("win", "boss");
        activity.Track("buy", data);
        // Each event is logged once per service; the second string reaches only MobclickAgent, so
        // the others log "win" without "boss".
        for (String event : new String[] {"start", "win boss", "buy {level=3}"}) {
            assertEquals(1, logged("MobclickAgent", "onEvent " + event));
        }
        for (String event : new String[] {"start null", "win null", "buy {level=3}"}) {
            assertEquals(1, logged("AppsFlyerLib", "trackEvent " + event));
        }
        // AppEventsLogger gets the map as a Bundle and only the name for the other calls.
        for (String event : new String[] {"start", "win", "buy Bundle[{level=3}]"}) {
            assertEquals(1, logged("AppEventsLogger", "logEvent " + event));
        }
    }

    @Test
    public void sharesOnFacebookAndReportsEachResult() {
        activity.FBShareImage("#sniper", "/sdcard/shot.png");
        Intent photo = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("#sniper", photo.getStringExtra("hashtag"));
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), photo.getParcelableArrayListExtra("photos").get(0));
        shadowOf(activity).receiveResult(photo, Activity.RESULT_OK, null);
        activity.FBShareText("Top score", "#sniper");
        Intent link = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Text shares link to the app_rate_url string and carry the text as the quote.
        assertEquals(activity.getString(R.string.app_rate_url), link.getStringExtra("url"));
        assertEquals("Top score", link.getStringExtra("quote"));
        shadowOf(activity).receiveResult(link, Activity.RESULT_CANCELED, null);
        activity.FBShareText("Top score", "#sniper");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_FIRST_USER, null);
        // Results map to payloads: RESULT_OK gives 1, RESULT_FIRST_USER 2 and RESULT_CANCELED 3.
        assertEquals(Arrays.asList("callback_fbShareResult 1", "callback_fbShareResult 3", "callback_fbShareResult 2"), sent());
    }

    @Test
    public void sharesAFileAndSendsMail() {
        activity.Share(new File(activity.getFilesDir(), "shot.png").getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The file under getFilesDir is shared as a FileProvider content URI ending in
        // files/shot.png, with a read grant so the receiving app can open it.
        assertEquals(Uri.parse("content://com.melvodor.shoot.sniper.gun.www.fileprovider/files/shot.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.SendEmail("Hi", "team@example.com", "Great game");
        // The mail also goes through a chooser, so the send intent is read from its EXTRA_INTENT.
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("team@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Great game", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratesAndQuitsOnlyWhenConfirmed() {
        activity.RateByUrl();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(R.string.app_rate_url), view.getDataString());
        // Cancel is tried first, since OK finishes the activity and a later try would find it
        // already finishing.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            activity.QuitApp();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Message", shadowOf(dialog).getTitle().toString());
            assertEquals("Quit the game?", shadowOf(dialog).getMessage().toString());
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "OK" : "Cancel", dialog.getButton(button).getText().toString());
            dialog.getButton(button).performClick();
            // Runs what the click posted before isFinishing is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, activity.isFinishing());
        }
    }

    @Test
    public void keepsOneDeviceId() {
        String id = activity.GetUDID();
        assertEquals(id, activity.GetUDID());
        assertEquals(id, PreferenceManager.getDefaultSharedPreferences(activity).getString("_mtudid_", null));
        // The id is stored under "_mtudid_" in the default preferences, so a new activity reads
        // the same one.
        assertEquals(id, Robolectric.buildActivity(AppActivity.class).setup().get().GetUDID());
    }

    /** Reads the vibration that the vibrator last played. */
    static class Vibrations extends ShadowVibrator {
        /**
         * Subclassed only to reach ShadowVibrator's static record of the last effect segments.
         */
        static Object last() {
            return vibrationEffectSegments;
        }
    }

    @Test
    public void vibratesAndReadsSettings() {
        // The TapticImpact style is an index: 0 gives 50, 1 gives 150, 2 gives 255 and 3 the
        // default amplitude, each a 20 ms one-shot.
        int[] amplitudes = {50, 150, 255, VibrationEffect.DEFAULT_AMPLITUDE};
        for (int style = 0; style < amplitudes.length; style++) {
            activity.TapticImpact(style);
            assertEquals(((VibrationEffect.Composed) VibrationEffect.createOneShot(20, amplitudes[style])).getSegments(), Vibrations.last());
        }
        assertEquals("reward-video-placement", activity.GetMetaString("UPLTV_REWARD_VIDEO"));
        assertEquals("", activity.GetMetaString("base64PublicKey"));
        assertEquals("android_googleplay", activity.GetChannel());
        assertTrue(activity.IsIapSupported());
    }
}
