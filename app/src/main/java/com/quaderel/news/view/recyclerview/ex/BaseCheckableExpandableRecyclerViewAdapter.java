/*
 * Adds check state to the expandable adapter's children. The base class's bind calls are cast down
 * to the checkable holder and group types and passed on to overloads. The child overload both
 * shows and toggles the child's membership in one list of checked child beans. That list lives in
 * the adapter, not in the holders, so checks survive scrolling and rebinding; it is matched with
 * equals, so two equal beans share one check.
 */
package com.quaderel.news.view.recyclerview.ex;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable adapter whose children can be checked, up to a maximum number, by tapping their
 * checkable region. Holders show the state through setCheckMode (CHECK_MODE_NONE or
 * CHECK_MODE_CHECKED); a holder without a checkable region cannot be checked.
 */
public abstract class BaseCheckableExpandableRecyclerViewAdapter extends BaseExpandableRecyclerViewAdapter {
    public static final int CHECK_MODE_NONE = 0;
    public static final int CHECK_MODE_CHECKED = 1;
    private final int maxCheckedNum;
    /**
     * Keyed by child bean rather than by position, so it stays right when groups open or close and
     * positions shift.
     */
    private final List<Object> checkedChildren = new ArrayList<>();

    public interface CheckableGroupItem<ChildBean> extends BaseGroupBean<ChildBean> {
        List<ChildBean> getChildren();
    }

    public interface Checkable {
        View getCheckableRegion();

        void setCheckMode(int checkMode);
    }

    public abstract static class BaseCheckableGroupViewHolder extends BaseGroupViewHolder implements Checkable {
        public BaseCheckableGroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class BaseCheckableChildViewHolder extends RecyclerView.ViewHolder implements Checkable {
        public BaseCheckableChildViewHolder(View itemView) {
            super(itemView);
        }
    }

    public BaseCheckableExpandableRecyclerViewAdapter(int maxCheckedNum) {
        this.maxCheckedNum = maxCheckedNum;
    }

    public abstract void onBindGroupViewHolder(BaseCheckableGroupViewHolder holder, CheckableGroupItem groupItem, boolean isExpand);

    @Override
    public void onBindGroupViewHolder(BaseGroupViewHolder holder, BaseGroupBean groupBean, boolean isExpand) {
        // The holder must be a BaseCheckableGroupViewHolder and the group a CheckableGroupItem, or
        // this cast throws ClassCastException.
        onBindGroupViewHolder((BaseCheckableGroupViewHolder) holder, (CheckableGroupItem) groupBean, isExpand);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, BaseGroupBean groupBean, Object childBean) {
        // Overload resolution sends this call to the checkable-holder overload below, not back
        // here. Every child holder must therefore extend BaseCheckableChildViewHolder.
        onBindChildViewHolder((BaseCheckableChildViewHolder) holder, (CheckableGroupItem) groupBean, childBean);
    }

    /**
     * Shows the child's check state and lets its checkable region toggle it.
     */
    public void onBindChildViewHolder(final BaseCheckableChildViewHolder holder, CheckableGroupItem groupItem, final Object childBean) {
        // The state is set on every bind, because a recycled holder may still show another child's
        // state.
        holder.setCheckMode(checkedChildren.contains(childBean) ? CHECK_MODE_CHECKED : CHECK_MODE_NONE);
        View region = holder.getCheckableRegion();
        if (region != null) {
            // A new listener replaces the one left from the holder's previous bind, and it
            // captures this bind's child bean.
            region.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checked child is unchecked whatever the count. remove returns false when
                    // the child was not in the list.
                    if (checkedChildren.remove(childBean)) {
                        holder.setCheckMode(CHECK_MODE_NONE);
                    } else if (checkedChildren.size() < maxCheckedNum) {
                        checkedChildren.add(childBean);
                        holder.setCheckMode(CHECK_MODE_CHECKED);
                    }
                }
            });
        }
    }
}
