/*
 * Writes the current epoch time in milliseconds to MmkvPrefs under the caller's key, using the
 * list view only for its context.
 */
package com.quaderel.news.util;

import android.view.View;

/**
 * Remembers when a list was last refreshed.
 */
public class ParseText {

    /**
     * Stores the current time (milliseconds) under the key.
     */
    public void saveRefreshTime(View listView, String key) {
        MmkvPrefs.putLong(listView.getContext(), key, System.currentTimeMillis());
    }
}
