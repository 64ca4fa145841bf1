/*
 * Plays one entry from a list of live-match sources, and picks how to play it from the entry's
 * play-by value: the in-app video player, a web page that finds the stream URL, an animated live
 * view, another app, the browser, or a separate web screen. The host supplies the list, the match
 * and an optional PlayerStateListener, then calls play(); selecting from the title's list dialog
 * re-enters through showConfirmDialog and onTitleOnclick. The fragment shares position,
 * mMatchStatus, hasAda and isAnimPlaying across these paths, and inflates its three ViewStub
 * players only when first needed. exit() stops every player, hides the fragment, posts
 * ToggleHolder(false) and calls the listener's onExit.
 */
package com.quaderel.news.match.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.managers.OtherAppVideoHelper;
import com.quaderel.news.match.contract.CommonPresenterContract;
import com.quaderel.news.match.presenter.DefaultMatchPresenter;
import com.quaderel.news.model.MatchLiveModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.StatusBarUtils;
import com.quaderel.news.view.AnimLivingPlayView;
import com.quaderel.news.view.LiveVideoListDialog;
import com.quaderel.news.view.LiveWebView;
import com.quaderel.news.view.NewConfirmDialog;
import com.quaderel.news.view.VideoConfirmDialog;
import com.alnodor.news.core.event.OffsetHolder;
import com.alnodor.news.core.event.PortraitOrientationEvent;
import com.alnodor.news.core.event.ToggleHolder;
import com.alnodor.news.core.model.MatchModel;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * The list must be present, from the "URLS" argument or setUrls, before play is called; every
 * listener callback is null-checked, so the listener may stay unset.
 */
@NBSInstrumented
public class LiveVideoFragment extends MvpFragment<Object, CommonPresenterContract.CommonPresenter> implements View.OnClickListener {

    private static final String tag = "LiveVideoFragment";
    /**
     * ARGB colour with alpha 0xCC (204 of 255, about 80% opaque), used for the status bar while
     * the title bar shows; 0 makes it fully transparent when the title is hidden.
     */
    public static final int mShowTitleColor = 0xCC000000;
    /**
     * Indexed by the current position. Entries are changed in place, since onUrlReady writes a
     * resolved resource into the current entry.
     */
    private ArrayList<MatchLiveModel> urls;
    // title
    private View titleView;
    // nicevideoPlayer
    private NiceVideoPlayer mLiveVideoView;
    //布局
    private ViewStub videoLayout;
    private ViewStub webLayout;
    private ViewStub anim_layout;
    private Button videoButton;
    private TextView titleTextView;
    // 播放对话框
    private NewConfirmDialog mDialog;
    // 播放Listener
    private PlayerStateListener listener;
    // 当前播放的position
    private int position = -1;
    /**
     * Holds 12dp in pixels, recomputed on each setTitle call.
     */
    private int size;
    /**
     * Created with the fragment and bound to that thread's looper; it defers the external-app
     * launch and the one-second replay in checkRtmpPlayState.
     */
    private Handler mHandler = new Handler();
    /**
     * Shows the up arrow and opens the source list with the current entry marked. A pick goes
     * through the network check with autoPlay true; a cancel calls setTitle, which restores the
     * down arrow. A click event is sent only when a match is set.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            titleTextView.requestFocus();
            Drawable drawable = getResources().getDrawable(R.drawable.top_title_arrow_up); //必须设置图片大小，否则不显示
            int dp12 = CommonUtils.dpToPx(getActivity(), 12);
            drawable.setBounds(0, 0, dp12, dp12);
            titleTextView.setCompoundDrawables(null, null, drawable, null);
            titleTextView.setCompoundDrawablePadding(10);
            LiveVideoListDialog dialog = new LiveVideoListDialog(getActivity(), urls, position) {

                @Override
                public void onItemClicked(View view, MatchLiveModel liveModel, int postion) {
                    // autoPlay true, so confirming the mobile-data notice goes on to play the
                    // picked entry; on Wi-Fi it plays with no notice.
                    showConfirmDialog(true, postion);
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    LiveVideoFragment.this.setTitle(LiveVideoFragment.this.urls.get(LiveVideoFragment.this.position).getTitle());
                }
            };

            dialog.show();
            if (matchModel != null) {
                new EventTracker.EventBuilder().put("match_id", matchModel.match_id.longValue()).put("action", "click").setEventName("af_match_live").send(getContext());
            }
        }
    };
    private LiveWebView mLiveWebView;
    private AnimLivingPlayView mAnimLivingPlayView;
    /**
     * Callbacks from the web player: full-screen switches, and a stream URL found by the page it
     * loaded.
     */
    private LiveWebView.LiveWebViewListener liveWebViewListener = new LiveWebView.LiveWebViewListener() {

        @Override
        public void onFullScreen(boolean isFullscreen) {
            if (isFullscreen) {
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                // Only the full-screen bit is masked out of the current attributes, so the other
                // window flags stay as they are.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().setAttributes(attrs);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            getActivity().setRequestedOrientation(isFullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleView.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 21) {
                if (isFullscreen) {
                    StatusBarUtils.setStatusBarColor(getActivity(), 0);
                } else {
                    StatusBarUtils.setStatusBarColor(getActivity(), mShowTitleColor);
                }
            }
        }

        // The URL found by the page becomes the current entry's resource. A later play of this
        // entry has a non-empty resource and goes straight to the native player without loading
        // the page again.
        @Override
        public void onUrlReady(String url) {
            Logger.error(tag, "onUrlReady:" + url);
            urls.get(position).setResource(url);
            urls.get(position).setFromServer(false);
            readyPlay(urls.get(position));
        }
    };

