package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.zip.FileHelper;
import com.peldetro.sdk.ad.info.AdSlot2;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.AdUnit;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.adloader.AdLoader;
import com.peldetro.sdk.adloader.AdLoaderRegistry;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.utils.OpenTextHandle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import standin.AdPlatformServer;

@RunWith(RobolectricTestRunner.class)
public class OpenUpSDKInitTest {

    @Test
    public void initFetchesAndCachesTheServedConfigParsesItsUnitsAndStartsTheirLoads() throws Exception {
        AdPlatformServer server = new AdPlatformServer();
        server.start();
        System.setProperty("openup.server", server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OpenUpSDK.init(activity, "app-key-1");
            AdConfigManager config = AdConfigManager.getInstance();
            AdUnit reward = null;
            for (int i = 0; i < 300 && (reward == null || loaded(reward).size() < networks(reward).size()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                reward = config.getRewardVideoConfig("REWARDVIDEO_reward_video");
            }

            String configRequests = "";
            for (AdPlatformServer.Request request : server.requests()) {
                if (request.path.equals(URI.create(AdsConsentKeys.SERVER_HOST_OVERSEAS).getPath())) {
                    configRequests += request.body;
                }
            }
            assertTrue(configRequests.contains(AdsConsentKeys.regionKey + "=app-key-1"));
            assertFalse(AdConfigManager.isDefaultConfig);
            assertNotNull(config.getBannerConfig("BANNER_main_banner"));
            assertNotNull(config.getBannerConfig("RECTANGLE_main_rectangle"));
            AdUnit interstitial = config.getInterstitialConfig("INTERSTITIAL_default");
            assertEquals(19, interstitial.getSources().size());
            assertEquals(1, AdConfigStore.getInstance().getIconWrappers().size());
            assertEquals(networks(reward), loaded(reward));
            assertTrue(loaded(interstitial).contains("admob"));
            String cached = OpenTextHandle.decodeText(FileHelper.readText(activity, ConfigKeys.CONFIG_CACHE_FILE), null);
            assertTrue(new JSONObject(cached).getJSONObject(ConfigKeys.KEY_AD_CONFIG).has(ConfigKeys.KEY_AD_TYPES));
        } finally {
            System.clearProperty("openup.server");
            server.stop();
        }
    }

    private static Set<String> networks(AdUnit unit) {
        Set<String> networks = new HashSet<String>();
        for (AdSlot2 source : unit.getSources()) {
            networks.add(source.network);
        }
        return networks;
    }

    // the networks whose adapters the unit's loader holds loaded
    @SuppressWarnings("unchecked")
    static Set<String> loaded(AdUnit unit) {
        AdLoader loader = AdLoaderRegistry.findLoader(unit);
        return loader == null ? new HashSet<String>() : new HashSet<String>(loader.getCachedIds());
    }
}
