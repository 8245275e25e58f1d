package com.peldetro.sdk.wrapper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.sdk.AdEvents;
import com.peldetro.sdk.OpenUpRewardVideoAd;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.OpenUpSDKInitTest;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.adconfig.AdConfigManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.AdNetworks;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoadFailureTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @After
    public void letAdmobLoad() {
        AdNetworks.failLoads("admob", null);
    }

    @Test
    public void aNetworkWhoseLoadFailsHandsItsTurnToTheNextNetworkWhichTheShowUses() throws Exception {
        // current_index 1: the unit loads one network at a time in its order (admob_new first, then vungle);
        // only the loader's handling of admob_new's failure starts vungle's load
        standin.server.config().getJSONObject("ad_types").getJSONObject("reward_video").put("current_index", 1);
        AdNetworks.failLoads("admob", "No fill");   // the Google stand-ins share one switch
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity, "app-key-1");
        final OpenUpRewardVideoAd ad = OpenUpRewardVideoAd.getInstance(activity);
        final AdEvents events = new AdEvents();
        ad.setUpVideoAdListener(events);
        assertTrue("a network loaded in admob's place, an ad ready", StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return !OpenUpSDKInitTest.loaded(AdConfigManager.getInstance().getRewardVideoConfig("REWARDVIDEO_reward_video")).isEmpty()
                        && ad.isReady();
            }
        }));
        assertEquals(Collections.singleton("vungle"),
                OpenUpSDKInitTest.loaded(AdConfigManager.getInstance().getRewardVideoConfig("REWARDVIDEO_reward_video")));

        ad.show("double_coins");
        assertTrue("the ad closed", StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return events.list.contains("closed");
            }
        }));
        assertEquals("vungle", ad.adInfo.network);
        assertTrue(events.list.contains("displayed"));
    }
}
