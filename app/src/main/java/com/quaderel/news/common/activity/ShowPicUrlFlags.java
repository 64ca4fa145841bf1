/*
 * Builds the per-url flags that the picture viewer checks before offering to save a page or
 * animating it.
 */
package com.quaderel.news.common.activity;

import java.util.HashMap;

/**
 * Map from url to a flag, with every url starting as false. Duplicate urls share a single entry.
 */
class ShowPicUrlFlags extends HashMap<String, Boolean> {
    final ShowPicActivity activity;

    ShowPicUrlFlags(ShowPicActivity activity) {
        this.activity = activity;
        int size = activity.mSchemer.urls.size();
        int i = 0;
        while(i < size) {
            // Building this reads activity.mSchemer, so the schemer must be parsed before the map
            // is created.
            this.put(activity.mSchemer.urls.get(i), Boolean.valueOf(false));
            ++i;
        }

    }
}
