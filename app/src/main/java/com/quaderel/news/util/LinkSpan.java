package com.quaderel.news.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text: a tap hands the link's uri, with the context the span was made with, to the
 * listener.
 */
public class LinkSpan extends ClickableSpan {
    private final Context context;
    private final OnLinkClickListener listener;
    private final String linkUri;

    public interface OnLinkClickListener {
        void onLinkClick(Context context, View widget, String linkUri);
    }

    public LinkSpan(Context context, OnLinkClickListener listener, String linkUri) {
        this.context = context;
        this.listener = listener;
        this.linkUri = linkUri;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(context, widget, linkUri);
        }
    }
}
