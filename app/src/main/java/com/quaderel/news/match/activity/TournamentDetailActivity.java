/*
 * Shows one match's detail screen: a collapsing header with live video, replay and favourite
 * controls above a right-to-left tab pager of commentary, chat, preview, lineups, optional betting
 * and odds pages. onCreate reads a MatchDetailScheme from the intent, builds the tab strip and
 * asks the presenter for data; the pager adapter is built right away only when the intent's match
 * carries all three page URLs, otherwise on the first detail response. Each detail response
 * replaces the shared match field, reapplies the start-tab rules in changeTab and hands the
 * liveData stream list to the hidden LiveVideoFragment. While resumed near kickoff a Handler
 * runnable re-requests details every refreshRate milliseconds, and EventBus events from the child
 * fragments drive tab jumps, fullscreen layout, inline video and audio focus.
 */
package com.quaderel.news.match.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingTextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.common.fragment.VideoPlayerFragment;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.managers.OtherAppVideoHelper;
import com.quaderel.news.match.contract.MatchDetailContract;
import com.quaderel.news.match.fragment.LiveVideoFragment;
import com.quaderel.news.match.fragment.MatchLiveChatFragment;
import com.quaderel.news.match.fragment.MatchTournamentDetailFragment;
import com.quaderel.news.match.fragment.MatchTournamentLotteryFragment;
import com.quaderel.news.match.fragment.OddsFragment;
import com.quaderel.news.match.fragment.TournamentNewLineupsFragment;
import com.quaderel.news.match.fragment.TournamentTextLiveFragment;
import com.quaderel.news.match.fragment.TournamentVideoFragment;
import com.quaderel.news.match.model.preview.TeamInfoModel;
import com.quaderel.news.match.presenter.TournamentDetailPresenter;
import com.quaderel.news.model.ChatRoomStateModel;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.MatchDetailModel;
import com.quaderel.news.model.MatchFormationModel;
import com.quaderel.news.model.MatchLiveModel;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.FavoriteChecker;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.StatusBarUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.LiveVideoListDialog;
import com.quaderel.news.view.LiveVideoPlayedTitleView;
import com.quaderel.news.view.NewConfirmDialog;
import com.quaderel.news.view.RtlFragmentStatePagerAdapter;
import com.quaderel.news.view.RtlViewPager;
import com.quaderel.news.view.TabItemLayout;
import com.quaderel.news.view.VideoConfirmDialog;
import com.quaderel.news.db.AppDatabaseHelper;
import com.alnodor.news.core.event.AudioFocusLossEvent;
import com.alnodor.news.core.event.CloseVideoEvent;
import com.alnodor.news.core.event.IndexHolder;
import com.alnodor.news.core.event.LabelHolder;
import com.alnodor.news.core.event.LoadingHolder;
import com.alnodor.news.core.event.OffsetHolder;
import com.alnodor.news.core.event.OrientationResetEvent;
import com.alnodor.news.core.event.RequestAudioFocusEvent;
import com.alnodor.news.core.event.TimeMillisHolder;
import com.alnodor.news.core.event.ToggleHolder;
import com.alnodor.news.core.event.ValueHolder;
import com.alnodor.news.core.event.VideoPlayEvent;
import com.alnodor.news.core.model.MatchModel;
import com.alnodor.news.core.scheme.MatchDetailScheme;
import com.appsflyer.h;
import com.facebook.appevents.AppEventsLogger;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as both the MVP view that receives presenter responses and the click listener for the
 * replay play button and the back arrow; EventBus delivers the child fragments' events to the
 * public onEvent methods below.
 */
