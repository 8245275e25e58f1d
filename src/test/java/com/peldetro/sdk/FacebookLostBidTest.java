package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;

import com.peldetro.analytics.AnalysisFacade;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adapter.BaseAdAdapter;
import com.peldetro.sdk.adapter.reward.FacebookRewardAdapter;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.interstitial.adapter.FacebookInterstitialAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The Facebook adapters with server bidding off: a bid is reported to the server, which answers
 * whether it won; a bid it reports lost falls back to the standard load.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLostBidTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    private Activity activity;

    @Before
    public void initSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity, "app-key-1");
        // the bid is reported once the analytics session has begun
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return !TextUtils.isEmpty(AnalysisFacade.getSessionId());
            }
        }));
        standin.server.bidCallbackAnswer = "loss";
        AdConfigManager.getInstance().adShowEnabled = false;
    }

    @After
    public void restoreServerBidding() {
        AdConfigManager.getInstance().adShowEnabled = true;
    }

    @Test
    public void anInterstitialWhoseBidIsLostLoadsTheStandardAd() throws Exception {
        AdSourceSlot slot = slot(AdFormat.INTERSTITIAL, "4101_4102");
        FacebookInterstitialAdapter adapter = FacebookInterstitialAdapter.create(activity);
        adapter.setConfig(slot);

        assertEquals(Arrays.asList("loaded facebook_4101_4102"), load(adapter));
        assertTrue(adapter.isReady());
    }

    @Test
    public void aRewardVideoWhoseBidIsLostLoadsTheStandardAd() throws Exception {
        AdSourceSlot slot = slot(AdFormat.REWARDVIDEO, "4201_4202");
        FacebookRewardAdapter adapter = FacebookRewardAdapter.create(activity);
        adapter.setConfig(slot);

        assertEquals(Arrays.asList("loaded facebook_rd_4201_4202"), load(adapter));
        assertTrue(adapter.isReady());
    }

    private static AdSourceSlot slot(AdFormat format, String placementId) {
        AdSourceSlot slot = new AdSourceSlot(format);
        slot.network = "facebook";
        slot.placementId = placementId;
        slot.displayKey = "standin-facebook-" + placementId;
        slot.clickable = true;
        return slot;
    }

    // what the adapter reports to its load callback, once it reported
    private static List<String> load(BaseAdAdapter adapter) throws Exception {
        LoadResults results = new LoadResults();
        adapter.load(results);
        assertTrue(results.await());
        return results.list;
    }
}
