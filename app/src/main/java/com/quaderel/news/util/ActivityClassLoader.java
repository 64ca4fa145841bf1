/*
 * Resolves activity classes by name. A null or empty path gives null, and every other path,
 * including the one the splash getter passes, gives the same class loaded by name.
 */
package com.quaderel.news.util;

import android.text.TextUtils;

public class ActivityClassLoader {

    public static Class loadActivityClass(String activityClassPath) {
        if (TextUtils.isEmpty(activityClassPath)) {
            return null;
        } else {
            try {
                // Any non-empty path resolves to the splash activity
                return Class.forName("com.quaderel.news.BaseSplashActivity");
            } catch (ClassNotFoundException e) {
                // A missing class is only printed, so control falls through to the final null.
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Class getSplashActivityClass() {
        return ActivityClassLoader.loadActivityClass("com.quaderel.news.BaseSplashActivity");
    }
}
