/*
 * Connects ItemTouchHelper to ItemDragAdapter. It allows drags in four directions and no swipes,
 * and forwards drag start, each move and drag end to the adapter.
 */
package com.quaderel.news.view.draggridview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the items of an ItemDragAdapter be dragged in any direction; no swiping.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final ItemDragAdapter adapter;

    public ItemDragCallback(ItemDragAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Off because ItemDragAdapter starts drags itself from its long-click listener.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemDragMoving(source, target);
        // True tells the helper the move has already been applied to the data.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Called with a null holder when the selection ends, so only a real drag start is
        // forwarded.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            adapter.onItemDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the dragged item is released, after the helper has reset the view.
        adapter.onItemDragEnd(viewHolder);
    }
}
