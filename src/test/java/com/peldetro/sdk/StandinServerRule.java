package com.peldetro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AdPlatformServer;

/**
 * Test rule: starts the stand-in ad platform server and points the openup.server setting at it for
 * the test; {@link #await} runs the main looper while the SDK's worker threads work for real.
 */
public class StandinServerRule extends ExternalResource {

    public interface Condition {
        boolean holds() throws Exception;
    }

    public AdPlatformServer server;

    @Override
    protected void before() throws Exception {
        server = new AdPlatformServer();
        server.start();
        System.setProperty("openup.server", server.baseUrl());
    }

    // the setting stays, so that what the SDK still sends after the test does not leave this machine
    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper in steps of 100 ms until the condition holds; false if it still fails after 400 steps. */
    public static boolean await(Condition condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.holds();
    }

    /** The bodies (decoded where the SDK encodes them) of the requests received at the path, in order. */
    public List<String> bodies(String path) {
        List<String> bodies = new ArrayList<String>();
        for (AdPlatformServer.Request request : server.requests()) {
            if (request.path.equals(path)) {
                bodies.add(request.body);
            }
        }
        return bodies;
    }
}
