/*
 * Turns an int array and a key into a string with one byte per element, built with the platform
 * default charset; null or empty input yields an empty string.
 */
package com.peldetro.common.strings;

public class StringDecoder {
    public static String decode(int[] encoded, int key) {
        if (encoded == null || encoded.length == 0) return "";
        byte[] bytes = new byte[encoded.length];
        for (int i = 0; i < encoded.length; ++i) {
            // Only the last four digits count. For example, 5000450 gives hi 0 and lo 450, so with
            // key 400 the byte is 50; when hi is nonzero the byte is lo divided by hi, and the key
            // is ignored.
            final int raw = encoded[i] % 10000;
            final int hi = raw / 1000;
            final int lo = raw % 1000;
            if (hi == 0) {
                bytes[i] = (byte) (lo - key);
            } else {
                bytes[i] = (byte) (lo / hi);
            }
        }
        return new String(bytes);
    }
}
