/*
 * Checks that broadcasting a locale change makes the app store a language value in both the
 * database helper and the MMKV preferences. Traditional Chinese yields one AppConfig constant and
 * the UK locale yields the other. The default locale is a JVM-wide static, so it is captured when
 * the test instance is built and restored after each test.
 */
package com.quaderel.news.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The system's locale change, through the manifest's receiver, sets the stored language: traditional Chinese or the others. */
@RunWith(RobolectricTestRunner.class)
public class LocaleChangeReceiverTest {
    private final Locale before = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(before);
    }

    /**
     * The default locale is set before broadcasting so the receiver reads the new one. Idling the
     * main looper delivers the broadcast before the asserts run.
     */
    private void changeLocale(Application app, Locale locale) {
        Locale.setDefault(locale);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void languageFollowsTheSystemLocale() {
        Application app = RuntimeEnvironment.getApplication();
        changeLocale(app, Locale.TRADITIONAL_CHINESE);
        assertEquals(AppConfig.STATE_LOADING, AppDatabaseHelper.getLanguage(app));
        assertEquals(AppConfig.STATE_LOADING, MmkvPrefs.getLanguageChoice(app));
        // Switching to a non-Chinese locale must overwrite the value stored a moment earlier, not
        // only set it the first time.
        changeLocale(app, Locale.UK);
        assertEquals(AppConfig.STATE_NORMAL, AppDatabaseHelper.getLanguage(app));
    }
}
