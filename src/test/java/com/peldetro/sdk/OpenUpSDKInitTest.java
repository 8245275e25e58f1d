package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.zip.FileHelper;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adcheck.DeviceUtils;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.AdUnit;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.adloader.AdLoader;
import com.peldetro.sdk.adloader.AdLoaderRegistry;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.utils.OpenTextHandle;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OpenUpSDKInitTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void initFetchesAndCachesTheServedConfigParsesItsUnitsAndStartsTheirLoads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity, "app-key-1");
        final AdConfigManager config = AdConfigManager.getInstance();
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                AdUnit reward = config.getRewardVideoConfig("REWARDVIDEO_reward_video");
                return reward != null && loaded(reward).size() == networks(reward).size();
            }
        });

        String configRequests = String.join("", standin.bodies(URI.create(AdsConsentKeys.SERVER_HOST_OVERSEAS).getPath()));
        assertTrue(configRequests.contains(AdsConsentKeys.regionKey + "=app-key-1"));
        assertFalse(AdConfigManager.isDefaultConfig);
        assertNotNull(config.getBannerConfig("BANNER_main_banner"));
        assertNotNull(config.getBannerConfig("RECTANGLE_main_rectangle"));
        AdUnit interstitial = config.getInterstitialConfig("INTERSTITIAL_default");
        assertEquals(19, interstitial.getSources().size());
        assertEquals(1, AdConfigStore.getInstance().getIconAds().size());
        AdUnit reward = config.getRewardVideoConfig("REWARDVIDEO_reward_video");
        assertEquals(networks(reward), loaded(reward));
        assertTrue(loaded(interstitial).contains("admob"));
        String cached = OpenTextHandle.decodeText(FileHelper.readText(activity, ConfigKeys.CONFIG_CACHE_FILE), null);
        assertTrue(new JSONObject(cached).getJSONObject(ConfigKeys.KEY_AD_CONFIG).has(ConfigKeys.KEY_AD_TYPES));
    }

    @Test
    public void anAppIdMissingFromTheManifestsMetaDataIsEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("com.example.other_setting", "1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("", DeviceUtils.getMetaDataString(app, AdsConsentKeys.adsSdkVersionKey));
    }

    private static Set<String> networks(AdUnit unit) {
        Set<String> networks = new HashSet<String>();
        for (AdSourceSlot source : unit.getSources()) {
            networks.add(source.network);
        }
        return networks;
    }

    // the networks whose adapters the unit's loader holds loaded
    @SuppressWarnings("unchecked")
    public static Set<String> loaded(AdUnit unit) {
        AdLoader loader = unit == null ? null : AdLoaderRegistry.findLoader(unit);
        return loader == null ? new HashSet<String>() : new HashSet<String>(loader.getCachedIds());
    }
}
