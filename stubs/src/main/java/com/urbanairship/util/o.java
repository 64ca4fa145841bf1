package com.urbanairship.util;

/**
 * Stand-in for Urban Airship's string helpers.
 */
public class o {
    /** Whether {@code text} is null or empty. */
    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }
}
