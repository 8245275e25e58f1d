package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.AdUnit;
import com.peldetro.sdk.adloader.AdLoaderRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OpenUpSDKManualLoadTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void inManualLoadModeNothingLoadsUntilLoadUpAdsByManualAndTheReportsCarryTheAttributionIds() throws Exception {
        standin.server.config().put(ConfigKeys.KEY_AD_REQUEST, 1);
        OpenUpSDK.init(Robolectric.buildActivity(Activity.class).setup().get(), "app-key-1");
        // the config's success is reported after the SDK has decided whether to load
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return !ServerForms.reports(standin, ConfigKeys.REPORT_CONFIG_SUCCESS).isEmpty();
            }
        }));
        final AdUnit interstitial = AdConfigManager.getInstance().getInterstitialConfig("INTERSTITIAL_default");
        final AdUnit reward = AdConfigManager.getInstance().getRewardVideoConfig("REWARDVIDEO_reward_video");
        assertNull(AdLoaderRegistry.findLoader(interstitial));
        assertNull(AdLoaderRegistry.findLoader(reward));

        OpenUpSDK.setAppsFlyerUID("af-uid-1");
        OpenUpSDK.setAdjustId("adjust-id-1");
        OpenUpSDK.loadUpAdsByManual();
        // the load reports, one per unit load, carry the ids set before
        final String[] loadReports = {"_NEW_IL_LOAD", "_NEW_RDA_LOAD"};
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return !ServerForms.reports(standin, loadReports[0]).isEmpty() && !ServerForms.reports(standin, loadReports[1]).isEmpty();
            }
        }));
        assertNotNull(AdLoaderRegistry.findLoader(interstitial));
        assertNotNull(AdLoaderRegistry.findLoader(reward));
        for (String key : loadReports) {
            for (Map<String, String> report : ServerForms.reports(standin, key)) {
                assertEquals("af-uid-1", report.get(ConfigKeys.altPrimaryKey01));
                assertEquals("adjust-id-1", report.get(ConfigKeys.altPrimaryKey02));
            }
        }
    }
}
