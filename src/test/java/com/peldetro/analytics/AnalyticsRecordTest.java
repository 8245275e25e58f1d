package com.peldetro.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.util.Base64;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.net.connectivity.report.StatsUploader;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.analytics.db.executor.CursorWrapper;
import com.peldetro.sdk.analytics.event.EventLevel;
import com.peldetro.sdk.analytics.event.EventRecordUtils;
import com.peldetro.strings.ConfigStrings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsRecordTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void aSubConfigWithoutItsEnabledEntryKeepsTheEventOnAndABatchIsReadAsItsHeadersSay() throws Exception {
        OpenUpSDK.init(RuntimeEnvironment.getApplication(), "app-key-1");
        // the server's analytics config is applied once, after the user id request
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return AnalysisController.getInstance().isReady()
                        && AnalysisController.getInstance().getConfig().settings != null;
            }
        }));
        AnalysisController.getInstance().applyConfig(new JSONObject().put(ConfigStrings.cachedValueJ01, "")
                .put(ConfigStrings.cachedValueJ02, new JSONObject()
                        .put("level_done", new JSONObject().put("sample", "1"))
                        .put("level_skip", new JSONObject().put(ConfigStrings.cachedValueJ03, "0"))).toString());
        assertTrue(AnalysisController.getInstance().isKeyEnabled("level_done"));
        assertFalse(AnalysisController.getInstance().isKeyEnabled("level_skip"));

        // a server that reads the body as its Content-Encoding says accepts the batch
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                boolean read = new String(in.readAllBytes(), "UTF-8").equals("batch-1");
                byte[] reply = ("{\"content\":\"" + (read ? "ok" : "unreadable") + "\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("openup.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            assertTrue(StatsUploader.upload("batch-1"));
        } finally {
            System.setProperty("openup.server", standin.server.baseUrl());
            server.stop(0);
        }
    }

    @Test
    public void aRecordCarriesTheConfiguredExtras() {
        AnalysisController.getInstance().getConfig().extras = Collections.singletonMap("ab_group", "b");
        try {
            String[] fields = EventRecordUtils.createRecord("level_done", 4, EventLevel.ALYEventLevel_High_Prority, "")
                    .content.split("\001");
            assertEquals("[ab_group:b]", new String(Base64.decode(fields[5], Base64.NO_WRAP)));
        } finally {
            AnalysisController.getInstance().getConfig().extras = null;
        }
    }

    @Test
    public void aClosedCursorHasNoRowsLeft() {
        MatrixCursor rows = new MatrixCursor(new String[] {"id"});
        rows.addRow(new Object[] {1});
        CursorWrapper cursor = new CursorWrapper();
        cursor.setCursor(rows);
        cursor.moveToFirst();
        assertTrue(cursor.hasRows());
        cursor.close();
        assertFalse(cursor.hasRows());
    }

    @Test
    public void theUserIdReadBackIsTheOneTheGameSet() {
        OpenUpSDK.setCustomerId("player-7");
        assertEquals("player-7", AnalysisFacade.getUserId());
    }
}
