package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.wrapper.icon.OpenUpIconAdListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenUpIconAdTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void iconLoadsShowsItsImageReportsDisplayAndClickAndIsRemoved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout group = new FrameLayout(activity);
        activity.setContentView(group);
        OpenUpSDK.init(activity, "app-key-1");
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return AdConfigManager.getInstance().configParsed;
            }
        });
        final List<String> events = new ArrayList<String>();
        OpenUpIconAd icon = new OpenUpIconAd(activity);
        icon.setUpIconAdListener(new OpenUpIconAdListener() {
            public void onLoadSuccessed() {
                events.add("loaded");
            }

            public void onLoadFailed() {
                events.add("load failed");
            }

            public void onDisplayed() {
                events.add("displayed");
            }

            public void onClicked() {
                events.add("clicked");
            }
        });

        icon.loadIconAd();
        assertTrue(StandinServerRule.await(contains(events, "loaded")));
        icon.showIconAd(group, 1f);
        icon.showIconAd(group, 1f);
        assertEquals(1, group.getChildCount());
        final ImageView image = (ImageView) group.findViewById(R.id.iconGifImageView);
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return image.getDrawable() != null && received("/track/display") && received("/track/show");
            }
        }));
        assertTrue(received("/icon/standin-icon-1.gif"));

        group.getChildAt(0).performClick();
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return received("/track/click");
            }
        }));
        icon.removeIconAd(group);
        assertEquals(0, group.getChildCount());
        // removed, the ad is spent: showing it again without a new load shows nothing
        icon.showIconAd(group, 1f);
        assertEquals(0, group.getChildCount());
        assertEquals("[loaded, displayed, displayed, clicked]", events.toString());
    }

    @Test
    public void loadingWithoutAListenerThrows() {
        try {
            new OpenUpIconAd(Robolectric.buildActivity(Activity.class).setup().get()).loadIconAd();
            fail("no listener, yet the load went on");
        } catch (IllegalArgumentException expected) {
            assertEquals("listener is null", expected.getMessage());
        }
    }

    private boolean received(String path) {
        return !standin.bodies(path).isEmpty();
    }

    private static StandinServerRule.Condition contains(final List<String> events, final String event) {
        return new StandinServerRule.Condition() {
            public boolean holds() {
                return events.contains(event);
            }
        };
    }
}
