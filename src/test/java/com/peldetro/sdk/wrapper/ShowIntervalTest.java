package com.peldetro.sdk.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.sdk.AdEvents;
import com.peldetro.sdk.OpenUpInterstitialAd;
import com.peldetro.sdk.OpenUpRewardVideoAd;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.adconfig.AdConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShowIntervalTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void aShowIntervalOnTheUnitKeepsItsAdFromShowingUntilItPasses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity, "app-key-1");
        final OpenUpRewardVideoAd reward = OpenUpRewardVideoAd.getInstance(activity);
        final OpenUpInterstitialAd interstitial = new OpenUpInterstitialAd(activity, "default");
        final AdEvents rewardEvents = new AdEvents();
        final AdEvents interstitialEvents = new AdEvents();
        reward.setUpVideoAdListener(rewardEvents);
        interstitial.setUpInterstitialAdListener(interstitialEvents);
        assertTrue("both ads ready", StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return reward.isReady() && interstitial.isReady();
            }
        }));

        // both units now ask for no show until 10 s from now (the interval counts from init); a ready ad is
        // held for 5 s, after which only the interval stands between the loaded ads and a show
        long interval = AdConfigManager.getElapsedSinceInit() + 10000;
        AdConfigManager.getInstance().getRewardVideoConfig("REWARDVIDEO_reward_video").getFrequencyCap().setIntervalMs(interval);
        AdConfigManager.getInstance().getInterstitialConfig("INTERSTITIAL_default").getFrequencyCap().setIntervalMs(interval);
        assertTrue("neither ad ready within the interval", StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return !reward.isReady() && !interstitial.isReady();
            }
        }));
        reward.show("double_coins");
        interstitial.show();
        assertTrue("both ads ready once the interval passed", StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return reward.isReady() && interstitial.isReady();
            }
        }));
        assertEquals("the reward video shown within the interval", new ArrayList<String>(), rewardEvents.list);
        assertEquals("the interstitial shown within the interval", new ArrayList<String>(), interstitialEvents.list);

        reward.show("double_coins");
        assertTrue("the reward video shown and closed", StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return rewardEvents.list.contains("closed");
            }
        }));
        interstitial.show();
        assertTrue("the interstitial displayed", StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return interstitialEvents.list.contains("displayed");
            }
        }));
    }
}
