package com.peldetro.sdk.interstitial.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.chartboost.heliumsdk.HeliumSdk;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.sdk.LoadResults;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adconfig.AdConfigManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Interstitial adapters built directly with a config, as the loader builds them, and loaded. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdapterLoadTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void anAppLovinAdOfTheDefaultZoneIsReportedLoaded() throws Exception {
        AdSourceSlot slot = new AdSourceSlot(AdFormat.INTERSTITIAL);
        slot.network = "applovin";
        AppLovinInterstitialAdapter adapter = AppLovinInterstitialAdapter.create(activity);
        adapter.setConfig(slot);
        LoadResults results = new LoadResults();
        adapter.load(results);

        assertTrue(results.await());
        assertEquals(Arrays.asList("loaded applovin_null"), results.list);
        assertTrue(adapter.isReady());
    }

    @Test
    public void heliumIsToldThatAUserWhoRefusedIsSubjectToGdprWithoutConsent() throws Exception {
        PrefsStore.saveInt(activity, ConfigKeys.privacyStatus,
                AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal());
        AdConfigManager.getInstance().adShowEnabled = true;
        AdSourceSlot slot = new AdSourceSlot(AdFormat.INTERSTITIAL);
        slot.network = "chartboost_new_b";
        slot.appId = "standin-helium-app";
        slot.chartboostKey = "standin-helium-signature";
        slot.placementId = "standin-helium-il";
        HeliumInterstitialAdapter adapter = HeliumInterstitialAdapter.create(activity);
        adapter.setConfig(slot);
        LoadResults results = new LoadResults();
        adapter.load(results);

        assertTrue(results.await());
        assertTrue((Boolean) ReflectionHelpers.getStaticField(HeliumSdk.class, "subjectToGDPR"));
        assertFalse((Boolean) ReflectionHelpers.getStaticField(HeliumSdk.class, "userHasGivenConsent"));
    }
}
