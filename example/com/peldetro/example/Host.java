package com.peldetro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.AdUnit;
import com.peldetro.sdk.adconfig2.AdConfigStore;
import com.peldetro.sdk.adloader.AdLoaderRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.AdPlatformServer;

/**
 * The Android host of an example: starts its activity under Robolectric, drives the main looper (the
 * SDK's worker threads run for real) and prints what the stand-in server received and what the SDK
 * parsed and loaded.
 */
class Host {

    private final ActivityController<? extends Activity> controller;
    private int printed;

    Host(Class<? extends Activity> activityClass) {
        controller = Robolectric.buildActivity(activityClass);
    }

    void play(int seconds) throws Exception {
        Activity activity = controller.setup().get();
        AdPlatformServer server = (AdPlatformServer) activity.getClass().getField("server").get(activity);
        boolean reported = false;
        for (int second = 1; second <= seconds; second++) {
            for (int step = 0; step < 10; step++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            printRequests(server);
            if (!reported && second == 8) {
                reported = true;
                printConfig();
            }
        }
        controller.pause().stop().destroy();
    }

    // each request, its body decoded and shortened; the event reports of the batch counted on one line
    private void printRequests(AdPlatformServer server) {
        List<AdPlatformServer.Request> requests = server.requests();
        Map<String, Integer> reports = new LinkedHashMap<String, Integer>();
        for (; printed < requests.size(); printed++) {
            AdPlatformServer.Request request = requests.get(printed);
            String body = request.body;
            try {
                body = URLDecoder.decode(body, "UTF-8");
            } catch (Exception ignore) {
            }
            String report = request.path.equals("/") ? body.replaceAll(".*__act=([A-Z_]*).*", "$1")
                    : request.path.startsWith("/stats/upload") || request.path.equals("/adinforeport") ? request.path : null;
            if (report != null) {
                reports.put(report, reports.containsKey(report) ? reports.get(report) + 1 : 1);
            } else {
                int at = body.indexOf("__appkey=");
                System.out.println("server <- " + request.method + " " + request.path + " "
                        + shorten(at > 0 ? body.substring(at) : body, 120));
            }
        }
        if (!reports.isEmpty()) {
            System.out.println("server <- reports " + reports);
        }
    }

    private static void printConfig() {
        AdConfigManager config = AdConfigManager.getInstance();
        System.out.println("sdk: config parsed, banner main_banner: " + networks(config.getBannerConfig("BANNER_main_banner"))
                + "\nsdk: rectangle main_rectangle: " + networks(config.getBannerConfig("RECTANGLE_main_rectangle"))
                + "\nsdk: interstitial default: " + networks(config.getInterstitialConfig("INTERSTITIAL_default"))
                + "\nsdk: reward video: " + networks(config.getRewardVideoConfig("REWARDVIDEO_reward_video"))
                + "\nsdk: icon ads: " + AdConfigStore.getInstance().getIconAds().size());
        for (AdUnit unit : new AdUnit[]{config.getInterstitialConfig("INTERSTITIAL_default"),
                config.getRewardVideoConfig("REWARDVIDEO_reward_video")}) {
            if (unit != null && AdLoaderRegistry.findLoader(unit) != null) {
                System.out.println("sdk: loaded for " + unit.getFormat() + " " + unit.getSlotId() + ": "
                        + AdLoaderRegistry.findLoader(unit).getCachedIds());
            }
        }
    }

    private static List<String> networks(AdUnit unit) {
        List<String> names = new ArrayList<String>();
        if (unit != null) {
            for (AdSourceSlot source : unit.getSources()) {
                names.add(source.network);
            }
        }
        return names;
    }

    private static String shorten(String text, int length) {
        return text.length() > length ? text.substring(0, length) + "..." : text;
    }
}
