package com.peldetro.sdk.cocosjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldetro.sdk.OpenUpSDKInitTest;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.adconfig.AdConfigManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsProxyTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void rewardVideoEventsReachTheJsDelegateOnlyOnceItIsSet() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        final List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts;
        JsProxy.initSDK("app-key-1", "onOpenUpInit");
        assertEquals(Arrays.asList("onOpenUpInit('true');"), scripts);
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return !OpenUpSDKInitTest.loaded(AdConfigManager.getInstance().getRewardVideoConfig("REWARDVIDEO_reward_video")).isEmpty();
            }
        }));

        // a video is loaded, so the load callback answers at once: before setInvokeDelegate it is not sent
        JsProxy.setRewardVideoLoadCallback();
        assertEquals(Arrays.asList("onOpenUpInit('true');"), scripts);

        JsProxy.setInvokeDelegate("onOpenUpAds");
        JsProxy.setRewardVideoLoadCallback();
        JsProxy.showRewardVideo("double_coins");
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return scripts.size() == 6;
            }
        });
        assertEquals(Arrays.asList("onOpenUpInit('true');",
                "onOpenUpAds('callname:reward_didload,cpadsid:,message:reward video loaded');",
                "onOpenUpAds('callname:reward_willopen,cpadsid:double_coins,message:');",
                "onOpenUpAds('callname:reward_didopen,cpadsid:double_coins,message:reward video opened');",
                "onOpenUpAds('callname:reward_didgiven,cpadsid:double_coins,message:reward given');",
                "onOpenUpAds('callname:reward_didclose,cpadsid:double_coins,message:reward video closed');"), scripts);
    }
}
