package com.peldetro.sdk.unity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.adconfig.AdConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenUpBaseProxyTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void bindingWithAZoneTypeInitialisesTheSdkWhichThenFetchesItsConfig() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpBaseProxy.bindSDKWithPolyProxyCallback(activity, 0, "app-key-1", new UnitySendMessageCallback() {
            public void invokeUnitySendMessage(String callName, String message, String cpadsId) {
            }
        });

        assertTrue(OpenUpSDK.isInited());
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return AdConfigManager.getInstance().configParsed;
            }
        }));
    }
}
