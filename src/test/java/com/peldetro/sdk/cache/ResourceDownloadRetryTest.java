package com.peldetro.sdk.cache;

import static org.junit.Assert.assertTrue;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ServerForms;
import com.peldetro.sdk.StandinServerRule;
import com.peldetro.sdk.strings.AdsConsentKeys;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadRetryTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void aPackWhoseDownloadFailsIsDownloadedAgainLater() throws Exception {
        standin.server.resourceZipFails = true;
        OpenUpSDK.init(RuntimeEnvironment.getApplication(), "app-key-1");
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return !ServerForms.reports(standin, AdsConsentKeys.EVENT_DOWNLOAD_ERROR).isEmpty();
            }
        }));

        standin.server.resourceZipFails = false;
        final File unpacked = new File(CacheDirs.getResourceDir(), "icon.gif");
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return unpacked.length() > 0;
            }
        }));
    }
}
