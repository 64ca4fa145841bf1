/*
 * Shows one tab's match list in a pinned-section pull list. It asks the presenter for pages and
 * merges the results into the adapter's list. A refresh (pull-down, the refresh button, or the
 * favor tab becoming visible) sends an isPre=true request, and load-more sends isPre=false once
 * newest has been cleared. The presenter callbacks responseResult, onResponseCache and
 * onResponseNotModify feed handleNewsGameList, while onResponseError builds its own empty or error
 * views; these paths stop the list indicators and the refresh button's rotation. Calls share state
 * through newest, isRefresh, isFirst, preDate/nextDate and mTab, and mTab must be read from the
 * arguments before initListView runs.
 */
package com.quaderel.news.match.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.match.contract.MatchListContract;
import com.quaderel.news.match.adapter.TournameNewAdapter;
import com.quaderel.news.match.model.ACMatchModel;
import com.quaderel.news.match.presenter.TournamentPresenter;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.MatchPinnedSectionListView;
import com.quaderel.news.view.MatchXListView;
import com.quaderel.news.view.VideoConfirmDialog;
import com.quaderel.news.http.VolleyHelper;
import com.alnodor.news.core.event.DelayHolder;
import com.alnodor.news.core.event.EnabledFlagHolder;
import com.alnodor.news.core.scheme.MatchDetailScheme2;
import com.android.volley2.error.VolleyError;
import com.appsflyer.h;
import com.facebook.appevents.AppEventsLogger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通用赛事列表Fragment
 */
