package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.AdUnit;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialAdListener;
import com.peldetro.sdk.wrapper.interstitial.OpenUpInterstitialLoadCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OpenUpInterstitialAdTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    private final List<String> events = new ArrayList<String>();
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
        assertEquals(Arrays.asList("loaded default", "displayed", "closed"), events);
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
        assertEquals(Arrays.asList("loaded level_end", "displayed", "closed"), events);
    }

    // an interstitial at the placement, with its listener, after its load callback reported
    private OpenUpInterstitialAd loaded(String placement) throws Exception {
        OpenUpInterstitialAd interstitial = new OpenUpInterstitialAd(activity, placement);
        interstitial.setUpInterstitialAdListener(new OpenUpInterstitialAdListener() {
            public void onDisplayed() { events.add("displayed"); }
            public void onClosed() { events.add("closed"); }
            public void onClicked() { events.add("clicked"); }
        });
        interstitial.load(new OpenUpInterstitialLoadCallback() {
            public void onLoadSuccessed(String placement) { events.add("loaded " + placement); }
            public void onLoadFailed(String placement) { events.add("failed " + placement); }
        });
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return !events.isEmpty();
            }
        }));
        assertEquals(Arrays.asList("loaded " + placement), events);
        return interstitial;
    }

    private void awaitEvent(final String event) throws Exception {
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return events.contains(event);
            }
        }));
    }
}
