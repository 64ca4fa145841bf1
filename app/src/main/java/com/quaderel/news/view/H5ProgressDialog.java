/*
 * A ProgressDialog subclass that adds nothing, keeping the spinner content of its parent.
 */
package com.quaderel.news.view;

import android.content.Context;

/**
 * Spinner shown while a web page's share picture downloads.
 */
public class H5ProgressDialog extends ProgressDialog {

    public H5ProgressDialog(Context context) {
        super(context);
    }
}
