package com.peldetro.sdk.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldetro.analytics.ReportEndpoint;
import com.peldetro.common.AppContextHolder;
import com.peldetro.common.advertising.identity.AdInfoReporter;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ServerForms;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.strings.AdsConsentKeys;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void diagnosticsEventsAndAdInfoReportsReachTheServerAndAnEmptyKeySendsNothing() throws Exception {
        OpenUpSDK.init(RuntimeEnvironment.getApplication(), "app-key-1");
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return OnlineReporter.isEnabled() && AppContextHolder.isReportEnabled();
            }
        }));

        AdInfoReporter.create().withReportKey("").addParams(Collections.singletonMap("no_key", "1")).report();
        EventTracker.onEvent("shop_opened", "main_shop", "from menu");
        AdInfoReporter.create().withReportKey("shop_bought").addParams(Collections.singletonMap("coins", "7")).report();
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return diagnostics("shop_opened") != null && !ServerForms.reports(standin, "shop_bought").isEmpty();
            }
        }));

        JSONObject event = diagnostics("shop_opened");
        assertEquals("main_shop", event.getString(AdsConsentKeys.placementKey));
        assertEquals("from menu", event.getString(AdsConsentKeys.messageKey));
        assertEquals("7", ServerForms.reports(standin, "shop_bought").get(0).get("coins"));
        for (Map<String, String> params : ServerForms.at(standin, URI.create(ReportEndpoint.getReportUrl()).getPath())) {
            assertFalse(params.toString(), params.containsKey("no_key"));
        }
    }

    @Test
    public void aBatchWhosePayloadCannotBeBuiltEndsAsAFailureAndFreesTheUploader() {
        final List<Boolean> flushes = new ArrayList<Boolean>();
        ReportUploader uploader = new ReportUploader();
        uploader.flushListener = new FlushListener() {
            public void onFlush(boolean success) {
                flushes.add(success);
            }
        };
        // no device info yet: the payload cannot be built
        uploader.startUpload(null, new ArrayList<ReportEvent>());
        assertEquals(Collections.singletonList(false), flushes);
        assertFalse(uploader.uploading);
    }

    // the event of that name in the JSON batches received at the diagnostics path
    private JSONObject diagnostics(String name) throws Exception {
        for (String body : standin.bodies("/adinforeport")) {
            JSONArray events = new JSONObject(body).getJSONArray(AdsConsentKeys.eventsKey);
            for (int i = 0; i < events.length(); i++) {
                if (events.getJSONObject(i).getString(AdsConsentKeys.eventNameKey).equals(name)) {
                    return events.getJSONObject(i);
                }
            }
        }
        return null;
    }
}
