package com.peldetro.sdk.debug.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.R;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.config.ServerUrls;
import com.peldetro.sdk.debug.activity.OpenUpSelfInspectActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class SelfInspectPanelTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void inspectPanelChecksTheIntegrationPlaysBothAdsReportsAndClosesOnBack() throws Exception {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        final Activity activity = game.get();
        OpenUpSDK.init(activity, "app-key-1");
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return AdConfigManager.getInstance().getRewardVideoConfig("REWARDVIDEO_reward_video") != null;
            }
        });
        assertFalse(OpenUpSDK.onAndroidBackKeyDown());

        OpenUpSDK.autoOneKeyInspect(activity);
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return activity.findViewById(R.id.up_ad_inspect_listview) != null;
            }
        });
        assertTrue(activity.findViewById(R.id.up_ad_inspect_listview).isShown());
        assertEquals(OpenUpSelfInspectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the inspect activity Android starts over the game pauses it, and its finish resumes it
        game.pause().resume();
        View rewardRow = awaitRowText(activity, R.string.up_ad_debug_check_rewardvideo, R.string.up_ad_debug_play);
        assertTrue(rowText(activity, R.string.up_ad_debug_check_init).contains(text(activity, R.string.up_ad_debug_config_loaded)
                + "|" + text(activity, R.string.up_ad_debug_config_from_server)));
        assertTrue(rowText(activity, R.string.up_ad_debug_check_il_affs).contains(text(activity, R.string.up_ad_debug_passed_affs)));
        assertTrue(rowText(activity, R.string.up_ad_debug_check_rd_affs).contains(text(activity, R.string.up_ad_debug_passed_affs)));

        rewardRow.findViewById(R.id.up_ad_debug_treelist_second_play_btn).performClick();
        awaitRowText(activity, R.string.up_ad_debug_check_rewardvideo, R.string.up_ad_debug_rewardvideo_done);
        awaitRowText(activity, R.string.up_ad_debug_check_interstitialAds, R.string.up_ad_debug_play)
                .findViewById(R.id.up_ad_debug_treelist_second_play_btn).performClick();
        awaitRowText(activity, R.string.up_ad_debug_check_interstitialAds, R.string.up_ad_debug_interstitialAds_done);

        final String reportPath = URI.create(ServerUrls.DEBUG_REPORT_URL).getPath();
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return !standin.bodies(reportPath).isEmpty();
            }
        }));
        JSONObject report = new JSONObject(standin.bodies(reportPath).get(0));
        assertEquals(activity.getPackageName(), report.getString("pkg"));
        assertTrue(report.getBoolean("cr_init"));
        assertTrue(report.getJSONObject("cr_selfcheck").getBoolean("s"));

        assertTrue(OpenUpSDK.onAndroidBackKeyDown());
        assertFalse(activity.findViewById(R.id.up_ad_inspect_listview).isShown());
        assertFalse(OpenUpSDK.onAndroidBackKeyDown());
    }

    private static String text(Activity activity, int id) {
        return activity.getString(id);
    }

    private static View awaitRowText(final Activity activity, final int title, final int expected) throws Exception {
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return rowText(activity, title).contains(activity.getString(expected));
            }
        });
        assertTrue(rowText(activity, title), rowText(activity, title).contains(activity.getString(expected)));
        return row(activity, title);
    }

    // the row of the panel's list whose title is the string
    private static View row(Activity activity, int title) {
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.up_ad_inspect_listview)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView titleView = (TextView) items.getChildAt(i).findViewById(R.id.up_ad_inspect_title);
            if (activity.getString(title).equals(titleView.getText().toString())) {
                return items.getChildAt(i);
            }
        }
        return null;
    }

    // the texts of the row's text views that are set visible (a row's details count while folded), joined by '|'
    private static String rowText(Activity activity, int title) {
        View row = row(activity, title);
        StringBuilder texts = new StringBuilder();
        if (row != null) {
            collect(row, texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
