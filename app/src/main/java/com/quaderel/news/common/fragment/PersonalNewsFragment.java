/*
 * Shows one user's timeline as a paged RecyclerView inside a SwipeRefreshLayout; mType is sent as
 * the event filter, and the POST and REPLY constants choose the empty-state message. onCreate
 * reads the ProfileUser and type from the arguments, and initView builds the list and sends the
 * first request with code 0. A pull-to-refresh also sends code 0, while reaching the end of the
 * list follows the last response's next link with code 1. The presenter's callbacks use that code
 * to choose between replacing and appending rows and to decide whether to clear the refresh
 * spinner or isLoading. Pull-to-refresh is enabled only when the first row is fully visible and
 * the list's top sits at or below the top recorded by the layout listener.
 */
package com.quaderel.news.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.quaderel.news.R;
import com.quaderel.news.adapter.PersonalInfoCenterAdapter;
import com.quaderel.news.common.contract.PersonalTimeLineContract;
import com.quaderel.news.common.presenter.PersonalTimeLinePresenter;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.PersonalTimeLineEntity;
import com.quaderel.news.entity.ProfileUser;
import com.quaderel.news.entity.TimeLineListEntity;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.XListView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.quaderel.news.view.recyclerview.SimpleDividerItemDecoration;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonalNewsFragment extends MvpFragment<PersonalTimeLineContract.View2, PersonalTimeLineContract.Presenter> implements PersonalTimeLineContract.View2, XListView.OnXListViewListener {

    /**
     * This is the list the adapter receives in initView; the callbacks clear or extend it in place
     * and then call notifyDataSetChanged.
     */
    private List<TimeLineListEntity> data = new ArrayList<TimeLineListEntity>();
    private ProfileUser mProfileUser;
    private BaseLinearLayoutManager layoutManager;
    private PersonalInfoCenterAdapter mAdapter;
    private RecyclerView mListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String mType;
    public static final String POST = "post";
    public static final String REPLY = "reply";
    /**
     * Guards load-more: it is set before onLoadMore, and cleared there when there is no next link,
     * or by either callback for a code-1 request.
     */
    private boolean isLoading = false;
    private Rect mRect = new Rect();
    /**
     * Holds the largest screen top of the refresh layout seen so far; the scroll listener compares
     * the list's current top against it.
     */
    private int listRectTop;
    /**
     * Registered on the refresh layout's tree observer in initView and removed in onDestroy; it
     * holds the fragment only weakly.
     */
    private WeakGlobalLayoutListener mOnGlobalLayoutListener = new WeakGlobalLayoutListener(this);
    private PersonalTimeLineEntity mPersonalTimeLineEntity;
    private EmptyView mEmptyView;

    @Override
    public PersonalTimeLineContract.Presenter createMvpPresenter() {
        return new PersonalTimeLinePresenter(getRequestTag());
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView(View root) {
        mListView = (RecyclerView) root.findViewById(R.id.personal_info_list);
        mEmptyView = (EmptyView) root.findViewById(R.id.view_list_empty_layout);
        // mProfileUser comes from onCreate, so it must already be set here; the click listener
        // field is initialised at construction, before this runs.
        mAdapter = new PersonalInfoCenterAdapter(getActivity(), data, mProfileUser, listener);
        layoutManager = new BaseLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        mListView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), 1, 1.0F, 0xffeff1f4));
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PersonalNewsFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
                Rect mCurRect = new Rect();
                mListView.getGlobalVisibleRect(mCurRect);
            }
        });
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The end is reached when the last visible position plus one equals the item
                // count. For example, with 20 items and last visible position 19, 19 + 1 = 20, so
                // one load starts once scrolling goes idle and no load is running.
                if (isLoading == false && mAdapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    onLoadMore();
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    mListView.getGlobalVisibleRect(mRect);
                    if (mRect.top >= listRectTop) {
                        swipeRefreshLayout.setEnabled(true);
                        return;
                    }
                }
                // Every other case, including the one that starts a load-more, leaves refresh
                // disabled.
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any movement disables refresh, and the idle-state check above decides again when
                // scrolling stops.
                swipeRefreshLayout.setEnabled(false);
            }
        });
        // Code 0 marks this as a full load, so its result replaces the rows.
        getMvpPresenter().loadTimeLine(ApiUrls.apiHost + "/users/timeline/" + mProfileUser.getId() + "?event=" + mType, 0);
        mEmptyView.showBottom(true);
        // Pads the bottom of the empty view by a third of the display height; for a 1920-pixel
        // display that is 640.
        int h = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        mEmptyView.setPadding(0, 0, 0, h / 3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_news;
    }

    /**
     * The keys "ProfileUser" and "type" are read back in onCreate; the user goes in as a
     * Serializable.
     */
    public static PersonalNewsFragment newInstance(ProfileUser profileUser, String type) {
        PersonalNewsFragment profileWithTabsFragment = new PersonalNewsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("ProfileUser", profileUser);
        arguments.putString("type", type);
        profileWithTabsFragment.setArguments(arguments);
        return profileWithTabsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mProfileUser and mType stay null.
        if (getArguments() != null) {
            mProfileUser = (ProfileUser) getArguments().getSerializable("ProfileUser");
            mType = getArguments().getString("type");
        }
    }

    @Override
    public void onDestroy() {
        // A ViewTreeObserver that is no longer alive throws on use, so the listener is removed
        // only while it is alive.
        if (swipeRefreshLayout.getViewTreeObserver().isAlive()) {
            swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroy();
    }

    /**
     * Lets outside code preset the resting top; the layout listener only ever raises this value.
     */
    public void setListRectTop(int listRectTop) {
        this.listRectTop = listRectTop;
    }

    private static class WeakGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private WeakReference<PersonalNewsFragment> fragmentRef;

        public WeakGlobalLayoutListener(PersonalNewsFragment fragment) {
            fragmentRef = new WeakReference<PersonalNewsFragment>(fragment);
        }

        public void onGlobalLayout() {
            // Once the fragment has been collected, layout passes do nothing.
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            Rect rect = new Rect();
            // The rect is filled in screen coordinates, the same ones the scroll listener uses for
            // mRect.
            fragmentRef.get().swipeRefreshLayout.getGlobalVisibleRect(rect);
            // Keep the largest top seen so far as the list's resting top
            if (fragmentRef.get().listRectTop < rect.top) {
                fragmentRef.get().listRectTop = rect.top;
            }
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {

        // Sends the same URL as the first load with code 0, so the result replaces the current
        // rows.
        getMvpPresenter().loadTimeLine(ApiUrls.apiHost + "/users/timeline/" + mProfileUser.getId() + "?event=" + mType, 0);
    }


    /**
     * Resolves the tapped row from its adapter position and starts the screen for that entry. A
     * null entity ends the handling early, and the instrumentation exit still runs first.
     */
    private View.OnClickListener listener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int position = mListView.getChildAdapterPosition(v);
            TimeLineListEntity entity = mAdapter.getEntity(position);
            if(entity == null){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Intent intent = null;
            // Topic and reply entries open nothing. An article uses its scheme if it has one, or
            // else an intent built from the article id. A comment opens only through its scheme.
            if("topic".equals(entity.type)){

            }else if("article".equals(entity.type)){
                if(entity.article != null){
                    if(!TextUtils.isEmpty(entity.article.scheme)){
                        intent = SchemeDispatcher.dealScheme(getActivity(), entity.article.scheme, null, true);
                    }else {
                        NewsSchemer schemer = new NewsSchemer.Builder().setNewsId(entity.article.id)
                                .build();
                        intent = schemer.buildIntent(getActivity());
                    }
                }

            }else if("reply".equals(entity.type)){

            }else if("comment".equals(entity.type)){
                if(entity.comment != null){
                    if(!TextUtils.isEmpty(entity.comment.scheme)){
                        intent = SchemeDispatcher.dealScheme(getActivity(), entity.comment.scheme, null, true);
                    }
                }
            }
            // When no branch produced an intent, the tap does nothing.
            if(intent != null){
                startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Before initView has created the adapter, only the field is stored, and initView then passes
     * it on.
     */
    public void updateProfileUser(ProfileUser user){
        mProfileUser = user;
        if(mAdapter != null){
            mAdapter.setUser(user);
        }
    }

    @Override
    public void onLoadMore() {
        // Paging follows the next link of the last response; with no response or an empty link,
        // nothing loads and isLoading is cleared.
        if(mPersonalTimeLineEntity != null){
            if(!TextUtils.isEmpty(mPersonalTimeLineEntity.getNext())){
                getMvpPresenter().loadTimeLine(mPersonalTimeLineEntity.getNext(), 1);
                return;
            }
        }
        isLoading = false;
    }

    @Override
    public void requestPersonalTimeLineOk(PersonalTimeLineEntity entity, int type) {
        // The latest response is kept even when empty, because onLoadMore reads its next link; a
        // null response makes the next load-more stop right away.
        mPersonalTimeLineEntity = entity;
        // A null or empty response leaves data untouched, so a load-more that returns nothing
        // keeps the rows already shown.
        if (entity == null || entity.timeline == null || entity.timeline.isEmpty()) {
            mEmptyView.show(true);
        } else {
            // Code 0 replaces the rows and any other code appends to them.
            if (type == 0) {
                data.clear();
            }
            data.addAll(entity.timeline);
            // The profile's id and username are overwritten with the values from the response.
            mProfileUser.setId(String.valueOf(entity.id));
            mProfileUser.setUsername(entity.username);
            mAdapter.setUser(mProfileUser);
        }
        // The footer state is 2 when the response has a next link and 3 otherwise; hasMore is set
        // to true either way.
        if(entity != null && !TextUtils.isEmpty(entity.next)){
            mAdapter.setHasMore(true);
            mAdapter.setFooterState(2);
        }else {
            mAdapter.setHasMore(true);
            mAdapter.setFooterState(3);
        }
        mAdapter.notifyDataSetChanged();
        // A full load stops the spinner; a paged load clears isLoading so the next idle scroll at
        // the end can load again.
        if (type == 0) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            isLoading = false;
        }

        // Emptiness is judged on the adapter's item count, and the message depends on the type:
        // POST shows user_post, anything else shows user_reply.
        if (mAdapter.getItemCount() <= 0) {
            mEmptyView.onEmpty(getString((mType.equals(POST) ? R.string.user_post : R.string.user_reply)));
        } else {
            mEmptyView.show(false);
        }
    }

    @Override
    public void requestPersonalTimeLineError(VolleyError error, int type) {
        // The failure message goes to the empty view for both codes.
        mEmptyView.onFailed(getString(R.string.request_fail));
        if (type == 0) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            isLoading = false;
            // After a failed paged load, the footer is restored from the previous response's next
            // link, so scrolling to the end can try again.
            if(mPersonalTimeLineEntity != null && !TextUtils.isEmpty(mPersonalTimeLineEntity.next)){
                mAdapter.setHasMore(true);
                mAdapter.setFooterState(2);
            }else {
                mAdapter.setHasMore(true);
                mAdapter.setFooterState(3);
            }
            mAdapter.notifyDataSetChanged();
        }

    }
}
