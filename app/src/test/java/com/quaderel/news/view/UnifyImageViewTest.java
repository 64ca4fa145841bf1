/*
 * Serves two small images from a JDK HttpServer on a free loopback port, which is started before
 * each test and stopped after it. The images are loaded over HTTP into UnifyImageView,
 * GifSimpleDraweeLayout and a PicturePagerAdapter page. Because the pictures arrive
 * asynchronously, waitFor alternates idling the main looper with short sleeps until the wanted
 * drawable appears. The tests check that a still picture never gives a gif drawable, that the chat
 * gif shows its still until tapped, and that the viewer page reports its load and then the tap to
 * its callback.
 */
package com.quaderel.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alnodor.news.core.scheme.ShowPicSchemer;
import com.quaderel.news.R;
import com.quaderel.news.common.photo.PicturePagerAdapter;
import com.quaderel.news.view.photoview.PhotoView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifyImageViewTest {
    /**
     * Base64 image bytes, decoded in startServer and served as the body of /pic.png. GIF_1X1 below
     * is served the same way as /anim.gif.
     */
    private static final String PNG_2X2 =
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==";
    private static final String GIF_1X1 = "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7";
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which url() reads back. Backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/pic.png", "image/png", Base64.decode(PNG_2X2, Base64.DEFAULT));
        serve("/anim.gif", "image/gif", Base64.decode(GIF_1X1, Base64.DEFAULT));
        server.start();
    }

    private void serve(String path, final String type, final byte[] bytes) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", type);
            // The exact body length is sent before the bytes. Closing the body stream in
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bytes);
            }
        });
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void remotePictureLoadsIntoTheView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifyImageView view = new UnifyImageView(activity);
        // The fixed 20 by 20 size gives the view real dimensions inside the window.
        activity.setContentView(view, new ViewGroup.LayoutParams(20, 20));
        view.setImageURI(Uri.parse(url("/pic.png")));
        waitFor(view, false);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // A plain picture ends as a BitmapDrawable and never as a gif drawable.
        assertNull(view.getGifDrawable());
    }

    @Test
    public void chatGifShowsItsStillUntilTappedThenPlays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GifSimpleDraweeLayout layout = new GifSimpleDraweeLayout(activity);
        activity.setContentView(layout);
        // The still is loaded first. The gif url is only fetched once the layout is tapped, as the
        // assertions that follow show.
        layout.setupView(url("/pic.png"), url("/anim.gif"), 40, 40, true);
        UnifyImageView image = (UnifyImageView) layout.findViewById(R.id.image);
        waitFor(image, false);
        assertNull(image.getGifDrawable());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.play).getVisibility());
        layout.performClick();
        // The play icon hides as soon as the layout is tapped, before the gif arrives. The
        // progress view is hidden only once the gif has been shown.
        assertEquals(View.GONE, layout.findViewById(R.id.play).getVisibility());
        waitFor(image, true);
        assertNotNull(image.getGifDrawable());
        assertEquals(View.GONE, layout.findViewById(R.id.progressView).getVisibility());
    }

    @Test
    public void pictureViewerPageShowsThePictureAndPassesOnTaps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        ShowPicSchemer schemer = new ShowPicSchemer.Builder().addUrl(url("/pic.png")).build();
        PicturePagerAdapter adapter = new PicturePagerAdapter(activity, schemer, new PicturePagerAdapter.Callback2() {
            @Override
            public void onSuccess(Drawable drawable, boolean cached, String url, UnifyImageView imageView, int position) {
                events.add("loaded " + position);
            }

            @Override
            public void OnSingleClick(View view) {
                events.add("tap");
            }

            @Override
            public void onFailure() {
                events.add("failed");
            }
        }, true);
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager, new ViewGroup.LayoutParams(100, 100));
        pager.setAdapter(adapter);
        // Idling lets the pager create page 0, so its views can be found by id.
        shadowOf(Looper.getMainLooper()).idle();
        PhotoView photo = (PhotoView) pager.findViewById(R.id.picShow);
        waitFor(photo, false);
        assertEquals(View.GONE, pager.findViewById(R.id.progressView).getVisibility());
        photo.performClick();
        assertEquals(Arrays.asList("loaded 0", "tap"), events);
    }

    private String url(String path) {
        // Uses the port the server was actually given, since it was started on port 0.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls at most 500 times with a 20 ms sleep each, about 10 s, and stops as soon as the wanted
     * drawable exists. The final check covers only getDrawable, so when a gif is wanted and never
     * arrives, the caller's own assertion on getGifDrawable reports it.
     */
    private static void waitFor(UnifyImageView view, boolean gif) throws InterruptedException {
        for (int i = 0; i < 500 && (gif ? view.getGifDrawable() == null : view.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());
    }
}
