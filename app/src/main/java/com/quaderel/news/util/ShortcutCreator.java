/*
 * Asks the launcher to pin a shortcut that starts the app's launch activity, and records in
 * MmkvPrefs that the request was accepted.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

/**
 * Puts a launcher shortcut of the app on the home screen once.
 */
public class ShortcutCreator {

    public void create(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Gives up when there is no launch intent, no app icon resource, or the launcher cannot
        // pin shortcuts.
        if (launch == null || context.getApplicationInfo().icon == 0
                || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        launch.setAction(Intent.ACTION_MAIN);
        // The shortcut id is fixed, so repeated requests describe the same shortcut.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "launcher")
                .setIntent(launch)
                .setShortLabel(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setIcon(IconCompat.createWithResource(context, context.getApplicationInfo().icon))
                .build();
        // The flag is written only when the request was accepted; the user may still decline the
        // pin afterwards.
        if (ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)) {
            MmkvPrefs.putBoolean(context, "iscreate_shortcut", true);
        }
    }
}
