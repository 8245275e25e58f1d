package com.peldetro.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;

// one method: Robolectric clears the SDK's worker loopers between test methods, which stalls its database thread
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFailedUploadTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void aFailedUploadKeepsItsRowsForALaterPassAndInvalidNamesAreNotStored() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        OpenUpSDK.init(context, "app-key-1");
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return AnalysisController.getInstance().isReady();
            }
        });
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("openup.server", "http://127.0.0.1:" + closed.getLocalPort());
        AnalysisFacade.trackEvent(context, "offline_event", Collections.singletonMap("a", "1"));
        String tooLong = new String(new char[129]).replace('\0', 'x');
        AnalysisFacade.trackEvent(context, tooLong, Collections.singletonMap("a", "1"));
        AnalysisFacade.trackEvent(context, "niveau_r\u00e9ussi", Collections.singletonMap("a", "1"));
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return AnalyticsDb.failedAt("offline_event") > 0;
            }
        }));
        assertEquals(1, AnalyticsDb.stored("offline_event"));
        System.setProperty("openup.server", standin.server.baseUrl());

        // failed rows wait 20 s; the next event the game logs after that starts a pass that sends them
        final long failedAt = AnalyticsDb.failedAt("offline_event");
        final boolean[] logged = {false};
        StandinServerRule.Condition sent = new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                if (!logged[0] && System.currentTimeMillis() - failedAt > 20000) {
                    AnalysisFacade.trackEvent(context, "level_start", Collections.singletonMap("a", "1"));
                    logged[0] = true;
                }
                return AnalyticsDb.uploaded(standin.bodies(AnalyticsDb.UPLOAD_PATH), "offline_event") != null
                        && AnalyticsDb.stored("offline_event") == 0;
            }
        };
        assertTrue(StandinServerRule.await(sent) || StandinServerRule.await(sent) || StandinServerRule.await(sent));
        assertEquals(0, AnalyticsDb.stored(tooLong) + AnalyticsDb.stored("niveau_r\u00e9ussi"));
        assertNull(AnalyticsDb.uploaded(standin.bodies(AnalyticsDb.UPLOAD_PATH), tooLong));
    }
}
