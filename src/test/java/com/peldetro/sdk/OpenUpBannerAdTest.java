package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.wrapper.banner.OpenUpBannerAdListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdNetworks;

@RunWith(RobolectricTestRunner.class)
public class OpenUpBannerAdTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void bannerAndRectangleShowTheNetworksAdReportDisplayAndClickAndEmptyOnDestroy() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        OpenUpSDK.init(activity, "app-key-1");
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return AdConfigManager.getInstance().getBannerConfig("BANNER_main_banner") != null;
            }
        });

        List<String> events = new ArrayList<String>();
        OpenUpBannerAd banner = new OpenUpBannerAd(activity, "main_banner");
        banner.setUpBannerAdListener(new Recorder(events, "banner"));
        OpenUpRectangleAd rectangle = new OpenUpRectangleAd(activity, "main_rectangle");
        rectangle.setUpBannerAdListener(new Recorder(events, "rectangle"));
        OpenUpBannerAd unserved = new OpenUpBannerAd(activity, "not_served");
        unserved.setUpBannerAdListener(new Recorder(events, "unserved"));
        ViewGroup unservedView = (ViewGroup) unserved.getBannerView();
        layout.addView(unservedView);

        // each is shown alone, so the click goes to its ad (the one shown last)
        ViewGroup bannerView = (ViewGroup) banner.getBannerView();
        showAndClick(layout, bannerView, events, "banner");
        ViewGroup rectangleView = (ViewGroup) rectangle.getBannerView();
        showAndClick(layout, rectangleView, events, "rectangle");

        assertEquals(View.VISIBLE, bannerView.getVisibility());
        assertEquals(0, unservedView.getChildCount());
        assertEquals(View.GONE, unservedView.getVisibility());
        banner.destroy();
        rectangle.destroy();
        assertTrue(StandinServerRule.await(emptied(bannerView)));
        assertTrue(StandinServerRule.await(emptied(rectangleView)));
        assertEquals(1, Collections.frequency(events, "banner clicked"));
        assertEquals(1, Collections.frequency(events, "rectangle clicked"));
        assertFalse(events.toString().contains("unserved"));
    }

    private static void showAndClick(ViewGroup layout, final ViewGroup adView, final List<String> events, String name)
            throws Exception {
        layout.addView(adView);
        // the first source (admob) wins over any lower one that loaded before it
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return adView.getChildCount() == 1 && adView.getChildAt(0) instanceof AdView
                        && adView.getChildAt(0).isAttachedToWindow();
            }
        }));
        final String clicked = name + " clicked";
        assertTrue(events.contains(name + " displayed"));
        assertTrue(AdNetworks.clickShowing());
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return events.contains(clicked);
            }
        }));
    }

    private static StandinServerRule.Condition emptied(final ViewGroup view) {
        return new StandinServerRule.Condition() {
            public boolean holds() {
                return view.getChildCount() == 0 && view.getVisibility() == View.GONE;
            }
        };
    }

    private static class Recorder implements OpenUpBannerAdListener {
        private final List<String> events;
        private final String name;

        Recorder(List<String> events, String name) {
            this.events = events;
            this.name = name;
        }

        public void onDisplayed() {
            events.add(name + " displayed");
        }

        public void onClicked() {
            events.add(name + " clicked");
        }
    }
}
