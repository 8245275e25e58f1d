package com.peldetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.peldetro.sdk.strings.AdsConsentKeys;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

/** isEuropeanUnionUser, as a game calls it before OpenUpSDK.init, against a server that answers "is EU" (the SDK's fallback is "not EU"). */
@RunWith(RobolectricTestRunner.class)
public class OpenUpSDKEuropeanUnionTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    private Application app;
    private final AtomicReference<Boolean> answer = new AtomicReference<Boolean>();
    private final OpenUpSDK.OpenUpEuropeanUnionUserCheckCallBack callback = new OpenUpSDK.OpenUpEuropeanUnionUserCheckCallBack() {
        @Override
        public void isEuropeanUnionUser(boolean isEuropeanUnionUser) {
            answer.set(isEuropeanUnionUser);
        }
    };

    @Before
    public void answerEu() {
        app = RuntimeEnvironment.getApplication();
        standin.server.euAnswer = 1;
    }

    @Test
    public void isEuropeanUnionUserCallsBackWithTheServersAnswer() throws Exception {
        OpenUpSDK.isEuropeanUnionUser(app, callback);
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return answer.get() != null;
            }
        }));
        assertTrue(answer.get());
        assertEquals(1, euChecks());
    }

    @Test
    public void isEuropeanUnionUserWithoutANetworkAnswersNoAtOnceAndAsksNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        OpenUpSDK.isEuropeanUnionUser(app, callback);
        assertEquals(Boolean.FALSE, answer.get());
        assertEquals(0, euChecks());
    }

    private int euChecks() {
        return standin.bodies(URI.create(AdsConsentKeys.TRACK_URL_OVERSEAS).getPath()).size();
    }
}
