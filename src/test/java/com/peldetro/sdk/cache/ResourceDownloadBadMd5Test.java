package com.peldetro.sdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldetro.common.strings.ConfigKeys;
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
import java.io.FilenameFilter;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadBadMd5Test {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void aPackWhoseMd5DoesNotMatchIsDeletedAndNotUnpacked() throws Exception {
        standin.server.config().put(ConfigKeys.KEY_CDN_URL, "00000000000000000000000000000000");
        OpenUpSDK.init(RuntimeEnvironment.getApplication(), "app-key-1");
        // the SDK reports the download done, then checks the MD5 on the same thread
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() throws Exception {
                return !ServerForms.reports(standin, AdsConsentKeys.EVENT_CONFIG_DOWNLOAD_DONE).isEmpty()
                        && packs().length == 0;
            }
        }));
        assertEquals(0, CacheDirs.getResourceDir().list().length);
    }

    private static File[] packs() {
        return CacheDirs.getTempDir().listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(AdsConsentKeys.CONFIG_FILE_SUFFIX);
            }
        });
    }
}
