package com.peldetro.device;

import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StoragePathUtilsTest {

    @Test
    public void withExternalStorageUnmountedThereIsNoStoragePath() {
        // as Android answers while the external storage is unmounted
        Context unmounted = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }

            @Override
            public File getObbDir() {
                return null;
            }

            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        assertNull(StoragePathUtils.getStoragePath(unmounted));
    }
}
