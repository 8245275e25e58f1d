package com.peldetro.sdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldetro.common.strings.ConfigKeys;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void initDownloadsTheResourcePackAndUnpacksItInTheResourceFolder() throws Exception {
        OpenUpSDK.init(RuntimeEnvironment.getApplication(), "app-key-1");
        final File unpacked = new File(CacheDirs.getResourceDir(), "icon.gif");
        assertTrue(StandinServerRule.await(new StandinServerRule.Condition() {
            public boolean holds() {
                return unpacked.length() > 0;
            }
        }));
        String pack = URI.create(standin.server.config().getString(ConfigKeys.KEY_CONFIG_VERSION)).getPath();
        assertEquals(1, standin.bodies(pack).size());
    }
}
