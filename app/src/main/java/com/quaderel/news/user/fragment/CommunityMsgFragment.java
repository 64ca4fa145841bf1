/*
 * Shows a paged list of messages loaded from the /users/messages endpoint, in an XListView wrapped
 * by a SwipeRefreshLayout. A refresh resets mPageNum to 1 and asks the presenter for mUrl. Loading
 * more raises mPageNum and asks for the mNextUrl that the last page with data returned. The
 * presenter answers through setListView or setError. These replace or append rows in mNotifyList,
 * which is the list the adapter shows, stop the progress indicators that are running, and fall
 * back to the empty view, with a retry, when no rows remain. Tapping a row opens its url either as
 * a web page or through SchemeDispatcher.
 */
package com.quaderel.news.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.quaderel.news.R;
import com.quaderel.news.adapter.UserinfoNotifyAdapter;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.model.gson.MsgnotifyGsonModel;
import com.quaderel.news.model.gson.MsgnotifyListGsonModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.user.contract.MsgNotifyContract;
import com.quaderel.news.user.presenter.MessageListPresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.ParseText;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.XListView;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CommunityMsgFragment extends MvpFragment<MsgNotifyContract.View2, MsgNotifyContract.Presenter> implements View.OnTouchListener, AdapterView.OnItemClickListener, MsgNotifyContract.View2, XListView.OnXListViewListener {
    private XListView mXListView;
    private EmptyView mEmptyView;
    private GestureDetector mGestureDetector;
    /**
     * mUrl is the fixed first-page address. mNextUrl holds the next-page link from the latest page
     * that had data, and it is what onLoadMore requests.
     */
    private String mUrl, mNextUrl;
    /**
     * mPageNum never builds a URL. setListView only uses it to decide whether an incoming page
     * replaces the list (1) or is appended to it (anything higher).
     */
    private int mPageNum = 1;
    private UserinfoNotifyAdapter mAdapter;
    private List<MsgnotifyGsonModel> mNotifyList = new ArrayList<>();
    private SwipeRefreshLayout mRefresh;
    public static CommunityMsgFragment newInstance() {
        Bundle args = new Bundle();
        CommunityMsgFragment fragment = new CommunityMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MsgNotifyContract.Presenter createMvpPresenter() {
        return new MessageListPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        mUrl = ApiUrls.apiHost + "/users/messages";
        mGestureDetector = new GestureDetector(getActivity(), mSimpleOnGestureListener);
        // The adapter is given mNotifyList itself, so setListView edits that list in place and
        // only calls notifyDataSetChanged. Assigning a new list to the field would leave the
        // adapter showing the old one.
        mAdapter = new UserinfoNotifyAdapter(getActivity(), mNotifyList);
        mXListView = (XListView) view.findViewById(R.id.lv_list);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        mXListView.setEmptyView(mEmptyView);
        // The footer mode starts at 2, the same value set when a page has no next link.
        // setListView switches it to 1 when more pages exist and to 3 after a response with no
        // items.
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(mAdapter);
        // Pull-to-refresh on the list itself is off. Refreshing comes from the SwipeRefreshLayout,
        // whose listener calls onRefresh.
        mXListView.setPullRefreshEnable(false);

    }

    @Override
    protected void setListener() {
        mXListView.setXListViewListener(this);
        mXListView.setOnTouchListener(this);
        mXListView.refresh(this);
        mXListView.setOnItemClickListener(this);
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only while the first row is at the top, so pulling
                // down in the middle of the list scrolls it instead of refreshing.
                mRefresh.setEnabled(firstVisibleItem == 0);
            }
        });

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Qualified with CommunityMsgFragment.this because a bare onRefresh() here would
                // call this anonymous listener's own onRefresh and recurse.
                CommunityMsgFragment.this.onRefresh();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void onRefresh() {
        // Refresh restores footer mode 2 and page 1 before the request, so the response is treated
        // as a fresh first page.
        mXListView.setPullLoadEnable(2);
        mPageNum = 1;
        new ParseText().saveRefreshTime(mXListView, "comment_refresh_time");
        getMvpPresenter().requestMsgNotifyList(mUrl);
    }

    @Override
    public void onLoadMore() {
        mPageNum++;
        getMvpPresenter().requestMsgNotifyList(mNextUrl);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the list go to mGestureDetector, and its return value decides whether the
        // event counts as consumed.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSActionInstrumentation.onItemClickEnter(view, i, this);
        // Position 0 is never mapped to a message. Other positions are shifted down by one, so
        // tapping position 3 opens adapter item 2.
        if(i == 0) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        MsgnotifyGsonModel model = mAdapter.getItem(i - 1);
        if(!TextUtils.isEmpty(model.url)) {
            Intent intent;
            // Any url starting with "http" (https included) is wrapped in an EncodedWebScheme.
            // Anything else goes to SchemeDispatcher, and a null intent from either path does
            // nothing.
            if(model.url.startsWith("http")) {
                EncodedWebScheme webScheme = new EncodedWebScheme.EncodedWebSchemeBuilder().setUrl(model.url).build();
                intent = webScheme.toIntent(getActivity());
            } else
                intent = SchemeDispatcher.dealScheme(getActivity(), model.url, null, true);
            if(null != intent)
                startActivity(intent);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onDestroy() {
        // mXListView is assigned in initView together with mRefresh, so this check skips stopping
        // the indicators when the view was never built.
        if (mXListView != null) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            mRefresh.setRefreshing(false);
        }
        super.onDestroy();
    }

    @Override
    public void setListView(MsgnotifyListGsonModel msgnotifyModel) {
        // A response whose data is null or empty leaves mNotifyList unchanged, so an empty later
        // page keeps the rows already shown while the footer moves to mode 3.
        if (msgnotifyModel.getData() != null && msgnotifyModel.getData().size() > 0) {
            // Page 1 clears the list and ends both the list refresh and the swipe spinner. Later
            // pages append and end only the load-more footer.
            if (mPageNum == 1) {
                mNotifyList.clear();
                mXListView.stopRefresh();
                mRefresh.setRefreshing(false);
            } else {
                mXListView.stopLoadMore();
            }
            mNotifyList.addAll(msgnotifyModel.getData());
            // A non-empty next link is kept for the following onLoadMore and sets footer mode 1.
            // Without one the mode is 2 and mNextUrl keeps its previous value.
            if (!TextUtils.isEmpty(msgnotifyModel.getNext())) {
                mNextUrl = msgnotifyModel.getNext();
                mXListView.setPullLoadEnable(1);
            } else {
                mXListView.setPullLoadEnable(2);
            }
            mAdapter.notifyDataSetChanged();

        } else {
            // 没有数据添加底部数据
            mXListView.stopRefresh();
            mXListView.setPullLoadEnable(3);
            mRefresh.setRefreshing(false);
        }
        // The empty view is set up only when the adapter has no rows after this update. Network
        // type 2 gets the no-network image with a retry that re-requests mUrl; any other type gets
        // the plain empty message without a button.
        if (mAdapter.getCount() < 1) {
            if (CommonUtils.getNetworkType(getContext()) == 2) {
                mEmptyView.showNothingData(R.drawable.no_network, getString(R.string.network_disable), getString(R.string.refresh_retry));
                mEmptyView.setOnRefresh(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mEmptyView.show(true);
                        getMvpPresenter().requestMsgNotifyList(mUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                mEmptyView.showNothingData(R.drawable.no_system_notify, getString(R.string.user_notify_message_empty), null);
            }
        }
    }

    /**
     * Failure callback. Network errors show the no-network empty state with a retry on mUrl, and
     * other errors call onEmpty. Both paths stop the list refresh, the load-more footer and the
     * swipe spinner.
     */
    public void setError(VolleyError error) {
        if (CommonUtils.isNetworkError(error)) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            mRefresh.setRefreshing(false);
            mEmptyView.showNothingData(R.drawable.no_network, getString(R.string.network_disable), getString(R.string.refresh_retry));

            mEmptyView.setOnRefresh(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The retry shows the empty view's loading state, then requests the first page
                    // URL again.
                    mEmptyView.show(true);
                    getMvpPresenter().requestMsgNotifyList(mUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            mEmptyView.onEmpty();
            mRefresh.setRefreshing(false);
        }
    }

    /**
     * A SimpleOnGestureListener with no overrides. Field initializers run at construction, before
     * initView, so it is already set when initView passes it to the GestureDetector.
     */
    protected GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener();
}
