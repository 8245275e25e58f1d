package com.peldetro.common.tool.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/moved")) {
                    exchange.getResponseHeaders().add("Location", base + "/echo");
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                }
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                String reply = exchange.getRequestMethod() + "|" + exchange.getRequestHeaders().getFirst("User-Agent")
                        + "|" + exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body.toString("UTF-8");
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postSendsBodyAndHeaderValue_getFollowsRedirect_failureGivesEmpty() {
        assertEquals("POST|agent/1|application/x-www-form-urlencoded|a=1",
                HttpUtil.post(base + "/echo", "a=1", "agent/1"));
        assertEquals("GET|agent/2|null|", HttpUtil.get(base + "/moved", "agent/2"));
        assertEquals("", HttpUtil.get(base + "/fail", "agent/3"));
    }

    @Test
    public void queryBuilderEncodesAndSkipsEmptyKeysAndNullValues() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("a", "1 2");
        params.put("", "x");
        params.put("n", null);
        params.put("e", "");
        HashMap<String, String> more = new HashMap<String, String>();
        more.put("b", "&=");
        assertEquals("a=1+2&e=&b=%26%3D", new QueryBuilder().add(params).addHashParams(more).toString());
    }
}
