package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.AdPlatformServer;

/** isEuropeanUnionUser, as a game calls it before OpenUpSDK.init, against a server that answers "is EU". */
@RunWith(RobolectricTestRunner.class)
public class OpenUpSDKEuropeanUnionTest {

    // the stand-in server, but its EU check answers 1 (the stand-in's own answer, 0, is also the SDK's fallback)
    private static class EuServer extends AdPlatformServer {
        final AtomicInteger euChecks = new AtomicInteger();

        EuServer() throws Exception {
            super();
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            if (!exchange.getRequestURI().getPath().equals(URI.create(AdsConsentKeys.TRACK_URL_OVERSEAS).getPath())) {
                super.handle(exchange);
                return;
            }
            euChecks.incrementAndGet();
            try {
                byte[] reply = new JSONObject().put(AdsConsentKeys.codeKey, 200)
                        .put(AdsConsentKeys.dataKey, new JSONObject().put("is_eu", 1)).toString().getBytes(ConfigKeys.CHARSET);
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.close();
        }
    }

    private EuServer server;
    private Application app;
    private final AtomicReference<Boolean> answer = new AtomicReference<Boolean>();
    private final OpenUpSDK.OpenUpEuropeanUnionUserCheckCallBack callback = new OpenUpSDK.OpenUpEuropeanUnionUserCheckCallBack() {
        @Override
        public void isEuropeanUnionUser(boolean isEuropeanUnionUser) {
            answer.set(isEuropeanUnionUser);
        }
    };

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new EuServer();
        server.start();
        System.setProperty("openup.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("openup.server");
        server.stop();
    }

    @Test
    public void isEuropeanUnionUserCallsBackWithTheServersAnswer() throws Exception {
        OpenUpSDK.isEuropeanUnionUser(app, callback);
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return answer.get() != null;
            }
        }));
        assertTrue(answer.get());
        assertEquals(1, server.euChecks.get());
    }

    @Test
    public void isEuropeanUnionUserWithoutANetworkAnswersNoAtOnceAndAsksNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        OpenUpSDK.isEuropeanUnionUser(app, callback);
        assertEquals(Boolean.FALSE, answer.get());
        assertEquals(0, server.euChecks.get());
    }
}
