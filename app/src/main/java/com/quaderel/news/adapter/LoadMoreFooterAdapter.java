/*
 * Base RecyclerView adapter that adds a trailing footer row while more data can be loaded. A
 * subclass supplies getDataCount and its own rows. getItemCount adds one slot when rows exist and
 * hasMore is set, isFooterPosition finds that slot, and getItemViewType gives it type 100. The
 * holder built by createFooter receives footerState on every bind. The setters only store values
 * and do not notify the adapter, so callers refresh it themselves.
 */
package com.quaderel.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quaderel.news.view.XListViewFooter;

public abstract class LoadMoreFooterAdapter extends RecyclerView.Adapter {
    boolean hasMore = true;
    int footerState;
    protected Context context;

    public LoadMoreFooterAdapter(Context context) {
        footerState = 0;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (100 == viewType) {
            XListViewFooter footer = createFooter();
            return new FooterViewHolder(footer);
        }
        return null;
    }

    /**
     * Builds a full-width, wrap-height footer, so it spans the list whatever the parent is; it is
     * package-visible, so a subclass in this package can override it.
     */
    XListViewFooter createFooter() {
        XListViewFooter footer = new XListViewFooter(context);
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(params);
        return footer;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind copies the current footerState into the footer view, so a state change shows
        // once the row is rebound.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).footer.setState(footerState);
            return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 100;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * True only for the last slot while hasMore is set: with 3 data rows and hasMore, the count is
     * 4 and position 3 is the footer.
     */
    public boolean isFooterPosition(int position) {
        return position == getItemCount() - 1 && hasMore;
    }

    @Override
    public int getItemCount() {
        int count = getDataCount();

        // With no data rows there is no footer, even while hasMore is true.
        if (count != 0 && hasMore) {
            count += 1;
        }
        return count;
    }

    public abstract int getDataCount();

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public XListViewFooter footer;

        public FooterViewHolder(XListViewFooter itemView) {
            super(itemView);
            this.footer = itemView;
        }
    }

    /**
     * Only stores the state; the footer picks it up on its next bind.
     */
    public void setFooterState(int state) {
        footerState = state;
    }
}
