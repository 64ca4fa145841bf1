/*
 * Adds nothing to LinearLayoutManager. The one constructor only passes the context on, which gives
 * a vertical, non-reversed list.
 */
package com.quaderel.news.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of the channel strip, which scrolls the selected channel to a given offset.
 */
public class TopLayoutManager extends LinearLayoutManager {

    public TopLayoutManager(Context context) {
        super(context);
    }
}
