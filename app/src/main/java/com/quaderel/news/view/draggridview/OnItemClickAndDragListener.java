/*
 * Listener of ItemDragAdapter; positions come from getAdapterPosition, and onItemDragMoving gets
 * both positions as they were before the item moved.
 */
package com.quaderel.news.view.draggridview;

import android.support.v7.widget.RecyclerView;

/**
 * Taps and drags on the items of an ItemDragAdapter.
 */
public interface OnItemClickAndDragListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
