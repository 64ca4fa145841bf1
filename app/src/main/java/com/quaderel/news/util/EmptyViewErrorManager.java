/*
 * Puts an EmptyView into an error state and, when a retry is offered, sends taps on its retry
 * button to the subclass's onRefresh. Subclasses supply onRefresh; the view is fixed at
 * construction.
 */
package com.quaderel.news.util;

import android.view.View;

import com.quaderel.news.R;
import com.quaderel.news.view.EmptyView;

/**
 * Shows an error or empty state on an EmptyView; its retry button calls onRefresh.
 */
public abstract class EmptyViewErrorManager {

    private final EmptyView emptyView;

    public EmptyViewErrorManager(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    public abstract void onRefresh();

    public void showErrorView(String message, int drawableId, boolean showRetry) {
        // Null as the button text hides the retry button, so showRetry false shows only the
        // picture and message. A listener attached by an earlier call stays on the hidden button.
        emptyView.showNothingData(drawableId, message,
                showRetry ? emptyView.getContext().getString(R.string.refresh_retry) : null);
        if (showRetry) {
            emptyView.setOnRefresh(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }
    }
}
