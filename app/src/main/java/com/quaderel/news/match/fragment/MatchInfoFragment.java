/*
 * Shows a match's info rows in a vertical RecyclerView and paints a black bar along the bottom
 * edge of each row. onCreate reads the match id from the arguments, and onActivityCreated passes
 * it to the presenter. The presenter answers through updateTournamentFragment, which adds rows to
 * mData, the same list the adapter was given in initView, and then refreshes the adapter. When no
 * rows come back, it shows a no-data message in the empty view instead. The empty view is shown
 * from the start and hidden only once rows arrive.
 */
package com.quaderel.news.match.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaderel.news.R;
import com.quaderel.news.match.adapter.MatchInfoAdapter;
import com.quaderel.news.match.contract.TournamentInfoContract;
import com.quaderel.news.match.model.MatchInfoModel;
import com.quaderel.news.match.presenter.MatchInfoPresenter;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoFragment extends MvpFragment<TournamentInfoContract.TournamentInfoView, TournamentInfoContract.TournamentInfoPresenter> implements TournamentInfoContract.TournamentInfoView {

    private RecyclerView mRecyclerView;

    private EmptyView mEmptyView;

    private MatchInfoAdapter mAdapter;

    private BaseLinearLayoutManager mLayoutManager;

    /**
     * Bar thickness in pixels, converted from 2.5dp by CommonUtils.dip2px in initView.
     */
    private int mDivideHeight;

    private Paint mPaint;
    private String mMatchId;
    /**
     * Reused for every child on every draw, so onDraw allocates no Rect per row.
     */
    private final Rect mBounds = new Rect();

    @Override
    public TournamentInfoContract.TournamentInfoPresenter createMvpPresenter() {
        return new MatchInfoPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ff000000"));
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mDivideHeight = CommonUtils.dip2px(getContext(), 2.5f);
        // No item offsets are added, so each bar is painted over the last mDivideHeight pixels of
        // the row's decorated bounds rather than in a gap between rows.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(canvas, parent, state);
                if (parent.getLayoutManager() == null || mPaint == null) {
                    return;
                }

                // save/restore keeps the clip below from affecting anything drawn on the canvas
                // after this decoration.
                canvas.save();
                final int left;
                final int right;
                // When the list clips to its padding, bars span only the padded width and are
                // clipped to the padded height; otherwise they run the full width.
                if (parent.getClipToPadding()) {
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight();
                    canvas.clipRect(left, parent.getPaddingTop(), right,
                            parent.getHeight() - parent.getPaddingBottom());
                } else {
                    left = 0;
                    right = parent.getWidth();
                }

                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    parent.getDecoratedBoundsWithMargins(child, mBounds);
                    // Adding the row's translation keeps the bar on the row while it animates,
                    // e.g. bounds bottom 300 with translationY 12.4 gives bottom 312 and top 312
                    // minus mDivideHeight.
                    final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                    final int top = bottom - mDivideHeight;
                    canvas.drawRect(left, top, right, bottom, mPaint);
                }
                canvas.restore();
            }
        };
        mRecyclerView.addItemDecoration(itemDecoration);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        // The adapter keeps this same mData list, which updateTournamentFragment later fills in
        // place.
        mAdapter = new MatchInfoAdapter(getContext(), mData);
        mLayoutManager = new BaseLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView.show(true);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_info;
    }

    /**
     * The id is stored under "matchId", the key onCreate reads back.
     */
    public static MatchInfoFragment newInstance(String matchId) {
        MatchInfoFragment fragment = new MatchInfoFragment();
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        fragment.setArguments(args);
        return fragment;
    }

    private List<MatchInfoModel> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments mMatchId stays null, and that null is what gets requested.
            mMatchId = getArguments().getString("matchId");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is made only after the activity exists, once per activity creation.
        getMvpPresenter().requestTournaments(mMatchId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateTournamentFragment(List<MatchInfoModel> list) {
        // A result that arrives before initView has built the adapter is dropped.
        if (mAdapter == null) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            mEmptyView.show(false);
            // Rows are appended to any rows already there, not swapped in for them.
            mData.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            // A null or empty list both end here and show the no_data string.
            mEmptyView.onFailed(getString(R.string.no_data));
        }
    }
}
