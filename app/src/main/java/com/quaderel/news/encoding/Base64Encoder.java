/*
 * Turns raw bytes into standard Base64 text kept on a single line.
 */
package com.quaderel.news.encoding;

import android.util.Base64;

/**
 * Base64 on one line, with no line breaks.
 */
public class Base64Encoder {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
