/*
 * Extends XListView with a setter that passes a message to the inherited footer view; the listener
 * interface adds nothing to OnXListViewListener.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView of the match lists; the footer can carry a custom no-more-data message.
 */
public class MatchXListView extends XListView {

    public interface OnMatchXListViewListener extends OnXListViewListener {
    }

    public MatchXListView(Context context) {
        super(context);
    }

    public MatchXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessage(String message) {
        mFooterView.setMessage(message);
    }
}
