package com.peldetro.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.peldetro.sdk.OpenUpInterstitialAd;
import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.strings.AdsConsentKeys;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void trackedAndAdEventsAreUploadedInABatchAndLeaveTheTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OpenUpSDK.init(context, "app-key-1");
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return AnalysisController.getInstance().isReady();
            }
        });
        // the last step of the clock may have released an upload pass: let every looper run what is due,
        // so that no pass can run between the two events below
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }

        AnalysisFacade.trackEvent(context, "level_done", Collections.singletonMap("level", "3"));
        AnalysisFacade.trackEvent(context, "level_start", Collections.<String, String>emptyMap());
        new OpenUpInterstitialAd(context, "default").isReady();
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return AnalyticsDb.uploaded(standin.bodies(AnalyticsDb.UPLOAD_PATH), "level_done") != null
                        && AnalyticsDb.uploaded(standin.bodies(AnalyticsDb.UPLOAD_PATH), "level_start") != null
                        && AnalyticsDb.uploaded(standin.bodies(AnalyticsDb.UPLOAD_PATH), AdsConsentKeys.EVENT_IS_READY) != null
                        && AnalyticsDb.stored("level_done") + AnalyticsDb.stored(AdsConsentKeys.EVENT_IS_READY) == 0;
            }
        }));
        assertEquals("[level:3^]", AnalyticsDb.uploaded(standin.bodies(AnalyticsDb.UPLOAD_PATH), "level_done"));
        // both events were stored in one write, so one pass sends them in one batch
        boolean oneBatch = false;
        for (String batch : standin.bodies(AnalyticsDb.UPLOAD_PATH)) {
            oneBatch |= batch.contains("\001level_done\001") && batch.contains("\001level_start\001");
        }
        assertTrue(oneBatch);
    }
}
