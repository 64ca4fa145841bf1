/*
 * Static helpers for fetching drawables and parsing integers. getCompatDrawable uses the
 * Theme-taking getDrawable, with a null theme, on API 21 and later; the int parsers return a
 * fallback instead of throwing.
 */
package com.quaderel.news.user.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class CompatUtils {
    public static Drawable getCompatDrawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(resId, null);
        } else {
            return context.getResources().getDrawable(resId);
        }
    }



    /**
     * Any exception yields 0, including for null, " 5" (parseInt does not trim) or "12abc".
     */
    public static int parseIntOrZero(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
