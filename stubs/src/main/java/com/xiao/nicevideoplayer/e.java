package com.xiao.nicevideoplayer;

/**
 * Stand-in for the NiceVideoPlayer fork's player manager: keeps the one player that is playing
 * or paused, so that starting another one releases it.
 */
public class e {
    private static final e INSTANCE = new e();
    private NiceVideoPlayer current;

    public static e a() {
        return INSTANCE;
    }

    public NiceVideoPlayer b() {
        return current;
    }

    void setCurrent(NiceVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    /** Pauses the current player. */
    public void c() {
        if (current != null && current.isPlaying()) {
            current.pause();
        }
    }

    /** Releases the current player. */
    public void e() {
        if (current != null) {
            NiceVideoPlayer player = current;
            current = null;
            player.release();
        }
    }

    /** Back press: the stand-in has no full-screen mode to leave, so it never consumes it. */
    public boolean f() {
        return false;
    }
}
