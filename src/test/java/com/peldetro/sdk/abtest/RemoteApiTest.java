package com.peldetro.sdk.abtest;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.europeanunion.callback.Callback;
import com.peldetro.sdk.settings.BidResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void aFacebookBidAnswerWithoutABidReportsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OpenUpSDK.init(app, "app-key-1");
        standin.server.noFacebookBid = true;
        AdSourceSlot slot = new AdSourceSlot(AdFormat.INTERSTITIAL);
        slot.network = "facebook";
        slot.placementId = "1000_2301";
        final AtomicReference<String> result = new AtomicReference<String>();
        RemoteApi.requestFacebookBid(app, "bidder-token", slot, new Callback<BidResult>() {
            @Override
            public void onSuccess(BidResult item) {
                result.set("success");
            }

            @Override
            public void onError(Exception e) {
                result.set("error " + e.getMessage());
            }
        });
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return result.get() != null;
            }
        }));
        assertTrue(result.get(), result.get().startsWith("error no bid"));
    }
}
