package com.peldetro.sdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldetro.sdk.OpenUpRewardVideoAd;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.OpenUpSDKInitTest;
import com.peldetro.sdk.R;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.AdUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.AdNetworks;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoDebugScreenTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void rewardDebugScreenListsTheUnitsNetworksWithTheirStateAndPlaysOne() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(open(game).isFinishing());

        AdNetworks.failLoads("vungle", "no fill");
        OpenUpSDK.init(game, "app-key-1");
        AdUnit unit = awaitLoaded("REWARDVIDEO_reward_video", "nend");
        Activity screen = open(game);
        List<String> networks = networks(unit);
        assertEquals(networks, rows(screen, R.id.ad_name));
        assertEquals("not ready", rows(screen, R.id.ad_debug_status).get(networks.indexOf("vungle")));
        assertEquals("ready", rows(screen, R.id.ad_debug_status).get(networks.indexOf("nend")));

        row(screen, networks.indexOf("nend")).findViewById(R.id.layout_ad_play).performClick();
        assertLogShows(screen, "nend onAdOpened \nnend onAdRewarded \nnend onAdClosed \n");
    }

    private static Activity open(Activity game) {
        OpenUpRewardVideoAd.showVideoDebugActivity(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(OpenUpRewardVideoDebugActivity.class.getName(), started.getComponent().getClassName());
        return start(Robolectric.buildActivity(OpenUpRewardVideoDebugActivity.class, started));
    }

    // as Android does, an activity that finishes in onCreate is neither started nor resumed
    static Activity start(ActivityController<? extends Activity> screen) {
        if (!screen.create().get().isFinishing()) {
            screen.start().postCreate(null).resume().visible();
        }
        return screen.get();
    }

    // waits until the unit's loader holds a loaded ad of the network
    static AdUnit awaitLoaded(final String unitKey, final String network) throws Exception {
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return OpenUpSDKInitTest.loaded(unit(unitKey)).contains(network);
            }
        });
        return unit(unitKey);
    }

    private static AdUnit unit(String unitKey) {
        AdConfigManager config = AdConfigManager.getInstance();
        return unitKey.startsWith("REWARDVIDEO") ? config.getRewardVideoConfig(unitKey) : config.getInterstitialConfig(unitKey);
    }

    static List<String> networks(AdUnit unit) {
        List<String> networks = new ArrayList<String>();
        for (AdSourceSlot source : unit.getSources()) {
            networks.add(source.network);
        }
        return networks;
    }

    // the row views the screen's network list builds, one a network
    static View row(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.ad_debug_listView);
        return list.getAdapter().getView(position, null, list);
    }

    static List<String> rows(Activity screen, int textId) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.ad_debug_listView)).getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) row(screen, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void assertLogShows(final Activity screen, final String log) throws Exception {
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return log.equals(((TextView) screen.findViewById(R.id.log_message)).getText().toString());
            }
        });
        assertEquals(log, ((TextView) screen.findViewById(R.id.log_message)).getText().toString());
    }
}
