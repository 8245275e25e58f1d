package com.peldetro.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenTextHandleTest {

    @Test
    public void textComesBackOnlyWithTheKeyItWasEncodedWith() {
        String text = "__pkg=com.example&__msg=\u5e7f\u544a";
        String encoded = OpenTextHandle.encodeText(text, null);
        assertNotEquals(text, encoded);
        assertEquals(text, OpenTextHandle.decodeText(encoded, null));
        assertEquals(text, OpenTextHandle.decodeText(OpenTextHandle.encodeText(text, "key-1"), "key-1"));
        assertNotEquals(text, OpenTextHandle.decodeText(OpenTextHandle.encodeText(text, "key-1"), null));
        assertEquals(text, OpenTextHandle.decodeBytes(OpenTextHandle.encodeBytes(text, "key-1"), "key-1"));
    }
}
