package com.peldetro.sdk.wrapper.banner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.adconfig.AdConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenUpGameEasyBannerWrapperTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void topBannerShowsTheAdInItsFrameReportsDisplayedHidesAndIsRemoved() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity, "app-key-1");
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return AdConfigManager.getInstance().getBannerConfig("BANNER_main_banner") != null;
            }
        });
        final List<String> events = new ArrayList<String>();
        OpenUpGameEasyBannerWrapper wrapper = OpenUpGameEasyBannerWrapper.getInstance();
        wrapper.initGameBannerWithActivity(activity);
        wrapper.addBannerCallbackAtADPlaceId("main_banner", new OpenUpBannerAdListener() {
            public void onDisplayed() {
                events.add("displayed");
            }

            public void onClicked() {
                events.add("clicked");
            }
        });

        wrapper.showTopBannerAtADPlaceId("main_banner");
        final ViewGroup frame = frameInWindow(activity, "main_banner");
        assertNotNull(frame);
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return events.contains("displayed") && frame.getVisibility() == View.VISIBLE
                        && frame.getChildCount() == 1 && ((ViewGroup) frame.getChildAt(0)).getChildAt(0) instanceof AdView;
            }
        }));

        wrapper.hideTopBanner();
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return frame.getVisibility() == View.GONE;
            }
        }));

        wrapper.removeGameBannerAtADPlaceId("main_banner");
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return frame.getChildCount() == 0;
            }
        }));
    }

    // the frame the wrapper added to the activity's window for the placement
    private static ViewGroup frameInWindow(Activity activity, String placeId) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View view : windowManager.getViews()) {
            if (placeId.equals(view.getTag())) {
                return (ViewGroup) view;
            }
        }
        return null;
    }
}
