/*
 * Binds each ranking's label into a cell and turns touches into list changes. Nothing responds
 * until enableClickAndDragItem supplies an ItemTouchHelper; after that, taps go to the listener
 * and long presses start a drag. During the drag, ItemDragCallback calls the package-private
 * onItemDrag methods, which reorder the data list in place and tell the listener.
 */
package com.quaderel.news.view.draggridview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.gson.RankingGsonModel;

import java.util.List;

/**
 * Rankings as cells that can be tapped, or long-pressed and dragged to a new place in the list.
 */
public class ItemDragAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<RankingGsonModel> data;
    private ItemTouchHelper itemTouchHelper;
    private OnItemClickAndDragListener listener;

    public ItemDragAdapter(List<RankingGsonModel> data) {
        this.data = data;
    }

    /**
     * Only swaps the list reference; the cells change once a notify call runs.
     */
    public void setNewData(List<RankingGsonModel> data) {
        this.data = data;
    }

    public void setOnItemDragListener(OnItemClickAndDragListener listener) {
        this.listener = listener;
    }

    /**
     * Taps report item clicks and long presses start a drag through the helper.
     */
    public void enableClickAndDragItem(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.views_item_drag, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are reported only once a helper is set, the same switch that allows
                // dragging.
                if (itemTouchHelper != null && listener != null) {
                    listener.onItemClick(holder);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed while dragging is off.
                if (itemTouchHelper == null) {
                    return false;
                }
                itemTouchHelper.startDrag(holder);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        RankingGsonModel model = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.text_item)).setText(model == null ? "" : model.label);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (listener != null) {
            listener.onItemDragStart(holder, holder.getAdapterPosition());
        }
    }

    void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A holder no longer bound to a position reports -1, and such a move is skipped.
        if (from < 0 || to < 0) {
            return;
        }
        // Removing and then inserting leaves the item at its final index: moving 1 to 3 in [A, B,
        // C, D] gives [A, C, D], then [A, C, D, B].
        data.add(to, data.remove(from));
        notifyItemMoved(from, to);
        if (listener != null) {
            // from and to are the positions before the move.
            listener.onItemDragMoving(source, from, target, to);
        }
    }

    void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (listener != null) {
            listener.onItemDragEnd(holder, holder.getAdapterPosition());
        }
    }
}
