package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OpenUpRewardVideoAdTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void loadsAndShowsARewardVideoThatRewardsThePlayerBeforeItCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity, "app-key-1");
        OpenUpRewardVideoAd rewardVideo = OpenUpRewardVideoAd.getInstance(activity);
        final AdEvents events = new AdEvents();
        rewardVideo.setUpVideoAdListener(events);
        rewardVideo.load(events);
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return !events.list.isEmpty();
            }
        }));
        assertEquals(Arrays.asList("loaded"), events.list);

        rewardVideo.show("double_coins");
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return events.list.contains("closed");
            }
        }));
        assertEquals(Arrays.asList("loaded", "displayed", "reward", "closed"), events.list);
    }
}
