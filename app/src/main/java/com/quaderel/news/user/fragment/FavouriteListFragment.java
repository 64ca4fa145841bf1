/*
 * Shows the user's favourites as a paged XListView inside a SwipeRefreshLayout, and opens the
 * tapped article or topic. Page loads go through the presenter's requestFavourite(params, page)
 * and come back to onResponseFavouriteList or onErrorFavouriteList. Page 1 replaces the shared
 * listNewsModels and later pages append to it, while last_page against current_page decides
 * whether load-more stays available. Deleting goes from the adapter's requestDeleteFavourite hook
 * to the presenter, and the reply removes the row in onResponseFavourite. EventBus events
 * registered in onCreate either reload at once or mark the list for reload on the next onResume.
 */
package com.quaderel.news.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.quaderel.news.R;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.entity.FavouritesListEntity;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.user.adapter.FavouriteNewsAdapter;
import com.quaderel.news.user.contract.FavouriteContract;
import com.quaderel.news.user.presenter.FavouritePresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EmptyViewErrorManager;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.XListView;
import com.alnodor.news.core.event.FavouriteChangedEvent;
import com.alnodor.news.core.event.FavouriteEmptyEvent;
import com.alnodor.news.core.event.FavouriteRefreshEvent;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
public class FavouriteListFragment extends MvpFragment<FavouriteContract.View2, FavouriteContract.Presenter> implements AdapterView.OnItemClickListener, FavouriteContract.View2, XListView.OnXListViewListener {
    private XListView mXListView;
    private FavouriteNewsAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreate, so edits here are what the list shows after
     * notifyDataSetChanged; rows are removed by index on delete.
     */
    private List<FavouriteEntity> listNewsModels;
    private List<FavouriteEntity> listLatestNews;
    /**
     * Stays 0 until the first refresh or event-driven reload sets it to 1.
     */
    private int pageNumber = 0;
    private EmptyView mEmptyView;
    private int mNum;
    /**
     * Passed unchanged to every requestFavourite call as the request parameter.
     */
    private String params;
    private boolean mNeedRefresh;
    private int channelType;
    private AtomicBoolean flag = new AtomicBoolean(false);
    private SwipeRefreshLayout mRefresh;

    @Override
    public FavouriteContract.Presenter createMvpPresenter() {
        return new FavouritePresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_news_layout;
    }

