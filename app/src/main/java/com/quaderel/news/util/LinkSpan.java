/*
 * ClickableSpan that keeps the context, listener and URL it was built with, and on a tap forwards
 * all three, with the tapped widget, to the listener.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link inside a text, in place of the URLSpan that Linkify makes: a tap hands the link to the
 * listener, which decides where it leads.
 */
public class LinkSpan extends ClickableSpan {

    public interface OnLinkClickListener {
        void onLinkClick(Context context, View widget, String linkUri);
    }

    private final Context context;
    private final OnLinkClickListener listener;
    private final String url;

    public LinkSpan(Context context, OnLinkClickListener listener, String url) {
        this.context = context;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // With no listener a tap does nothing; the span never opens the link itself.
        if (listener != null) {
            listener.onLinkClick(context, widget, url);
        }
    }
}
