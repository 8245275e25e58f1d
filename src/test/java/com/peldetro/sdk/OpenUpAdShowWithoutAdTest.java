package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.peldetro.sdk.adconfig.AdConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

import standin.AdNetworks;

@RunWith(RobolectricTestRunner.class)
public class OpenUpAdShowWithoutAdTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    private final AdEvents events = new AdEvents();

    @Test
    public void showBeforeTheConfigExistsOrWithNothingLoadedReturnsAtOnceWithoutCallbacks() throws Exception {
        // init finds no server: the SDK goes on with its built-in config, which has no ad units
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("openup.server", "http://127.0.0.1:" + closed.getLocalPort());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity, "app-key-1");
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return AdConfigManager.isDefaultConfig && AdConfigManager.getInstance().configParsed;
            }
        }));
        OpenUpInterstitialAd interstitial = new OpenUpInterstitialAd(activity, "default");
        OpenUpRewardVideoAd rewardVideo = OpenUpRewardVideoAd.getInstance(activity);
        interstitial.setUpInterstitialAdListener(events);
        rewardVideo.setUpVideoAdListener(events);
        showBoth(interstitial, rewardVideo);

        // the SDK's next try fetches the served config, whose units hold one network, whose loads fail
        JSONObject types = standin.server.config().getJSONObject("ad_types");
        keepFirstSource(types.getJSONObject("interstitial").getJSONObject("default"));
        keepFirstSource(types.getJSONObject("reward_video"));
        AdNetworks.failLoads(MobileAds.NETWORK, "no fill");
        System.setProperty("openup.server", standin.server.baseUrl());
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return !ServerForms.reports(standin, "_NEW_IL_LOAD_FAIL").isEmpty()
                        && !ServerForms.reports(standin, "_NEW_RDA_LOAD_FAIL").isEmpty();
            }
        }));
        showBoth(interstitial, rewardVideo);
        // no callback for any of the four shows, past the 5 s (interstitial) and 6 s (reward video) an ad has to open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(Collections.emptyList(), events.list);
    }

    private void showBoth(OpenUpInterstitialAd interstitial, OpenUpRewardVideoAd rewardVideo) {
        assertFalse(interstitial.isReady());
        assertFalse(rewardVideo.isReady());
        interstitial.show();
        rewardVideo.show("double_coins");
        assertEquals(Collections.emptyList(), events.list);
    }

    private static void keepFirstSource(JSONObject unit) throws Exception {
        unit.put("sources", new JSONArray().put(unit.getJSONArray("sources").get(0)));
    }
}
