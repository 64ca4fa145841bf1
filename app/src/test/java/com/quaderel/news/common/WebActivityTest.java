/*
 * Drives WebActivity under Robolectric the way a page would. The activity is built from an
 * EncodedWebScheme intent, and the test reads back the URL and headers the shadow WebView
 * recorded. It then pushes bridge messages through the native JavaScript interface and checks what
 * the screen does with each. Every message is delivered synchronously by reflection and followed
 * by draining the main looper, so title, loading and navigation changes are already in place for
 * the next assertion.
 */
package com.quaderel.news.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.TestServers;
import com.quaderel.news.common.activity.WebActivity;
import com.quaderel.news.view.AppWebView;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.alnodor.news.core.scheme.VideoScheme;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private String host;

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test builds its expected URL and Origin header from the
        // same base.
        host = TestServers.api();
    }

    /** What the page's bridge script does: hands a message to the app's native side. */
    private static void fromPage(BridgeWebView webView, String message) throws Exception {
        // The bridge object is only known as Object here, so send is found and called by
        // reflection; setAccessible lets the call through even if the object's class is not
        // public.
        Object bridge = shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message);
        // Handlers may post their work to the main thread, so the looper is drained before
        // returning and the caller sees the result at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(WebActivity activity) {
        TitleView titleView = (TitleView) activity.findViewById(R.id.web_title);
        // The title text is read from the first child of the TitleView's center layout, which is
        // where this test expects the text view to sit.
        return ((TextView) titleView.getCenterLayout().getChildAt(0)).getText().toString();
    }

    @Test
    public void pageOpensWithTheBridgeThatDrivesTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String page = host + "/h5/rules/1";
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new EncodedWebScheme.EncodedWebSchemeBuilder().setUrl(page).setTitle("Rules & prizes").build().toIntent(context))
                .setup().get();
        AppWebView appWebView = (AppWebView) ((FrameLayout) activity.findViewById(R.id.web_container)).getChildAt(0);
        BridgeWebView webView = appWebView.getBridgeWebView();
        ShadowWebView shadow = shadowOf(webView);
        // Worked case: the page host + "/h5/rules/1" is expected to be loaded as host +
        // "/h5/rules/1?language=en", with the bare host sent as the Origin header.
        assertEquals(page + "?language=en", shadow.getLastLoadedUrl());
        assertEquals(host, shadow.getLastAdditionalHttpHeaders().get("Origin"));
        assertEquals("Rules & prizes", title(activity));

        fromPage(webView, "{\"handlerName\":\"setTitle\",\"data\":{\"title\":\"Quiz rules\"}}");
        assertEquals("Quiz rules", title(activity));
        fromPage(webView, "{\"handlerName\":\"hideLoading\",\"data\":{}}");
        assertEquals(View.GONE, activity.findViewById(R.id.web_progress).getVisibility());

        // The play handler must start a new activity whose intent parses back as a VideoScheme:
        // stream "final-1" becomes host + "/video/play/final-1", and the type "mp4" passes through
        // unchanged.
        fromPage(webView, "{\"handlerName\":\"play\",\"data\":{\"type\":\"mp4\",\"stream\":\"final-1\"}}");
        Intent video = shadowOf(activity).getNextStartedActivity();
        VideoScheme scheme = (VideoScheme) new VideoScheme.VideoBuilder().build().parseIntent(video);
        assertEquals(host + "/video/play/final-1", scheme.url);
        assertEquals("mp4", scheme.type);
    }
}
