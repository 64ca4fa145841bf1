/*
 * Shows the comments of one article and lets the user like, report, translate and reply to them,
 * either as the article's main comment list or as the reply list under one main comment. onCreate
 * reads the arguments and picks the list mode (mJumpType). onActivityCreated builds the views and
 * starts the first load by relocating to a comment, loading replies or refreshing. Every load goes
 * through requestComments, which adds mode parameters to the URL and hands it to the presenter;
 * the presenter answers through the CommentView callbacks below and stores the paging URLs with
 * updateUrl. A short tap on a row opens an action menu through a Handler message, and a long press
 * opens a translation dialog. Screens for new comments return through onActivityResult, which
 * inserts the posted comment into the list in place without a reload.
 */
package com.quaderel.news.news.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.CommentReturnEntity;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.PendantEntity;
import com.quaderel.news.entity.SubCommentsEntity;
import com.quaderel.news.listener.RepositionListener;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.news.R;
import com.quaderel.news.news.adapter.CommentListAdapter;
import com.quaderel.news.news.contract.CommentContract;
import com.quaderel.news.news.entity.HotCmtCoinsDataModel;
import com.quaderel.news.news.presenter.CommentPresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.IconItem;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.QuickAction;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.MyRecyclerView;
import com.quaderel.news.view.NewConfirmDialog;
import com.quaderel.news.view.ProgressDialog;
import com.quaderel.news.view.TranslateDialog;
import com.quaderel.news.view.XListView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.alnodor.news.core.event.CommentRefreshEvent;
import com.alnodor.news.core.event.SelectedHolder;
import com.alnodor.news.core.model.MajorTeamGsonModel;
import com.alnodor.news.core.scheme.CreateCommentScheme;
import com.alnodor.news.core.scheme.FeedAddScheme;
import com.alnodor.news.core.scheme.FeedEditScheme;
import com.alnodor.news.core.scheme.NewsCommentReplySchemer;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the gesture, click, dismiss and list listener for its own
 * widgets. Most CommentView callbacks pass straight through to the adapter, the empty view or the
 * refresh layout.
 */
@NBSInstrumented
public class CommentFragment extends MvpFragment<CommentContract.CommentView, CommentContract.CommentPresenter> implements DialogInterface.OnDismissListener, GestureDetector.OnGestureListener, View.OnClickListener, RepositionListener, CommentContract.CommentView, XListView.OnXListViewListener {
    private static final String TAG = "CommentFragment";
    /**
     * Value of mJumpType for the reply list under a single main comment.
     */
    static final String REPLY = "commentReply";
    /**
     * Value of mJumpType for the article's main comment list.
     */
    static final String COMMENT = "comment";
    private MyRecyclerView mXListView;
    InputMethodManager imm;
    private BaseLinearLayoutManager mLayoutManager;
    private View mTop;
    private CommentListAdapter adapter;
    /**
     * Non-null only while a review target is pending; showPop builds its menu only when this is
     * null, then clears it.
     */
    CommentEntity reviewEntity;
    private String newsId;
    private String mainId;
    private String prev;
    /**
     * Next-page URL from updateUrl; onLoadMore does nothing while it is empty.
     */
    private String next;
    /**
     * Id of a comment to scroll to on first load; with isNotify it is also passed to the presenter
     * once in setSelectionFromTop.
     */
    private String relocateId;
    private String mTitle;
    private String mMainName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean jump;
    /**
     * Sort order of the list: 0 puts "sort=down" in the URL and 1 puts "sort=up". It is toggled by
     * the sort button on the suspension bar.
     */
    private int mSort = 0;
    private boolean jumpMeed;//判断是否去申请球队
    private ProgressDialog mDialog;
    private TextView mEditComment;
    private EmptyView mEmptyView;
    private GestureDetector mGestureDetector;
    private RelativeLayout mSuspensionBar;
    private TextView mSuspensionTextView;
    private ImageView mSuspensionIcon;
    private Button mSuspensionSort;
    private QuickAction quickAction;
    private final int SINGLE_CLICK = 1;
    /**
     * Image option forwarded to the create-comment screen: 1 or 2 after a SelectedHolder event,
     * and 0 until one arrives.
     */
    private int mShowImageType;
    /**
     * Set when a scroll to the end starts a load-more; onRequestCommentOk and
     * onRequestCommentError clear it, so only one bottom-triggered request runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Makes sure the presenter's deleteComment call in setSelectionFromTop runs at most once for
     * each fragment instance.
     */
    private boolean isRequestHotCommentCoins = false;
    private String mType;
    private boolean isNotify = false;
    /**
     * First visible adapter position seen by the last scroll callback; the suspension bar is
     * refreshed whenever it changes.
     */
    private int mCurrentPosition = 0;
    private int mSuspensionHeight;
    /**
     * Kept so doFinish can cancel the coin toast before the activity closes.
     */
    private Toast mToast;
    /**
     * Adapter position of the main comment being replied to; -1 means no reply is pending.
     * addReplyComment reads it and resets it.
     */
    private int mReplyPosition = -1;
    //quick action动作回调
    class ActionItemHandler implements QuickAction.ActionItemListener {


