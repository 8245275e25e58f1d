package com.peldetro.sdk.adapter.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.common.AppContextHolder;
import com.peldetro.sdk.LoadResults;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adapter.AdEventListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Reward video adapters built directly with a config, as the loader builds them, and loaded. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdapterLoadTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.initOnce(activity);
    }

    @Test
    public void anAppLovinAdOfTheDefaultZoneIsReportedLoaded() throws Exception {
        AdSourceSlot slot = new AdSourceSlot(AdFormat.REWARDVIDEO);
        slot.network = "applovin";
        ApplovinRewardAdapter adapter = ApplovinRewardAdapter.create(activity);
        adapter.setConfig(slot);
        LoadResults results = new LoadResults();
        adapter.load(results);

        assertTrue(results.await());
        assertEquals(Arrays.asList("loaded applovin_null"), results.list);
        assertTrue(adapter.isReady());
    }

    @Test
    public void aMaioAdapterMadeAfterTheSdkStartedIsReportedReadyAndReceivesItsShowEvents() throws Exception {
        MaioRewardVideoAdapter first = MaioRewardVideoAdapter.create(activity);
        first.setConfig(maioSlot());
        LoadResults firstResults = new LoadResults();
        first.load(firstResults);
        assertTrue(firstResults.await());

        MaioRewardVideoAdapter later = MaioRewardVideoAdapter.create(activity);
        later.setConfig(maioSlot());
        LoadResults results = new LoadResults();
        later.load(results);
        assertTrue(results.await());
        assertEquals(Arrays.asList("loaded maio_standin-maio-zone"), results.list);

        final ShowEvents events = new ShowEvents();
        later.setListener(events);
        later.showAd();
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return events.list.contains("closed");
            }
        }));
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), events.list);
    }

    @Test
    public void anIronSourceAdapterMadeAfterTheSdkStartedReceivesItsLoadResult() throws Exception {
        IronSourceRewardVideoAdapter first = IronSourceRewardVideoAdapter.create(activity);
        first.setConfig(ironSourceSlot("7101"));
        LoadResults firstResults = new LoadResults();
        first.load(firstResults);
        assertTrue(firstResults.await());

        IronSourceRewardVideoAdapter later = IronSourceRewardVideoAdapter.create(activity);
        later.setConfig(ironSourceSlot("7102"));
        LoadResults results = new LoadResults();
        later.load(results);
        assertTrue(results.await());
        assertEquals(Arrays.asList("loaded ironsource_r_7102"), results.list);
        assertEquals(Arrays.asList("loaded ironsource_r_7101"), firstResults.list);
    }

    // maio's stand-in fills the zone named by the media id
    private static AdSourceSlot maioSlot() {
        AdSourceSlot slot = new AdSourceSlot(AdFormat.REWARDVIDEO);
        slot.network = "maio";
        slot.appId = "standin-maio-zone";
        slot.maioKey = "standin-maio-zone";
        return slot;
    }

    private static AdSourceSlot ironSourceSlot(String instanceId) {
        AdSourceSlot slot = new AdSourceSlot(AdFormat.REWARDVIDEO);
        slot.network = "ironsource";
        slot.appId = "standin-ironsource-app";
        slot.ironsourceId = instanceId;
        return slot;
    }

    /** Records the events an adapter reports while its ad shows. */
    static class ShowEvents implements AdEventListener {

        final List<String> list = new CopyOnWriteArrayList<String>();

        public void onAdOpened() {
            list.add("opened");
        }

        public void onAdOpenFailed(String error) {
            list.add("failed");
        }

        public void onAdRewarded() {
            list.add("rewarded");
        }

        public void onAdClicked() {
            list.add("clicked");
        }

        public void onAdClosed() {
            list.add("closed");
        }
    }
}
