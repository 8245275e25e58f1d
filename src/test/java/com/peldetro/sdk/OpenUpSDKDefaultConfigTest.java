package com.peldetro.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.peldetro.sdk.adconfig.AdConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;

import standin.AdPlatformServer;

@RunWith(RobolectricTestRunner.class)
public class OpenUpSDKDefaultConfigTest {

    @Test
    public void withoutServerAndCacheTheDefaultConfigIsUsedUntilARetryFetchesTheServedConfig() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("openup.server", "http://127.0.0.1:" + closed.getLocalPort());
        AdPlatformServer server = new AdPlatformServer();
        try {
            OpenUpSDK.init(Robolectric.buildActivity(Activity.class).setup().get(), "app-key-1");
            AdConfigManager config = AdConfigManager.getInstance();
            for (int i = 0; i < 200 && !(AdConfigManager.isDefaultConfig && config.configParsed); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(AdConfigManager.isDefaultConfig && config.configParsed);
            assertNull(config.getBannerConfig("BANNER_main_banner"));

            server.start();
            System.setProperty("openup.server", server.baseUrl());
            for (int i = 0; i < 200 && config.getRewardVideoConfig("REWARDVIDEO_reward_video") == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertFalse(AdConfigManager.isDefaultConfig);
            assertNotNull(config.getBannerConfig("BANNER_main_banner"));
        } finally {
            System.clearProperty("openup.server");
            server.stop();
        }
    }
}
