/*
 * Dialog whose only content is a plain ProgressBar, which by default is an indeterminate spinner.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.widget.ProgressBar;

import com.quaderel.news.view.wheel.BaseDialog;

/**
 * Blocking spinner shown while a request runs.
 */
public class ProgressDialog extends BaseDialog {

    public ProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
