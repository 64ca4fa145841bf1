/*
 * Dialog base that applies one theme to every dialog and offers resetWidth, which sizes the window
 * from the screen width.
 */
package com.quaderel.news.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.quaderel.news.R;

/**
 * Base of the app's dialogs: no title and a transparent window, so the content layout draws the
 * whole dialog.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.views_dialog);
    }

    /**
     * Widens the dialog to 85% of the screen width; called after setContentView.
     */
    protected void resetWidth() {
        Window window = getWindow();
        // getWindow can be null; in that case the width is left as it is.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // On a 1080px wide screen the dialog becomes 918px; the float product is truncated to an
        // int.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        window.setAttributes(lp);
    }
}
