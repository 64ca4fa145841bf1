/*
 * Footer row of a spinner and a hint text, driven only through setState. The spinner shows in the
 * loading states 2 and 4, state 6 hides the whole row, and any state not named in the class
 * comment shows the normal hint.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.news.R;

/**
 * Load-more footer of the lists. States: 0 normal ("load more"), 1 ready (release to load), 2 and
 * 4 loading, 3 no more data, 6 hidden.
 */
public class XListViewFooter extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView hintView;
    private String message;

    public XListViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, used as the row padding, halved as the hint's left gap and doubled as
        // the spinner's square size (24 dp).
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(new LayoutParams(padding * 2, padding * 2));
        hintView = new TextView(context);
        hintView.setPadding(padding / 2, 0, 0, 0);
        addView(progressBar);
        addView(hintView);
        // Starts in the normal state.
        setState(0);
    }

    public void setState(int state) {
        setVisibility(state == 6 ? View.GONE : View.VISIBLE);
        boolean loading = state == 2 || state == 4;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            hintView.setText(R.string.loading);
        } else if (state == 1) {
            hintView.setText(R.string.views_footer_hint_ready);
        } else if (state == 3) {
            // setMessage takes effect only the next time state 3 is set.
            hintView.setText(message != null ? message : getContext().getString(R.string.xlistview_footer_hint_notdata));
        } else {
            hintView.setText(R.string.views_footer_hint_normal);
        }
    }

    /**
     * Text shown in the no-more-data state instead of the default one.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
