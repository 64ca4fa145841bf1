/*
 * Plays one online video with NiceVideoPlayer under a TxVideoPlayerController, set up from the
 * argument Bundle that one of the two factories fills. onCreateView reads the arguments, wires the
 * views and configures the controller, and then init chooses one of three paths: start fresh,
 * continue a paused playback, or leave a playing one alone. A fresh start posts mTimeRunnable to a
 * main-thread Handler, which polls the player. If playback has not begun after COUNT counted
 * checks, it stops polling and, unless status is 1, posts CloseVideoEvent and opens the
 * online-video screen. The close button and the controller's boolean callback report outward only
 * through EventBus events.
 */
package com.quaderel.news.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaderel.news.R;
import com.quaderel.news.presenter.BaseFragment;
import com.quaderel.news.util.Logger;
import com.alnodor.news.core.event.CloseVideoEvent;
import com.alnodor.news.core.event.CountHolder;
import com.alnodor.news.core.event.TextFlagHolder;
import com.alnodor.news.core.scheme.OnlineVideoScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.e;

import de.greenrobot.event.EventBus;

@NBSInstrumented
public class VideoPlayerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The key under which onCreateView reads isFromThread, with a default of false.
     */
    public static final String FROM_THREAD = "FROM_THREAD";
    private final String tag = "VIDEO_FRAGMENT";
    private FrameLayout mParent;
    private NiceVideoPlayer mPlayer;
    public String mType;
    private String mUrl;
    private String mTitle;
    private String mRefer;
    public boolean isFromThread;
    /**
     * This is not read from the arguments, so a caller must set it before onCreateView runs for
     * init to force a fresh start.
     */
    public boolean isFromPlayerActivity = false;
    private int mTitlePadding;
    private View view;
    private boolean mShowClose;
    private boolean mShowBack;
    private String mFromTag;
    /**
     * When false, startPlayerOnLineVideoActivity returns at once, without opening a screen or
     * posting CountHolder.
     */
    private boolean isForegrond = true;
    /**
     * Each check counted while the player is neither idle nor playing adds one to mCurrent, DELAY
     * milliseconds apart. Starting from 0, the poll gives up after about 15 × 1000 ms = 15 s
     * without playback; idle checks every 3000 ms are not counted.
     */
    private final int COUNT = 15;
    private final int DELAY = 1000;
    private int mCurrent;
    private int mStatus;// 1 不需要自动进详情页，其他默认会自动进详情页
    private Handler mHandler;
    private View mCloseView;
    private String mVideoSize;
    private String mVideoTime;
    private boolean isComplete;
    private boolean isContinue;
    private TxVideoPlayerController mTxVideoPlayerController;

    /**
     * The shorter factory sets no tag, return, title_padding, status or is_continue, so these read
     * as null, 0 or false. A status of 0 leaves the auto-open after a stalled start switched on.
     */
    public static VideoPlayerFragment newIntance(String url, String refer, String type, boolean isForegrond,
                                                 boolean showClose, String videoSize, String videoTime, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("refer", refer);
        args.putString("type", type);
        args.putBoolean("close", showClose);
        args.putString("video_size", videoSize);
        args.putString("video_time", videoTime);
        args.putBoolean("foreground", isForegrond);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Stores videoName under "title", which the controller shows as its title.
     */
    public static VideoPlayerFragment newInstance(String url,
                                                  String refer, String type, int tPadding, boolean isForegrond, boolean showClose, boolean showBack, String tag, int status, String videoSize, String videoTime, String videoName, boolean isContinue) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", videoName);
        args.putString("refer", refer);
        args.putString("type", type);
        args.putString("tag", tag);
        args.putBoolean("close", showClose);
        args.putBoolean("return", showBack);
        args.putInt("title_padding", tPadding);
        args.putInt("status", status);
        args.putString("video_size", videoSize);
        args.putString("video_time", videoTime);
        args.putBoolean("is_continue", isContinue);
        args.putBoolean("foreground", isForegrond);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_player, null);
        Bundle args = getArguments();
        // Without arguments, or with an empty url below, the bare view is returned: no handler,
        // controller or playback is set up, and onDestroy's null check covers this case.
        if (args == null) {
            return view;
        }

        mUrl = args.getString("url");
        if (TextUtils.isEmpty(mUrl)) {
            return view;
        }
        mTitle = args.getString("title");
        mRefer = args.getString("refer");
        mType = args.getString("type");
        mTitlePadding = args.getInt("title_padding");
        isFromThread = args.getBoolean(FROM_THREAD, false);
        mShowClose = args.getBoolean("close");
        mShowBack = args.getBoolean("return");
        mFromTag = args.getString("tag");
        mStatus = args.getInt("status");
        mVideoSize = args.getString("video_size");
        mVideoTime = args.getString("video_time");
        isContinue = args.getBoolean("is_continue");
        // Foreground defaults to true when the key is absent.
        isForegrond = args.getBoolean("foreground", true);
        // Created on the thread running onCreateView; it runs the polling runnable and is cleared
        // in onDestroy.
        mHandler = new Handler();
        initView();
        if (mShowClose) {
            mCloseView.setVisibility(View.VISIBLE);
        } else {
            mCloseView.setVisibility(View.GONE);
        }

        // controller
        mTxVideoPlayerController.setImage(R.drawable.tourdetail_replay_bg);
        mTxVideoPlayerController.setSize(mVideoSize);
        mTxVideoPlayerController.setLenght(mVideoTime);
        mTxVideoPlayerController.setTitle(mTitle);
        // Play clicks stay disabled unless init takes a fresh-start branch; the continue and
        // already-playing paths leave them off.
        mTxVideoPlayerController.enablePlayClick(false);
        // The controller is attached before init, which may start autoplay through it.
        mPlayer.setController(mTxVideoPlayerController);
        init();
        return view;
    }

    private void initView() {
        mCloseView = view.findViewById(R.id.close);
        mParent = (FrameLayout) view.findViewById(R.id.video_parent);
        mPlayer = (NiceVideoPlayer) view.findViewById(R.id.player);
        // The int callback is ignored. The boolean callback posts a TextFlagHolder carrying the
        // url read again from the arguments and that boolean.
        mTxVideoPlayerController = new TxVideoPlayerController(getActivity(), new TxVideoPlayerController.a() {
            @Override
            public void a(int type) {
            }

            @Override
            public void a(boolean isErr) {
                EventBus.getDefault().post(new TextFlagHolder(VideoPlayerFragment.this.getArguments().getString("url"), isErr));
            }
        });
        mCloseView.setOnClickListener(this);
    }

    private void init() {
        // Branch order matters: the player-activity flag forces a fresh start even when something
        // is paused or playing.
        if(isFromPlayerActivity) {
            mPlayer.setUp(mUrl, null);
            mTxVideoPlayerController.enablePlayClick(true);
            mTxVideoPlayerController.autoPlay();
            mHandler.post(mTimeRunnable);

        } else if(isContinue && e.a().b()!= null && e.a().b().isPaused()){
                mTxVideoPlayerController.continuePlay();
                mPlayer.continuePlay(mPlayer);
        } else if(mPlayer != null && mPlayer.isPlaying()){
            // already playing, nothing to start
            } else {
				mPlayer.setUp(mUrl, null);
				mTxVideoPlayerController.enablePlayClick(true);
				mTxVideoPlayerController.autoPlay();
                mHandler.post(mTimeRunnable);
            }
        }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void startPlayerOnLineVideoActivity() {
        Logger.error(tag, "startPlayerOnLineVideoActivity");
        if (!isForegrond) {
            return;
        }
        // The online-video intent carries only the url and type.
        OnlineVideoScheme.Builder builder = new OnlineVideoScheme.Builder()
                .setUrl(mUrl)
                .setType(mType);
        Intent intent = builder.build().toIntent(getActivity());
        if (intent != null) {
            startActivity(intent);
        }
        // Posted after the activity has been started, and also when no intent was built.
        EventBus.getDefault().post(new CountHolder(1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending posts keeps the poll from running after the fragment is destroyed.
        if(mHandler != null) {
            mHandler.removeCallbacks(mTimeRunnable);
            mHandler = null;
        }
    }

    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Polling ends silently once the activity is gone or finishing.
            if(getActivity() == null || getActivity().isFinishing()){
                return;
            }
            // Give-up condition: the count has been used up and the player is absent or not
            // playing. Only a status other than 1 leads on to closing and opening the online-video
            // screen.
            if (mCurrent >= COUNT && (mPlayer == null || !mPlayer.isPlaying())) {
                mHandler.removeCallbacks(mTimeRunnable);
                if(mStatus != 1) {
                    EventBus.getDefault().post(new CloseVideoEvent());
                    startPlayerOnLineVideoActivity();
                }
            } else {
                if(mPlayer.isIdle()){
                    // 说明队列中没有播放器 还要监听
                    mHandler.postDelayed(mTimeRunnable, 3000);
                }else {
                    // Once playback starts, polling stops for good; otherwise the count goes up
                    // and the check runs again after DELAY.
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mHandler.removeCallbacks(mTimeRunnable);
                    } else {
                        mCurrent++;
                        mHandler.postDelayed(mTimeRunnable, DELAY);
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket each click's handling.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.close:
                // Close only posts the event; this fragment does not stop the player or remove
                // itself here.
                EventBus.getDefault().post(new CloseVideoEvent());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
