/*
 * Returns a context whose resources resolve strings and layouts in the requested locale, and sets
 * the JVM default locale as a side effect.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * A context whose resources use the given locale.
 */
public class LocaleWrapper {

    public static Context wrap(Context context, Locale locale) {
        // Null input returns the context unchanged and leaves the default locale alone.
        if (context == null || locale == null) {
            return context;
        }
        Locale.setDefault(locale);
        // The configuration is copied so the original context's configuration object is not
        // edited.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // From API 17 a new configuration context is created. Older devices instead update the
        // existing resources in place, which affects every user of those resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration);
        }
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context;
    }
}
