/*
 * Receives broadcasts and ignores them: onReceive has an empty body, so delivered intents have no
 * effect.
 */
package com.quaderel.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GetuiBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
