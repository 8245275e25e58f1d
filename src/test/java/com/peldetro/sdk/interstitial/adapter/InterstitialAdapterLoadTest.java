package com.peldetro.sdk.interstitial.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.chartboost.heliumsdk.HeliumSdk;
import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.AccessPrivacyInfoManager;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdSlot2;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adload.RecordListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        AdSlot2 slot = new AdSlot2(AdFormat.INTERSTITIAL);
        slot.network = "applovin";
        AppLovinInterstitialAdapter adapter = AppLovinInterstitialAdapter.create(activity);
        adapter.setConfig(slot);
        LoadResults results = new LoadResults();
        adapter.setLoadCallback(results);

        assertTrue(results.await());
        assertEquals(Arrays.asList("changed applovin_null"), results.list);
        assertTrue(adapter.isReady());
    }

    @Test
    public void heliumIsToldThatAUserWhoRefusedIsSubjectToGdprWithoutConsent() throws Exception {
        PrefsStore.saveInt(activity, ConfigKeys.privacyStatus,
                AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal());
        AdConfigManager.getInstance().adShowEnabled = true;
        AdSlot2 slot = new AdSlot2(AdFormat.INTERSTITIAL);
        slot.network = "chartboost_new_b";
        slot.appId = "standin-helium-app";
        slot.chartboostKey = "standin-helium-signature";
        slot.placementId = "standin-helium-il";
        HeliumInterstitialAdapter adapter = HeliumInterstitialAdapter.create(activity);
        adapter.setConfig(slot);
        LoadResults results = new LoadResults();
        adapter.setLoadCallback(results);

        assertTrue(results.await());
        assertTrue((Boolean) ReflectionHelpers.getStaticField(HeliumSdk.class, "subjectToGDPR"));
        assertFalse((Boolean) ReflectionHelpers.getStaticField(HeliumSdk.class, "userHasGivenConsent"));
    }

    /** Records what an adapter reports to its load callback, in order. */
    static class LoadResults implements RecordListener<String> {

        final List<String> list = new CopyOnWriteArrayList<String>();

        public void onItemLoaded(String item, double cashPoint, String affName, String token) {
            list.add("bid " + item);
        }

        public void onItemChanged(String item) {
            list.add("changed " + item);
        }

        public void onItemRemoved(String item, String token) {
            list.add("removed " + item);
        }

        boolean await() throws Exception {
            return StandinServerRule.await(new StandinServerRule.Condition() {
                public boolean holds() {
                    return !list.isEmpty();
                }
            });
        }
    }
}