@NBSInstrumented
public class TournamentDetailActivity extends LeftRightActivity<MatchDetailContract.MatchDetailView, MatchDetailContract.MatchDetailPresenter>
        implements View.OnClickListener, MatchDetailContract.MatchDetailView {
    private static final String TAG = TournamentDetailActivity.class.getSimpleName();
    private AppBarLayout appbar;
    private CoordinatorLayout coordinator;
    private Toolbar toolbar;
    private View mPlay;
    private View titleLayout;
    private ImageView toolbarFavouriteImageView;
    private TextView mVideoView;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Starts as the match carried by the scheme and is replaced by matchSample on every detail
     * response, so tab choice, favourites, readiness checks and playback all read the latest
     * status.
     */
    MatchModel match;
    RtlViewPager viewPager;
    private TournamentPagerAdapter adapter;
    private RelativeLayout topView;

    private TournamentNewLineupsFragment tournamentNewLineupsFragment;
    private MatchTournamentDetailFragment mTournamentDetailFragment;
    private TournamentTextLiveFragment tournamentTextLiveFragment;
    private MatchLiveChatFragment matchLiveChatFragment;
    private MatchTournamentLotteryFragment matchTournamentLotteryFragment;
    private OddsFragment mOddsFragment;
    private LiveVideoFragment liveVideoFragment;
    /**
     * Stream entries from the newest detail response; the indexes handed to play, startPlay and
     * showConfirmDialog point into this list, and the same list is passed to
     * liveVideoFragment.setUrls, so both sides share one index space.
     */
    private ArrayList<MatchLiveModel> liveData;

    /**
     * Used only in onResume, where it gets a UTC time zone before parsing start_play;
     * SimpleDateFormat keeps mutable state, so it stays on the main thread.
     */
    private final SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TabItemLayout tabItemLayout;
    DisplayMetrics outMetrics = new DisplayMetrics();
    private int mOutLimitX;
    private int mOutLimitY;
    private float downX;
    private float downY;
    private boolean isTouchExpression;

    private FloatingTextView floatTextView;
    private NewConfirmDialog mDialog;
    private VideoConfirmDialog mBroswerDialog;

    private RelativeLayout mContainerLayout;
    private FrameLayout mVideoLayout;
    /**
     * Numeric match id parsed from the scheme id. It falls back to 0 when the id is not a valid
     * long, and it keys the requests, favourites and every fragment argument.
     */
    private Long relateId;
    private EmptyView mEmptyView;
    private TextView online_count;
    private AppBarLayout.Behavior behavior;
    /**
     * Distance in pixels from the toolbar's bottom edge to the top of the tab strip (or the online
     * layout when mType is 3), measured in resetCollapsingHeight; it is passed to the fragments
     * and used as the fling distance.
     */
    private int collapsingHeight;
    /**
     * Distance from the toolbar's bottom edge to the bottom of the same strip, measured together
     * with collapsingHeight.
     */
    private int listRectTop;

    private Date mGmsDate;
    private LiveVideoPlayedTitleView playedTitleView;
    /**
     * Checked first by the favourite click handler; while true the click only shows a "requesting"
     * toast.
     */
    private AtomicBoolean subscribing = new AtomicBoolean(false);
    private View online_layout;
    /**
     * Interval between detail refreshes in milliseconds. The default of one minute is replaced in
     * onCreate by the stored seconds value times 1000, so a stored 30 becomes 30000.
     */
    private int refreshRate = 60 * 1000;

    private Handler mHandler = new Handler();
    private MatchDetailScheme mSchemer;
    private FavModel favModel = new FavModel();
    private boolean mIsFirstRequest = true;

    private AudioManager mAudioManager;
    /**
     * Lets onResponseMatchDetail build the adapter only when onCreate has not already done so.
     */
    private boolean isInitViewPager; // 是否已经初始化ViewPager
    private NewConfirmDialog mTurnDialog;
    private String mLotteryUrl;
    private String mSOCLotteryUrl;

    private int mType;
    private boolean mShowLottery;
    private boolean mShowSOC;
    private String mSkUrl;
    private String mOddUrl;
    private String mAnalysisUrl;
    private ChatRoomStateModel mChatRoomStateModel;
    private MatchDetailModel mMatchDetailModel;
    private String mCoverage;
    private boolean mHasChatRoom = true;
    /**
     * Explicit tab position, or -1 for none. It is restored from saved state, forced to 3 by a
     * lineup target, and updated whenever a page is selected or a tab clicked; while it is above
     * -1, changeTab uses it instead of the status rules.
     */
    private int mIndex = -1;
    /**
     * Maps tab names to pager positions, filled in setupViews in the same order the adapter builds
     * its pages. The betting tab exists only when betting is enabled, so the odds tab sits at 5
     * with it and at 4 without.
     */
    private Map<String, Integer> mTabIndex = new HashMap<>();
    private static final String TAB_BET = "bet";
    private static final String TAB_LINEUP = "lineup";
    private static final String TAB_TEXT = "text";
    private static final String TAB_CHAT = "chat";
    private static final String TAB_PREVIEW = "preview";
    public static final String TAB_ODD = "odd";
    private ToolbarLayoutListener mOnGlobalLayoutListener = new ToolbarLayoutListener(this);
    private FrameLayout mVideoFrameLayout;
    private int mTopHeight;
    private boolean isAnimation;
    private int mAutoIndex;
    /**
     * Refuses every drag. fling(true) installs it through setAppBarLayoutDrag(false) when playback
     * starts, so the app bar ignores drag gestures; passing null restores default dragging.
     */
    private AppBarLayout.Behavior.DragCallback mDragCallback = new AppBarLayout.Behavior.DragCallback() {
        @Override
        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
            return false;
        }
    };

    public static boolean isShowing = false;

    /**
     * The play button opens the network check for stream mAutoIndex and starts inline playback on
     * confirm. The tracking event is sent only when a match is known, because it reads match_id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play) {
            showConfirmDialog(mAutoIndex, true);
            if (match != null) {
                new EventTracker.EventBuilder().put("match_id", match.match_id.longValue())
                        .put("action", "click").setEventName("af_match_live")
                        .send(this.getApplicationContext());
            }
        } else if (id == R.id.tournament_detail_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_tournament_detail_layout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Shared by the toolbar video text and the played title view's video button; both open the
     * stream chooser through playVideo.
     */
    private View.OnClickListener mVideoButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            playVideo();
        }
    };

    /**
     * Sets up the whole screen. The scheme check comes first, and the view lookups, pager setup
     * and the first presenter request all depend on the fields it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the scheme check, so an activity that finishes early still has
        // onDestroy unregister both the bus and the connectivity receiver.
        EventBus.getDefault().register(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mSchemer = new MatchDetailScheme.MatchDetailBuilder().build().fromIntent(getIntent());
        // A usable scheme needs either a match object or an all-digit id; anything else closes the
        // screen before any view is touched.
        if (mSchemer == null || (mSchemer.match == null && (TextUtils.isEmpty(mSchemer.id) || !TextUtils.isDigitsOnly(mSchemer.id)))) {
            finish();
            return;
        }
        match = mSchemer.match;
        // A scheme with a match but an empty or non-numeric id throws NumberFormatException here,
        // and the screen then works with id 0.
        try {
            relateId = Long.parseLong(mSchemer.id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            relateId = 0L;
        }
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("index");
        }
        // A lineup target overrides any saved index with 3, which is the lineup position that
        // setupViews assigns (text 0, chat 1, preview 2, lineup 3).
        if (!TextUtils.isEmpty(mSchemer.target)) {
            if (TAB_LINEUP.equals(mSchemer.target)) {
                mIndex = 3;
            }
        }
        // Both flags are set only by the exact stored string "true"; together with
        // AppConfig.commentsEnabled they decide whether the betting tab and page exist.
        String lottery = MmkvPrefs.getShowMatchLottery(this);
        if (!TextUtils.isEmpty(lottery) && lottery.equals("true")) {
            mShowLottery = true;
        }
        String soc = MmkvPrefs.getShowSocLottery(this);
        if (!TextUtils.isEmpty(soc) && soc.equals("true")) {
            mShowSOC = true;
        }
        // Must run before the following lines: it assigns viewPager, tabItemLayout and
        // mVideoFrameLayout, which are dereferenced just below and in initViewPager.
        setupViews();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Derived from screen width: a 1080-pixel-wide display gives 360 for X and 270 for Y.
        mOutLimitX = screenWidth / 3;
        mOutLimitY = screenWidth / 4;
        refreshRate = MmkvPrefs.getMatchRefresh(getApplicationContext()) * 1000;
        mVideoFrameLayout.setVisibility(View.GONE);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The video fragment is added once and hidden; play and startPlay only show it and call
        // play on it, so its listener is attached here before any stream can start.
        liveVideoFragment = LiveVideoFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.video_container, liveVideoFragment)
                .hide(liveVideoFragment)
                .commitAllowingStateLoss();
        liveVideoFragment.setLiveVideoFragmentListener(liveVideoFragmentListener);
        mContainerLayout = (RelativeLayout) findViewById(R.id.parent);
        mVideoLayout = (FrameLayout) findViewById(R.id.video);
        floatTextView = (FloatingTextView) findViewById(R.id.title);
        floatTextView.setListener(new FloatingTextView.FloatingTextViewListener() {
            @Override
            public void onPaddingChanged(int padding) {
            }

            @Override
            public void onTitleVisibleChanged(boolean visible) {
            }

            @Override
            public void onButtonVisibleChanged(boolean visible) {
            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mPlay = findViewById(R.id.play);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        // On API 21 and up the play button gets bottom padding equal to the status bar height; on
        // API 17 and 18 the two containers get top padding of that height instead.
        if (Build.VERSION.SDK_INT >= 21) {
            mPlay.setPadding(0, 0, 0, CommonUtils.getStatusHeight(this));
        }
        if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 19) {
            mContainerLayout.setPadding(0, CommonUtils.getStatusHeight(this), 0, 0);
            mVideoLayout.setPadding(0, CommonUtils.getStatusHeight(this), 0, 0);
        }
        coordinator = (CoordinatorLayout) findViewById(R.id.tournament_container);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        online_layout = findViewById(R.id.online_layout);
        mPlay.setOnClickListener(this);
        titleLayout = findViewById(R.id.tourdetail_titlebar);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fling(false);
            }
        });
        if (Build.VERSION.SDK_INT >= 19) {
            titleLayout.setPadding(0, CommonUtils.getStatusHeight(this), 0, 0);
        }
        // A failed start-time parse leaves mGmsDate null, and changeTab then tries the parse again
        // before using it.
        if (match != null) {
            favModel.id = "" + relateId;
            favModel.type = match.relate_type;
            try {
                mGmsDate = DateFormatUtil.parseMinuteDate(match.getStart_play());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mType = getIntent().getIntExtra("mType", 0);
        // The stub is inflated here once; showTitlePlayedViews reuses this view and inflates only
        // while the field is null.
        playedTitleView = (LiveVideoPlayedTitleView) ((ViewStub) findViewById(R.id.live_video_title_played)).inflate();
        playedTitleView.setVideoButtonOnClickListener(mVideoButtonOnClickListener);
        playedTitleView.setFavouriteBtnOnClickListener(favouriteOnClickListener);
        // The pager is built now only when the intent's match carries all three page URLs;
        // otherwise onResponseMatchDetail builds it when the first detail arrives.
        if (match != null) {
            mLotteryUrl = match.lottery_url;
            mSOCLotteryUrl = match.soc_url;
            if (match.matchSK != null && !TextUtils.isEmpty(match.matchSK.url) &&
                    match.matchOdds != null && !TextUtils.isEmpty(match.matchOdds.url) &&
                    match.matchAnalysis != null && !TextUtils.isEmpty(match.matchAnalysis.url)) {
                mSkUrl = match.matchSK.url;
                mOddUrl = match.matchOdds.url;
                mAnalysisUrl = match.matchAnalysis.url;
                initViewPager();
                init();
            }
        }
        playedTitleView.setType(mType);
        playedTitleView.setupFavouriteButton(relateId);
        setFavouriteImgRes();
        getMvpPresenter().requestMatch(this, mType, relateId.longValue());
        // The listener measures the header on each layout pass until resetCollapsingHeight
        // succeeds, and then removes itself.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Height for the portrait video area as a 16:9 ratio of the first value returned by
        // getScreenSize, in integer math: 1080 gives 1080 * 9 / 16 = 607. Before KitKat the status
        // bar height is subtracted.
        mTopHeight = CommonUtils.getScreenSize(this)[0] * 9 / 16;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mTopHeight -= CommonUtils.getStatusHeight(this);
        }
    }

    /**
     * With mType 3 the toolbar video text is toggled; otherwise the played title view's live
     * button is toggled.
     */
    public void toolBarAtRightState(boolean playing) {
        if (mType == 3) {
            mVideoView.setVisibility(playing ? View.VISIBLE : View.GONE);
        } else {
            playedTitleView.setLiveingBtnVisiable(playing);
        }
    }

    /**
     * Starts periodic refresh when the match has not been played and kickoff is less than an hour
     * away, which includes a kickoff in the past. A kickoff 30 minutes ahead gives 1,800,000 <
     * 3,600,000, so refresh starts. A parse failure skips it. The local mGmsDate shadows the field
     * and leaves the field unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (match != null && !TextUtils.isEmpty(match.getStart_play())) {
            try {
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date mGmsDate = utcFormater.parse(match.getStart_play());
                if (!"Played".equals(match.status) && mGmsDate.getTime() - System.currentTimeMillis() < 1 * 60 * 60 * 1000) {
                    refresh(true);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the refresh loop and releases audio focus while the screen is not in front.
     */
    @Override
    protected void onPause() {
        Logger.error(TAG, "onPause");
        refresh(false);
        super.onPause();
        abandonAudioFocus();
    }

    /**
     * Removes the pending refresh runnable so no request fires after destruction, and detaches the
     * layout listener only while the view tree observer is alive.
     */
    @Override
    protected void onDestroy() {
        refresh(false);
        EventBus.getDefault().unregister(this);
        if (toolbar != null && toolbar.getViewTreeObserver() != null && toolbar.getViewTreeObserver().isAlive()) {
            toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        // The chat fragment at page 1 is finished only when it is the current page.
        if (viewPager != null && viewPager.getCurrentItem() == 1 && adapter.fragments[1] != null && adapter.fragments[1] instanceof MatchLiveChatFragment) {
            ((MatchLiveChatFragment) adapter.fragments[1]).finish();
        }
        com.xiao.nicevideoplayer.e.a().e();
        super.onDestroy();
        unregisterReceiver(receiver);
        Logger.error(TAG, "OnDestroy");
    }

    /**
     * Saves the current tab so onCreate can restore it through mIndex.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("index", mIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the keyboard, finishes the chat page if it is showing, and, when the caller named an
     * extra key, returns the latest match under that key with RESULT_OK.
     */
    @Override
    public void finish() {
        if (toolbar != null) {
            CommonUtils.hideKeyboard(this, toolbar);
        }
        if (viewPager != null && viewPager.getCurrentItem() == 1 && adapter.fragments[1] != null && adapter.fragments[1] instanceof MatchLiveChatFragment) {
            ((MatchLiveChatFragment) adapter.fragments[1]).finish();
        }
        if (match != null && mSchemer != null && !TextUtils.isEmpty(mSchemer.extra)) {
            Intent intent = new Intent();
            intent.putExtra(mSchemer.extra, match);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onStop() {
        com.xiao.nicevideoplayer.e.a().e();
        super.onStop();
    }

    /**
     * The offscreen limit of 6 keeps every page alive (five or six tabs), raising the limit of 5
     * set in setupViews.
     */
    public void initViewPager() {
        adapter = new TournamentPagerAdapter(getSupportFragmentManager(), "" + relateId);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(5);
        viewPager.setOffscreenPageLimit(6);
        isInitViewPager = true;
    }

    /**
     * The order of the pages must match the tab icons added in setupViews. The betting page is
     * included under the same condition that adds the betting tab, so positions in mTabIndex and
     * the fragments array line up.
     */
    class TournamentPagerAdapter extends RtlFragmentStatePagerAdapter {
        /**
         * Empty until the constructor fills it, so getCount is 0 when no pages are built.
         */
        private Fragment[] fragments = new Fragment[0];

        public TournamentPagerAdapter(FragmentManager fm, String matchId) {
            super(fm);
            // When mType is 3, fragments stays empty, so the pager shows no pages if this
            // adapter is ever attached to it.
            if (mType != 3) {
                if (match == null) {
                    // Without a match the text-live page gets empty status and start time and no
                    // team info; onResponseMatchDetail sets the team info later.
                    tournamentTextLiveFragment = TournamentTextLiveFragment.newIntance(relateId, collapsingHeight, listRectTop, "", "");
                } else {
                    tournamentTextLiveFragment = TournamentTextLiveFragment.newIntance(relateId, collapsingHeight, listRectTop, match.status, match.start_play);
                    TeamInfoModel teamA = new TeamInfoModel();
                    teamA.logo = match.team_A_logo;
                    teamA.id = String.valueOf(match.team_A_id);
                    teamA.name = match.team_A_name;

                    TeamInfoModel teamB = new TeamInfoModel();
                    teamB.logo = match.team_B_logo;
                    teamB.id = String.valueOf(match.team_B_id);
                    teamB.name = match.team_B_name;
                    tournamentTextLiveFragment.setTeamInfo(teamA, teamB);
                }
                matchLiveChatFragment = MatchLiveChatFragment.newInstance(matchId, collapsingHeight, listRectTop, mType == 3 ? "program" : "match", mChatRoomStateModel);
                tournamentNewLineupsFragment = TournamentNewLineupsFragment.newInstance(String.valueOf(relateId), collapsingHeight);
                // The preview page gets 1 when the match is Playing or Played and 0 otherwise,
                // including when there is no match.
                mTournamentDetailFragment = MatchTournamentDetailFragment.newInstance(match != null && ("Playing".equals(match.status) || "Played".equals(match.status)) ? 1 : 0,
                        "" + String.valueOf(relateId), (match == null ? "" : match.status));
                mOddsFragment = OddsFragment.newInstance(String.valueOf(relateId));
                // The betting page starts on position 1 only when the stored gamble choice is
                // "soc" and SOC betting is enabled; every other case gives 0.
                if (AppConfig.commentsEnabled && (mShowLottery || mShowSOC)) {
                    String gamble = MmkvPrefs.getMatchGamble(TournamentDetailActivity.this);
                    int position;
                    if (!TextUtils.isEmpty(gamble) && gamble.equals("soc") && mShowSOC) {
                        position = 1;
                    } else {
                        position = 0;
                    }
                    matchTournamentLotteryFragment = MatchTournamentLotteryFragment.newInstance(mLotteryUrl, mSOCLotteryUrl, position, "" + String.valueOf(relateId));
                    fragments = new Fragment[]{tournamentTextLiveFragment, matchLiveChatFragment,
                            mTournamentDetailFragment, tournamentNewLineupsFragment, matchTournamentLotteryFragment, mOddsFragment};
                } else {
                    fragments = new Fragment[]{tournamentTextLiveFragment, matchLiveChatFragment,
                            mTournamentDetailFragment, tournamentNewLineupsFragment, mOddsFragment};
                }
            }
        }

        @Override
        public Fragment getRtlItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        /**
         * Both state hooks do nothing, so the adapter does not save or restore page states across
         * recreation; the pages always come from the fragments array built in the constructor.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Applies the start-tab rules only when mType is not 3, then refreshes the played title view
     * with the current match.
     */
    private void init() {
        setupView(mType != 3);
    }

    /**
     * true posts the refresh runnable at once; false removes any pending run, which stops the
     * loop.
     */
    private void refresh(boolean needRefresh) {
        if (needRefresh) {
            mHandler.post(mRefreshRunnable);
        } else {
            mHandler.removeCallbacks(mRefreshRunnable);
        }
    }

    /**
     * Removes its own pending copy before requesting, so repeated refresh(true) calls do not stack
     * parallel loops; it then schedules itself again after refreshRate.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(mRefreshRunnable);
            getMvpPresenter().requestMatchDetail(relateId, mType);
            mHandler.postDelayed(mRefreshRunnable, refreshRate);
        }
    };

    /**
     * Gets the app bar behavior from its layout params and caches it, then sets the offset to 1
     * and flings with vertical velocity -collapsingHeight. With callState true, dragging is locked
     * and ToggleHolder(true) is posted 100 ms later; with false, dragging is allowed again.
     */
    private void fling(boolean callState) {
        if (behavior == null) {
            behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
        }
        if (behavior == null) {
            return;
        }
        behavior.setTopAndBottomOffset(1);
        setAppBarLayoutDrag(!callState);
        behavior.onNestedFling(coordinator, appbar, null, 0, -collapsingHeight, false);
        if (callState) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ToggleHolder(true));
                }
            }, 100);
        }
    }

    /**
     * Returns without change while the app bar has no AppBarLayout.Behavior; otherwise it swaps
     * between the default drag handling and the refusing callback.
     */
    private void setAppBarLayoutDrag(boolean canDrag) {
        if (behavior == null) {
            behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior();
        }
        if (behavior == null) {
            return;
        }
        behavior.setDragCallback(canDrag ? null : mDragCallback);
    }

    /**
     * Each icon pair is added in page order, and its key is stored as size minus one, the position
     * just added. With betting: text 0, chat 1, preview 2, lineup 3, bet 4, odd 5; without it odd
     * is 4.
     */
    private void setupViews() {
        topView = (RelativeLayout) findViewById(R.id.top_layout);
        viewPager = (RtlViewPager) findViewById(R.id.tournament_viewpager);
        viewPager.setPageMargin(5);
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(mOnPageChangeListener);
        tabItemLayout = (TabItemLayout) findViewById(R.id.tournament_detail_top_panel);
        tabItemLayout.setTabItemLayoutListener(tabItemLayoutListener);
        List<Integer> normalList = new ArrayList<>();
        List<Integer> selectedList = new ArrayList<>();
        normalList.add(R.drawable.match_commentary_normal);
        selectedList.add(R.drawable.match_commentary_selected);
        mTabIndex.put(TAB_TEXT, normalList.size() - 1);
        normalList.add(R.drawable.match_chat_normal);
        selectedList.add(R.drawable.match_chat_selected);
        mTabIndex.put(TAB_CHAT, normalList.size() - 1);
        normalList.add(R.drawable.match_match_normal);
        selectedList.add(R.drawable.match_match_selected);
        mTabIndex.put(TAB_PREVIEW, normalList.size() - 1);
        normalList.add(R.drawable.match_lineup_normal);
        selectedList.add(R.drawable.match_lineup_selected);
        mTabIndex.put(TAB_LINEUP, normalList.size() - 1);
        if (AppConfig.commentsEnabled && (mShowLottery || mShowSOC)) {
            normalList.add(R.drawable.match_lottery_normal);
            selectedList.add(R.drawable.match_lottery_selected);
            mTabIndex.put(TAB_BET, normalList.size() - 1);
        }
        normalList.add(R.drawable.match_odds_normal);
        selectedList.add(R.drawable.match_odds_selected);
        mTabIndex.put(TAB_ODD, normalList.size() - 1);
        tabItemLayout.setupData(normalList, selectedList, 0, 1);
        mVideoFrameLayout = (FrameLayout) findViewById(R.id.video_container);
        toolbarFavouriteImageView = (ImageView) findViewById(R.id.toolbar_favourite);
        mVideoView = (TextView) findViewById(R.id.toolbar_video);
        toolbarFavouriteImageView.setOnClickListener(favouriteOnClickListener);
        mVideoView.setOnClickListener(mVideoButtonOnClickListener);
        findViewById(R.id.tournament_detail_back).setOnClickListener(this);

    }

    /**
     * Keeps the tab strip, subscribers and mIndex in step with swipes. The chat page is told it
     * has scrolled out whenever position 1 is selected. The edge mode of the back-swipe layout
     * becomes 0 only on the first page when fullSlide() returns true, and 1 everywhere else.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            tabItemLayout.setRtlItemSelected(position);
            EventBus.getDefault().post(new IndexHolder(position));
            if (viewPager.getCurrentItem() == 1 && adapter.fragments[1] != null && adapter.fragments[1] instanceof MatchLiveChatFragment) {
                ((MatchLiveChatFragment) adapter.fragments[1]).scrollOut();
            }
            MobclickAgent.onEvent(BaseApplication.getInstance(), "match_tab_show_" + position);
            mIndex = position;
            if (position == 0 && fullSlide()) {
                ParallaxHelper.getParallaxBackLayout(TournamentDetailActivity.this, true).setEdgeMode(0);
            } else {
                ParallaxHelper.getParallaxBackLayout(TournamentDetailActivity.this, true).setEdgeMode(1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * A tab click moves the pager with animation and records the index; onPageSelected then runs
     * for the new page as well.
     */
    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {
        @Override
        public void onItemClicked(int index) {
            viewPager.setCurrentItem(index, true);
            tabItemLayout.setItemSelected(index);
            mIndex = index;
        }
    };

    /**
     * playedTitleView can be null after showTitlePlayingViews removes it, hence the check.
     */
    private void setupView(boolean detail) {
        changeTab(detail);
        if (playedTitleView != null) {
            playedTitleView.setupViews(match);
        }
    }

    /**
     * Chooses the start tab. An explicit mIndex wins. Otherwise a Played match opens preview (2).
     * A Fixture opens preview when kickoff is at least an hour away and chat (1) when it is less.
     * A Playing match opens chat when there is a room, preview when coverage is set and not "1",
     * and text (0) otherwise.
     */
    private void changeTab(boolean detail) {
        if (!detail) {
            return;
        }
        // An explicit index takes priority. While it is set, the status rules below are
        // skipped.
        if (mIndex > -1) {
            viewPager.setCurrentItem(mIndex, false);
            tabItemLayout.setItemSelected(mIndex);
            return;
        }
        // Without a status nothing is selected, and the pager stays on its current page.
        if (match == null || match.status == null) {
            return;
        }
        if ("Played".equals(match.status) && mType != 3) {
            viewPager.setCurrentItem(2, false);
            tabItemLayout.setItemSelected(2);
            EventBus.getDefault().post(new IndexHolder(1));
            return;
        }
        // Example: kickoff two hours ahead gives 7,200,000 >= 3,600,000 and opens preview; kickoff
        // 20 minutes ahead opens chat.
        if ("Fixture".equals(match.status)) {
            if (mGmsDate == null) {
                try {
                    mGmsDate = DateFormatUtil.parseMinuteDate(match.getStart_play());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mGmsDate == null) {
                return;
            }
            if ((mGmsDate.getTime() - System.currentTimeMillis() >= 1 * 60 * 60 * 1000) && mType != 3) {
                viewPager.setCurrentItem(2, false);
                tabItemLayout.setItemSelected(2);
                return;
            }
            if ((mGmsDate.getTime() - System.currentTimeMillis() < 1 * 60 * 60 * 1000) && mType != 3) {
                viewPager.setCurrentItem(1, false);
                tabItemLayout.setItemSelected(1);
                return;
            }
        } else if ("Playing".equals(match.status)) {
            // mHasChatRoom starts true and is later set from LoadingHolder events.
            if (mHasChatRoom) {
                viewPager.setCurrentItem(1, false);
                tabItemLayout.setItemSelected(1);
            } else if (!TextUtils.isEmpty(mCoverage) && !mCoverage.equals("1")) {
                viewPager.setCurrentItem(2, false);
                tabItemLayout.setItemSelected(2);
            } else {
                viewPager.setCurrentItem(0, false);
                tabItemLayout.setItemSelected(0);
            }
        }
    }

    /**
     * Reads the status bar height by reflection from the platform's internal dimension class and
     * returns 0 when any step throws.
     */
    private int getStatusBarHeight() {
        Class<?> c;
        Object obj;
        Field field;
        int x;
        int statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * A value of 1 hides the header and tab strip; any other value shows them again.
     */
    public void onEvent(ValueHolder holder) {
        if (holder.value == 1) {
            topView.setVisibility(View.GONE);
            tabItemLayout.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
            tabItemLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the page named by the label. Empty or unknown labels, a missing adapter, or a
     * position not below the pager's current child count leave the page unchanged.
     */
    public void onEvent(LabelHolder holder) {
        if (holder == null || TextUtils.isEmpty(holder.label)) {
            return;
        }
        int pos = -1;
        if (mTabIndex.containsKey(holder.label)) {
            pos = mTabIndex.get(holder.label);
        }
        if (viewPager != null && viewPager.getAdapter() != null && pos >= 0 && viewPager.getChildCount() > pos) {
            viewPager.setCurrentItem(pos, true);
        }
    }

    /**
     * 判断网络状态
     */
    private void checkNetwork(final boolean isShowing) {
        // Wi-Fi, or a check that is not opening the list while no video is on screen, passes
        // without a prompt (the list opens only when isShowing is true). Mobile data asks whether
        // to continue: confirm proceeds and cancel exits the video. With neither connection, a
        // toast is shown and any visible video exits.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((wifiInfo != null && wifiInfo.isConnected()) || (!isShowing && (liveVideoFragment == null || !liveVideoFragment.isVisible() || !liveVideoFragment.isAdded()))) {
            if (isShowing) {
                showVideoListConfirm();
            }
        } else if (gprsInfo != null && gprsInfo.isConnected()) {
            String content = getString(R.string.network_notify_live_video);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }

            mDialog = new NewConfirmDialog(TournamentDetailActivity.this, new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    mDialog.cancel();
                    if (isShowing) {
                        showVideoListConfirm();
                    }
                }

                @Override
                public void onCancel(View view) {
                    mDialog.cancel();
                    if (liveVideoFragment != null && liveVideoFragment.isVisible() && !liveVideoFragment.isDetached()) {
                        liveVideoFragment.exit();
                    }
                }
            });
            mDialog.show();
            mDialog.setConfirm(getString(R.string.live_video_continue));
            mDialog.setCancel(getString(R.string.live_video_exit));
            mDialog.setContent(content);
        } else {
            CommonUtils.showToast(this, getString(R.string.network_disable_notify_live_video));
            if (liveVideoFragment != null && liveVideoFragment.isVisible() && !liveVideoFragment.isDetached()) {
                liveVideoFragment.exit();
            }
        }
    }

    /**
     * Run on each connectivity broadcast; the check is skipped while the video fragment reports an
     * animation playing, so that playback is not interrupted by the prompt.
     */
    private void checkNetwork() {
        if (liveVideoFragment != null) {
            if (!liveVideoFragment.isAnimPlaying()) {
                checkNetwork(false);
            }
        } else {
            checkNetwork(false);
        }
    }

    /**
     * Browser streams go straight to play, which shows its own statement dialog. Otherwise a
     * network type of 1 asks for confirmation before calling startPlay or play depending on the
     * startPlay flag, type 2 shows a no-network toast and exits the video, and any other type
     * plays at once.
     */
    private void showConfirmDialog(final int index, final boolean startPlay) {
        MatchLiveModel model = null;
        if (liveData != null && liveData.size() > index) {
            model = liveData.get(index);
        }
        if (model != null && "browser".equals(model.getAndroid_play_by())) {
            play(index);
            return;
        }

        if (CommonUtils.getNetworkType(this) == 1) {
            String content = getString(R.string.network_notify_live_video);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }

            mDialog = new NewConfirmDialog(TournamentDetailActivity.this, new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    if (startPlay) {
                        startPlay(index);
                    } else {
                        play(index);
                    }
                    mDialog.cancel();
                }

                @Override
                public void onCancel(View view) {
                    mDialog.cancel();
                }
            });
            mDialog.show();
            mDialog.setConfirm(getString(R.string.live_video_continue));
            mDialog.setCancel(getString(R.string.live_video_exit));
            mDialog.setContent(content);
        } else if (CommonUtils.getNetworkType(this) == 2) {
            CommonUtils.showToast(this, getResources().getString(R.string.not_network));
            liveVideoFragment.exit();
        } else {
            play(index);
        }
    }

    /**
     * Created once on first use; setData refreshes its entries before every show.
     */
    private LiveVideoListDialog mLiveVideoListDialog = null;

    /**
     * With exactly one stream the chooser is skipped and stream 0 goes straight to the network
     * confirmation.
     */
    private void showVideoListConfirm() {
        CommonUtils.hideKeyboard(this, toolbar);
        if (liveData != null && liveData.size() == 1) {
            showConfirmDialog(0, false);
            return;
        }
        if (mLiveVideoListDialog == null) {
            mLiveVideoListDialog = new LiveVideoListDialog(this, liveData, -1) {
                @Override
                public void onItemClicked(View view, MatchLiveModel model, int position) {
                    showConfirmDialog(position, false);
                }

                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            };
        }
        mLiveVideoListDialog.setData(liveData);
        mLiveVideoListDialog.show();
    }

    /**
     * Only onExit acts: it hides the video container so the header shows again.
     */
    private LiveVideoFragment.PlayerStateListener liveVideoFragmentListener = new LiveVideoFragment.PlayerStateListener() {
        @Override
        public void onPlayingChanged(boolean playing) {
        }

        @Override
        public void onExit() {
            mVideoFrameLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAdChanged(boolean isAd) {
        }

        @Override
        public void onOrientationChanged(boolean isLandscape) {
        }
    };

    /**
     * Dispatches on the entry's android_play_by. "plugin" hands off to another app, and "browser"
     * shows a statement dialog whose confirm opens the URL. Every other mode, after the readiness
     * check, plays inline over the header. Non-webview modes also fling the app bar and lock
     * dragging.
     */
    public void play(int index) {
        final MatchLiveModel liveModel = liveData.get(index);
        if (liveModel != null) {
            new EventTracker.EventBuilder()
                    .put("match_id", match.match_id.longValue())
                    .put("action", "play")
                    .put("play_by", liveModel.getAndroid_play_by())
                    .put("scheme", liveModel.getAndroid_scheme())
                    .put("plugin", liveModel.getAndroid_plugin())
                    .put("url", liveModel.getUrl())
                    .put("title", liveModel.getTitle())
                    .setEventName("af_match_live")
                    .send(this.getApplicationContext());
        }
        if ("plugin".equals(liveModel.getAndroid_play_by())) {
            OtherAppVideoHelper.playOtherAppVideo(this,
                    liveModel.getAndroid_scheme(), liveModel.getAndroid_plugin());
            return;
        } else if ("browser".equals(liveModel.getAndroid_play_by())) {
            if (mBroswerDialog != null && mBroswerDialog.isShowing()) {
                mBroswerDialog.cancel();
            }

            mBroswerDialog = new VideoConfirmDialog(this,
                    new VideoConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View view) {
                            OtherAppVideoHelper.openInBrowser(TournamentDetailActivity.this.getApplicationContext(), liveModel.getUrl());
                            mBroswerDialog.cancel();
                        }

                        @Override
                        public void onCancel(View view) {
                            mBroswerDialog.cancel();
                        }
                    });
            mBroswerDialog.show();
            mBroswerDialog.setConfirm(getString(R.string.go_to_video));
            mBroswerDialog.setCancel(getString(R.string.cancel));
            mBroswerDialog.setContent(getString(R.string.video_statement_content));
            mBroswerDialog.setTitle(getString(R.string.video_statement_title));
            return;
        } else if ("top_webview".equals(liveModel.getAndroid_play_by())) {
            MobclickAgent.onEvent(BaseApplication.getInstance(), "Match_animaton_click");
        }
        if (!isVideoReady(liveData.get(index))) {
            CommonUtils.showToast(this, getString(R.string.live_video_not_ready));
            return;
        }

        // The container takes the header's current height, so the video covers the header area
        // exactly.
        ViewGroup.LayoutParams layoutParams = mVideoFrameLayout.getLayoutParams();
        layoutParams.height = topView.getHeight();
        mVideoFrameLayout.setLayoutParams(layoutParams);
        mVideoFrameLayout.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().show(liveVideoFragment).commitAllowingStateLoss();
        String status = match != null ? match.status : null;
        liveVideoFragment.play(index, false, status);
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtils.setStatusBarColor(this, 0xcc000000);
        }
        if (!"webview".equals(liveModel.getAndroid_play_by())) {
            fling(true);
        }
        abandonAudioFocus();
    }

    /**
     * Inline playback without tracking, the readiness check, the status bar change or the fling;
     * used for confirmed plays and auto-replays.
     */
    private void startPlay(int index) {
        ViewGroup.LayoutParams layoutParams = mVideoFrameLayout.getLayoutParams();
        layoutParams.height = topView.getHeight();
        mVideoFrameLayout.setLayoutParams(layoutParams);
        mVideoFrameLayout.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().show(liveVideoFragment).commitAllowingStateLoss();
        String status = match != null ? match.status : null;
        liveVideoFragment.play(index, false, status);
        abandonAudioFocus();
    }

    /**
     * Not ready without a match. A Playing match is always ready. An entry marked before_start
     * becomes ready five minutes before kickoff: 4 minutes left gives 240,000 <= 300,000, so
     * ready, while 10 minutes left is not. A parse failure counts as not ready, and every other
     * entry is ready.
     */
    private boolean isVideoReady(MatchLiveModel live) {
        if (match == null) {
            return false;
        } else if ("Playing".equals(match.status)) {
            return true;
        } else if (live.before_start) {
            try {
                return CommonUtils.getMillisUntil(match.getStart_play()) <= 5 * 60 * 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * Refreshes the favourite icon on each time tick. With mType 3 and an attached title view, the
     * title view's own favourite button is refreshed instead.
     */
    public void onEventMainThread(TimeMillisHolder holder) {
        if (playedTitleView != null && playedTitleView.getParent() != null) {
            if (mType != 3) {
                setFavouriteImgRes();
            } else {
                playedTitleView.setupShowFavouriteButton(relateId);
            }
        } else {
            setFavouriteImgRes();
        }
    }

    /**
     * The icon follows FavoriteChecker for relateId, so it updates after the favourite click
     * changes the stored state.
     */
    private void setFavouriteImgRes() {
        toolbarFavouriteImageView.setImageResource(FavoriteChecker.isFavorite(relateId) ? R.drawable.match_focus :
                R.drawable.match_unfocus_white);
    }

    /**
     * Data path used when mType is 3. Streams are handed over only when the list is non-empty, and
     * the sample match only when present.
     */
    public void setShowData(MatchDetailModel model) {
        if (model.living != null) {
            liveData = new ArrayList<>(model.living);
            if (liveData.size() > 0) {
                toolBarAtRightState(true);
                liveVideoFragment.setUrls(liveData);
                if (model.sample != null) {
                    liveVideoFragment.setMatchModel(model.sample);
                }
                showTitleViews();
            }
        }
    }

    /**
     * Data path used when mType is not 3. With no streams it stores only the formation. For a
     * Played match, a first stream of "resource" or "browser" shows the replay play button for
     * index 0 in place of the title view, while "top_webview" or "animation" starts index 0 at
     * once. Every other case shows the title views.
     */
    public void setMatchData(MatchDetailModel model) {
        matchFormationModel = model.matchFormation;
        if (model.living == null || (model.living.isEmpty())) {
            return;
        }
        toolBarAtRightState(true);
        liveData = new ArrayList<>(model.living);
        liveVideoFragment.setUrls(liveData);
        liveVideoFragment.setMatchModel(model.matchSample);
        boolean showTitle = true;
        if (match != null && !TextUtils.isEmpty(match.status) && "Played".equals(match.status) && model.living.size() > 0) {

            MatchLiveModel m = model.living.get(0);
            if (m != null && !TextUtils.isEmpty(m.getAndroid_play_by())) {
                if (m.getAndroid_play_by().equals("resource") || m.getAndroid_play_by().equals("browser")) {
                    mPlay.setVisibility(View.VISIBLE);
                    titleLayout.setBackgroundColor(0);
                    toolbarFavouriteImageView.setVisibility(View.GONE);
                    mAutoIndex = 0;
                    if (playedTitleView != null) {
                        playedTitleView.setVisibility(View.GONE);
                    }
                    topView.setBackgroundResource(R.drawable.tourdetail_replay_bg);
                    if (Build.VERSION.SDK_INT >= 21) {
                        StatusBarUtils.setStatusBarColor(this, 0xcc000000);
                    }
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "Match_replay_click");
                    showTitle = false;
                } else if (m.getAndroid_play_by().equals("top_webview") || m.getAndroid_play_by().equals("animation")) {
                    startPlay(0);
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "Match_replay_click");
                    if (Build.VERSION.SDK_INT >= 21) {
                        StatusBarUtils.setStatusBarColor(this, 0xcc000000);
                    }
                    showTitle = false;
                }
            }
        }
        if (showTitle) {
            showTitleViews();
        }
    }

    private void showTitleViews() {
        showTitlePlayedViews();
    }

    /**
     * Example: toolbar bottom 200, tab strip top 800 and bottom 900 give collapsingHeight 600 and
     * listRectTop 700. A negative height means layout is not ready yet; the method then returns
     * false, listRectTop is not updated, and the layout listener stays attached.
     */
    private boolean resetCollapsingHeight() {
        Rect rect1 = new Rect();
        toolbar.getGlobalVisibleRect(rect1);
        Rect rect2 = new Rect();
        if (mType == 3) {
            online_layout.getGlobalVisibleRect(rect2);
        } else {
            tabItemLayout.getGlobalVisibleRect(rect2);
        }
        collapsingHeight = rect2.top - rect1.bottom;
        if (collapsingHeight >= 0) {
            listRectTop = rect2.bottom - rect1.bottom;
            return true;
        }
        return false;
    }

    /**
     * Removes the played title view from its parent and starts the refresh loop.
     */
    private void showTitlePlayingViews() {
        if (playedTitleView != null && playedTitleView.getParent() != null) {
            ((ViewGroup) playedTitleView.getParent()).removeView(playedTitleView);
            playedTitleView = null;
        }
        topView.setBackgroundResource(R.drawable.tournament_title_bg2);
        refresh(true);
        Rect rect1 = new Rect();
        toolbar.getGlobalVisibleRect(rect1);
    }

    /**
     * Re-inflates the stub only when the field has been cleared, then binds the current streams
     * and match.
     */
    private void showTitlePlayedViews() {
        toolBarAtRightState(true);
        if (playedTitleView == null) {
            playedTitleView = (LiveVideoPlayedTitleView) ((ViewStub) findViewById(R.id.live_video_title_played)).inflate();
        }
        playedTitleView.setLiving(liveData);
        playedTitleView.setupViews(match);
    }

    /**
     * Does nothing until at least one stream has arrived.
     */
    private void playVideo() {
        if (liveData != null && !liveData.isEmpty()) {
            showVideoListConfirm();
            return;
        }
    }

    private VideoPlayerFragment mFrag;

    /**
     * Replaces whatever fragment is in the video container with a new player. Visibility is posted
     * to the next frame while the transaction commits, and transient audio focus is requested for
     * the clip.
     */
    private void initVideo(String title, String url, String cover, String teamString) {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                mVideoLayout.setVisibility(View.VISIBLE);
            }

        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mFrag = VideoPlayerFragment.newIntance(url, cover, teamString,
                false, true, "", "", "");
        transaction.replace(R.id.video, mFrag);
        transaction.show(mFrag);
        transaction.commitAllowingStateLoss();
        requestAudioFocus();
    }
    /**
     * The argument is an ActivityInfo orientation constant. Portrait restores the 16:9 height,
     * clears fullscreen, shows the title and flings the header back. Any other value fills the
     * screen, sets fullscreen and hides the title.
     */
    private void setAnimaFullScreen(int offset){
        if(offset == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            CollapsingToolbarLayout.LayoutParams layoutParams1 = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopHeight);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mVideoFrameLayout.setLayoutParams(layoutParams1);
            liveVideoFragment.showTitle(true);
            fling(false);
        }else{
            CollapsingToolbarLayout.LayoutParams layoutParams1 = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mVideoFrameLayout.setLayoutParams(layoutParams1);
            liveVideoFragment.showTitle(false);
        }
    }

    /**
     * Only a permanent loss is forwarded, as AudioFocusLossEvent, so players can stop; transient
     * losses and gains are only logged.
     */
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.debug("Test", "AudioFocus: code:" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Logger.error(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Logger.error(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    EventBus.getDefault().post(new AudioFocusLossEvent());
                    Logger.error(TAG, "AudioFocus: received AUDIOFOCUS_LOSS");
                    break;

                case AudioManager.AUDIOFOCUS_GAIN:
                    Logger.error(TAG, "AudioFocus: received AUDIOFOCUS_GAIN");
                    break;
                default:
                    Logger.error(TAG, "AudioFocus: Unknown audio focus change code");
            }
        }
    };

    /**
     * Asks for transient focus on the music stream, paired with abandonAudioFocus in onPause,
     * closeVideo and after inline playback starts.
     */
    private void requestAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    public void onEvent(RequestAudioFocusEvent holder) {
        requestAudioFocus();
    }

    /**
     * The event's url and team string go to initVideo without a cover image.
     */
    public void onEvent(VideoPlayEvent holder) {
        initVideo(holder.title, holder.url, null, holder.teamString);
    }

    /**
     * Treats the offset as an orientation constant: the layout is adjusted first, then the
     * activity's requested orientation is set to the same value.
     */
    public void onEvent(OffsetHolder holderOffset){
        isAnimation=true;
        setAnimaFullScreen(holderOffset.offset);
        TournamentDetailActivity.this.setRequestedOrientation(holderOffset.offset);

    }

    public void onEvent(OrientationResetEvent holder) {
    }

    public void onEvent(CloseVideoEvent holder) {
        closeVideo();
    }

    /**
     * Stores holder.loading as the chat room flag and reapplies changeTab, which only changes the
     * tab while no explicit index is set.
     */
    public void onEvent(LoadingHolder holder) {
        mHasChatRoom = holder.loading;
        changeTab(true);
    }

    /**
     * Removes the inline player fragment, hides its container and releases audio focus; it does
     * nothing when no player was ever created.
     */
    private void closeVideo() {
        if (mFrag == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(mFrag);
        transaction.commitAllowingStateLoss();
        mVideoLayout.setVisibility(View.GONE);
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    /**
     * Back is consumed, in this order: when the com.xiao.nicevideoplayer call returns true, by a
     * video page at position 2 that handles back, by the chat fragment while page 0 is current,
     * and while a visible video is in landscape. Otherwise the default handling runs unless the
     * activity is already finishing.
     */
    @Override
    public void onBackPressed() {
        if (com.xiao.nicevideoplayer.e.a().f()) {
            return;
        }
        if (viewPager.getCurrentItem() == 2 && adapter.fragments[2] != null && adapter.fragments[2] instanceof TournamentVideoFragment) {
            if (((TournamentVideoFragment) adapter.fragments[2]).back()) {
                return;
            }
        }
        if (viewPager.getCurrentItem() == 0 && matchLiveChatFragment != null && matchLiveChatFragment.onBack()) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && liveVideoFragment != null && liveVideoFragment.isVisible()) {
            return;
        }
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    /**
     * Results are also forwarded to the preview fragment, which may have started the activity that
     * returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTournamentDetailFragment != null) {
            mTournamentDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public MatchDetailContract.MatchDetailPresenter createMvpPresenter() {
        return new TournamentDetailPresenter(getRequestTag());
    }

    /**
     * Only updates header views: with mType 3 it sets the online count and the title view,
     * otherwise the title view alone. Any exception from binding is printed and ignored.
     */
    @Override
    public void onResponseMatchData(MatchModel data, boolean morning_shot) {
        if (data != null) {
            try {
                if (3 == mType) {
                    if (online_count != null) {
                        online_count.setText(data.online_num);
                    }
                    if (playedTitleView != null) {
                        playedTitleView.setupViews(data);
                    }
                } else {
                    if (playedTitleView != null) {
                        playedTitleView.setupViews(data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: the match is replaced first so the pager, tabs and title use the new status.
     * The pager is built once, the chat room state is passed on, and the screen stops early when
     * there is still no match. The header is measured in a posted runnable, after the views have
     * been updated.
     */
    @Override
    public void onResponseMatchDetail(MatchDetailModel data) {
        if (data != null) {
            mMatchDetailModel = data;
            mChatRoomStateModel = mMatchDetailModel.room;
            if (data.matchSample != null) {
                match = data.matchSample;
            }
            if (!isInitViewPager) {
                mLotteryUrl = mMatchDetailModel.lottery_url;
                mSOCLotteryUrl = mMatchDetailModel.soc_url;
                // Unlike onCreate, the pager is built even when one of the three models is
                // missing; the URLs are copied only when all three are present.
                if (mMatchDetailModel.matchSK != null && mMatchDetailModel.matchOdds != null && mMatchDetailModel.matchAnalysis != null) {
                    mSkUrl = mMatchDetailModel.matchSK.url;
                    mOddUrl = mMatchDetailModel.matchOdds.url;
                    mAnalysisUrl = mMatchDetailModel.matchAnalysis.url;
                }
                initViewPager();
            }
            if (matchLiveChatFragment != null) {
                matchLiveChatFragment.handRoom(mChatRoomStateModel);
            }
            mEmptyView.show(false);
            if (match == null) {
                return;
            }
            mCoverage = mMatchDetailModel.coverage;
            init();
            if (mType != 3) {
                setMatchData(data);
            } else {
                setShowData(data);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    resetCollapsingHeight();
                }
            });
            if(tournamentTextLiveFragment!=null) {
                TeamInfoModel teamA = new TeamInfoModel();
                teamA.logo = match.team_A_logo;
                teamA.id = String.valueOf(match.team_A_id);
                teamA.name = match.team_A_name;

                TeamInfoModel teamB = new TeamInfoModel();
                teamB.logo = match.team_B_logo;
                teamB.id = String.valueOf(match.team_B_id);
                teamB.name = match.team_B_name;
                tournamentTextLiveFragment.setTeamInfo(teamA, teamB);
            }
        } else {
            // A null response shows the retry view when offline, and its button repeats the match
            // request; when online only a toast is shown.
            if (!CommonUtils.isNetworkAvailable(this)) {
                mEmptyView.showNothingData(R.drawable.no_network, getString(R.string.network_disable), getString(R.string.refresh_retry));
                mEmptyView.setOnRefresh(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyView.show(true);
                        getMvpPresenter().requestMatch(TournamentDetailActivity.this, mType, relateId.longValue());
                    }
                });
            } else {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.request_match_info_failed));
            }
        }
    }

    /**
     * Same offline and online handling as a null response, plus resetting the stored trace start
     * and recording a trace of zeros for this id.
     */
    @Override
    public void onErrorMatchDetail() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            mEmptyView.showNothingData(R.drawable.no_network, getString(R.string.network_disable), getString(R.string.refresh_retry));
            mEmptyView.setOnRefresh(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEmptyView.show(true);
                    getMvpPresenter().requestMatch(TournamentDetailActivity.this, mType, relateId.longValue());
                }
            });
        } else {
            CommonUtils.showToast(getApplicationContext(), getString(R.string.request_match_info_failed));
        }
        MmkvPrefs.setSaveTraceBegin(TournamentDetailActivity.this, 0L);
        CommonUtils.recordTrace(TournamentDetailActivity.this, "" + relateId, 0, 0L, 0L, 0L, 0L, 0);
    }

    /**
     * Holds the activity weakly, so a listener left on the view tree observer does not keep a
     * destroyed activity alive. It runs on every layout until resetCollapsingHeight succeeds, then
     * removes itself.
     */
    private static class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<TournamentDetailActivity> activityRef;

        public ToolbarLayoutListener(TournamentDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (activityRef.get().resetCollapsingHeight() && activityRef.get().toolbar.getViewTreeObserver().isAlive()) {
                activityRef.get().toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    /**
     * Toggles the subscription and the local favourite row for this match. It returns early while
     * a request is in flight, without a match, or offline. When push notifications are off and the
     * match was just subscribed, it offers to turn them on, unless the user earlier chose not to
     * be reminded.
     */
    private View.OnClickListener favouriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (subscribing.get()) {
                CommonUtils.showToast(TournamentDetailActivity.this, getString(R.string.requsting));
                return;
            }
            if (match == null) {
                return;
            }

            if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.please_connect_network));
                return;
            }
            final boolean isFavorite = FavoriteChecker.isFavorite(relateId);
            if (!MmkvPrefs.isNotifiMatch(TournamentDetailActivity.this)) {
                CommonUtils.showToastMessage(getString(isFavorite ? R.string.unsubscribed : R.string.subscribed));
            }
            // The isFavorite value read before the toggle decides both the direction of the change
            // and the later prompt, so a fresh subscribe reaches the notification dialog while an
            // unsubscribe returns.
            if (isFavorite) {
                CommonUtils.unsubscribeMatch(TournamentDetailActivity.this, relateId.longValue(), match.relate_type);
                AppDatabaseHelper.deleteFavorite(TournamentDetailActivity.this, relateId.longValue());
            } else {
                // This local model shadows the field of the same name; only the local one is
                // inserted.
                FavModel favModel = new FavModel();
                favModel.id = "" + relateId;
                favModel.type = match.relate_type;
                CommonUtils.subscribeMatch(TournamentDetailActivity.this, relateId.longValue(), match.relate_type);
                AppDatabaseHelper.insertFavorite(TournamentDetailActivity.this, favModel);
                CommonUtils.enablePush(TournamentDetailActivity.this, getResources().getString(R.string.match_push));
                h.c().a(TournamentDetailActivity.this, "favorite_match_successed", null);
                AppEventsLogger.a(TournamentDetailActivity.this.getApplicationContext()).a("favorite_match_successed");
            }
            MobclickAgent.onEvent(BaseApplication.getInstance(), "match_subcribe_click");
            final UserNotificationModel model = MmkvPrefs.getNotificationSetting(TournamentDetailActivity.this);
            if (model == null || !model.isNotice()) {
                if (isFavorite) {
                    return;
                } else {
                    if (!MmkvPrefs.isMatchRemindNotification(TournamentDetailActivity.this)) {
                        return;
                    }
                    if (mTurnDialog != null && mTurnDialog.isShowing()) {
                        mTurnDialog.cancel();
                    }
                    mTurnDialog = new NewConfirmDialog(TournamentDetailActivity.this, new NewConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View view) {
                            mTurnDialog.cancel();
                            CommonUtils.turnOnNotification(TournamentDetailActivity.this, model);
                        }

                        // Declining opens a second dialog; answering "no" there clears the remind
                        // preference, so later subscribes skip the prompt.
                        @Override
                        public void onCancel(View view) {
                            mTurnDialog.cancel();
                            if (mRemindDialog != null && mRemindDialog.isShowing()) {
                                mRemindDialog.cancel();
                            }
                            mRemindDialog = new NewConfirmDialog(TournamentDetailActivity.this, new NewConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm(View view) {
                                    mRemindDialog.cancel();
                                }

                                @Override
                                public void onCancel(View view) {
                                    mRemindDialog.cancel();
                                    MmkvPrefs.setMatchRemindNotification(TournamentDetailActivity.this, false);
                                }
                            });
                            mRemindDialog.show();
                            mRemindDialog.setConfirm(getString(R.string.yes));
                            mRemindDialog.setCancel(getString(R.string.no));
                            mRemindDialog.setContent(getString(R.string.turn_on_notify_remind));
                        }
                    });
                    mTurnDialog.show();
                    mTurnDialog.setConfirm(getString(R.string.turn_on));
                    mTurnDialog.setCancel(getString(R.string.cancel));
                    mTurnDialog.setContent(getString(R.string.turn_on_notify_for_match));
                }
            }
        }
    };
    private NewConfirmDialog mRemindDialog;
    private MatchFormationModel matchFormationModel;
    /**
     * Each connectivity change reruns the network check for playing video and lets the video
     * fragment re-check its RTMP stream.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetwork();
            if (liveVideoFragment != null){
                liveVideoFragment.checkRtmpPlayState();
            }
        }
    };

}