    /**
     * Creates a new instance with "num", "params" and "channelType"
     * as arguments.
     */
    public static FavouriteListFragment newInstance(int num, String params, int channelType) {
        FavouriteListFragment f = new FavouriteListFragment();

        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("params", params);
        args.putInt("channelType", channelType);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listNewsModels = new ArrayList<FavouriteEntity>();
        listLatestNews = new ArrayList<FavouriteEntity>();
        // Without arguments the defaults are num 1, params null and channelType 1.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        params = getArguments() != null ? getArguments().getString("params") : null;
        channelType = getArguments() != null ? getArguments().getInt("channelType") : 1;
        adapter = new FavouriteNewsAdapter(getActivity(), listNewsModels, channelType, true) {
            @Override
            public void requestDeleteFavourite(String params, int position) {
                String url;
                // Channel type 5 deletes through the "topics/destroy" endpoint and every other
                // type through "destroy"; onResponseFavourite later removes the row at the
                // position it receives.
                if (channelType == 5) {
                    url = "topics/destroy";
                } else {
                    url = "destroy";
                }
                getMvpPresenter().requestFavouriteList(params, url, position);
            }
        };
        // Registered here, and the onEvent methods below are the handlers. onDestroy in this class
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Toggles the adapter's delete mode; it does nothing if called before onCreate has built the
     * adapter.
     */
    public void showFlag(boolean showFlag) {
        if (adapter != null) {
            adapter.setDeleteFalg(showFlag);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        mXListView.setAdapter(adapter);
        // If the list already holds items, such as when the view is rebuilt while this instance is
        // kept, they are shown again without a request; otherwise XListView.refresh starts the
        // first load.
        if (listNewsModels != null && listNewsModels.size() > 0) {
            adapter.setObjs(listNewsModels);
            mXListView.setPullLoadEnable(1);
        } else {
            mXListView.refresh(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Needs getView() to be non-null, so it can only run after the view exists, as it does from
     * onActivityCreated.
     */
    private void setupViews() {
        View view = getView();
        mXListView = (XListView) view.findViewById(R.id.list);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mXListView.setEmptyView(mEmptyView);
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
        // The footer starts in state 2, the same value used on the last page, until a response
        // shows that more pages remain.
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(null);
        // Pull-down on the list itself is off because the surrounding SwipeRefreshLayout handles
        // pull-to-refresh.
        mXListView.setPullRefreshEnable(false);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is allowed only while the first row is at the top, so pulling down
                // in the middle of the list scrolls instead of reloading.
                mRefresh.setEnabled(firstVisibleItem == 0);
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FavouriteListFragment.this.onRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mXListView != null) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            // mRefresh is set in setupViews together with mXListView, so the mXListView check also
            // covers it.
            mRefresh.setRefreshing(false);
        }
        if (listNewsModels != null) {
            listLatestNews.clear();
        }
        if (listLatestNews != null) {
            listLatestNews.clear();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        flag.set(true);
        Object item = parent.getItemAtPosition(position);
        // Rows whose item is not a FavouriteEntity are ignored and start nothing.
        if (item instanceof FavouriteEntity) {
            FavouriteEntity entity = (FavouriteEntity) item;
            Intent intent = null;
            if (entity.getArticle() != null) {
                String scheme = entity.getArticle().scheme;
                // A non-empty scheme without the prefix tested here is opened as a news URL
                // through NewsSchemer; an empty scheme or one with that prefix goes to
                // SchemeDispatcher.
                if (!TextUtils.isEmpty(scheme) && !scheme.startsWith("quaderel://")) {
                    intent = new NewsSchemer.Builder()
                            .setNewsId(entity.getArticle().getId())
                            .setTitle(entity.getArticle().getTitle())
                            .setUrl(scheme)
                            .build()
                            .buildIntent(getActivity());
                } else {
                    intent = SchemeDispatcher.dealScheme(
                            getActivity(),
                            scheme, entity.getArticle().getTitle(), true);
                }
                // If the dispatcher returns no intent, the article still opens through NewsSchemer
                // with the same id, title and scheme.
                if (intent == null) {
                    intent = new NewsSchemer.Builder()
                            .setNewsId(entity.getArticle().getId())
                            .setTitle(entity.getArticle().getTitle())
                            .setUrl(scheme)
                            .build()
                            .buildIntent(getActivity());
                }
                intent.putExtra("NEWSDATA_TITLE_KEY", entity.getArticle().getTitle());
            } else if (entity.getTopic() != null) {
                String scheme = entity.getTopic().scheme;
                // Topics go only through the dispatcher, with an empty title; if it returns null,
                // nothing is started.
                intent = SchemeDispatcher.dealScheme(
                        getActivity(),
                        scheme, "", true);
            }
            if (intent != null) {
                intent.putExtra("hide_bottom_bar",entity.getHide_bottom_bar());
                startActivity(intent);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onRefresh() {
        // Resets the footer and asks for page 1, so the response replaces the list instead of
        // appending.
        mXListView.setPullLoadEnable(2);
        pageNumber = 1;
        getMvpPresenter().requestFavourite(params, pageNumber);
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the reply arrives. A failed page is rolled back in
        // onErrorFavouriteList, so the next load-more asks for it again.
        pageNumber++;
        getMvpPresenter().requestFavourite(params, pageNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by FavouriteChangedEvent and cleared by the next list response; the reload starts
        // again from page 1.
        if (mNeedRefresh) {
            pageNumber = 1;
            getMvpPresenter().requestFavourite(params, pageNumber);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only sets the flag; the reload waits for onResume so a fragment that is not showing does not
     * request.
     */
    public void onEvent(FavouriteChangedEvent event) {
        mNeedRefresh = true;
    }

    /**
     * Reloads immediately from page 1.
     */
    public void onEvent(FavouriteRefreshEvent event) {
        pageNumber = 1;
        getMvpPresenter().requestFavourite(params, pageNumber);
    }

    @Override
    public void onResponseFavourite(FavouriteEntity entity, int position) {
        if (entity != null) {
            // Only a reply whose destroy field equals the string "true" removes a row.
            if (entity.getDestroy().equals("true")) {
                // A position past the end of the list, for example after a refresh made it
                // shorter, is ignored.
                if (position >= listNewsModels.size()) {
                    return;
                }
                listNewsModels.remove(position);
                adapter.notifyDataSetChanged();
                // When the last row is gone, the empty view shows the no-bookmarks message and a
                // FavouriteEmptyEvent is posted to other subscribers.
                if (adapter.getCount() < 1 || listNewsModels.size() == 0) {
                    new EmptyViewErrorManager(mEmptyView) {
                        @Override
                        public void onRefresh() {
                        }
                    }.showErrorView(getActivity().getString(R.string.no_bookmarsk), R.drawable.collect_empty, false);
                    EventBus.getDefault().post(new FavouriteEmptyEvent());
                }

            }
        }

    }

    @Override
    public void onErrorFavourite(VolleyError error) {
        // A detached fragment has no context for a toast, so the error is dropped.
        if (getActivity() == null) {
            return;
        }
        // The server's own message is shown when it has one; otherwise the generic request_fail
        // text.
        ErrorEntity errorEntity = CommonUtils.parseError(error);
        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
            CommonUtils.showToast(getActivity(), errorEntity.getMessage());
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.request_fail));
        }
    }

    @Override
    public void onResponseFavouriteList(FavouritesListEntity result) {
        // Any list reply clears the pending reload, even one with no data.
        mNeedRefresh = false;
        if (result != null && result.getData() != null && !result.getData().isEmpty()) {
            // After three loaded pages, a refresh brings pageNumber back to 1, so only page 1's
            // items remain.
            if (pageNumber == 1) {
                listNewsModels.clear();
                listNewsModels.addAll(result.getData());
            } else {
                listNewsModels.addAll(result.getData());
            }
            adapter.setObjs(listNewsModels);
            mXListView.stopRefresh();
            mRefresh.setRefreshing(false);
            // With last_page 3 and current_page 1 the footer gets 1 and load-more stays open; on
            // current_page 3 it gets 2.
            if (result.getLast_page() > result.getCurrent_page()) {
                mXListView.setPullLoadEnable(1);
            } else {
                mXListView.setPullLoadEnable(2);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Reached when the result is null or its data is null or empty.
            mXListView.stopLoadMore();//停止上拉刷新
            mXListView.stopRefresh();//停止下拉刷新
            mRefresh.setRefreshing(false);
            // && binds tighter than ||, so this is true when the adapter is empty or when a
            // non-null result carries no data.
            if (adapter.getCount() < 1 || result != null && (result.getData() == null || result.getData().size() == 0)) {
                if (getActivity() == null) {
                    return;
                }
                // When getNetworkType returns 2, the no-network view is shown with a retry that
                // calls onRefresh; any other value shows the no-bookmarks message.
                if (CommonUtils.getNetworkType(getContext()) == 2) {
                    mEmptyView.showNothingData(R.drawable.no_network,
                            getString(R.string.network_disable), getString(R.string.refresh_retry));
                    mEmptyView.setOnRefresh(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            mEmptyView.show(true);
                            onRefresh();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    mEmptyView.showNothingData(R.drawable.collect_empty, getString(R.string.no_bookmarsk), null);
                }
            }
        }
    }

    @Override
    public void onErrorFavouriteList(VolleyError error) {
        // Rolls back the page that onLoadMore advanced; page 1 is never reduced.
        if (pageNumber > 1) {
            pageNumber--;
        }
        mXListView.stopLoadMore();//停止上拉刷新
        mXListView.stopRefresh();//停止下拉刷新
        mRefresh.setRefreshing(false);
        // Rows already loaded stay on screen after a failure, and the error view appears only when
        // the list is empty.
        if (adapter.getCount() < 1) {
            // A network error offers a retry that restarts from page 1; any other error shows the
            // plain empty state.
            if (CommonUtils.isNetworkError(error)) {
                mEmptyView.showNothingData(R.drawable.no_network,
                        getString(R.string.network_disable), getString(R.string.refresh_retry));
                mEmptyView.setOnRefresh(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mEmptyView.show(true);
                        onRefresh();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                mEmptyView.onEmpty();
            }
        }
    }
}
