/*
 * Column screen. It shows a column's articles in a RecyclerView, with a header filled from the
 * presenter's callbacks. The first load and pull-to-refresh call requestNewsWithRefresh with the
 * column id and its headline. Reaching the end of the list while idle calls requestNews for the
 * next page. mLoading and mNoMore keep load-more from firing twice or after the last page. The
 * presenter steers the list through the NewsListView callbacks that follow onCreate.
 */
package com.quaderel.news.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.entity.NewsEntity;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.news.adapter.NewsListAdapter;
import com.quaderel.news.news.contract.NewsListContract;
import com.quaderel.news.news.presenter.ColumnPresenter;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.MyRecyclerView;
import com.quaderel.news.view.TitleView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.alnodor.news.core.scheme.ColumnsScheme;
import com.alnodor.news.core.scheme.NewsSchemer;

import java.util.ArrayList;
import java.util.List;

/**
 * An author's column (af://columns/<id>): its banner, title and description over its articles,
 * with pull-to-refresh and load-more by page.
 */
public class ColumnActivity extends LeftRightActivity<NewsListContract.NewsListView, NewsListContract.NewsListPresenter> implements NewsListContract.NewsListView {
    /**
     * This holds the column id used in every request, plus the headline passed along on refresh.
     */
    private ColumnsScheme mSchemer;
    private TitleView mTitleView;
    private View mHeadView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyRecyclerView mRecyclerView;
    private BaseLinearLayoutManager mLayoutManager;
    private EmptyView mEmptyView;
    private NewsListAdapter mAdapter;
    /**
     * True from the moment a load-more starts until the presenter clears it through setIsLoading.
     * It prevents duplicate page requests.
     */
    private boolean mLoading;
    /**
     * Set only by setLoadMoreState with state 3. A refresh clears it.
     */
    private boolean mNoMore;

    @Override
    public NewsListContract.NewsListPresenter createMvpPresenter() {
        return new ColumnPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_column);
        mSchemer = (ColumnsScheme) new ColumnsScheme.ColumnsBuilder().build().parseIntent(getIntent());
        if (mSchemer == null) {
            finish();
            return;
        }
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setLeftButton(getString(R.string.news_back));
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
        mHeadView = findViewById(R.id.news_column_head);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.news_column_list);
        mLayoutManager = new BaseLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewsListAdapter(this, new ArrayList<NewsEntity>(), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's adapter position picks the entity. A null entity, such as a
                // position with no article, does nothing.
                NewsEntity entity = mAdapter.getEntity(mRecyclerView.getChildAdapterPosition(v));
                if (entity == null) {
                    return;
                }
                // The article opens with its id and title. A null intent is ignored.
                Intent intent = new NewsSchemer.Builder().setNewsId(entity.getAid()).setTitle(entity.getTitle()).build().buildIntent(ColumnActivity.this);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more fires only when scrolling stops with the last adapter item visible.
                // For example, with getItemCount 21 and last visible position 20, 21 == 20 + 1 and
                // a request starts. At position 19 nothing happens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mLoading && !mNoMore
                        && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1) {
                    mLoading = true;
                    getMvpPresenter().requestNews(mSchemer.id);
                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts from the first page again, so a previous "no more" state must
                // not block load-more.
                mNoMore = false;
                getMvpPresenter().requestNewsWithRefresh(mSchemer.id, mSchemer.headline);
            }
        });
        // The spinner is shown by hand because this first load is not started by a swipe.
        mSwipeRefreshLayout.setRefreshing(true);
        getMvpPresenter().requestNewsWithRefresh(mSchemer.id, mSchemer.headline);
    }

    @Override
    public void setInfoBackground(Bitmap backbmp) {
        if (backbmp != null) {
            // A null bitmap leaves the current header background in place.
            mHeadView.setBackgroundDrawable(new BitmapDrawable(getResources(), backbmp));
        }
    }

    @Override
    public void setColumnTitle(String title) {
        mTitleView.setTitle(title);
    }

    @Override
    public void setIsLoading(boolean isLoading) {
        mLoading = isLoading;
    }

    @Override
    public void onEmpty() {
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.onEmpty();
    }

    @Override
    public void setHeadViewData(NewsEntity headNews) {
        ((TextView) findViewById(R.id.news_column_title)).setText(headNews.getTitle());
        ((TextView) findViewById(R.id.news_column_description)).setText(headNews.getDescription());
    }

    @Override
    public int getAdapterCount() {
        // This reports the article count, not getItemCount, which the scroll check above uses.
        return mAdapter.getDataCount();
    }

    @Override
    public void setList(List<NewsEntity> list) {
        mAdapter.setEntities(list);
    }

    @Override
    public void setLoadMoreState(int state) {
        // Any state other than 3 re-enables load-more.
        mNoMore = state == 3;
        mAdapter.setFooterState(state);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        mAdapter.setHasMore(enable);
    }

    @Override
    public void setRefreshing(boolean state) {
        mSwipeRefreshLayout.setRefreshing(state);
    }

    @Override
    public void showEmptyView(boolean show) {
        mEmptyView.show(show);
    }
}
