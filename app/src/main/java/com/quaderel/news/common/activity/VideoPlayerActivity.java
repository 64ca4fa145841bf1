/*
 * Plays one video full screen. The intent is parsed into a VideoScheme; without one the screen
 * closes at once. Otherwise a VideoPlayerFragment fills the container and the activity listens on
 * EventBus until a CloseVideoEvent finishes it.
 */
package com.quaderel.news.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaderel.news.R;
import com.quaderel.news.common.fragment.VideoPlayerFragment;
import com.alnodor.news.core.event.CloseVideoEvent;
import com.alnodor.news.core.scheme.VideoScheme;

import de.greenrobot.event.EventBus;

/**
 * In-app video screen for af://video: the inline player fragment plays the url full screen with
 * its close button; a CloseVideoEvent (close tapped, or the player handing over to the online
 * fallback) ends the screen.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoScheme scheme = (VideoScheme) new VideoScheme.VideoBuilder().build().parseIntent(getIntent());
        // Returning here skips both setContentView and the EventBus registration, which is why
        // onDestroy checks isRegistered before unregistering.
        if (scheme == null) {
            finish();
            return;
        }
        setContentView(R.layout.common_activity_video);
        EventBus.getDefault().register(this);
        // After a recreation the fragment manager restores the fragment, so it is added only on
        // first creation; adding it again would start a second player.
        if (savedInstanceState == null) {
            VideoPlayerFragment fragment = VideoPlayerFragment.newInstance(scheme.url, scheme.referer, scheme.type, 0,
                    true, true, false, getClass().getName(), 0, "", "", scheme.title, false);
            fragment.isFromPlayerActivity = true;
            getSupportFragmentManager().beginTransaction().replace(R.id.video_container, fragment).commit();
        }
    }

    public void onEventMainThread(CloseVideoEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
