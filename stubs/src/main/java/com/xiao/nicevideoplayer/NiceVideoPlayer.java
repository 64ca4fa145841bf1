package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for the NiceVideoPlayer fork's player view, to let the app's code run: it holds the
 * video address, its controller and the idle / playing / paused state; no video is decoded or
 * shown.
 */
public class NiceVideoPlayer extends FrameLayout {
    private static final int IDLE = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    private String url;
    private Map<String, String> headers;
    private NiceVideoPlayerController controller;
    private int state = IDLE;

    public NiceVideoPlayer(Context context) {
        super(context);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setNiceVideoPlayer(this);
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /** Takes over the address of {@code player} and plays. */
    public void continuePlay(NiceVideoPlayer player) {
        if (player != this) {
            url = player.url;
            headers = player.headers;
            player.release();
        }
        start();
    }

    void start() {
        // Unlike NiceVideoPlayer, whose start opens a media player and only reaches the playing
        // state after preparing, this stub marks the player as playing at once, whatever its state
        // was.
        state = PLAYING;
        e.a().setCurrent(this);
    }

    void pause() {
        state = PAUSED;
    }

    void release() {
        state = IDLE;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public boolean isIdle() {
        return state == IDLE;
    }

    public boolean isPaused() {
        return state == PAUSED;
    }
}