@NBSInstrumented
public class CommonTournamentFragment
        extends MvpFragment<MatchListContract.MatchListView, MatchListContract.MatchListPresenter>
        implements
        View.OnClickListener, AdapterView.OnItemClickListener, MatchListContract.MatchListView,
        MatchXListView.OnMatchXListViewListener {
    public static final String TAG = "CommonTournamentFragment";
    private final String EXTRA_NAME = "TOURNAMENT_FRAGMENT_EXTRA_NAME";
    /**
     * Checked by onRefresh and onLoadMore before they send a request; onResponseNotModify sets it
     * back to false.
     */
    private boolean requestFlag = false;
    /**
     * True from onActivityCreated until the first network or not-modified response. While true, it
     * is passed to buildUrl, and responseResult clears the adapter list before merging.
     */
    private boolean isFirst;
    private MatchPinnedSectionListView listview;
    private EmptyView mEmptyView;
    private ImageView mGuideIcon;
    // 上拉加载的日期以及赛事更新列表
    private String preDate;
    private String nextDate;
    /**
     * onItemClick and onClick read rows from this list, while handleNewsGameList edits
     * newAdapter.getMatchList(). The two are the same list only if the adapter keeps the list it
     * was given in initListView.
     */
    private List<ACMatchModel> matchList;
    /**
     * True means the next refresh asks for the newest page and replaces the list. It is cleared
     * after such a non-cache merge or after an empty refresh, and the refresh button sets it
     * again. updateMatchInfo only runs while it is false.
     */
    private boolean newest = true;
    /**
     * Set true by initDate and false once a non-empty list has been merged.
     */
    private boolean mCanLoaction = true;
    private TabsDbModel mTab;
    private TournameNewAdapter newAdapter;
    private VideoConfirmDialog mRemindDialog;
    /**
     * Last list delivered by responseResult.
     */
    private List<ACMatchModel> mResponse;
    private ImageView refreshMatch;

    ///////////////////////////////////////////////////////////////////////////
    // 生命周期 Lifecycle
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zeroed by onResponseError once the page error has been tracked.
        mMatchStartTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before initListView, which calls listview.refresh(this) with this fragment as
        // listener, so any request started from there sees isFirst.
        isFirst = true;
        // initListView dereferences mTab.type and mTab.getLeague_id(), so the tab has to be loaded
        // first.
        getBundleFromIntent(savedInstanceState);
        initListView();
        // Registration for onEventMainThread(DelayHolder); it is paired with the unregister in
        // onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Empties the rows the adapter still holds when the view goes away; onActivityCreated
        // builds a fresh list and adapter for the next view.
        if (newAdapter != null) {
            newAdapter.getMatchList().clear();
            newAdapter.notifyDataSetChanged();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public MatchListContract.MatchListPresenter createMvpPresenter() {
        // The presenter is built with this fragment's request tag.
        return new TournamentPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        this.mGuideIcon = (ImageView) view.findViewById(R.id.guide_icon);
        this.listview = (MatchPinnedSectionListView) view.findViewById(R.id.new_tourname_list);
        this.mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        this.listview.setEmptyView(mEmptyView);
        this.listview.setPullLoadEnable(2);
        this.listview.setFooterReady(true);
        this.listview.setVisibility(View.VISIBLE);
        refreshMatch = (ImageView) view.findViewById(R.id.refreshMatch);

    }

    @Override
    protected void setListener() {
        this.listview.setXListViewListener(this);
        this.listview.setOnItemClickListener(this);
        // The rotation started here is stopped by clearAnimation in handleNewsGameList
        // (non-cache), onResponseNotModify and onResponseError.
        refreshMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Animation myrotate = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_route);
                LinearInterpolator lin = new LinearInterpolator();
                myrotate.setInterpolator(lin);
                if (myrotate != null) {
                    v.startAnimation(myrotate);
                }
                // newest and the paging dates are reset before onRefresh, so buildUrl asks for the
                // newest page and handleNewsGameList replaces the list instead of prepending.
                isNextFinishFlag = true;
                newest = true;
                initDate();
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tournament_common_list_layout;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化与页面内容填充 init
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 优先从 arguments 中读取 Tab，没有 arguments 时从保存的状态中读取
     *
     * @param savedInstanceState 保存参数的对象
     */
    private void getBundleFromIntent(Bundle savedInstanceState) {

        // Arguments win over saved state; savedInstanceState is only used when the fragment has no
        // arguments.
        Bundle bundle = savedInstanceState;
        if (getArguments() != null)
            bundle = getArguments();
        if (bundle == null)
            return;

        mTab = bundle.getParcelable("tab");
        if (mTab == null)
            return;

        // A null type becomes "" so the many mTab.type.equals(...) checks below do not throw.
        if (mTab.type == null)
            mTab.type = "";
        // With no "matchId" key, Bundle.getLong yields 0, as for tabs created through
        // newInstance(tab).
        jumpMatchId = getArguments().getLong("matchId");
    }

    private void initListView() {
        matchList = new ArrayList<ACMatchModel>();
        // This fragment is passed twice, as click handler and as listener, together with the tab
        // type and league id that the adapter renders by.
        newAdapter = new TournameNewAdapter(getActivity(), matchList, this, this, mTab.type, mTab.getLeague_id());
        newAdapter.setTabId(mTab.id);
        listview.setRecyclerListener(newAdapter);
        listview.setAdapter(newAdapter);
        listview.refresh(this);
        // The program tab shows the no-more-data footer hint from the start.
        if (mTab.type.equals("program")) {
            listview.setMessage(getString(R.string.xlistview_footer_hint_notdata));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 提供静态工厂方法newInstance实例Fragment对象 static
    ///////////////////////////////////////////////////////////////////////////
    public static CommonTournamentFragment newInstance(TabsDbModel tab, long matchId) {
        // A null tab, or one with no api, is replaced by a built-in "important" tab parsed from
        // JSON. If parsing throws JSONException, the original (possibly null) tab is kept.
        try {
            if (tab == null || TextUtils.isEmpty(tab.api))
                tab = JSON.parseObject("{\n" +
                    "        \"id\": 1,\n" +
                    "        \"label\": \"Main\",\n" +
                    "        \"sort\": 1,\n" +
                    "        \"api\": \"http://api.example/soccer/biz/live/important?app=af&version=0&platform=android&language=en-HK\",\n" +
                    "        \"type\": \"important\"\n" +
                    "      }", TabsDbModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonTournamentFragment fragment = new CommonTournamentFragment();

        Bundle args = new Bundle();
        args.putParcelable("tab", tab);
        args.putLong("matchId", matchId);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * This overload has no fallback tab and stores no matchId.
     */
    public static CommonTournamentFragment newInstance(TabsDbModel tab) {
        CommonTournamentFragment fragment = new CommonTournamentFragment();

        Bundle args = new Bundle();
        args.putParcelable("tab", tab);
        fragment.setArguments(args);

        return fragment;
    }
    ///////////////////////////////////////////////////////////////////////////
    // 设置Fragment的参数 Setter Or Getter
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same "tab" key that getBundleFromIntent reads when arguments are
        // absent.
        outState.putParcelable("tab", mTab);
        super.onSaveInstanceState(outState);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件监听回调 Listeners Or Callbacks
    ///////////////////////////////////////////////////////////////////////////
    public void initDate() {
        // Empty dates make the next buildUrl start paging from scratch.
        preDate = "";
        nextDate = "";
        mCanLoaction = true;
    }

    boolean mIsVisibleToUser;

    public boolean isVisibleToUser() {
        return mIsVisibleToUser;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;

        // getView() is null before the view exists; resetDate needs mTab and the adapter, which
        // are only set up in onActivityCreated.
        if (isVisibleToUser && getView() != null) {
            resetDate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, index, this);
        // Positions 0 and 1 both map to row 0, and later positions shift down by one: position 0
        // becomes 1 and then 0, and position 5 becomes 4. Positions past the end return without
        // navigating.
        if (newAdapter.getCount() > 0) {
            if (index == 0)
                index = 1;
            index--;
            if (newAdapter.getMatchList() == null || index >= newAdapter.getMatchList().size()) {
                NBSActionInstrumentation.onItemClickExit();
                return;
            }
            Intent intent = new MatchDetailScheme2.Builder().setId(matchList.get(index).match_id).build().toIntent(getContext());
            startActivity(intent);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onRefresh() {
        // While requestFlag is set, the refresh event is still logged but no request is sent.
        if (!requestFlag) {
            this.requestNewGameList(getActivity(), true);
        }
        CommonUtils.logEvent("live_match_main_refresh");
    }

    @Override
    public void onLoadMore() {
        if (!requestFlag) {
            // While newest is still true, a load-more also sends the isPre=true request, so the
            // newest page is fetched before later pages.
            if (newest)
                this.requestNewGameList(getActivity(), true);
            else
                this.requestNewGameList(getActivity(), false);
        }
        CommonUtils.logEvent("live_match_main_loadmore");
    }

    public void resetDate() {
        // On the favor tab, becoming visible reloads while newest is true; every other tab only
        // redraws its current rows.
        if (mTab.type.equals("favor") && newest) {
            this.requestNewGameList(getActivity(), true);
        } else {
            if (newAdapter != null) {
                newAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The view id is treated as an index, and the method only continues when the id is at
        // least matchList.size() - 1 and not negative. With 10 rows, id 3 returns here, while id 9
        // goes on.
        int index = v.getId();
        if (matchList.size() > index + 1 || index < 0) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The tag holds the row position; out-of-range positions and null rows are ignored.
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            int position = (Integer) v.getTag();
            if (position >= matchList.size()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            ACMatchModel entity = matchList.get(position);
            if (entity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!CommonUtils.isNetworkAvailable(getActivity())) {
                CommonUtils.showToast(getActivity(), getString(R.string.please_connect_network));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Reads the notification setting, then logs the subscribe click to both analytics
            // services; nothing else happens in this method.
            MmkvPrefs.getNotificationSetting(getActivity());
            MobclickAgent.onEvent(BaseApplication.getInstance(), "live_subcribe_click");
            AppEventsLogger.newLogger(getActivity()).logEvent("live_subcribe_click");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 处理其他线程或别的对象发送的消息 Handlers
    ///////////////////////////////////////////////////////////////////////////

    public void handleNewsGameList(List<ACMatchModel> gameList, boolean isCache) {
        // Responses can arrive after the fragment has left its activity; getString and the views
        // would not be usable then.
        if (getActivity() == null) {
            return;
        }
        // Once the list has rows, later cache deliveries are ignored so they cannot overwrite
        // fresher network data.
        if (newAdapter != null && newAdapter.getCount() > 0 && isCache) {
            // 列表已有数据时不再显示缓存数据
            return;
        }
        mGuideIcon.setVisibility(View.GONE);
        // An empty list is turned into null so one branch handles both cases.
        if (gameList != null && gameList.isEmpty()) {
            gameList = null;
        }
        if (gameList == null || gameList.isEmpty()) {
            // The favor tab always empties the list, shows the favorites empty text, hides the
            // list, and posts a disabled flag. The guide icon is shown only when
            // AppConfig.commentsEnabled.
            if (mTab.type.equals("favor")) {
                newAdapter.getMatchList().clear();
                newAdapter.notifyDataSetChanged();
                mEmptyView.onEmpty(getString(R.string.attent_emptyview));
                if (AppConfig.commentsEnabled)
                    mGuideIcon.setVisibility(View.VISIBLE);
                listview.setVisibility(View.INVISIBLE);
                refreshFavoriteSign(false);
            } else if (listview != null && !isCache) {
                if (newAdapter.getMatchList() == null || newAdapter.getMatchList().isEmpty()) {
                    mEmptyView.onEmpty(getResources().getString(R.string.no_data));
                    if (isRefresh) {
                        newest = false;
                    }
                } else {
                    //刷新或加载更多的时候，不显示数据为空，而是显示xlistview的提示语
                    if (isRefresh) {
                        listview.stopRefresh();
                        newest = false;
                    } else {
                        listview.stopLoadMore();
                    }
                }
            }

        } else {
            // On a newest refresh, the loop finds the first non-null row whose status is "playing"
            // or "fixture", whichever comes first, and targets the row before it. Statuses
            // [result, result, result, playing] give i=3 and index 2. A hit at row 0 leaves index
            // 0, so no scroll happens.
            int index = 0;
            if (isRefresh && newest) {
                for (int i = 0; i < gameList.size(); i++) {
                    ACMatchModel entity = gameList.get(i);
                    if (entity == null) {
                        continue;
                    }
                    if ("playing".equals(entity.status)) {
                        index = i;
                        if (index > 0) {
                            index--;
                        }
                        break;
                    }
                    if ("fixture".equals(entity.status)) {
                        index = i;
                        if (index > 0) {
                            index--;
                        }
                        break;
                    }
                }
            }
            boolean isSmoothScrolled = true;
            // A newest network refresh replaces the list and clears newest. Any other refresh,
            // including cache, prepends without clearing and marks the scroll as not smooth.
            // Load-more appends.
            if (isRefresh) {
                if (newest && !isCache) {
                    newAdapter.getMatchList().clear();
                    refreshMatch.clearAnimation();
                    newest = false;
                } else {
                    isSmoothScrolled = false;
                }
                // Inserting at 0 after clear() gives the same result as addAll for a replace, and
                // puts older rows on top for a prepend.
                newAdapter.getMatchList().addAll(0, gameList);
            } else {
                newAdapter.getMatchList().addAll(gameList);
            }
            if (isSmoothScrolled && !isCache && isChanged) {
                isChanged = false;
            }
            newAdapter.notifyDataSetChanged();

            // For lists over 100 rows, the jump is posted to mMainHandler so it runs on a later
            // main-loop pass after notifyDataSetChanged; smaller lists jump immediately. Both
            // leave 28dp above the selected row.
            if (index != 0 && getActivity() != null) {
                if (newAdapter.getCount() > 100) {
                    final int selectionPosition = index;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && listview != null) {
                                listview.setSelectionFromTop(selectionPosition, CommonUtils.dipToPx(getActivity(), 28.0F));
                            }
                        }
                    });

                } else {
                    listview.setSelectionFromTop(index, CommonUtils.dipToPx(getActivity(), 28.0F));
                }
            }
            // Only network responses stop the indicators, because a cache delivery is followed by
            // the real response.
            if (listview != null && !isCache) {
                if (isRefresh) {
                    listview.stopRefresh();

                } else {
                    listview.stopLoadMore();
                }
            }
            mCanLoaction = false;
            if (mTab.type.equals("favor")) {
                refreshFavoriteSign();
            }
        }
        // Cache deliveries leave the refresh button spinning until the network result arrives.
        if (!isCache) {
            refreshMatch.clearAnimation();
        }

    }

    private void refreshFavoriteSign() {
        if (mTab.type.equals("favor")) {
            // hasFixtureMatch returns false for every input, so this posts
            // EnabledFlagHolder(false).
            refreshFavoriteSign(hasFixtureMatch(matchList));
        }
    }

    private void refreshFavoriteSign(boolean isPlaying) {

        // The flag goes out on the default EventBus to whichever subscribers are registered for
        // EnabledFlagHolder.
        EventBus.getDefault().post(new EnabledFlagHolder(isPlaying));
    }

    private boolean hasFixtureMatch(List<ACMatchModel> matchList) {
        if (matchList == null || matchList.isEmpty()) {
            return false;
        }
        return false;
    }

    private void requestNewGameList(Activity activity, boolean isPre) {
        // buildUrl sees all paging state: direction, both dates, the tab, newest and isFirst.
        String url = getMvpPresenter().buildUrl(isPre, preDate, nextDate, mTab, newest, isFirst);
        // An empty url means nothing more can be requested. A refresh just stops its indicator,
        // while a load-more shows the no-data footer and switches pull mode to 3.
        if (TextUtils.isEmpty(url)) {
            if (isPre) {
                listview.stopRefresh();
            } else {
                listview.setMessage(getString(R.string.xlistview_footer_hint_notdata));
                listview.setPullLoadEnable(3);
            }
            return;
        }
        // isRefresh is only updated when a request is actually sent, so handleNewsGameList and
        // responseResult know whether to prepend or append for the response in flight.
        isRefresh = isPre;
        getMvpPresenter().requestData(activity, url, true);
        mGuideIcon.setVisibility(View.GONE);
    }

    /**
     * Puts the score, minute and status of each polled match on the row of the same match id, once
     * the newest list has loaded.
     */
    public void updateMatchInfo(List<MatchEntity> typeMatchList) {
        if (typeMatchList != null && !typeMatchList.isEmpty() && newAdapter != null && !newest) {
            for (MatchEntity entity : typeMatchList) {
                for (ACMatchModel model : newAdapter.getMatchList()) {
                    // Ids are compared as strings, e.g. entity id 123 matches a row whose match_id
                    // is "123". Every row with that id is updated, not just the first.
                    if (String.valueOf(entity.match_id).equals(model.match_id)) {
                        model.team_A_score.text = entity.fs_A;
                        model.team_B_score.text = entity.fs_B;
                        // A playing time of 67 becomes the text "67'".
                        model.bottom.text = entity.playing_time + "'";
                        // Lowercased so values such as "Playing" match the "playing" check in
                        // handleNewsGameList.
                        model.status = entity.status.toLowerCase();
                    }
                }
            }
            newAdapter.notifyDataSetChanged();
        }
    }

    private void clearFavCache() {
        // The favorites endpoint is always passed as a key; preDate and nextDate are passed only
        // when non-empty.
        VolleyHelper.getInstance().getRequestQueue().d().b(ApiUrls.apiHost + "/data/tab/fav_new");
        if (!TextUtils.isEmpty(preDate)) {
            VolleyHelper.getInstance().getRequestQueue().d().b(preDate);
        }
        if (!TextUtils.isEmpty(nextDate)) {
            VolleyHelper.getInstance().getRequestQueue().d().b(nextDate);
        }
    }

    /**
     * greenrobot EventBus delivers DelayHolder to this method on the main thread; after the
     * detached check the body does nothing.
     */
    public void onEventMainThread(DelayHolder holder) {
        if (isDetached()) {
            return;
        }

    }

    private List<ACMatchModel> getTopPlayedItemList(List<ACMatchModel> models) {
        // Returns a new empty list for any input.
        List<ACMatchModel> currentModelList = new ArrayList<>();

        return currentModelList;
    }

    @Override
    public void responseResult(List<ACMatchModel> gameList) {
        mResponse = gameList;
        // On the first network response, rows shown from cache are dropped so the response
        // replaces them instead of being merged with them.
        if (isFirst && newAdapter.getMatchList() != null) {
            newAdapter.getMatchList().clear();
        }
        isFirst = false;
        handleNewsGameList(gameList, false);
        // The tracked event name combines the tab label with "refresh" or "loadmore", taken from
        // isRefresh; for example, label Main on refresh gives "data_tab_Main_show_refresh".
        String isP = isRefresh ? "refresh" : "loadmore";
        if (mTab != null) {
            h.c().a(getActivity(), "data_tab_" + mTab.label + "_show_" + isP, null);
            AppEventsLogger.newLogger(getActivity()).logEvent("data_tab_" + mTab.label + "_show_" + isP);
        }
    }

    private List<ACMatchModel> mCacheMatchListEntity;

    @Override
    public void onResponseCache(List<ACMatchModel> gameList, boolean isFromCache) {
        // Remembered so onResponseNotModify can show the cached list again.
        mCacheMatchListEntity = gameList;
        handleNewsGameList(gameList, isFromCache);
    }

    @Override
    public void onResponseNotModify(List<ACMatchModel> gameList, boolean isFromCache) {
        requestFlag = false;
        isFirst = false;
        listview.setPullLoadEnable(1);
        refreshMatch.clearAnimation();
        // Re-renders the last cached list. If isFromCache is true and the list already has rows,
        // handleNewsGameList leaves it unchanged.
        handleNewsGameList(mCacheMatchListEntity, isFromCache);
    }

    @Override
    public void onResponseError(VolleyError error) {
        // The rotation and the refresh indicator are stopped first, and a disabled flag is posted,
        // whichever error branch follows.
        refreshMatch.clearAnimation();
        listview.stopRefresh();
        refreshFavoriteSign(false);
        ErrorEntity entity = CommonUtils.parseError(error);
        // When the error cannot be parsed, tracking sends a null message and code 0.
        String msg = null;
        int code = 0;
        if (entity != null) {
            msg = entity.getMessage();
            code = entity.getErrCode();
        }
        // The no-network view is used only when nothing is on screen. Its retry shows the empty
        // view's loading state and then calls onRefresh, so requestFlag still gates the retry.
        if (CommonUtils.isNetworkError(error) && newAdapter.getCount() < 1) {
            mEmptyView.showNothingData(R.drawable.no_network, getString(R.string.network_disable), getString(R.string.refresh_retry));
            mEmptyView.setOnRefresh(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mEmptyView.show(true);
                    onRefresh();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            //埋点 af_apm_page_error：页面主接口出错，首次出错时 af_init 为 1

            if (MatchOldFragment.sMainMatchStartTimestamp != 0) {
                new EventTracker.EventBuilder().put("error_code", String.valueOf(code)).put("error_msg", msg).put("type", "match_page").put("tab_id", String.valueOf(mTab.id)).put("af_init", "1").setEventName("af_apm_page_error").send(BaseApplication.getInstance());
                MatchOldFragment.sMainMatchStartTimestamp = 0;
                mMatchStartTimestamp = 0;
            } else {
                new EventTracker.EventBuilder().put("error_code", String.valueOf(code)).put("error_msg", msg).put("type", "match_page").put("tab_id", String.valueOf(mTab.id)).put("af_init", "0").setEventName("af_apm_page_error").send(BaseApplication.getInstance());
                mMatchStartTimestamp = 0;
            }

        } else if (mTab.type.equals("favor")) {
            mEmptyView.onEmpty(getString(R.string.attent_emptyview));
            if (AppConfig.commentsEnabled)
                mGuideIcon.setVisibility(View.VISIBLE);
            if (MatchOldFragment.sMainMatchStartTimestamp != 0) {
                new EventTracker.EventBuilder().put("error_code", String.valueOf(code)).put("error_msg", msg).put("type", "match_page").put("tab_id", String.valueOf(mTab.id)).put("af_init", "1").setEventName("af_apm_page_error").send(BaseApplication.getInstance());
                MatchOldFragment.sMainMatchStartTimestamp = 0;
                mMatchStartTimestamp = 0;
            } else {
                new EventTracker.EventBuilder().put("error_code", String.valueOf(code)).put("error_msg", msg).put("type", "match_page").put("tab_id", String.valueOf(mTab.id)).put("af_init", "0").setEventName("af_apm_page_error").send(BaseApplication.getInstance());
                mMatchStartTimestamp = 0;
            }
        } else {
            // Other tabs keep their current rows on error, only stopping the refresh indicator and
            // setting pull mode back to 1.
            if (newAdapter.getCount() <= 0) {
                mEmptyView.onEmpty();
            } else {
                listview.stopRefresh();
                listview.setPullLoadEnable(1);
            }
        }
    }

    /**
     * Static and empty; it changes no state.
     */
    public static void setCurrentItem(int position) {
    }

    private VideoConfirmDialog mTurnDialog;
    private boolean isChanged;
    private boolean isNextFinishFlag = true;
    private boolean isShowSubscribeToast = true;

    private long mMatchStartTimestamp = 0;
    private long jumpMatchId;
    /**
     * Set by requestNewGameList; read by handleNewsGameList to choose between prepend and append,
     * and by responseResult for event names.
     */
    private boolean isRefresh;
    private List<ACMatchModel> mNativeAdModels = new ArrayList<>();
    private String mAdInsertListMatchId;
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private AtomicBoolean fbAdRequest = new AtomicBoolean(false);
    private int mPosition = -1;

    /**
     * Bound to the main looper, so the deferred scroll in handleNewsGameList runs on the UI
     * thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

}
