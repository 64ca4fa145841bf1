/*
 * Declares the calls a web page's JavaScript can make into the app once an implementation is
 * attached to a WebView. They cover rendering, loading indicators, browsing, galleries, video,
 * sharing, login and event logging. The nested adapter implements every method with an empty body
 * except two: getBodyContentLength logs the length, and reportLog turns its JSON text into a
 * tracked event. A page host can extend the adapter and override only the calls it handles,
 * inheriting no-ops for the rest.
 */
package com.quaderel.news.listener;

import android.webkit.JavascriptInterface;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加 webView 中的 JavascriptInterface 注解，其对应的方法不能混淆
 */
public interface WebViewJsInterface {
    @JavascriptInterface
    void onWebRendingEnd();

    @JavascriptInterface
    void connectBridgeForReload();

    @JavascriptInterface
    void connectBridgeForReload(String jsonStr);

    @JavascriptInterface
    void resetHeight(int height);

    @JavascriptInterface
    void empty();

    @JavascriptInterface
    void postReport();

    @JavascriptInterface
    void openBrowser(String url);

    @JavascriptInterface
    void startBrowser(String url, int shareable, String title);

    @JavascriptInterface
    void setGalleries(String jsonStr);

    //打开图集
    @JavascriptInterface
    void gallery(String jsonStr);

    @JavascriptInterface
    void showToast(String message);

    @JavascriptInterface
    void hideLoading();

    @JavascriptInterface
    void removeLoading();

    @JavascriptInterface
    void addLoading();

    @JavascriptInterface
    void isShowTitle();

    @JavascriptInterface
    void getBodyContentLength(int length);

    /**
     * A page may call play with three or four arguments, and each argument count has its own
     * overload here.
     */
    @JavascriptInterface
    void play(String url, String source, String title);

    @JavascriptInterface
    void play(String src, String source, String webUrl, String title);

    @JavascriptInterface
    void share(String tag);

    @JavascriptInterface
    void reportLog(String eventName, String content);

    @JavascriptInterface
    void jumpInnerPage(String url);

    @JavascriptInterface
    void appShare(String json);

    @JavascriptInterface
    void goUserLogin();

    @JavascriptInterface
    void singleGallery(String json);

  @NBSInstrumented
  class WebViewJsInterfaceAdapter implements WebViewJsInterface {

        @Override
        @JavascriptInterface
        public void onWebRendingEnd() {

        }

        @Override
        @JavascriptInterface
        public void connectBridgeForReload() {

        }

        @Override
        @JavascriptInterface
        public void connectBridgeForReload(String jsonStr) {

        }

        @Override
        @JavascriptInterface
        public void resetHeight(int height) {

        }

        @Override
        @JavascriptInterface
        public void empty() {

        }

        @Override
        @JavascriptInterface
        public void postReport() {

        }

        @Override
        @JavascriptInterface
        public void openBrowser(String url) {

        }

        @Override
        @JavascriptInterface
        public void startBrowser(String url, int shareable, String title) {

        }

        @Override
        @JavascriptInterface
        public void setGalleries(String jsonStr) {

        }

        @Override
        @JavascriptInterface
        public void gallery(String jsonStr) {

        }

        @Override
        @JavascriptInterface
        public void showToast(String message) {

        }

        @Override
        @JavascriptInterface
        public void hideLoading() {

        }

        @Override
        @JavascriptInterface
        public void removeLoading() {

        }

        @Override
        @JavascriptInterface
        public void addLoading() {

        }

        @Override
        @JavascriptInterface
        public void isShowTitle() {

        }

        @Override
        @JavascriptInterface
        public void getBodyContentLength(int length) {
            // Only logs the value; nothing is returned to the page.
            Logger.debug("WebViewJsInterface", "getBodyContentLength" + length);
        }

        @Override
        @JavascriptInterface
        public void play(String url, String source, String title) {

        }

        @Override
        @JavascriptInterface
        public void play(String src, String source, String webUrl, String title) {

        }

        @Override
        @JavascriptInterface
        public void share(String tag) {

        }

        /**
         * content must be the text of a JSON object. The parsed object and eventName go to
         * EventTracker with the application instance, so no activity has to be alive when the page
         * reports.
         */
        @Override
        @JavascriptInterface
        public void reportLog(String eventName, String content) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(content);
                EventTracker.trackEvent(BaseApplication.getInstance(), eventName, json);
            } catch (JSONException e) {
                // Malformed content is printed and dropped, so no event is tracked and the page
                // sees no error.
                e.printStackTrace();
            }
        }

        @Override
        @JavascriptInterface
        public void jumpInnerPage(String url) {

        }

        @Override
        @JavascriptInterface
        public void appShare(String json) {

        }

        @Override
        @JavascriptInterface
        public void singleGallery(String json) {

        }

        @Override
        @JavascriptInterface
        public void goUserLogin() {

        }

    }
}
