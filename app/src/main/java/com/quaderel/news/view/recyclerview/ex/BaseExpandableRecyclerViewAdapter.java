/*
 * Flattens a list of groups into adapter rows: a group row, followed by its children when its bean
 * is in the expanded set. getItemCount, locate and groupPosition all walk the groups from the
 * start, counting one row per group plus its visible children, so each lookup costs one pass over
 * the groups. Subclasses supply the groups, holders and binding. A click on a group row calls
 * setGroup, which updates the set and tells the RecyclerView which rows appeared or went away.
 */
package com.quaderel.news.view.recyclerview.ex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Recycler adapter of groups that open to show their children. The rows are the groups, each
 * followed by its children while it is expanded; a tap on an expandable group opens or closes it.
 */
public abstract class BaseExpandableRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reserved view type for group rows. getChildType must never return it, or a child row would
     * be given a group holder.
     */
    private static final int TYPE_GROUP = Integer.MIN_VALUE;
    /**
     * Uses the beans' equals and hashCode, while groupPosition matches by identity, so a group's
     * equality and hash must stay stable while it is expanded.
     */
    private final Set<BaseGroupBean> expandedGroups = new HashSet<>();

    public interface BaseGroupBean<ChildBean> {
        int getChildCount();

        ChildBean getChildAt(int position);

        boolean isExpandable();
    }

    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called when a tap opens or closes the group, without a rebind.
         */
        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }

    public abstract int getGroupCount();

    public abstract BaseGroupBean getGroupItem(int groupIndex);

    public abstract BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindGroupViewHolder(BaseGroupViewHolder holder, BaseGroupBean groupBean, boolean isExpand);

    public abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, BaseGroupBean groupBean, Object childBean);

    protected int getChildType(BaseGroupBean groupBean, Object childBean) {
        return 0;
    }

    public boolean isGroupExpanded(BaseGroupBean groupBean) {
        return expandedGroups.contains(groupBean);
    }

    private int visibleChildCount(BaseGroupBean group) {
        return isGroupExpanded(group) ? group.getChildCount() : 0;
    }

    /**
     * Group index and child index (-1 for the group row itself) of an adapter position.
     */
    private int[] locate(int position) {
        // Example: group A is open with two children and group B is closed. For position 3,
        // skipping A's row leaves 2 and skipping A's two children leaves 0, so B's row is found
        // and the result is {1, -1}. Position 2 gives {0, 1}, and a position past the last row
        // throws.
        for (int g = 0; g < getGroupCount(); g++) {
            if (position == 0) {
                return new int[]{g, -1};
            }
            position--;
            int children = visibleChildCount(getGroupItem(g));
            if (position < children) {
                return new int[]{g, position};
            }
            position -= children;
        }
        throw new IndexOutOfBoundsException();
    }

    private int groupPosition(BaseGroupBean group) {
        int position = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            BaseGroupBean item = getGroupItem(g);
            // Compared by reference; the result is -1 when no group is that same object.
            if (item == group) {
                return position;
            }
            position += 1 + visibleChildCount(item);
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += 1 + visibleChildCount(getGroupItem(g));
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] location = locate(position);
        if (location[1] < 0) {
            return TYPE_GROUP;
        }
        BaseGroupBean group = getGroupItem(location[0]);
        return getChildType(group, group.getChildAt(location[1]));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            // Group holders always receive view type 0, so subclasses cannot tell kinds of group
            // apart here.
            return onCreateGroupViewHolder(parent, 0);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        final BaseGroupBean group = getGroupItem(location[0]);
        if (location[1] >= 0) {
            onBindChildViewHolder(holder, group, group.getChildAt(location[1]));
            return;
        }
        onBindGroupViewHolder((BaseGroupViewHolder) holder, group, isGroupExpanded(group));
        // Set on each bind so that the listener carries this row's group and holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroup((BaseGroupViewHolder) holder, group);
            }
        });
    }

    /**
     * Opens the group when it is closed and closes it when it is open, as a tap on it does.
     */
    protected void setGroup(BaseGroupViewHolder holder, BaseGroupBean group) {
        // Taps on groups that are not expandable change nothing, so such groups are never in the
        // expanded set.
        if (!group.isExpandable()) {
            return;
        }
        boolean expanding = !isGroupExpanded(group);
        int children = group.getChildCount();
        if (expanding) {
            // The set changes before the notify call, so getItemCount already reports the new
            // count when RecyclerView asks for it. The group's own position does not depend on its
            // own expansion. For example, expanding a group at position 3 that has 4 children
            // inserts rows 4 to 7.
            expandedGroups.add(group);
            notifyItemRangeInserted(groupPosition(group) + 1, children);
        } else {
            expandedGroups.remove(group);
            notifyItemRangeRemoved(groupPosition(group) + 1, children);
        }
        holder.onExpandStatusChanged(this, expanding);
    }
}
