package com.peldetro.sdk.wrapper.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.peldetro.common.advertising.identity.PrefsStore;
import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.common.tool.AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy status as a game changes it after OpenUpSDK.init. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyStatusAfterInitTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void aStatusChangedAfterInitIsReported() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        OpenUpSDK.init(app, "app-key-1");
        // the SDK's own privacy validation at init has been answered
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return PrefsStore.getString(app, ConfigKeys.primaryKey07) != null;
            }
        }));

        OpenUpSDK.updateAccessPrivacyInfoStatus(app, UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
        assertTrue(PrivacyNotifyScreenTest.declineReported(standin));
    }
}
