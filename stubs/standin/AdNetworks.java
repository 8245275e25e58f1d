package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in support shared by the ad-network stand-ins in stubs/ (no real ad network is reached):
 * results are delivered asynchronously on the main looper, a test may make one network's loads
 * fail by its own call, and the ad shown last can be clicked.
 */
public final class AdNetworks {

    private static final Map<String, String> failures = new ConcurrentHashMap<String, String>();
    private static Runnable showingClick;

    private AdNetworks() {
    }

    /** Runs the callback later on the main looper, as the real SDKs report their results. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** A test's own switch: loads of this network fail with the message (null makes them succeed again). */
    public static void failLoads(String network, String message) {
        if (message == null) {
            failures.remove(network);
        } else {
            failures.put(network, message);
        }
    }

    /** The failure a test set for this network, or null when its loads succeed. */
    public static String loadError(String network) {
        return failures.get(network);
    }

    /** Called by a stand-in when it shows an ad: what a click on that ad does. */
    public static void showing(Runnable click) {
        showingClick = click;
    }

    /** Clicks the ad shown last; false when none is showing. */
    public static boolean clickShowing() {
        Runnable click = showingClick;
        if (click == null) {
            return false;
        }
        post(click);
        return true;
    }
}
