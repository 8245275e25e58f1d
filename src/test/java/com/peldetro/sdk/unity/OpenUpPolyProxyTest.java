package com.peldetro.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.sdk.StandinServerRule;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenUpPolyProxyTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    /** A Unity game's activity: the engine keeps its UnityPlayer in a field of it. */
    public static class UnityActivity extends Activity {
        protected UnityPlayer mUnityPlayer = new UnityPlayer();
    }

    @Before
    public void forgetEarlierMessages() {
        UnityPlayer.messages.clear();
    }

    @Test
    public void unityScriptLoadsAndShowsARewardVideoAndItsGameObjectGetsTheEventsInOrder() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        String init = OpenUpPolyProxy.initSDK("OpenUpAds", "OnAdsCallback", "app-key-1");
        assertTrue(init, init.contains("Susscess"));

        OpenUpPolyProxy.setRewardVideoLoadCallback();
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return !events().isEmpty();
            }
        });
        assertEquals(Arrays.asList("reward_didload()"), events());
        assertTrue(OpenUpPolyProxy.isRewardReady());
        OpenUpPolyProxy.showRewardVideo("double_coins");
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return events().contains("reward_didclose(double_coins)");
            }
        });

        assertEquals(Arrays.asList("reward_didload()", "reward_willopen(double_coins)", "reward_didopen(double_coins)",
                "reward_didgiven(double_coins)", "reward_didclose(double_coins)"), events());
    }

    @Test
    public void anIconShownAgainUnderTheSameKeyIsShownAgainWithoutAFailure() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        OpenUpPolyProxy.initSDK("OpenUpAds", "OnAdsCallback", "app-key-1");
        OpenUpPolyProxy.showIconAd(10, 10, 60, 60, 0, "menu_icon");
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return events().contains("icon_didshow(menu_icon)");
            }
        }));

        OpenUpPolyProxy.showIconAd(10, 10, 60, 60, 0, "menu_icon");
        StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return events().size() >= 4;
            }
        });
        assertEquals(Arrays.asList("icon_didload(menu_icon)", "icon_didshow(menu_icon)",
                "icon_didload(menu_icon)", "icon_didshow(menu_icon)"), events());
    }

    // "callname(cpadsid)" of each JSON message that reached the game object's callback
    private static List<String> events() throws Exception {
        List<String> events = new ArrayList<String>();
        for (String message : new ArrayList<String>(UnityPlayer.messages)) {
            assertTrue(message, message.startsWith("OpenUpAds.OnAdsCallback(") && message.endsWith(")"));
            JSONObject json = new JSONObject(message.substring("OpenUpAds.OnAdsCallback(".length(), message.length() - 1));
            events.add(json.getString("callname") + "(" + json.optString("cpadsid") + ")");
        }
        return events;
    }
}
