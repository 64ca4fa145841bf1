/*
 * Shows every adapter item as a plain child of a LinearLayout, with no scrolling or view reuse.
 * notifyDataChanged removes all children and calls getView(i, null, null) for each position, or
 * adds the empty view when the adapter is null or has no items.
 * FakeListAdapter.notifyDataSetChanged calls FakeListNotifyDataListener before the usual
 * BaseAdapter observers. Nothing here registers that listener, so the caller must wire it to
 * notifyDataChanged for adapter changes to reach the view.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class FakeListView extends LinearLayout {

    private FakeListAdapter mBaseAdapter;
    private View mEmptyView;

    public FakeListView(Context context) {
        super(context);
    }

    public FakeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FakeListAdapter baseAdapter) {
        mBaseAdapter = baseAdapter;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (mBaseAdapter == null || mBaseAdapter.getCount() <= 0) {
            removeAllViews();
            if (mEmptyView != null) {
                addView(mEmptyView);
            }
            return;
        }
        removeAllViews();
        int count = mBaseAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addView(mBaseAdapter.getView(i, null, null));
        }
    }

    /**
     * Takes effect on the next notifyDataChanged, not immediately.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public static abstract class FakeListAdapter extends BaseAdapter {
        private FakeListNotifyDataListener listener;

        public void setFakeListNotifyDataListener(FakeListNotifyDataListener listener) {
            this.listener = listener;
        }

        @Override
        public void notifyDataSetChanged() {
            if (listener != null) {
                listener.onDataChanged();
            }
            super.notifyDataSetChanged();
        }
    }

    public interface FakeListNotifyDataListener {
        void onDataChanged();
    }
}
