package com.xiao.nicevideoplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the NiceVideoPlayer fork's standard controller, to let the app's code run: it
 * shows the title and length; a tap starts the player (or calls the start-icon listener) and
 * shows or hides the title, reporting that to the visibility listener.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController implements View.OnClickListener {
    private final a listener;
    private final TextView title;
    private String length;
    private boolean playClickEnabled = true;
    private NiceVideoPlayerController.b startIconClickListener;
    private NiceVideoPlayerController.a visibilityListener;

    public TxVideoPlayerController(Context context) {
        this(context, null);
    }

    public TxVideoPlayerController(Context context, a listener) {
        super(context);
        this.listener = listener;
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setImage(int resId) {
        setBackgroundResource(resId);
    }

    public void setImage(String url) {
    }

    public void setSize(String size) {
    }

    public void setLenght(String length) {
        this.length = length;
        title.setText(length);
    }

    public void setTitle(String text) {
        title.setText(length == null ? text : text + " " + length);
    }

    public void enablePlayClick(boolean enabled) {
        playClickEnabled = enabled;
    }

    public void autoPlay() {
        if (player != null) {
            player.start();
        }
    }

    public void continuePlay() {
        autoPlay();
    }

    public void enableFullScreen(boolean enabled) {
    }

    public void useDialog(boolean useDialog) {
    }

    public void setStartIconClickListener(NiceVideoPlayerController.b listener) {
        startIconClickListener = listener;
    }

    public void setOnControllerVisibillityChange(NiceVideoPlayerController.a listener) {
        visibilityListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (player != null && player.isIdle() && startIconClickListener != null) {
            startIconClickListener.onClick();
        } else if (player != null && !player.isPlaying() && playClickEnabled) {
            player.start();
        }
        boolean show = title.getVisibility() != VISIBLE;
        title.setVisibility(show ? VISIBLE : GONE);
        if (visibilityListener != null) {
            visibilityListener.a(show);
        }
    }

    /** Listener for the player's events: a play type, and whether playback failed. */
    public interface a {
        void a(int type);

        void a(boolean isErr);
    }
}
