package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.peldetro.common.tool.http.HttpUtil;
import com.peldetro.common.tool.zip.FileHelper;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.AdUnit;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.utils.OpenTextHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AdPlatformServer;

@RunWith(RobolectricTestRunner.class)
public class OpenUpSDKCachedConfigTest {

    @Test
    public void withTheServerDownInitUsesTheConfigCachedByAnEarlierStart() throws Exception {
        AdPlatformServer server = new AdPlatformServer();
        server.start();
        System.setProperty("openup.server", server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // an earlier start cached the server's reply
            FileHelper.writeText(activity, AdsConsentKeys.appKeyCacheFile,
                    HttpUtil.post(AdsConsentKeys.SERVER_HOST_OVERSEAS, OpenTextHandle.encodeText("", null), ""));
            server.stop();
            OpenUpSDK.init(activity, "app-key-1");
            AdConfigManager config = AdConfigManager.getInstance();
            AdUnit reward = null;
            for (int i = 0; i < 200 && (reward == null || OpenUpSDKInitTest.loaded(reward).isEmpty()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                reward = config.getRewardVideoConfig("REWARDVIDEO_reward_video");
            }

            assertFalse(AdConfigManager.isDefaultConfig);
            assertEquals(19, config.getInterstitialConfig("INTERSTITIAL_default").getSources().size());
            assertFalse(OpenUpSDKInitTest.loaded(reward).isEmpty());
        } finally {
            System.clearProperty("openup.server");
        }
    }
}
