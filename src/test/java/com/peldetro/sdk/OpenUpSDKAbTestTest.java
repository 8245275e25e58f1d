package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.sdk.strings.AdsConsentKeys;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OpenUpSDKAbTestTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void initAbtConfigJsonSendsTheAccountAndArgumentsAndGetAbtConfigGivesThePlacementsObject() throws Exception {
        OpenUpSDK.init(Robolectric.buildActivity(Activity.class).setup().get(), "app-key-1");
        OpenUpSDK.initAbtConfigJson("", true, 1, "JP", "com.example.other", 1, null);
        OpenUpSDK.initAbtConfigJson("player-7", true, 42, "JP", "com.example.game", 21, new String[]{"g1", "g2"});
        // the stand-in server answers with one object, for the default placement
        final String placement = AdsConsentKeys.DEFAULT_PLACEMENT_NAME;
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return OpenUpSDK.getAbtConfigString(placement) != null;
            }
        }));

        List<Map<String, String>> requests = ServerForms.at(standin, URI.create(AdsConsentKeys.REPORT_URL_OVERSEAS).getPath());
        assertFalse(requests.isEmpty());
        for (Map<String, String> request : requests) {
            // none for the empty account id, neither the game's call nor the SDK's own at init
            assertEquals("player-7", request.get(AdsConsentKeys.appKeyKey));
        }
        Map<String, String> request = requests.get(0);
        assertEquals("1", request.get(AdsConsentKeys.flagKey));
        assertEquals("42", request.get(AdsConsentKeys.versionKey));
        assertEquals("JP", request.get(AdsConsentKeys.channelKey));
        JSONObject extras = new JSONObject(request.get(AdsConsentKeys.extrasJsonKey));
        assertEquals("com.example.game", extras.getString(AdsConsentKeys.extraKey));
        assertEquals("21", extras.getString(AdsConsentKeys.groupKey));
        assertEquals(new JSONArray().put("g1").put("g2").toString(), extras.getJSONArray(AdsConsentKeys.tagsKey).toString());

        assertEquals("a", OpenUpSDK.getAbtConfig(placement).getString("group"));
        assertEquals(OpenUpSDK.getAbtConfig(placement).toString(), OpenUpSDK.getAbtConfigString(placement));
        assertNull(OpenUpSDK.getAbtConfig("no_such_placement"));
        assertNull(OpenUpSDK.getAbtConfigString("no_such_placement"));
        assertNull(OpenUpSDK.getAbtConfig(""));
    }
}
