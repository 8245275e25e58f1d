package com.peldetro.common.tool.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] data = new byte[20000];
    private final List<String> ranges = new CopyOnWriteArrayList<String>();
    // the last progress the listener got: bytes so far and total
    private volatile long progress;
    private volatile long max;
    // the data is sent chunked, without a content length
    private volatile boolean chunked;

    // serves the data from the requested Range offset with 206, or whole with 200 when honorRange is false
    private HttpServer serve(final boolean honorRange) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/res.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String range = exchange.getRequestHeaders().getFirst("Range");
                ranges.add(String.valueOf(range));
                int start = honorRange && range != null ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
                byte[] part = Arrays.copyOfRange(data, start, data.length);
                exchange.sendResponseHeaders(honorRange ? 206 : 200, chunked ? 0 : part.length);
                exchange.getResponseBody().write(part);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private File download(HttpServer server, String name) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] completed = new boolean[1];
        DownloadInfo info = new DownloadInfo();
        info.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/res.zip";
        info.filePath = new File(tmp.getRoot(), name).getPath();
        info.totalLength = data.length;
        info.callback = new DownloadManager.DownloadListener() {
            @Override
            public void onProgress(long speed, long progress, long max) {
                DownloadManagerTest.this.progress = progress;
                DownloadManagerTest.this.max = max;
            }

            @Override
            public void onComplete(DownloadInfo info) {
                completed[0] = true;
                done.countDown();
            }

            @Override
            public void onError(Exception e, int code, DownloadInfo info) {
                done.countDown();
            }
        };
        new DownloadManager().download(info);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        server.stop(0);
        assertTrue(completed[0]);
        assertFalse(new File(info.filePath + ".tmp").exists());
        return new File(info.filePath);
    }

    @Test
    public void downloadsWithRangeAndAcceptsAWholeResponseFromTheStart() throws Exception {
        new Random(1).nextBytes(data);

        File ranged = download(serve(true), "dl/ranged.zip");
        assertArrayEquals(data, Files.readAllBytes(ranged.toPath()));
        assertEquals("bytes=0-", ranges.get(0));

        File whole = download(serve(false), "dl/whole.zip");
        assertArrayEquals(data, Files.readAllBytes(whole.toPath()));
    }

    @Test
    public void progressGivesTheBytesSoFarAndTheTotal() throws Exception {
        download(serve(true), "dl/progress.zip");
        assertEquals(data.length, progress);
        assertEquals(data.length, max);
    }

    @Test
    public void downloadsAResponseSentWithoutContentLength() throws Exception {
        new Random(2).nextBytes(data);
        chunked = true;

        File file = download(serve(true), "dl/chunked.zip");
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }
}
