/*
 * Parses an online video scheme from the intent, and without one closes before any layout is set.
 * It then plays the scheme's url in a FullVideoView and passes the stream's real dimensions back
 * to that view once the player is prepared. Playback is stopped when the screen is destroyed.
 */
package com.quaderel.news.common.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.quaderel.news.R;
import com.quaderel.news.view.FullVideoView;
import com.alnodor.news.core.scheme.OnlineVideoScheme;

/**
 * Fallback player for af://online_video, opened when the inline player could not start: the
 * system video view plays the url full screen, keeping the video's aspect ratio, and the close
 * button ends the screen.
 */
public class PlayerOnLineVideoActivity extends Activity {
    FullVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnlineVideoScheme scheme = (OnlineVideoScheme) new OnlineVideoScheme.Builder().build().parseIntent(getIntent());
        if (scheme == null) {
            finish();
            return;
        }
        setContentView(R.layout.common_activity_online_video);
        findViewById(R.id.online_video_close).setOnClickListener(new PlayerOnLineVideoCloseListener(this));
        videoView = (FullVideoView) findViewById(R.id.online_video_view);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The video's size is only known once the player is prepared, so it is handed to
                // the view here and requestLayout makes the view measure again with it.
                videoView.setVideoWidth(mp.getVideoWidth());
                videoView.setVideoHeight(mp.getVideoHeight());
                videoView.requestLayout();
            }
        });
        videoView.setVideoURI(Uri.parse(scheme.url));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoView stays null when onCreate finished early for a missing scheme, so the null
        // check avoids a crash there.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
