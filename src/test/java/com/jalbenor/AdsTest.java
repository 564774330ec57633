/*
 * Tests the activity's ad methods against the UPAdsSdk stub, checking what the stub logged with
 * logged() and what the game was told with sent(). Flags set on UPAdsSdk before a call change only
 * the next load, show or reward: a failure, a click or a skipped reward.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvodor.shoot.sniper.gun.www.R;
import com.up.ads.UPAdsSdk;

import org.junit.Test;

import java.util.Arrays;

public class AdsTest extends AppTest {
    static final String INTERSTITIAL_LOAD = "interstitial load interstitial-placement";
    /**
     * Expected sent() entries end in a space because the method name is followed by an empty
     * payload.
     */
    static final String SHOWN = "callback_didShowAdWithTag ", HIDDEN = "callback_didHideAdWithTag ";

    @Test
    public void showsOneBannerWhereAskedUntilHidden() {
        FrameLayout top = activity.findViewById(R.id.banner_top);
        FrameLayout bottom = activity.findViewById(R.id.banner_bottom);
        activity.ShowBanner(true, "menu");
        assertEquals("AD", ((TextView) top.getChildAt(0)).getText().toString());
        // A second show while the top banner is up leaves it where it is rather than moving it to
        // the bottom.
        activity.ShowBanner(false, "menu");
        assertEquals(1, top.getChildCount());
        assertEquals(0, bottom.getChildCount());
        activity.HideBanner();
        assertEquals(0, top.getChildCount() + bottom.getChildCount());
        // Hiding destroys the banner once; the next show then uses the requested bottom position.
        assertEquals(1, logged("UPAdsSdk", "banner destroyed banner-placement"));
        activity.ShowBanner(false, "menu");
        assertEquals(1, bottom.getChildCount());
    }

    @Test
    public void showsInterstitialsAndLoadsTheNext() {
        assertTrue(activity.IsStaticInterstitialAdAvailableForTag("level"));
        UPAdsSdk.clickNextShow = true;
        activity.ShowStaticInterstitialAdForTag("level");
        assertTrue(activity.IsInterstitialAdAvailableForTag("level"));
        activity.ShowInterstitialAdForTag("level");
        assertEquals(Arrays.asList(SHOWN, "callback_didClickAdWithTag ", HIDDEN, SHOWN, HIDDEN), sent());
        // Three loads: the one at startup and one after each of the two shows.
        assertEquals(3, logged("UPAdsSdk", INTERSTITIAL_LOAD));
    }

    @Test
    public void rewardsOnlyAVideoWatchedToTheEnd() {
        assertTrue(activity.IsIncentivizedAdAvailableForTag("coins"));
        activity.ShowIncentivizedAdForTag("coins");
        UPAdsSdk.skipNextReward = true;
        activity.ShowIncentivizedAdForTag("coins");
        // The second show, with skipNextReward set, ends in didFailToComplete instead of
        // didComplete.
        assertEquals(Arrays.asList(SHOWN, "callback_didCompleteAdWithTag ", HIDDEN,
                SHOWN, "callback_didFailToCompleteAdWithTag ", HIDDEN), sent());
        assertEquals(2, logged("UPAdsSdk", "video show reward-video-placement"));
    }

    @Test
    public void startsNoLoadWhileOneIsLoadedOrInFlight() {
        activity.IsInterstitialAdAvailableForTag("level");
        activity.ShowIncentivizedAdForTag("coins");
        activity.isRewardVideoLoad = false;
        activity.isRewardVideoLoading = true;
        activity.IsIncentivizedAdAvailableForTag("coins");
        // The interstitial loaded at startup, so checking it starts nothing; the video count is
        // the startup load plus the reload after the show, and the in-flight flag stops a third.
        assertEquals(1, logged("UPAdsSdk", INTERSTITIAL_LOAD));
        assertEquals(2, logged("UPAdsSdk", "video load"));
    }

    @Test
    public void retriesAFailedLoadAfterFiveSecondsUnlessReloaded() throws Exception {
        UPAdsSdk.failNextLoad = true;
        activity.ShowInterstitialAdForTag("level");
        UPAdsSdk.failNextLoad = true;
        activity.ShowIncentivizedAdForTag("coins");
        // A pending retry is kept by a load that is no reload, and replaced by one that is.
        activity.InterstitialAdLoad(0, false);
        activity.loadRewardedVideoAd(0, false);
        assertFalse(activity.isInterstitialAdLoad || activity.isRewardVideoLoad);
        assertTrue(activity.IsIncentivizedAdAvailableForTag("coins"));
        // Waits past the five-second retry delay, then runs what has been posted to the main
        // looper so the retries can fire.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isInterstitialAdLoad);
        assertEquals(3, logged("UPAdsSdk", INTERSTITIAL_LOAD));
        assertEquals(3, logged("UPAdsSdk", "video load"));
    }
}
