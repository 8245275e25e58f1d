package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.AdUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OpenUpInterstitialAdTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    private final AdEvents events = new AdEvents();
    private Activity activity;

    @Before
    public void initSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the first test's call initialises the SDK for the class; later calls return at once
        OpenUpSDK.init(activity, "app-key-1");
    }

    @Test
    public void loadsShowsAndClosesAnInterstitialThenItsLoaderLoadsAgain() throws Exception {
        OpenUpInterstitialAd interstitial = loaded("default");
        final AdUnit unit = AdConfigManager.getInstance().getInterstitialConfig("INTERSTITIAL_default");
        final Set<String> loadedBeforeShow = OpenUpSDKInitTest.loaded(unit);
        assertTrue(interstitial.isReady());

        interstitial.show();
        awaitEvent("closed");
        assertEquals(Arrays.asList("loaded default", "displayed", "closed"), events.list);
        // the shown ad left the loader; the loader loads its network again after the close
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return OpenUpSDKInitTest.loaded(unit).containsAll(loadedBeforeShow);
            }
        }));
    }

    @Test
    public void aPlacementTheConfigDoesNotServeShowsAnAdOfTheDefaultUnit() throws Exception {
        OpenUpInterstitialAd interstitial = loaded("level_end");
        assertNull(AdConfigManager.getInstance().getInterstitialConfig("INTERSTITIAL_level_end"));

        interstitial.show();
        awaitEvent("closed");
        assertEquals(Arrays.asList("loaded level_end", "displayed", "closed"), events.list);
    }

    // an interstitial at the placement, with its listener, after its load callback reported
    private OpenUpInterstitialAd loaded(String placement) throws Exception {
        OpenUpInterstitialAd interstitial = new OpenUpInterstitialAd(activity, placement);
        interstitial.setUpInterstitialAdListener(events);
        interstitial.load(events);
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return !events.list.isEmpty();
            }
        }));
        assertEquals(Arrays.asList("loaded " + placement), events.list);
        return interstitial;
    }

    private void awaitEvent(final String event) throws Exception {
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return events.list.contains(event);
            }
        }));
    }
}
