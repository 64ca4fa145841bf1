/*
 * Adds nothing to XListView: both constructors pass straight through, so header, footer, loading
 * and refresh behaviour are all inherited.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView used by the live chat; its callers implement XLoadingHeadListView.OnXListViewListener.
 */
public class XLoadingHeadListView extends XListView {
    public XLoadingHeadListView(Context context) {
        super(context);
    }

    public XLoadingHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
