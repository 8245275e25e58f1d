package com.peldetro.common.advertising.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void prefsStoreKeepsValuesAndExpiresAfterADay() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.saveInt(context, "status", 2);
        assertEquals(2, PrefsStore.getInt(context, "status"));
        assertEquals(7, PrefsStore.getIntOr(context, "absent", 7));
        assertTrue(PrefsStore.getBooleanOr(context, "absent", true));

        assertTrue(PrefsStore.isExpired(context, "never-stored"));
        PrefsStore.saveLong(context, "fresh", System.currentTimeMillis() - 23 * 3600 * 1000L);
        assertFalse(PrefsStore.isExpired(context, "fresh"));
        PrefsStore.saveLong(context, "old", System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertTrue(PrefsStore.isExpired(context, "old"));

        PrefsStore.remove(context, "status");
        assertFalse(PrefsStore.contains(context, "status"));
    }
}
