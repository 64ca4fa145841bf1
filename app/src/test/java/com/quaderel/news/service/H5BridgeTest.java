/*
 * Hooks a JsBridgeHelper onto a BridgeWebView inside a bare activity and feeds it messages the way
 * the page's script would, through the native JavaScript interface. It then reads the JavaScript
 * the bridge evaluates in reply. An htmlRequest is fetched from the test server and answered under
 * its callback id. setTitle reaches the Screen callback, and getTimeZone answers with the device's
 * GMT offset label.
 */
package com.quaderel.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.jsbridge.JsBridgeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** An H5 page calling the app's bridge handlers on a BridgeWebView, and the answers it gets. */
@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {
    private String base;
    private BridgeWebView web;
    /**
     * Written by Screen.onSetTitle and read by the test; it stays null until the page sets a
     * title.
     */
    private String title;

    /** What the page hands the screen that hosts it. */
    private class Screen implements JsBridgeHelper.JsBridgeCallback {
        @Override
        public void onOpenBrowser(String url, String title, int target) {
        }

        @Override
        public void onHideLoading() {
        }

        @Override
        public void onSetTitle(String title) {
            H5BridgeTest.this.title = title;
        }

        @Override
        public void onShowReport() {
        }

        @Override
        public void onPlayVideo(String type, String src, String stream, String referer) {
        }

        @Override
        public void onReplyComment(String username, String commentId) {
        }

        @Override
        public void onShare(AFH5ShareModel share) {
        }
    }

    @Before
    public void setUp() throws Exception {
        // base is the test server's root URL, used to build the address the page asks the bridge
        // to fetch.
        base = ServicesTestApi.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new BridgeWebView(activity);
        activity.setContentView(web);
        // The helper is not kept; the test relies only on what it attaches to the web view.
        new JsBridgeHelper(activity, web, new Screen(), false);
    }


    /** A message from the page's script, sent the way the bridge script sends it. */
    private void page(String message) throws Exception {
        // The bridge object is found by the name it was added under and its send method is invoked
        // reflectively, since only its runtime class is known here. Idling the main looper then
        // runs the handlers posted there.
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastAnswer() {
        // The shadow keeps only the most recent evaluated script, so each answer must be checked
        // before the next message is sent; no script yet reads as an empty string.
        String script = shadowOf(web).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }

    @Test
    public void pageRequestsTitleAndTimeZoneAreAnswered() throws Exception {
        // The JSON envelope carries the handler name, a callback id and the data. The URL is built
        // from base so the request reaches the test server's regions list.
        page("{\"handlerName\":\"htmlRequest\",\"callbackId\":\"js_1\",\"data\":{\"method\":\"GET\",\"url\":\""
                + base + "/regions\",\"param\":{}}}");
        // The HTTP request completes asynchronously, so the wait polls until a reply naming js_1
        // has been evaluated.
        ServicesTestApi.waitFor("answer", () -> lastAnswer().contains("js_1"));
        assertTrue(lastAnswer().contains("London"));

        // This message has no callbackId, so the check is on the title the Screen callback stored.
        page("{\"handlerName\":\"setTitle\",\"data\":{\"title\":\"Live blog\"}}");
        assertEquals("Live blog", title);

        // getTimeZone is checked without a wait, so its reply must already be evaluated when page
        // returns.
        page("{\"handlerName\":\"getTimeZone\",\"callbackId\":\"js_2\",\"data\":{}}");
        assertTrue(lastAnswer().contains("js_2"));
        assertTrue(lastAnswer().contains(DateFormatUtil.getGmtOffsetLabel()));
    }
}