        CommentEntity entity;
        int position = 0;

        public ActionItemHandler(CommentEntity entity, int position) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onActionItemClick(QuickAction source, int pos, int actionId) {
            switch (actionId) {
                //回复
                case 1:
                    // A comment whose id is exactly "0" cannot be replied to, and the user is
                    // asked to refresh. An empty or null id passes this check.
                    if (entity != null && (TextUtils.isEmpty(entity.getId()) || !entity.getId().equals("0"))) {
                        // The position is recorded only in main-list mode, so onActivityResult can
                        // attach the reply to this row.
                        if (COMMENT.equals(mJumpType)) {
                            mReplyPosition = position;
                        }
                        Intent intent = new CreateCommentScheme.Builder()
                                .setReviewName(entity.getUser().getUsername())
                                .setReviewId(entity.getId())
                                .setNewsId(newsId)
                                .build()
                                .toIntent(getActivity());
                        startActivityForResult(intent, REPLY_REQUEST_CODE);
                        getActivity().overridePendingTransition(R.anim.activity_up, 0);
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.operate_after_refresh));
                    }
                    break;
                //赞
                case 2:
                    // Like and report both go to loadComments with the action code (2 or 3), which
                    // onResponseUpOK receives back as its type.
                    getMvpPresenter().loadComments(entity.getId(), 2);
                    break;
                //举报
                case 3:
                    getMvpPresenter().loadComments(entity.getId(), 3);
                    break;
                //取消赞
                case 5:
                    // Action 5 reverses a like through likeComment.
                    requestCommentsDown(entity.getId());
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newIntance; a fragment created without them fails here.
        Bundle mBundle = getArguments();
        relocateId = mBundle.getString("relocateId");
        newsId = mBundle.getString("newsId");
        isNotify = mBundle.getBoolean("isNotify");
        mType = mBundle.getString("type");
        mainId = mBundle.getString("mainId");
        // Maps the entry type to a list mode: "push" or "comment" selects the main list, and
        // "pushsub" or "commentsub" selects the reply list. Any other type leaves mJumpType null,
        // so no list_type parameter is added and the compose button does nothing.
        if ("push".equals(mType) || COMMENT.equals(mType)) {
            mJumpType = COMMENT;
        } else if ("pushsub".equals(mType) || "commentsub".equals(mType)) {
            mJumpType = REPLY;
        }
        // Registered here and unregistered in onDestroy, so the onEvent handlers run only during
        // that span.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_fragment_layout;
    }

