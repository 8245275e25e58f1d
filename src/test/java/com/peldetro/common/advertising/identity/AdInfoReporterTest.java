package com.peldetro.common.advertising.identity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldetro.common.AppContextHolder;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ServerForms;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.utils.OpenTextHandle;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdInfoReporterTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    private static boolean started;

    @Before
    public void startSdkOnce() throws Exception {
        if (!started) {
            OpenUpSDK.init(RuntimeEnvironment.getApplication(), "app-key-1");
            started = true;
        }
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return AppContextHolder.isReportEnabled();
            }
        }));
    }

    @Test
    public void keysMarkedLocalOrDebugAreNotUploaded() throws Exception {
        AdInfoReporter.create().withReportKey("shop" + ConfigKeys.uploadSkipMarker).report();
        AdInfoReporter.create().withReportKey("shop" + ConfigKeys.otherUploadSkipMarker).report();
        AdInfoReporter.create().withReportKey("shop_closed").report();
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return received("shop_closed");
            }
        }));
        assertFalse(received("shop" + ConfigKeys.uploadSkipMarker));
        assertFalse(received("shop" + ConfigKeys.otherUploadSkipMarker));
    }

    @Test
    public void anUploadTheServerRefusesIsSentAgain() throws Exception {
        final AtomicInteger refused = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), ConfigKeys.CHARSET);
                if (OpenTextHandle.decodeText(body, null).contains("=shop_retried")) {
                    refused.incrementAndGet();
                }
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        failing.start();
        try {
            System.setProperty("openup.server", "http://127.0.0.1:" + failing.getAddress().getPort());
            AdInfoReporter.create().withReportKey("shop_retried").report();
            assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
                public boolean holds() {
                    return refused.get() > 0;
                }
            }));
            System.setProperty("openup.server", standin.server.baseUrl());
            assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
                public boolean holds() throws Exception {
                    return received("shop_retried");
                }
            }));
        } finally {
            failing.stop(0);
        }
    }

    private boolean received(String key) throws Exception {
        return !ServerForms.reports(standin, key).isEmpty();
    }
}
