/*
 * Item holder that can change the background of one child view, found by id inside the item view,
 * to a resource.
 */
package com.quaderel.news.view.draggridview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a draggable item.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        itemView.findViewById(viewId).setBackgroundResource(backgroundRes);
    }
}
