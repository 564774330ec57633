/*
 * Checks what a plain launch does: the Unity view first in the content, both banner slots, one
 * load of each ad, billing setup logged, and nothing sent to the game.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.melvodor.shoot.sniper.gun.www.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void startsWithUnityBannersAdsAndBilling() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertNotNull(activity.findViewById(R.id.banner_top));
        assertNotNull(activity.findViewById(R.id.banner_bottom));
        assertEquals(1, logged("UPAdsSdk", "video load"));
        assertEquals(1, logged("UPAdsSdk", "interstitial load interstitial-placement"));
        assertTrue(activity.isRewardVideoLoad && activity.isInterstitialAdLoad);
        // Response code 0 is OK with an empty debug message; it appears once, so setup ran once.
        assertEquals(1, logged("PayHelper", "onIabSetupFinished: 0,debugMsg: "));
        assertEquals(1, logged("ProtocolBase", "postRequest com.jalbenor.AppActivity"));
        assertTrue(sent().isEmpty());
    }
}
