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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.AdNetworks;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoWrapperTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @After
    public void letVungleLoad() {
        AdNetworks.failLoads("vungle", null);
    }

    @Test
    public void vungleIsRewardedByTheTimeWatchedAndNendByItsRewardedEvent() throws Exception {
        // the unit keeps vungle and nend, and asks for 30 s watched; the stand-in ads close at once
        JSONObject unit = standin.server.config().getJSONObject("ad_types").getJSONObject("reward_video");
        JSONArray served = unit.getJSONArray("sources");
        JSONArray sources = new JSONArray();
        for (int i = 0; i < served.length(); i++) {
            String network = served.getJSONObject(i).getString("network");
            if (network.equals("vungle") || network.equals("nend")) {
                sources.put(served.getJSONObject(i));
            }
        }
        unit.put("sources", sources).put("start_time", 30);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity, "app-key-1");
        final OpenUpRewardVideoAd ad = OpenUpRewardVideoAd.getInstance(activity);
        final AdEvents events = new AdEvents();
        ad.setUpVideoAdListener(events);
        // vungle reports a bid price, so the served bidding order puts it first while it is loaded
        assertTrue("vungle and nend loaded, an ad ready", StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return OpenUpSDKInitTest.loaded(AdConfigManager.getInstance().getRewardVideoConfig("REWARDVIDEO_reward_video")).size() == 2
                        && ad.isReady();
            }
        }));

        ad.show("double_coins");
        AdNetworks.failLoads("vungle", "No fill");   // vungle's reload after the close fails: the next show takes nend
        awaitClosed(events);
        assertEquals("vungle", ad.adInfo.network);
        assertEquals(Arrays.asList("displayed", "dont_reward", "closed"), events.list);

        events.list.clear();
        ad.show("double_coins");
        awaitClosed(events);
        assertEquals("nend", ad.adInfo.network);
        assertEquals(Arrays.asList("displayed", "reward", "closed"), events.list);
    }

    private static void awaitClosed(final AdEvents events) throws Exception {
        assertTrue("the ad closed", StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return events.list.contains("closed");
            }
        }));
    }
}