    /**
     * Builds the fragment with the argument keys that onCreate reads back.
     */
    public static CommentFragment newIntance(String newsId, boolean isNotify, String relocateId, String type, String mainId) {
        Bundle bundle = new Bundle();
        bundle.putString("newsId", newsId);
        bundle.putBoolean("isNotify", isNotify);
        bundle.putString("relocateId", relocateId);
        bundle.putString("type", type);
        bundle.putString("mainId", mainId);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Base list URL for the article. For example, with mSort 0 it gives apiHost +
     * "/articles/comments/" + newsId + "?sort=down&version=" + app version. Callers add more
     * parameters with "&".
     */
    private String getNormalPrev() {
        return ApiUrls.apiHost + "/articles/comments/" + newsId + "?sort=" + (mSort == 0 ? "down" : "up") + "&version=" + CommonUtils.getVersionName(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the adapter must exist before any request is made, because responses write
        // into them.
        setupViews();
        if (!TextUtils.isEmpty(relocateId)) {
            // Relocation keeps the comment_id URL in prev, so later refreshes also load around
            // that comment until updateUrl replaces prev.
            prev = getNormalPrev() + "&comment_id=" + relocateId;
            if ("push".equals(mType) || "pushsub".equals(mType)) {
                prev = prev + "&type=push";
            }
            // Type 2 marks a relocating load; the presenter decides how it positions the list.
            requestComments(prev, relocateId, 2, true, false);
        } else if (REPLY.equals(mJumpType)) {
            // Footer state 6 is also set at the start of onRefresh, before any reply or refresh
            // load.
            adapter.setFooterState(6);
            // The id "0" is treated as an unknown article: the spinner stops, an error toast shows
            // and the activity closes.
            if ("0".equals(newsId)) {
                swipeRefreshLayout.setRefreshing(false);
                CommonUtils.showToast(getActivity(), getResources().getString(R.string.unkonwnerror));
                getActivity().finish();
            } else {
                requestComments(getNormalPrev(), null, 3, true, false);
            }
        } else {
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens team setup only when the flag is set and the user is logged in; the flag is
        // cleared on every resume either way.
        if (jumpMeed && CommonUtils.isLogin(getActivity())) {
            setLoveTeamCommonCode();
        }
        jumpMeed = false;
    }

    private String mJumpType;

    @Override
    public CommentContract.CommentPresenter createMvpPresenter() {
        return new CommentPresenter(getRequestTag());
    }

    private void setupViews() {
        View view = getView();
        // The adapter is subclassed inline so that sort changes and its own load-more requests
        // reach this fragment.
        adapter = new CommentListAdapter(getActivity(), new ArrayList<CommentEntity>(),
                mOntouchListener, mOnLoveTeamClickListener, mReplyClickListener, mUpClickListener, mDownClickListener, this, mReplyCountClickListener, mJumpType) {
            @Override
            public void onSortChanged(int sort) {
                // Loads again with the new order, limited to hot comments and with recommend=0.
                // Type 5 is passed only when comments are loaded and the first visible row lies
                // within them; otherwise type 3 is passed.
                mSort = sort;
                showProgressDialog();
                List<CommentEntity> entityList = getMvpPresenter().getComments();
                requestComments(getNormalPrev() + "&recommend=0", null, (entityList != null && !entityList.isEmpty() && mLayoutManager.findFirstVisibleItemPosition() < entityList.size())
                                ? 5 : 3
                        , true, true);

            }

            @Override
            public void onLoadMore() {
                // Uses prev, or the base URL when prev is null, with type 4. This differs from the
                // fragment's own onLoadMore, which follows next.
                requestComments(prev == null ? getNormalPrev() : prev, null, 4, false, false);
            }
        };
        mTop = (View) view.findViewById(R.id.v_top);
        mGestureDetector = new GestureDetector(getActivity(), this);
        mEditComment = (TextView) view.findViewById(R.id.news_detail_edit_comment);
        mEditComment.setOnClickListener(this);
        imm = (InputMethodManager) mEditComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mXListView = (MyRecyclerView) view.findViewById(R.id.comment_listdata);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mLayoutManager = new BaseLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        //设置管理器
        mXListView.setLayoutManager(mLayoutManager);
        //生成适配器，适配数据
        mXListView.setAdapter(adapter);
        adapter.setFooterState(1);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSuspensionBar = (RelativeLayout) view.findViewById(R.id.suspensionbar);
        mSuspensionTextView = (TextView) view.findViewById(R.id.text);
        mSuspensionIcon = (ImageView) view.findViewById(R.id.title_icon);
        mSuspensionSort = (Button) view.findViewById(R.id.sort);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CommentFragment.this.onRefresh();
            }
        });
        mEmptyView.setOnClickListener(this);
        //增加滑动监听
        mXListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads more only when the last adapter item is visible, scrolling has stopped and
                // no bottom load is already running.
                if (!isLoading && adapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isLoading = true;
                        // Calls the fragment's onLoadMore, which follows the next URL.
                        onLoadMore();
                    }
                }
            }
        });
        mXListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bar height is measured again on each scroll-state change so onScrolled can
                // compute the push-up offset.
                mSuspensionHeight = mSuspensionBar.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //如果RecyclerView滑动到第一个可见item为0则不偏移
                if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    mSuspensionBar.setY(0);
                    //改变第一个ITEM的VIEW
                    updateSuspensionBar(mCurrentPosition);
                }
                //得到第二个可见的view,当第二个view的getTop小于悬浮条的高度，将第一个item的view上偏移
                if (adapter.getItemViewType(mCurrentPosition + 2) == 1) {
                    View view = mLayoutManager.findViewByPosition(mCurrentPosition + 2);
                    if (view != null) {
                        //Y轴上移动的距离
                        if (view.getTop() <= mSuspensionHeight) {
                            mSuspensionBar.setY(-(mSuspensionHeight - view.getTop()));
                        } else {
                            mSuspensionBar.setY(0);
                        }
                    }
                }
                //当前显示的第一个可见view发生改变，就调整第一个item的view
                if (mCurrentPosition != mLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = mLayoutManager.findFirstVisibleItemPosition();
                    mSuspensionBar.setY(0);
                    // The bar shows the item just after the new first visible position.
                    updateSuspensionBar(mCurrentPosition + 1 );
                }
            }
        });

        mXListView.setOnInterceptTouchEventListener(new MyRecyclerView.OnInterceptTouchEventListener() {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // While the action menu is open, a touch on the list only closes it and is
                // consumed, so it never reaches a row.
                if (null != quickAction && quickAction.isShowing()) {
                    quickAction.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds and shows the action menu for a comment at screen height y. Rows with type 1 get no
     * menu.
     */
    private void showPop(int position, int y) {
        //点击评论
        if (reviewEntity == null) {
            if (getMvpPresenter().getComments().size() > 0) {
                if (position >= 0 && getMvpPresenter().getComments().get(position).getType() != 1) {
                    if (null == quickAction) {
                        // A fresh menu is built for every tap, closing any old one first, so the
                        // handler always refers to the tapped row.
                        quickAction = new QuickAction(getActivity(), 0, true);
                    } else {
                        quickAction.dismiss();
                        quickAction = new QuickAction(getActivity(), 0, true);
                    }
                    IconItem reply = new IconItem(1, getResources().getString(R.string.reply), null);
                    IconItem up = new IconItem(2, getResources().getString(R.string.praise), null);
                    IconItem report = new IconItem(3, getResources().getString(R.string.report), null);
                    IconItem iconItem6 = new IconItem(6, getResources().getString(R.string.translate), null);
                    // Only like (2), reply (1) and report (3) are added, in that order.
                    quickAction.addActionItem(up);
                    quickAction.addActionItem(reply);
                    quickAction.addActionItem(report);

                    //setup the action item click listener

                    quickAction.setOnActionItemClickListener(new ActionItemHandler(adapter.getComment(position), position));

                    quickAction.show(mTop, y);
                    quickAction.setAnimStyle(4);
                }
            }
        }

        // After the menu logic the list takes focus and the soft keyboard is hidden, whether or
        // not a menu was shown.
        mXListView.setFocusable(true);
        mXListView.setFocusableInTouchMode(true);
        mXListView.requestFocus();
        reviewEntity = null;
        imm.hideSoftInputFromInputMethod(mEditComment.getWindowToken(), 0);
    }


    /**
     * 这里这个接口是用来点赞或者取消赞的行为变更功能
     *
     * @param mainId
     */
    private void requestCommentsDown(String mainId) {
        // Toggles the like state of a comment through the presenter's likeComment.
        getMvpPresenter().likeComment(mainId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the menu if it is still open, so its popup does not outlive the fragment.
        if (null != quickAction && quickAction.isShowing()) {
            quickAction.dismiss();
            quickAction = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.clearAnimation();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {

    }

    private void setLoveTeam() {
        setLoveTeamCommonCode();
    }

    //设置爱豆球队的跳转代码
    private void setLoveTeamCommonCode() {
        if (MmkvPrefs.hasFollowTeam(getActivity())) {
            Intent intent = new FeedEditScheme.Builder().build().toIntent(getActivity());
            if (intent != null) {
                startActivity(intent);
            }
        } else {
            Intent intent = new FeedAddScheme.Builder()
                    .setSetting(true)
                    .build()
                    .toIntent(getActivity());
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * @param url              url的地址
     * @param typeId           定位的评论id
     * @param type             不同的刷新类型
     */
    private void requestComments(String url, String typeId, int type, boolean needUpdateTitle, boolean onlyHotComments) {
        if (COMMENT.equals(mJumpType)) {
            url += "&list_type=main";
        } else if (REPLY.equals(mJumpType)) {
            url += "&list_type=reply&main_cid=" + mainId + "&recommend=0";
        }
        getMvpPresenter().sendComment(url, typeId, type, needUpdateTitle, onlyHotComments, mJumpType);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Fills the pinned bar from the suspension entry of the item at the given position. The bar is
     * visible only in main-list mode.
     */
    private void updateSuspensionBar(int position) {
        if (COMMENT.equals(mJumpType)) {
            mSuspensionBar.setVisibility(View.VISIBLE);
        } else if (REPLY.equals(mJumpType)) {
            mSuspensionBar.setVisibility(View.GONE);
        }
        // Nothing is drawn when the position has no comment or that comment has no suspension
        // entry; the previous text stays.
        if (adapter.getComment(position) == null) {
            return;
        }
        CommentEntity entity = adapter.getComment(position).getSuspension();
        if (entity == null) {
            return;
        }
        // Suspension type 1 shows the hot icon with no sort button; every other type shows the
        // latest icon.
        mSuspensionSort.setVisibility((entity.type == 1) ? View.GONE : View.VISIBLE);
        mSuspensionIcon.setImageResource((entity.type == 1) ? R.drawable.icon_hot_comment : R.drawable.icon_latest_comment);
        // Only type 3 gets the sort arrow and its click handler, and the arrow direction follows
        // mSort.
        if (entity.type == 3) {
            Drawable drawable = getResources().getDrawable(mSort == 0 ?
                    R.drawable.sort_up : R.drawable.sort_down);
            drawable.setBounds(0, 0, CommonUtils.dip2px(getActivity(), 6f), CommonUtils.dip2px(getActivity(), 12));
            mSuspensionSort.setCompoundDrawablePadding(10);
            mSuspensionSort.setCompoundDrawables(null, null, drawable, null);
            mSuspensionSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the action menu is open, a tap on the sort button only closes the
                    // menu.
                    if (null != quickAction && quickAction.isShowing()) {
                        quickAction.dismiss();
                        return;
                    }
                    mSort = (mSort == 0) ? 1 : 0;
                    Drawable drawable = getResources().getDrawable(mSort == 0 ?
                            R.drawable.sort_up : R.drawable.sort_down);
                    drawable.setBounds(0, 0, CommonUtils.dip2px(getActivity(), 6f), CommonUtils.dip2px(getActivity(), 12));
                    mSuspensionSort.setCompoundDrawables(null, null, drawable, null);
                    mSuspensionSort.setCompoundDrawablePadding(10);
                    // Runs the adapter override in setupViews, which reloads the list in the new
                    // order.
                    adapter.onSortChanged(mSort);
                }
            });
        }
        mSuspensionTextView.setText(entity.getContent());
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        // The compose field starts a new comment or reply, and the refresh id resets the empty
        // view and reloads.
        if (resId == R.id.news_detail_edit_comment) {
            gotoCreateComment();
        } else if (resId == R.id.refresh) {
            mEmptyView.show(true);
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
    }

    /**
     * Opens the compose screen for the current mode: a new article comment with request code 1 in
     * main-list mode, or a reply to the main comment (mMainName and mainId) with request code 2 in
     * reply mode.
     */
    private void gotoCreateComment() {
        if (COMMENT.equals(mJumpType)) {
            Intent intent = new CreateCommentScheme.Builder()
                    .setNewsId(newsId)
                    .setShowImage(mShowImageType)
                    .build()
                    .toIntent(getActivity());
            startActivityForResult(intent, COMMENT_REQUEST_CODE);
            getActivity().overridePendingTransition(R.anim.activity_up, com.quaderel.news.businessbase.R.anim.activity_no);
            if (null != quickAction && quickAction.isShowing()) {
                quickAction.dismiss();
            }
        } else if (REPLY.equals(mJumpType)) {
            Intent intent = new CreateCommentScheme.Builder()
                    .setReviewName(mMainName)
                    .setReviewId(mainId)
                    .setShowImage(mShowImageType)
                    .setNewsId(newsId)
                    .build()
                    .toIntent(getActivity());
            startActivityForResult(intent, REPLY_REQUEST_CODE);
            getActivity().overridePendingTransition(R.anim.activity_up, com.quaderel.news.businessbase.R.anim.activity_no);
            if (null != quickAction && quickAction.isShowing()) {
                quickAction.dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public void onEvent(CommentRefreshEvent msg) {
        onRefresh();
    }

    public void onEvent(SelectedHolder holder) {
        // Stores the image option for later compose screens: 1 when selected, 2 otherwise.
        if (holder.selected) {
            mShowImageType = 1;
        } else {
            mShowImageType = 2;
        }
    }

    /**
     * Creates the dialog once and never shows it twice; it is closed through
     * dismissProgressDialog.
     */
    public void showProgressDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.setCanceledOnTouchOutside(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void setRefreEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void showEmptyView(boolean isShow) {
        mEmptyView.show(isShow);
    }

    @Override
    public void onEmpty(int size) {
        mEmptyView.onEmpty(getString(size));
    }

    @Override
    public void setPullLoadEnable(int enable) {
        adapter.setFooterState(enable);
    }

    @Override
    public void showNothingData(int showType, int titleId, int subtitleId) {
        mEmptyView.showNothingData(R.drawable.icon_goods_comment_nothing, titleId == 0 ? null : getString(titleId), subtitleId == 0 ? null : getString(subtitleId));
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        // Ignored while the activity is closing, so no scroll is done on a dying screen.
        if (getActivity().isFinishing()) {
            return;
        }
        mLayoutManager.scrollToPositionWithOffset(position, y);
        showEmptyView(false);
        // For notification entries this calls the presenter once with the relocated comment's id,
        // after the first successful positioning.
        if (isNotify && !isRequestHotCommentCoins) {
            getMvpPresenter().deleteComment(relocateId);
            isRequestHotCommentCoins = true;
        }
    }

    @Override
    public int getHeaderViewsCount() {
        // Returns 0 in both branches; the list has no header rows to offset positions by.
        if (mXListView == null) {
            return 0;
        }
        return 0;
    }

    @Override
    public String getResourceString(int text) {
        // A resource id of 0 gives null instead of a lookup.
        if (text == 0) {
            return null;
        } else {
            return getString(text);
        }
    }

    @Override
    public void setPendTant(PendantEntity pendTant) {
        if (adapter != null) {
            adapter.setPendant(pendTant);
        }
    }

    public void adapterNotify() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doFinish() {
        if (mToast != null) {
            mToast.cancel();
        }
        getActivity().finish();
    }

    @Override
    public void updateUrl(String prev, String next, String mTitle, String mMainName) {
        this.next = next;
        this.prev = prev;
        this.mTitle = mTitle;
        this.mMainName = mMainName;
    }

    @Override
    public void setOnRefreshClickListener() {
        mEmptyView.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyView.show(true);
                onRefresh();
            }
        });
    }

    @Override
    public int getAdapterCount() {
        return adapter.getDataCount();
    }

    @Override
    public void adapterSetList(List<CommentEntity> entityList) {
        adapter.setComments(entityList);
    }

    @Override
    public void reposition(int idx) {
        mXListView.scrollToPosition(idx);
    }

    /**
     * 点赞回调
     *
     * @param commentsEntity 返回实体
     */
    @Override
    public void onResponseUpOK(CommentReturnEntity commentsEntity, int type) {


        // A result with no error updates the UI for type 2 (like) or type 3 (report). A result
        // with an error shows its message. A null result shows the empty view only when no
        // comments are loaded.
        if (commentsEntity != null && commentsEntity.getError() == null) {
            if (type == 2) {//点赞
                List<CommentEntity> list = adapter.getComments();
                for (int i = 0; i < list.size(); i++) {
                    CommentEntity info = list.get(i);
                    // Every loaded row with the matching id gets the new like count and the liked
                    // flag.
                    if (info.getId() != null && info.getId().equals(commentsEntity.getId())) {
                        info.setUp(commentsEntity.getUp());
                        info.setHas_up(true);
                    }
                }
                adapter.setComments(list);
                CommonUtils.showToast(getActivity(), getResources().getString(R.string.Liked));
            } else if (type == 3) {//举报
                CommonUtils.showToast(getActivity(), getString(R.string.reported));
            }
        } else if (commentsEntity != null && commentsEntity.getError() != null) {
            CommonUtils.showToast(getActivity(), commentsEntity.getError().getMessage());
        } else {
            if (adapter.getDataCount() < 1) {
                mEmptyView.onEmpty();
            }
        }
        // Runs on every path, including errors.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResponseUpError(VolleyError error) {
        // Reads the server's error body from the Volley error and parses it as an ErrorEntity. Its
        // message is shown only when the code is non-zero and the message is non-empty; otherwise
        // a parse failure or a missing body leads to the generic failure toast.
        if (error != null && error.a != null && error.a.b != null) {
            try {

                String errorContent = new String(error.a.b);
                ErrorEntity errorEntity = JSON.parseObject(errorContent, ErrorEntity.class);
                if (errorEntity != null && errorEntity.getErrCode() != 0 && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    CommonUtils.showToast(getActivity(), errorEntity.getMessage());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CommonUtils.showToast(getActivity(), getString(R.string.request_fail));
    }

    /**
     * Shows the coin reward title in a centred custom toast; a null model or a null success_text
     * shows nothing.
     */
    public void onResponseHotCoins(HotCmtCoinsDataModel model) {
        if (model == null || model.success_text == null) {
            return;
        }
        View root = null;
        root = LayoutInflater.from(getActivity()).inflate(R.layout.toast_coins, null);
        TextView title = (TextView) root.findViewById(R.id.tv_title);
        //展示消息
        title.setText(model.success_text.title);
        mToast = new Toast(getActivity());
        mToast.setView(root);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    @Override
    public void setFooterHint(int errorNomore) {

    }

    @Override
    public void stopLoadMore() {

    }

    @Override
    public void onRequestCommentError() {
        // Clearing the flag on both outcomes lets the next scroll to the end trigger another load.
        isLoading = false;
    }

    @Override
    public void onRequestCommentOk() {
        isLoading = false;
    }

    @Override
    public Resources getResource() {
        return getResources();
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void onRefresh() {
        // Reloads from prev when it is set, otherwise from the base URL. The title is updated only
        // when prev is empty.
        adapter.setFooterState(6);
        if ("0".equals(newsId)) {
            swipeRefreshLayout.setRefreshing(false);
            CommonUtils.showToast(getActivity(), getResources().getString(R.string.unkonwnerror));
            getActivity().finish();
        } else {
            boolean isNull = TextUtils.isEmpty(prev);
            requestComments(prev == null ? getNormalPrev() : prev, null, 1, isNull, false);
        }
    }

    @Override
    public void onLoadMore() {
        // With no next URL there are no further pages and nothing is requested.
        if (!TextUtils.isEmpty(next)) {
            requestComments(next, null, 0, false, false);
        }
    }

    static final int REPLY_REQUEST_CODE = 2;
    static final int COMMENT_REQUEST_CODE = 1;
    private CommentEntity tempComment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult" + data);
        // The compose screen must return result code 1 together with data, whatever the request
        // code. The response JSON becomes a CommentEntity, and if the user has a major team its
        // avatar is copied onto the comment's user.
        if (resultCode == COMMENT_REQUEST_CODE && data != null) {
            CommonUtils.showToast(getActivity(), getResourceString(R.string.comment_success));
            String response = data.getStringExtra("CREATE_RESPONSE");
            String main_id = data.getStringExtra("main_id");
            if (TextUtils.isEmpty(response)) {
                return;
            }
            CommentEntity add = null;
            try {
                add = JSON.parseObject(response, CommentEntity.class);
                MajorTeamGsonModel majorTeam = MmkvPrefs.getMajorTeam(getActivity());
                if (add != null && add.getUser() != null && majorTeam != null) {
                    add.getUser().setTeam_icon(majorTeam.avatar);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An unparseable response adds nothing to the list.
                return;
            }
            List<CommentEntity> list = adapter.getComments();
            if (list == null) {
                list = new ArrayList<>();
            }
            if (requestCode == REPLY_REQUEST_CODE) {
                if (add != null && list != null && !list.isEmpty()) {
                    // In reply-list mode (mMainName set), or when no main_id came back, the reply
                    // is inserted like a normal comment. Otherwise it is attached to the main
                    // comment recorded in mReplyPosition.
                    if (!TextUtils.isEmpty(mMainName) || TextUtils.isEmpty(main_id)) {
                        addNormalComment(list, add);
                    } else {
                        addReplyComment(list, add, main_id);
                    }
                }
            } else if (requestCode == COMMENT_REQUEST_CODE) {
                // A first comment on an empty article first adds a type 3 "all comments" header.
                // Its count is list.size() + 1, which is 1 for an empty list, so addNormalComment
                // has a header to insert after.
                if (list == null || list.isEmpty()) {
                    CommentEntity comment = new CommentEntity(3, getMvpView().getResourceString(R.string.all_comments) + " " + (list.size() + 1));
                    comment.setSuspension(new CommentEntity(3, getMvpView().getResource().getString(R.string.all_comments) + " " + 1));
                    list.add(comment);
                }
                if (add != null) {
                    addNormalComment(list, add);
                }
            }
        }

    }

    /**
     * 添加一般评论和回复主评论的评论
     * @param list    当前详情页的所有评论的集合
     * @param add     添加的数据集合
     */
    private void addNormalComment(List<CommentEntity> list, CommentEntity add) {
        int idx = 0;
        for (CommentEntity entity : list) {
            if (entity.type == 3) {
                list.add(++idx, add);
                adapter.setComments(list);
                mEmptyView.show(false);
                int finalIdx = idx;
                Logger.debug(TAG, finalIdx + "");
                // Posted so the scroll runs after the list has processed the new data.
                mXListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mXListView.scrollToPosition(finalIdx);
                    }
                });
                // Leaving the loop at once is required, because the list has just been modified
                // and the for-each iterator would otherwise throw ConcurrentModificationException.
                break;
            }
            idx++;
        }
    }

    private void addReplyComment(List<CommentEntity> list, CommentEntity add, String main_id) {
        // Needs the row position stored by a reply tap; the reply is attached only when that row's
        // id equals the returned main_id.
        if (mReplyPosition == -1) {
            return;
        }
        CommentEntity entity = list.get(mReplyPosition);
        if (entity != null && main_id.equals(entity.getId())) {
            if (entity.sub_comments == null) {
                entity.sub_comments = new SubCommentsEntity(0, null);
            }

            // The user's own reply is kept in the my* fields of the main comment so the row can
            // show it without reloading the sub-list.
            if (add.getUser() != null && !TextUtils.isEmpty(add.getUser().getUsername())) {//如果已经登录了
                entity.myComment = add.getContent();
                entity.myAttachments = add.attachments;
                entity.myUser = add.getUser();
            }
            int total = entity.sub_comments.total;
            // The total grows only when the loaded replies are fewer than the total. For example,
            // total 5 with 3 loaded becomes 6, while total 3 with 3 loaded stays 3.
            if (entity.sub_comments.data != null && total > entity.sub_comments.data.size()) {
                entity.sub_comments.total = total + 1;
            }
            adapter.notifyDataSetChanged();
            mEmptyView.show(false);
            final int position = mReplyPosition;
            Logger.debug(TAG, position + "");
            mXListView.post(new Runnable() {
                @Override
                public void run() {
                    mXListView.scrollToPosition(position);
                }
            });
            // Cleared only after a match; if the ids differ the position stays as it was.
            mReplyPosition = -1;
        }
    }

    /**
     * Created without an explicit Looper, so it uses the Looper of the thread that builds the
     * fragment. SINGLE_CLICK messages carry the row index in arg1 and the raw touch y in arg2 for
     * showPop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int idx = msg.arg1;
            final int y = msg.arg2;
            if (msg.what == SINGLE_CLICK) {
                showPop(idx, y);
            }
        }
    };

    /**
     * Shared between touch events of one press: startTime is when the press began, and hasShow
     * stops a second translation dialog for the same press.
     */
    boolean hasShow = false;
    long startTime = 0;

    /**
     * Row touch handler; each row's tag must hold its Integer adapter position.
     */
    private View.OnTouchListener mOntouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startTime = System.currentTimeMillis();
                    hasShow = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (hasShow) {
                        break;
                    }
                    // A logged-in press held over 500 ms opens the translation dialog on release
                    // or during a move. Any other release is sent to the handler as a single tap.
                    if (AppConfig.loggedIn && System.currentTimeMillis() - startTime > 500) {
                        TranslateDialog dialog = new TranslateDialog(getActivity(), adapter.getComment((Integer) view.getTag()).getContent());
                        dialog.show();
                        hasShow = true;
                    } else {
                        final int idx = (Integer) view.getTag();
                        //单击时交给handler弹出操作菜单
                        Message message = new Message();
                        message.arg1 = idx;
                        message.arg2 = (int) event.getRawY();
                        message.what = SINGLE_CLICK;
                        //发送消息

                        handler.sendMessage(message);

                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (hasShow) {
                        break;
                    }
                    if (AppConfig.loggedIn && System.currentTimeMillis() - startTime > 500) {
                        TranslateDialog dialog = new TranslateDialog(getActivity(), adapter.getComment((Integer) view.getTag()).getContent());
                        dialog.show();
                        hasShow = true;
                    }
                    break;
                default:
                    break;
            }
            // Every event is also passed to the gesture detector, whose result is returned.
            return mGestureDetector.onTouchEvent(event);
        }
    };
    /**
     * 回复评论,然后重新设定回复评论的时候的位置
     */
    private View.OnClickListener mReplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int idx = (Integer) view.getTag();
            CommentEntity entity = adapter.getComment(idx);
            // Uses the same id "0" rule as the menu reply. In main-list mode it records the row so
            // the result can attach the reply there, and it logs an analytics event.
            if (entity != null && (TextUtils.isEmpty(entity.getId()) || !entity.getId().equals("0"))) {
                if (COMMENT.equals(mJumpType)) {
                    mReplyPosition = idx;
                }
                Intent intent = new CreateCommentScheme.Builder()
                        .setReviewName(entity.getUser().getUsername())
                        .setReviewId(entity.getId())
                        .setShowImage(mShowImageType)
                        .setNewsId(newsId)
                        .build()
                        .toIntent(getActivity());
                startActivityForResult(intent, REPLY_REQUEST_CODE);
                getActivity().overridePendingTransition(R.anim.activity_up, 0);
                MobclickAgent.onEvent(BaseApplication.getInstance(), "comment_reply_others_click");
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.operate_after_refresh));
            }
        }
    };
    private View.OnClickListener mUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int idx = (Integer) view.getTag();
            CommentEntity entity = adapter.getComment(idx);
            // Unlike the reply handler, this does not check the entity for null before reading its
            // id.
            if (TextUtils.isEmpty(entity.getId()) || !entity.getId().equals("0")) {
                getMvpPresenter().loadComments(entity.getId(), 2);
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.operate_after_refresh));
            }
        }
    };
    private View.OnClickListener mDownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int idx = (Integer) view.getTag();
            CommentEntity entity = adapter.getComment(idx);
            if (TextUtils.isEmpty(entity.getId()) || !entity.getId().equals("0")) {
                requestCommentsDown(entity.getId());
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.operate_after_refresh));
            }
        }
    };
    private View.OnClickListener mReplyCountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows without a position tag are ignored. Otherwise the reply list screen for that
            // main comment opens and a sub-comment statistics event is sent with the article id
            // and mainId.
            if (v.getTag() == null) {
                return;
            }
            int idx = (Integer) v.getTag();
            CommentEntity entity = adapter.getComment(idx);
            Intent intent = new NewsCommentReplySchemer.Builder()
                    .setPushId(newsId)
                    .setMainId(entity.getId())
                    .build().buildIntent(getActivity());
            if (intent != null) {
                getActivity().startActivity(intent);
            }
            //埋点
            new EventTracker.EventBuilder().put("article_id", newsId).put("comment_id", mainId)
                    .put("type", "sub_comment_comment_list").setEventName("af_sub_comment_stat").send(BaseApplication.getInstance());
        }
    };
    private View.OnClickListener mOnLoveTeamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            // The setup flow starts only after the user confirms; cancelling does nothing.
            NewConfirmDialog dialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View v) {
                    setLoveTeam();
                }

                @Override
                public void onCancel(View v) {
                }
            });
            dialog.show();
            //设置内容
            dialog.setContentAndPadding(getString(R.string.set_love_team_title));
            //设置按钮
            dialog.setCancleAndConfirmBtnStyle(getString(R.string.cacel), getString(R.string.setting), 0, 0);
        }
    };
}
