/*
 * Base RecyclerView adapter that adds one load-more footer row after a subclass's data rows.
 * Subclasses report their row count through getDataCount. getItemCount adds one slot when there is
 * data and hasFooter is set, and getItemViewType tags that last slot with type 100.
 * onCreateViewHolder and onBindViewHolder build the footer view and push the shared footerState
 * into it, leaving every other view type to subclasses.
 */
package com.quaderel.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quaderel.news.util.Logger;
import com.quaderel.news.view.XListViewFooter;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * While false, getItemCount adds no extra row and no position is given type 100.
     */
    boolean hasFooter = true;
    int footerState;

    public LoadMoreAdapter(Context context) {
        footerState = 0;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (100 == viewType) {
            XListViewFooter footer = new XListViewFooter(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams
                    (RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            footer.setLayoutParams(params);
            LoadMoreViewHolder holder = new LoadMoreViewHolder(footer);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only footer holders are bound here; subclasses bind their own rows and call up for the
        // footer.
        if (holder instanceof LoadMoreViewHolder) {
            Logger.error("", ("" + footerState + "====="));
            ((LoadMoreViewHolder) holder).footer.setState(footerState);
            return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last slot only while hasFooter is set: for example, 5 data rows give a
        // count of 6, and position 5 gets type 100.
        if (position == getItemCount() - 1 && hasFooter) {
            return 100;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        int count = getDataCount();

        // An empty list gets no footer, so with 0 data rows the count stays 0.
        if (count != 0 && hasFooter) {
            count += 1;
        }

        return count;
    }

    abstract int getDataCount();

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public XListViewFooter footer;

        public LoadMoreViewHolder(XListViewFooter itemView) {
            super(itemView);
            this.footer = itemView;
        }
    }
}
