/*
 * Robolectric tests that open both video screens from intents built by the scheme builders and
 * check their state after setup. The in-app screen is checked for a playing NiceVideoPlayer. The
 * fallback screen is checked for the URI and start request held by its shadowed VideoView. Each
 * test then clicks the screen's close view and expects the activity to be finishing.
 */
package com.quaderel.news.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quaderel.news.R;
import com.quaderel.news.common.activity.PlayerOnLineVideoActivity;
import com.quaderel.news.common.activity.VideoPlayerActivity;
import com.quaderel.news.view.FullVideoView;
import com.alnodor.news.core.scheme.OnlineVideoScheme;
import com.alnodor.news.core.scheme.VideoScheme;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoActivitiesTest {
    private static final String URL = "http://127.0.0.1:18080/video/play/5";

    @Test
    public void inAppVideoPlaysAndCloseEndsTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                new VideoScheme.VideoBuilder().setUrl(URL).setTitle("Highlights").setType("mp4").build().toIntent(context))
                .setup().get();
        // Idling the main looper runs whatever the activity posted to the main thread during
        // setup, before isPlaying is read.
        shadowOf(Looper.getMainLooper()).idle();
        NiceVideoPlayer player = (NiceVideoPlayer) activity.findViewById(R.id.player);
        assertTrue(player.isPlaying());
        // assertSame compares identity, so the object reached through e.a().b() must be this exact
        // player instance, not an equal one.
        assertSame(player, e.a().b());

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineFallbackPlaysTheUrlInTheSystemPlayer() {
        Context context = RuntimeEnvironment.getApplication();
        PlayerOnLineVideoActivity activity = Robolectric.buildActivity(PlayerOnLineVideoActivity.class,
                new OnlineVideoScheme.Builder().setUrl(URL).setType("mp4").build().toIntent(context)).setup().get();
        // Robolectric shadows VideoView, so no media is fetched. The shadow only keeps the URI it
        // was given and the last state requested, which is what the next two assertions read.
        ShadowVideoView video = shadowOf((FullVideoView) activity.findViewById(R.id.online_video_view));
        assertEquals(URL, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // performClick runs the click listener synchronously, so isFinishing can be checked
        // without idling the looper.
        activity.findViewById(R.id.online_video_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
