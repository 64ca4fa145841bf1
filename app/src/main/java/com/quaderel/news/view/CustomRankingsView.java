/*
 * Shows the stored rankings in a three-column grid whose items can be tapped or dragged to
 * reorder. setData loads the list from the database and remembers the id of the item at the given
 * index. loadDragAdapter then binds it, and the drag callbacks send each completed move to
 * AppService. dealWithRankings reports an index and a moved flag to the registered listener, using
 * the remembered id to find where that item now sits after any reorder.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.service.AppService;
import com.quaderel.news.view.draggridview.BaseViewHolder;
import com.quaderel.news.view.draggridview.ItemDragAdapter;
import com.quaderel.news.view.draggridview.ItemDragCallback;
import com.quaderel.news.view.draggridview.OnItemClickAndDragListener;
import com.quaderel.news.view.recyclerview.SpaceItemDecoration;

import java.util.List;

public class CustomRankingsView extends LinearLayout implements OnItemClickAndDragListener {
    private static final String TAG = "CustomRankingsView";
    private RecyclerView mRecyclerView;
    private Context mContext;
    private List<RankingGsonModel> mData;
    private ItemDragCallback mItemDragCallback;
    private ItemTouchHelper mItemTouchHelper;
    private ItemDragAdapter mAdapter;
    private OnRankingsListener mRankingsListener;
    /**
     * Index passed to setData, plus the id of the ranking at that index, so the same item can be
     * located again after a drag.
     */
    private int mIndex;
    private long mCurrentId;
    /**
     * Set once any drag ends at a new position, and cleared only when loadDragAdapter rebinds an
     * existing adapter.
     */
    private boolean mItemPosChanged;

    /**
     * Scale applied to an item while it is dragged and the scale it returns to afterwards.
     */
    private final float ZOOM_IN_F = 1.2f;
    private final float ZOOM_RESTORE_F = 1.0f;

    private int mItemStartPos;

    public interface OnRankingsListener {
        void onRankingsResult(int index, boolean posChanged);
    }

    public CustomRankingsView(Context context) {
        super(context);
    }

    public CustomRankingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context.getApplicationContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.custom_rankings_list);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(mContext, 10, 3));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    public void setData(int index) {
        mData = AppDatabaseHelper.getRankings(mContext);
        mIndex = index;
        // mCurrentId is updated only when the index points at a non-null entry; otherwise it keeps
        // its previous value.
        if (mData != null && mIndex < mData.size() && mData.get(mIndex) != null) {
            mCurrentId = mData.get(mIndex).getId();
        }
    }

    public void loadDragAdapter() {
        // The first call creates the adapter and wires the touch helper. Later calls only swap in
        // the new data and clear the moved flag.
        if (mAdapter == null) {
            mAdapter = new ItemDragAdapter(mData);
            mItemDragCallback = new ItemDragCallback(mAdapter);
            mItemTouchHelper = new ItemTouchHelper(mItemDragCallback);
            mItemTouchHelper.attachToRecyclerView(mRecyclerView);
            mAdapter.enableClickAndDragItem(mItemTouchHelper);
            mAdapter.setOnItemDragListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mItemPosChanged = false;
            mAdapter.setNewData(mData);
            mAdapter.notifyDataSetChanged();
        }
    }

    private int getNewPosition() {
        return AppDatabaseHelper.getRankingIndex(mContext, mCurrentId);
    }

    public void dealWithRankings() {
        dealWithRankings(mIndex, false);
    }

    /**
     * A click reports the tapped position unchanged. A non-click call after a reorder looks up the
     * remembered id instead: if the item set with setData(2) was dragged to the front, the stored
     * index for its id is reported rather than 2.
     */
    public void dealWithRankings(int index, boolean isClick) {
        int rankIndex = index;
        if (mItemPosChanged && !isClick) {
            rankIndex = getNewPosition();
        }
        mRankingsListener.onRankingsResult(rankIndex, mItemPosChanged);
    }

    public boolean getItemPosChanged() {
        return mItemPosChanged;
    }

    public void setOnRankSortListener(OnRankingsListener listener) {
        this.mRankingsListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
        dealWithRankings(viewHolder.getAdapterPosition(), true);
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from,
                                 RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        // Start position is saved so onItemDragEnd can tell whether the item moved.
        mItemStartPos = viewHolder.getAdapterPosition();
        viewHolder.itemView.setScaleX(ZOOM_IN_F);
        viewHolder.itemView.setScaleY(ZOOM_IN_F);
        ((BaseViewHolder) viewHolder).setBackgroundRes(R.id.text_item,R.drawable.custom_standings_item_selected_bg);
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        int endPos = viewHolder.getAdapterPosition();
        viewHolder.itemView.setScaleX(ZOOM_RESTORE_F);
        viewHolder.itemView.setScaleY(ZOOM_RESTORE_F);
        ((BaseViewHolder) viewHolder).setBackgroundRes(R.id.text_item,R.drawable.custom_standings_item_bg);
        // OR-assignment keeps the flag true across later drags that end where they started.
        mItemPosChanged |= mItemStartPos != endPos;
        if (mItemStartPos != endPos) {
            // Only real moves are sent on, with the start and end adapter positions.
            AppService.requestRankings(mContext, mItemStartPos, endPos);
        }
    }
}
