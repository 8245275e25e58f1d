package com.peldetro.sdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peldetro.sdk.OpenUpInterstitialAd;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.R;
import com.peldetro.sdk.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The twin of the reward video debug screen: what differs is its start and that it lists the interstitial units' networks. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialDebugScreenTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void interstitialDebugScreenListsTheInterstitialNetworksAndPlaysOne() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(open(game).isFinishing());

        OpenUpSDK.init(game, "app-key-1");
        List<String> networks = RewardVideoDebugScreenTest.networks(
                RewardVideoDebugScreenTest.awaitLoaded("INTERSTITIAL_default", "admob"));
        Activity screen = open(game);
        assertEquals(networks, RewardVideoDebugScreenTest.rows(screen, R.id.ad_name));
        assertEquals("ready", RewardVideoDebugScreenTest.rows(screen, R.id.ad_debug_status).get(networks.indexOf("admob")));

        RewardVideoDebugScreenTest.row(screen, networks.indexOf("admob")).findViewById(R.id.layout_ad_play).performClick();
        RewardVideoDebugScreenTest.assertLogShows(screen, "admob onAdOpened \nadmob onAdClosed \n");
    }

    private static Activity open(Activity game) {
        OpenUpInterstitialAd.showInterstitialDebugActivity(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(OpenUpInterstitialDebugActivity.class.getName(), started.getComponent().getClassName());
        return RewardVideoDebugScreenTest.start(Robolectric.buildActivity(OpenUpInterstitialDebugActivity.class, started));
    }
}
