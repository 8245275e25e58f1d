package com.peldetro.common.tool.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.sdk.strings.AdsConsentKeys;
import com.peldetro.sdk.utils.OpenTextHandle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdPlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    @Test
    public void withTheSettingARequestReachesTheServerAndItsEncodedReplyDecodes() throws Exception {
        AdPlatformServer server = new AdPlatformServer();
        server.start();
        System.setProperty("openup.server", server.baseUrl());
        try {
            String reply = HttpUtil.post(AdsConsentKeys.SERVER_HOST_OVERSEAS + "?__pkg=com.example",
                    OpenTextHandle.encodeText("__appkey=key-1", null), "agent");
            JSONObject json = new JSONObject(OpenTextHandle.decodeText(reply, null));
            assertEquals(200, json.getInt(AdsConsentKeys.codeKey));
            assertTrue(new JSONObject(json.getString(AdsConsentKeys.dataKey)).has(ConfigKeys.KEY_AD_TYPES));
            assertEquals("/sdk/config __appkey=key-1", server.requests().get(0).path + " " + server.requests().get(0).body);
        } finally {
            System.clearProperty("openup.server");
            server.stop();
        }
    }
}
