/*
 * Compares the default locale with the language state stored through AppDatabaseHelper and saves
 * STATE_LOADING or STATE_NORMAL depending on the pair.
 */
package com.quaderel.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.util.Logger;

import java.util.Locale;

public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error("LocaleChangeReceiver", intent.getAction());
        int languageState = AppDatabaseHelper.getLanguage(context);
        // zh_TW with LOADING already stored, or zh_HK with STATE_ERROR stored, matches neither of
        // the first two branches and so saves STATE_NORMAL.
        if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE) && languageState != AppConfig.STATE_LOADING) {
            AppDatabaseHelper.saveLanguage(context, AppConfig.STATE_LOADING);
        } else if (Locale.getDefault().equals(new Locale("zh","HK")) && languageState != AppConfig.STATE_ERROR) {
            AppDatabaseHelper.saveLanguage(context, AppConfig.STATE_LOADING);
        } else {
            if (languageState != AppConfig.STATE_NORMAL) {
                AppDatabaseHelper.saveLanguage(context, AppConfig.STATE_NORMAL);
            }
        }
    }
}
