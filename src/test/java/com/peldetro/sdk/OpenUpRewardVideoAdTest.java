package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoAdListener;
import com.peldetro.sdk.wrapper.video.OpenUpRewardVideoLoadCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenUpRewardVideoAdTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void loadsAndShowsARewardVideoThatRewardsThePlayerBeforeItCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity, "app-key-1");
        OpenUpRewardVideoAd rewardVideo = OpenUpRewardVideoAd.getInstance(activity);
        final List<String> events = new ArrayList<String>();
        rewardVideo.setUpVideoAdListener(new OpenUpRewardVideoAdListener() {
            public void onVideoAdDisplayed() { events.add("displayed"); }
            public void onVideoAdClosed() { events.add("closed"); }
            public void onVideoAdClicked() { events.add("clicked"); }
            public void onVideoAdReward() { events.add("reward"); }
            public void onVideoAdDontReward(String msg) { events.add("no reward: " + msg); }
        });
        rewardVideo.load(new OpenUpRewardVideoLoadCallback() {
            public void onLoadSuccessed() { events.add("loaded"); }
            public void onLoadFailed() { events.add("load failed"); }
        });
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return !events.isEmpty();
            }
        }));
        assertEquals(Arrays.asList("loaded"), events);

        rewardVideo.show("double_coins");
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return events.contains("closed");
            }
        }));
        assertEquals(Arrays.asList("loaded", "displayed", "reward", "closed"), events);
    }
}