    /**
     * Callbacks from the animated live view; each orientation request also sets the window flags
     * and the title margin to match.
     */
    private AnimLivingPlayView.OnAnimLivingPlayListener liveAnimViewListener = new AnimLivingPlayView.OnAnimLivingPlayListener() {

        @Override
        public void onRequestedOrientation(int requestedOrientation) {
            if (listener != null) {
                listener.onOrientationChanged(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // In landscape the status bar is hidden, so the title margin drops to 0.
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                updateTitleMargin(false);
            } else {
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().setAttributes(attrs);
                // In portrait the full-screen flag is cleared and the margin goes back to the
                // status-bar height before the OffsetHolder(1) event is posted.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                updateTitleMargin(true);

                if (mAnimLivingPlayView != null) {
                    EventBus.getDefault().post(new OffsetHolder(1));
                }
            }
        }

        @Override
        public void onShow(boolean isShow) {
            if (titleView == null || isHidden() || isRemoving()) {
                return;
            }
            if (mAnimLivingPlayView != null && mAnimLivingPlayView.getVisibility() == View.GONE) {
                return ;
            }
            int visiblity = titleView.getVisibility();
            titleView.setVisibility(visiblity == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 21) {
                if (titleView.getVisibility() == View.VISIBLE) {
                    StatusBarUtils.setStatusBarColor(getActivity(), mShowTitleColor);
                    // A fresh Handler applies the same colour a second time, one second later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StatusBarUtils.setStatusBarColor(getActivity(), mShowTitleColor);
                        }
                    }, 1000);
                } else {
                    StatusBarUtils.setStatusBarColor(getActivity(), 0);
                }
            }
        }

        @Override
        public void onError(int error) {

        }

        @Override
        public void onCompletion() {

        }

        // Hides the title bar and makes the status bar transparent when the animated view closes
        // on its own.
        @Override
        public void onAutoClose() {
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= 21) {
                    StatusBarUtils.setStatusBarColor(getActivity(), 0);
                }
            }
        }
    };

    /**
     * MatchModel
     */
    private MatchModel matchModel;
    /**
     * Only one browser notice is kept; an open one is cancelled before a new one is made.
     */
    private VideoConfirmDialog mBroswerDialog;
    /**
     * Starts from the "HASAD" argument and is recomputed by play for "resource" entries. It goes
     * to onAdChanged and to onPlayingChanged, and when true the native player is hidden in favour
     * of the page.
     */
    private boolean hasAda;
    /**
     * Only logs each focus change by code; it does not pause or resume playback.
     */
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int code) {
            Logger.debug("Test", "AudioFocus: code:" + code);
            switch (code) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    Logger.error(tag, "AudioFocus: received AUDIOFOCUS_LOSS");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Logger.error(tag, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Logger.error(tag, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    Logger.error(tag, "AudioFocus: received AUDIOFOCUS_GAIN");
                    break;
                default:
                    Logger.error(tag, "AudioFocus: Unknown audio focus change code");
            }
        }
    };
    /**
     * Set by every play call, and reused when onTitleOnclick or checkRtmpPlayState replays an
     * entry. The value "Played" can switch the title to the highlight label.
     */
    private String mMatchStatus;
    private AudioManager mAudioManager;
    /**
     * True once playAnim runs or onResume resumes a visible animated view; set false by exit,
     * onPause, onDestroyView and a switch to the native path.
     */
    private boolean isAnimPlaying = false;

    /**
     * With no arguments the list must come from setUrls, and hasAda stays false.
     */
    public static LiveVideoFragment newInstance() {
        LiveVideoFragment fragment = new LiveVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static LiveVideoFragment newInstance(boolean hasAd) {
        LiveVideoFragment fragment = new LiveVideoFragment();
        Bundle args = new Bundle();
        args.putBoolean("HASAD", hasAd);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list and flag are stored under "URLS" and "HASAD" and read back in onCreateView.
     */
    public static LiveVideoFragment newInstance(ArrayList<MatchLiveModel> items, boolean hasAd) {
        LiveVideoFragment fragment = new LiveVideoFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("URLS", items);
        args.putBoolean("HASAD", hasAd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CommonPresenterContract.CommonPresenter createMvpPresenter() {
        return new DefaultMatchPresenter(getRequestTag());
    }

    /**
     * Looks up the title bar views. Taps on the title label go to the list dialog; back, the right
     * button and the bar itself go to onClick.
     */
    @Override
    protected void initView(View v) {
        titleView = v.findViewById(R.id.titlebar_layout);
        videoLayout = (ViewStub) v.findViewById(R.id.video_layout);
        videoButton = (Button) v.findViewById(R.id.right);
        webLayout = (ViewStub) v.findViewById(R.id.web_layout);
        anim_layout = (ViewStub) v.findViewById(R.id.anim_layout);
        titleTextView = (TextView) v.findViewById(R.id.view_titlebar_title);
        v.findViewById(R.id.back).setOnClickListener(this);
        v.findViewById(R.id.right).setOnClickListener(this);
        v.findViewById(R.id.titlebar_layout).setOnClickListener(this);
        titleTextView.setOnClickListener(onClickListener);
        // From API 19 the title is pushed down by the status-bar height. On API 19 and 20 this
        // margin is set only here, because updateTitleMargin works only from API 21.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleLayoutParams.topMargin = CommonUtils.getStatusBarHeight(getActivity());
            titleView.setLayoutParams(titleLayoutParams);
        }
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_video;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list and ad flag are read from the original arguments, which are kept across
        // recreation.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("URLS")) {
                // A list in the arguments replaces any list passed to setUrls before the view was
                // created.
                urls = args.getParcelableArrayList("URLS");
            }
            if (args.containsKey("HASAD")) {
                hasAda = args.getBoolean("HASAD");
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Sends a play event, then acts on the entry's play-by value: "plugin" hands off to another
     * app, "browser" asks before opening the URL, and any other value plays in the fragment.
     */
    private void onTitleOnclick(final int position) {
        final MatchLiveModel model = urls.get(position);
        if (matchModel != null && model != null) {
            new EventTracker.EventBuilder().put("match_id", matchModel.match_id.longValue())
                    .put("action", "play").put("play_by", model.getAndroid_play_by()).put("scheme", model.getAndroid_scheme())
                    .put("plugin", model.getAndroid_plugin()).put("url", model.getUrl()).put("title", model.getTitle())
                    .setEventName("af_match_live").send(getContext());
        }
        if ("plugin".equals(model.getAndroid_play_by())) {
            // The fragment is exited first; the app launch is posted to the handler, so it runs on
            // a later message.
            exit();
            mHandler.post(new Runnable() {
                public void run() {
                    OtherAppVideoHelper.playOtherAppVideo(getContext(), model.getAndroid_scheme(), model.getAndroid_plugin());
                }
            });

        } else if ("browser".equals(model.getAndroid_play_by())) {
            if (mBroswerDialog != null && mBroswerDialog.isShowing())
                mBroswerDialog.cancel();
            mBroswerDialog = new VideoConfirmDialog(getActivity(), new VideoConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm(View view) {
                    exit();
                    // A missing browser raises ActivityNotFoundException, which is caught; the
                    // dialog is closed either way.
                    try {
                        OtherAppVideoHelper.openInBrowser(getContext(), model.getUrl());
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    mBroswerDialog.cancel();
                }

                @Override
                public void onCancel(View view) {
                    mBroswerDialog.cancel();
                }
            });
            mBroswerDialog.show();
            mBroswerDialog.setConfirm(getActivity().getString(R.string.go_to_video));
            mBroswerDialog.setCancel(getActivity().getString(R.string.cancel));
            mBroswerDialog.setContent(getString(R.string.video_statement_content));
            mBroswerDialog.setTitle(getString(R.string.video_statement_title));
        } else {
            // In-app playback is blocked with a toast until isVideoReady allows it.
            if (!isVideoReady(urls.get(position))) {
                CommonUtils.showToast(getContext(), getString(R.string.live_video_not_ready));
                return;
            }
            // Picking the entry that is already current does nothing. If entry 2 is current and
            // entry 3 is picked, play(3, false, mMatchStatus) runs with the stored status; on the
            // first pick position is still -1, so any entry plays.
            if (this.position != position) {
                com.xiao.nicevideoplayer.e.a().e();
                play(position, false, mMatchStatus);
            }
        }
    }

    /**
     * Normal title: down arrow at 12dp, exit button shown, and the list dialog can be opened
     * again.
     */
    private void setTitle(String title) {
        Drawable drawable = getResources().getDrawable(R.drawable.top_title_arrow_down);
        size = CommonUtils.dpToPx(getActivity(), 12);
        drawable.setBounds(0, 0, size, size);
        titleTextView.setCompoundDrawables(null, null, drawable, null);
        titleTextView.setCompoundDrawablePadding(10);
        titleTextView.setText(title);
        videoButton.setVisibility(View.VISIBLE);
        titleTextView.setOnClickListener(onClickListener);
    }

    /**
     * Highlight title: no arrow, no exit button, and the click listener is removed, so the list
     * cannot be opened.
     */
    private void setTitleWithAnimationReply(String title) {
        titleTextView.setCompoundDrawables(null, null, null, null);
        titleTextView.setText(title);
        videoButton.setVisibility(View.GONE);
        titleTextView.setOnClickListener(null);
    }

    /**
     * The screen is kept on only while the fragment is shown; exit hides it and also clears the
     * flag.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In landscape, back returns to portrait and restores the title margin instead of leaving;
        // in portrait it finishes the activity. A click on the bar itself matches neither id and
        // does nothing.
        if (id == R.id.back) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (listener != null) {
                    listener.onOrientationChanged(false);
                }
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().setAttributes(attrs);
                updateTitleMargin(true);

                if (mAnimLivingPlayView != null) {
                    EventBus.getDefault().post(new OffsetHolder(1));
                }
            } else {
                getActivity().finish();
            }
        } else if (id == R.id.right) {
            exit();
        }
    }

    /**
     * The listener is told about the return from full screen only when the device is in landscape.
     * Players are stopped before the fragment is hidden, and the ToggleHolder event goes out
     * before onExit.
     */
    public void exit() {
        if (listener != null
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            if (listener != null) {
                listener.onOrientationChanged(false);
            }
        }
        if (mLiveVideoView != null) {
            com.xiao.nicevideoplayer.e.a().e();
        }
        if (mLiveWebView != null) {
            mLiveWebView.release();
        }
        if (mAnimLivingPlayView != null) {
            mAnimLivingPlayView.release();
            isAnimPlaying = false;
        }
        // commitAllowingStateLoss lets exit run after the activity has saved its state without
        // throwing.
        getActivity().getSupportFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        EventBus.getDefault().post(new ToggleHolder(false));
        if (listener != null) {
            listener.onExit();
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.error(tag, "setUserVisibleHint:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Keeps the caller's list reference, so the resources that onUrlReady writes appear in the
     * caller's entries.
     */
    public void setUrls(ArrayList<MatchLiveModel> urls) {
        this.urls = urls;
    }

    public void setMatchModel(MatchModel matchModel) {
        this.matchModel = matchModel;

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Only a visible animated view is resumed; the native and web players are left alone here.
        if (mAnimLivingPlayView != null && mAnimLivingPlayView.getVisibility() == View.VISIBLE) {
            mAnimLivingPlayView.onResume();
            isAnimPlaying = true;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.error(tag, "onPause");
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        // If the native player is visible, only the player library call runs. Otherwise the
        // animated view is paused, but only when no web view is showing; a visible web page is
        // left running.
        if (mLiveVideoView != null && mLiveVideoView.getVisibility() == View.VISIBLE) {
            com.xiao.nicevideoplayer.e.a().c();
        } else if (mLiveWebView == null || mLiveWebView.getVisibility() != View.VISIBLE) {
            if (mAnimLivingPlayView != null) {
                mAnimLivingPlayView.onPause();
                isAnimPlaying = false;
            }
        }
    }

    /**
     * The web and animated views are destroyed here, not just released, because their views go
     * away with this one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLiveVideoView != null) {
            com.xiao.nicevideoplayer.e.a().e();
        }
        if (mLiveWebView != null) {
            mLiveWebView.destroy();
        }
        if (mAnimLivingPlayView != null) {
            isAnimPlaying = false;
            mAnimLivingPlayView.destroy();
        }
    }

    /**
     * Unlike the other status-bar changes, this call has no API-level check.
     */
    public void showTitle(boolean isShow) {
        if (isShow) {
            titleView.setVisibility(View.VISIBLE);
            StatusBarUtils.setStatusBarColor(getActivity(), mShowTitleColor);
        } else {
            titleView.setVisibility(View.GONE);
            StatusBarUtils.setStatusBarColor(getActivity(), 0);
        }

    }

    /**
     * 网络提示弹框
     */
    private void showConfirmDialog(final boolean autoPlay, final int position) {
        // The notice dialog is shown off Wi-Fi; on Wi-Fi the entry plays directly.
        if (CommonUtils.getNetworkType(getActivity()) != ConnectivityManager.TYPE_WIFI) {
            // Off Wi-Fi, any open notice is replaced. Confirm plays the entry only when autoPlay
            // is true, and cancel exits the fragment; on Wi-Fi onTitleOnclick runs at once
            // whatever autoPlay is.
            String content = getString(R.string.network_notify_live_video);
            if (mDialog != null && mDialog.isShowing())
                mDialog.cancel();
            mDialog = new NewConfirmDialog(getActivity(), new NewConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm(View view) {
                    mDialog.cancel();
                    if (autoPlay) {
                        onTitleOnclick(position);
                    }
                }

                @Override
                public void onCancel(View view) {
                    mDialog.cancel();
                    exit();
                }
            });
            mDialog.show();
            mDialog.setConfirm(getString(R.string.live_video_continue));
            mDialog.setCancel(getString(R.string.live_video_exit));
            mDialog.setContent(content);
        } else {
            onTitleOnclick(position);
        }
    }

    /**
     * 播放
     *
     * @param matchStatus Match状态
     */
    public void play(int position, boolean dialog, String matchStatus) {
        // With dialog true, only the network notice path runs and position is not touched.
        // Otherwise position is stored before the range check, and a null list or an index at or
        // past its size exits.
        mMatchStatus = matchStatus;
        if (dialog) {
            showConfirmDialog(false, position);
        } else {
            this.position = position;
            if (urls == null || position >= urls.size()) {
                exit();
                return;
            }
            MatchLiveModel model = urls.get(position);
            boolean isLive = "resource".equals(model.getAndroid_play_by());
            boolean isweb = "webview".equals(model.getAndroid_play_by());
            boolean istop = "top_webview".endsWith(model.getAndroid_play_by());
            // The highlight title is used only when the entry is a resource or top-webview kind
            // and the status is exactly "Played"; every other case gets the normal title with the
            // list arrow.
            if (!istop && !isLive || TextUtils.isEmpty(mMatchStatus) || !"Played".equals(mMatchStatus)) {
                setTitle(model.getTitle());
            } else {
                setTitleWithAnimationReply(getString(R.string.news_match_hightlight));
            }
            if (isLive) {
                // Each ViewStub is inflated once; the null checks make later plays reuse the same
                // view, because a stub cannot be inflated twice.
                if (mLiveWebView == null) {
                    mLiveWebView = (LiveWebView) webLayout.inflate();
                    mLiveWebView.setLiveWebViewListener(liveWebViewListener);
                }
                if (mLiveVideoView == null) {
                    mLiveVideoView = (NiceVideoPlayer) videoLayout.inflate();
                }
                if (mAnimLivingPlayView != null) {
                    mAnimLivingPlayView.release();
                    mAnimLivingPlayView.setVisibility(View.GONE);
                    isAnimPlaying = false;
                }
                if (isLive && !TextUtils.isEmpty(mMatchStatus) && "Played".equals(mMatchStatus)) {
                }
                // With a known resource the native player starts at once. Without one, the web
                // view loads the entry's page and playback waits for onUrlReady.
                if (!TextUtils.isEmpty(model.getResource()) && isLive) {
                    readyPlay(model);
                    return;
                }
                mLiveWebView.setVisibility(View.VISIBLE);
                mLiveWebView.release();
                // For example, on API 18 with click set, hasAda is true; on API 21 it is true only
                // when h5 is set. When true the page stays visible instead of the native player,
                // and the title is shown.
                hasAda = (Build.VERSION.SDK_INT < 19 && model.click) ||
                        (model.h5);
                mLiveWebView.loadUrl(model.getUrl(), true);
                if (hasAda) {
                    mLiveVideoView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= 21) {
                        StatusBarUtils.setStatusBarColor(getActivity(), mShowTitleColor);
                    }
                } else {
                    hasAda = false;
                    mLiveVideoView.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onAdChanged(hasAda);
                }
            } else if (isweb) {
                // Web entries leave this fragment and open in their own screen, using the URL as
                // the title too.
                exit();
                EncodedWebScheme.EncodedWebSchemeBuilder builder = new EncodedWebScheme.EncodedWebSchemeBuilder();
                builder.setUrl(model.getUrl()).setTitle(model.getUrl());
                startActivity(builder.build().toIntent(getActivity()));
            } else if (istop) {
                // For top entries the title hides itself after 4000 ms, and the animated view
                // starts at once.
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= 21) {
                            StatusBarUtils.setStatusBarColor(getActivity(), 0);
                        }
                    }
                }, 4000);
                playAnim(model);
            }
        }
    }

    /**
     * Turns a landscape screen back to portrait and posts PortraitOrientationEvent, then releases
     * the web player before showing the animated view, so only one player is active.
     */
    private void playAnim(MatchLiveModel model) {
        if (listener != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (listener != null) {
                listener.onOrientationChanged(false);
            }
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new PortraitOrientationEvent());
        }

        if (mLiveWebView != null) {
            mLiveWebView.release();
            mLiveWebView.setVisibility(View.GONE);
        }
        if (mLiveVideoView != null) {
            com.xiao.nicevideoplayer.e.a().e();
        }
        if (mAnimLivingPlayView == null) {
            mAnimLivingPlayView = (AnimLivingPlayView) anim_layout.inflate();
            mAnimLivingPlayView.setLiveAnimViewListener(liveAnimViewListener);
        }
        // The listener hears playing=true before the animation starts.
        if (listener != null) {
            listener.onPlayingChanged(true);
        }
        mAnimLivingPlayView.setVisibility(View.VISIBLE);
        // 播放动画直播不需要网络通知框
        mAnimLivingPlayView.play(model.getUrl());
        isAnimPlaying = true;
    }

    /**
     * 判断直播是否ready
     */
    private boolean isVideoReady(MatchLiveModel model) {
        // With no match loaded nothing is ready, and while the status is "Playing" everything is.
        // Otherwise only entries with before_start wait: a start 180000 ms away is at most 300000,
        // so the entry is ready; 600000 ms is not; a start time that fails to parse counts as not
        // ready.
        if (matchModel == null)//未获取到比赛状态
            return false;
        if ("Playing".equals(matchModel.status))//比赛playing---都能播放
            return true;
        else {
            if (model.before_start) {//赛前5分钟
                try {
                    long millis = CommonUtils.getMillisUntil(matchModel.getStart_play());
                    return millis <= 5 * 60 * 1000 ? true : false;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return false;
            } else
                return true;
        }
    }

    /**
     * Needs both the web and video views already inflated, which play and onUrlReady ensure. A new
     * controller is made on each call, and its visibility drives the title bar.
     */
    private void readyPlay(MatchLiveModel model) {
        mLiveWebView.setVisibility(View.GONE);
        if (mLiveVideoView.getVisibility() != View.VISIBLE) {
            mLiveVideoView.setVisibility(View.VISIBLE);
        }
        TxVideoPlayerController controller = new TxVideoPlayerController(getActivity());
        controller.setTitle(model.title);
        controller.setOnControllerVisibillityChange(new NiceVideoPlayerController.a() {
            @Override
            public void a(boolean isShow) {
                if (isShow)
                    titleView.setVisibility(View.VISIBLE);
                else
                    titleView.setVisibility(View.GONE);
            }

        });
        mLiveVideoView.setController(controller);
        mLiveVideoView.setUp(model.url, null);
        controller.autoPlay();
        if (listener != null) {
            // Reports the current hasAda value as the playing state.
            listener.onPlayingChanged(hasAda);
        }
    }

    public void setLiveVideoFragmentListener(PlayerStateListener l) {
        listener = l;
    }

    /**
     * False until the video stub has been inflated.
     */
    public boolean isLiveVideoVisible() {
        return mLiveVideoView != null ? mLiveVideoView.getVisibility() == View.VISIBLE : false;
    }

    /**
     * Host callbacks: fragment exit, full-screen changes, whether the page is used instead of the
     * native player, and playing changes.
     */
    public interface PlayerStateListener {

        public void onExit();

        public void onOrientationChanged(boolean fullscreen);

        public void onAdChanged(boolean hasAd);

        public void onPlayingChanged(boolean isPlaying);
    }

    /**
     * Restores the title, status-bar colour and margin, then passes the back press to whichever
     * web or animated views exist.
     */
    public void onBackWebFullscreen() {
        titleView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setStatusBarColor(getActivity(), mShowTitleColor);
        }
        updateTitleMargin(true);
        if (mLiveWebView != null) {
            mLiveWebView.backPressed();
        }
        if (mAnimLivingPlayView != null) {
            mAnimLivingPlayView.backPressed();
        }
    }

    public boolean isAnimPlaying() {
        return isAnimPlaying;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Acts only on a switch to Wi-Fi: mobile disconnected, Wi-Fi connected, and the fragment
     * visible and attached with the native player inflated.
     */
    public void checkRtmpPlayState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Mobile ---->>>>Wifi
        if (null != mobNetInfo && !mobNetInfo.isConnected()
                && null != wifiNetInfo && wifiNetInfo.isConnected() && isVisible() && !isDetached() && isAdded() && mLiveVideoView != null) {
            if (mLiveVideoView != null) {
                com.xiao.nicevideoplayer.e.a().e();
            }
            // After 1000 ms the current entry is replayed directly.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    play(position, false, mMatchStatus);
                }
            }, 1000);

        }
    }

    /**
     * Only from API 21: true puts the title below the status bar, false sets the margin to 0 for
     * full screen.
     */
    public void updateTitleMargin(boolean hasTop) {
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleLayoutParams.topMargin = hasTop ? CommonUtils.getStatusBarHeight(getActivity()) : 0;
            titleView.setLayoutParams(titleLayoutParams);
        }
    }
}
