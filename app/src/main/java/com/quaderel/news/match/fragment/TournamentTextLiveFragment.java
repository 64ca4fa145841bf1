/*
 * Shows a match's text commentary in a swipe-refreshable list and keeps it current by polling.
 * onViewCreated reads the newIntance arguments through getParams, then lazyLoad asks the presenter
 * for goals, and the results arrive in onHttpResponse or onHttpError. Polling runs through
 * mRunnable on a main-looper Handler, which requests and then re-posts itself every DELAY until
 * its callbacks are removed. For a fixture more than START_REFRESH seconds away, a countdown timer
 * waits; once inside that window it cancels itself through the handler and starts polling. A
 * response for a Played match stops polling.
 */
package com.quaderel.news.match.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.match.adapter.TextLiveGoalAdapter;
import com.quaderel.news.match.contract.TextLiveContract;
import com.quaderel.news.match.model.TextLiveGoalModel;
import com.quaderel.news.match.model.preview.TeamInfoModel;
import com.quaderel.news.match.presenter.CommentaryPresenter;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.MyRecyclerView;
import com.quaderel.news.view.XListView;
import com.quaderel.news.view.chat.IChatGraphicViewListener;
import com.quaderel.news.view.recyclerview.ScrollSpeedLinearLayoutManger;
import com.alnodor.news.core.scheme.ShowPicSchemer;
import com.android.volley2.error.VolleyError;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TournamentTextLiveFragment extends BaseLazyFragment<TextLiveContract.TextLiveView, TextLiveContract.TextLivePresenter> implements TextLiveContract.TextLiveView, XListView.OnXListViewListener {
    /**
     * Polling interval in milliseconds, so mRunnable fires every ten seconds.
     */
    private static final int DELAY = 10 * 1000;
    private long mEnd;
    private MyRecyclerView myRecyclerView;
    private TextLiveGoalAdapter mAdapter;
    private EmptyView mEmptyView;
    /**
     * -1 means no match id was passed; request then only stops the refresh spinner.
     */
    private long mMatchId = -1;
    private String mMatchStatus;
    private int collapsingHeight;
    private int listRectTop;
    private Rect mRect = new Rect();
    private Date mStartDate;
    /**
     * Seconds until kickoff, written by getParams and by each countdown tick, and compared against
     * START_REFRESH.
     */
    private long mTime;
    /**
     * Measured in seconds, like mTime, so polling begins five minutes (300 s) before kickoff.
     */
    private static final int START_REFRESH = 300;
    private String mStartPlay;
    private TextLiveCountDownTimer mCountDownTimer;
    private long mStart;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollSpeedLinearLayoutManger layoutManager;
    private TeamInfoModel mTeamInfoModelA, mTeamInfoModelB;
    private boolean isNestedScrollingEnabled;

    @Override
    public TextLiveContract.TextLivePresenter createMvpPresenter() {
        // Requests made by this presenter report back through onHttpResponse and onHttpError.
        return new CommentaryPresenter(getRequestTag());
    }

    /**
     * Can be called before or after initView: the models are stored and handed to the adapter in
     * initView, or passed straight on if the adapter already exists.
     */
    public void setTeamInfo(TeamInfoModel modelA, TeamInfoModel modelB) {
        this.mTeamInfoModelA = modelA;
        this.mTeamInfoModelB = modelB;
        if (mAdapter != null) {
            mAdapter.setTeamInfo(mTeamInfoModelA, mTeamInfoModelB);
        }
    }

    // Counts down to kickoff and starts polling once it is within START_REFRESH seconds.
    class TextLiveCountDownTimer extends CountDownTimer {
        WeakReference<TournamentTextLiveFragment> fragmentRef;

        public TextLiveCountDownTimer(TournamentTextLiveFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // If the fragment is gone or its activity is finishing, the empty message makes the
            // handler cancel this timer so it stops ticking.
            if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null || fragmentRef.get().getActivity().isFinishing()) {
                mHandle.sendEmptyMessage(0);
                return;
            }
            mTime = millisUntilFinished / 1000;
            if (mTime <= START_REFRESH) {
                // Inside the window, the handler cancels the timer, and posting mRunnable starts
                // the self-repeating poll. For example, 299 s left gives mTime 299, which triggers
                // both steps.
                mHandle.sendEmptyMessage(0);
                if (mHandle != null && mRunnable != null) {
                    mHandle.post(mRunnable);
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }

    @Override
    protected void initView(View view) {
        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.listview);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mAdapter = new TextLiveGoalAdapter(getActivity(), null, mListener);
        mAdapter.setTeamInfo(mTeamInfoModelA, mTeamInfoModelB);
        layoutManager = new ScrollSpeedLinearLayoutManger(getActivity(), LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.setAdapter(mAdapter);

        RecyclerView.ItemAnimator localItemAnimator = myRecyclerView.getItemAnimator();
        // With change animations off, rows updated on each poll are redrawn in place without a
        // crossfade.
        if ((localItemAnimator instanceof SimpleItemAnimator))
            ((SimpleItemAnimator) localItemAnimator).setSupportsChangeAnimations(false);

        // Records the list's on-screen bounds once, a second after setup. The scroll listener
        // refreshes mRect later.
        mHandle.postDelayed(new Runnable() {
            public void run() {
                myRecyclerView.getGlobalVisibleRect(mRect);
            }
        }, 1000);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        myRecyclerView.requestFocus();

        isNestedScrollingEnabled = true;

        // Shows the spinner for the first load; request or the response handlers turn it off.
        swipeRefreshLayout.setRefreshing(true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_textlive;
    }

    @Override
    protected void setListener() {
        myRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Pull-to-refresh is enabled only when the first row is fully visible and the
                // list's top on screen is at or below listRectTop; every other scroll state
                // disables it.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    myRecyclerView.getGlobalVisibleRect(mRect);
                    if (listRectTop <= mRect.top) {
                        swipeRefreshLayout.setEnabled(true);
                        return;
                    }
                }
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TournamentTextLiveFragment.this.onRefresh();
            }
        });
    }

    /**
     * The bundle keys must match the ones getParams reads.
     */
    public static TournamentTextLiveFragment newIntance(long id, int height, int top, String status, String startPlay) {
        TournamentTextLiveFragment fragment = new TournamentTextLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putInt("collapsingHeight", height);
        bundle.putInt("listRectTop", top);
        bundle.putString("status", status);
        bundle.putString("start_play", startPlay);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getParams must run before lazyLoad, because request relies on the mMatchId it sets.
        isPrepared = true;
        getParams();
        lazyLoad();
    }


    private void getParams() {
        if (getArguments() != null) {
            mMatchId = getArguments().getLong("id", -1);
            collapsingHeight = getArguments().getInt("collapsingHeight");
            listRectTop = getArguments().getInt("listRectTop");
            mMatchStatus = getArguments().getString("status");
            mStartPlay = getArguments().getString("start_play");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The countdown is set up only for a Fixture with a non-empty start time. The time is
            // parsed as UTC in the yyyy-MM-dd HH:mm:ss pattern.
            if (!TextUtils.isEmpty(mStartPlay) && !TextUtils.isEmpty(mMatchStatus) && "Fixture".equals(mMatchStatus)) {
                try {
                    mStartDate = simpleDateFormat.parse(mStartPlay);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A parse failure leaves mStartDate null, so no timer is started.
                if (mStartDate == null) {
                    return;
                }
                // Here mTime is seconds until kickoff, as in onTick; for a start 20 minutes away
                // it holds 1,200 and the timer runs for that many milliseconds times 1000.
                long millisToStart = mStartDate.getTime() - (System.currentTimeMillis());
                mTime = millisToStart / 1000;
                // If kickoff is already within 300 s, or has passed, no timer is created. mTime
                // keeps that value for onHttpResponse to check.
                if (mTime > START_REFRESH) {
                    mCountDownTimer = new TextLiveCountDownTimer(this, millisToStart, 1000);
                    mCountDownTimer.start();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Applies the nested-scrolling flag only once the view exists; initView sets the flag to
        // true.
        if (isVisibleToUser && myRecyclerView != null) {
            myRecyclerView.setNestedScrollingEnabled(isNestedScrollingEnabled);
        }
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the base class reports the fragment both visible and prepared.
        if (isVisible && isPrepared) {
            request(TournamentTextLiveFragment.this);
        }
    }


    public void setCollapsingHeight(int height) {
        collapsingHeight = height;
        changePadding(0);
    }

    private void request(TournamentTextLiveFragment fragment) {
        if (fragment == null || fragment.getActivity() == null || mMatchId == -1) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        getMvpPresenter().requestGoals(mMatchId);
    }

    /**
     * removeCallbacks before postDelayed merges any extra pending posts, such as those from
     * onHttpResponse or onRefresh, into a single schedule DELAY from now.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            request(TournamentTextLiveFragment.this);
            mHandle.removeCallbacks(mRunnable);
            mHandle.postDelayed(mRunnable, DELAY);
        }

    };


    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Starts an immediate request and restarts the polling chain, even after an image click or
        // a Played response removed it.
        mHandle.post(mRunnable);
    }


    /**
     * Changes the bottom padding only while the empty view is showing. With collapsingHeight 200
     * and type 0, the padding becomes 200.
     */
    public void changePadding(int type) {
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE)
            mEmptyView.setPadding(0, 0, 0, collapsingHeight + type);
    }

    public void setCollapsingHeight(int parallaxHeight, int h) {
        collapsingHeight = parallaxHeight;
        changePadding(0);
        listRectTop = h;
    }

    @Override
    public void onDestroy() {
        // Removes pending polls so mRunnable does not fire after the fragment is destroyed.
        if (mHandle != null) {
            mHandle.removeCallbacks(mRunnable);
        }
        MmkvPrefs.setTextLiveData(BaseApplication.getInstance(), "");
        super.onDestroy();
    }

    /**
     * Every message, whatever its what value, only cancels the countdown timer if one exists.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
        }

    };

    private IChatGraphicViewListener mListener = new IChatGraphicViewListener() {
        @Override
        public void onImageClicked(View imageView, String originUrl) {
            if (!TextUtils.isEmpty(originUrl)) {
                if (null != getActivity()) {
                    Intent intent = new ShowPicSchemer.Builder().addUrl(originUrl).build().buildIntent(getActivity());
                    if (intent != null) {
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.show_picture_anim_in, 0);
                    }
                    // Opening a picture stops polling. It stays stopped until something posts
                    // mRunnable again.
                    if (mHandle != null)
                        mHandle.removeCallbacks(mRunnable);
                }
            }
        }
    };

    @Override
    public void onHttpResponse(List<TextLiveGoalModel> list) {
        // Hides the empty view first; the code below shows it again if the list is empty.
        mEmptyView.show(false);
        swipeRefreshLayout.setRefreshing(false);
        if (getActivity() == null) {
            mHandle.removeCallbacks(mRunnable);
            return;
        }
        // A Played match removes pending polls. A status that is neither Played nor Fixture,
        // including null or empty, schedules the next poll.
        if (!TextUtils.isEmpty(mMatchStatus) && "Played".equals(mMatchStatus)) {
            mHandle.removeCallbacks(mRunnable);
        } else if (!TextUtils.isEmpty(mMatchStatus) && "Fixture".equals(mMatchStatus)) {
            // For a fixture, this compares mTime as set last, in seconds, by getParams or
            // onTick. Polling continues only while that value is between 0 and 300
            // exclusive.
            if (mTime < START_REFRESH && mTime > 0) {
                mHandle.postDelayed(mRunnable, DELAY);
            }
        } else
            mHandle.postDelayed(mRunnable, DELAY);
        // An empty or null list leaves the adapter's current rows unchanged. It shows a "not
        // started" message for a fixture and a "no data" message otherwise.
        if (list != null && !list.isEmpty()) {
            if (list != null && list.size() > 0) {
                mAdapter.setGoals(list);
            }
        } else {
            if ("Fixture".equals(mMatchStatus)) {
                mEmptyView.onEmpty(getActivity().getString(R.string.match_dont_start));
            } else {
                mEmptyView.onEmpty(getActivity().getString(R.string.no_data_for_this_match));
            }

        }
    }

    @Override
    public void onHttpError(VolleyError error) {
        swipeRefreshLayout.setRefreshing(false);
        // If rows are already shown, the error appears only as a toast so the existing commentary
        // stays visible. If there are none, the empty view shows the no-data message.
        if (mAdapter.getItemCount() > 0) {
            showMessageToast(com.android.volley2.error.a.a(error, getActivity()));
        } else {
            mEmptyView.onEmpty(getActivity().getString(R.string.no_data_for_this_match));
        }
        mEnd = System.currentTimeMillis();
    }

    @Override
    public void onLoadMore() {

    }

}
