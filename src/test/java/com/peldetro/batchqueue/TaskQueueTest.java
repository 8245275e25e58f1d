package com.peldetro.batchqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.strings.ConfigStrings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    private final List<String> received = new CopyOnWriteArrayList<String>();
    private final List<String> done = new CopyOnWriteArrayList<String>();

    private static ArrayList<HashMap<String, Object>> rows(int... ids) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int id : ids) {
            HashMap<String, Object> row = new HashMap<String, Object>();
            row.put(ConfigStrings.columnId, id);
            row.put(ConfigStrings.columnKey, "evt" + id);
            row.put(ConfigStrings.columnValue, "rec" + id + ";");
            list.add(row);
        }
        return list;
    }

    private TaskQueue queue(final boolean online, final CountDownLatch latch) {
        TaskQueue queue = new TaskQueue();
        queue.setListener(new BatchListener() {
            @Override
            public void onBatchDone(Batch batch, boolean success) {
                done.add(batch.getIds() + success);
                latch.countDown();
            }

            @Override
            public boolean isOnline() {
                return online;
            }
        });
        return queue;
    }

    @Test
    public void batchesAreUploadedInTurnAndHandedBack() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                received.add(exchange.getRequestURI().getQuery() + "|" + new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                byte[] reply = "{\"content\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        ConfigStrings.cachedValueA02 = "http://127.0.0.1:" + server.getAddress().getPort() + "/stats/upload";
        AnalysisController.getInstance().getConfig().apiKey = "key1";

        CountDownLatch latch = new CountDownLatch(2);
        TaskQueue queue = queue(true, latch);
        queue.enqueue(rows(1, 2));
        queue.enqueue(rows(3));
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        server.stop(0);

        assertEquals("1,2,true", done.get(0));
        assertEquals("3,true", done.get(1));
        assertEquals(2, received.size());
        assertTrue(received.get(0), received.get(0).contains(ConfigStrings.cachedValueL04 + "=key1"));
        assertTrue(received.get(0), received.get(0).endsWith("|rec1;rec2;"));
        assertEquals(0, queue.getBatchCount());

        CountDownLatch offline = new CountDownLatch(1);
        queue(false, offline).enqueue(rows(4));
        assertTrue(offline.await(20, TimeUnit.SECONDS));
        assertEquals("4,false", done.get(2));
        assertEquals(2, received.size());
    }
}
