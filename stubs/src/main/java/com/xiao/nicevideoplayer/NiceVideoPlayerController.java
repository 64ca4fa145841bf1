package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the NiceVideoPlayer fork's controller base: the view over a player, with the
 * listener for its own visibility ({@link a}) and for the start icon ({@link b}).
 */
public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer player;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    public interface a {
        void a(boolean isShow);
    }

    public interface b {
        void onClick();
    }
}
