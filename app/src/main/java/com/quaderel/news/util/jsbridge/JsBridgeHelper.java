/*
 * Connects a BridgeWebView page to its host Android activity in both directions. The constructors
 * hold the activity and web view weakly, then register a fixed set of named JavaScript handlers;
 * in offline mode htmlRequest, gallery and logEvent are left out. Native code pushes data to the
 * page through injectPage, pageInit and setAuthorInfo, which bundle content with buildConfig,
 * buildInfo and buildHeaders. Page calls are served by opening activities, calling the
 * JsBridgeCallback listener, posting EventBus events, downloading or saving images, or proxying
 * HTTP requests, and results go back through the page's CallBackFunction. The share steps are
 * asynchronous and pass state between them through the shareImagePath and progressDialog fields.
 */
package com.quaderel.news.util.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.model.AfhModel;
import com.quaderel.news.model.H5ImageModel;
import com.quaderel.news.model.H5ParamModel;
import com.quaderel.news.model.H5RequestModel;
import com.quaderel.news.model.h5.H5DialogButtonModel;
import com.quaderel.news.model.h5.H5DialogModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.ResultCallback;
import com.quaderel.news.util.ShareCodeLoader;
import com.quaderel.news.util.ShareUtil;
import com.quaderel.news.util.WebViewCapture;
import com.quaderel.news.view.H5Dialog;
import com.quaderel.news.view.H5ProgressDialog;
import com.alnodor.news.core.event.CodeHolder;
import com.alnodor.news.core.event.SubtitleHolder;
import com.alnodor.news.core.scheme.LoginScheme;
import com.alnodor.news.core.scheme.ShareSchemer;
import com.alnodor.news.core.scheme.ShowPicSchemer;
import com.android.volley2.error.VolleyError;
import com.android.volley2.misc.AsyncTask;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no strong reference to the activity or web view, so the helper can outlive them. Handlers
 * check isAlive, or the handler's own weak activity, and quietly do nothing once the activity is
 * gone or finishing.
 */
public class JsBridgeHelper {

    /**
     * Held weakly, so registered handlers do not keep the web view alive. get() returns null after
     * collection, and isAlive tests for that.
     */
    private WeakReference<BridgeWebView> webViewRef;
    /**
     * May be null; handlers that need the listener return early when it is.
     */
    private JsBridgeCallback listener;
    /**
     * Fixed at construction. When true, registerAll skips the network-backed handlers, and
     * buildInfo reports offline as 1.
     */
    private boolean offline;
    private WeakReference<Activity> activityRef;
    /**
     * Created on the constructing thread, so its post and postDelayed runnables run on that
     * thread's Looper. Async callbacks use it to hop back before answering the page.
     */
    private ActivityHandler handler;
    /**
     * Sent to the page as navigation_start_time by buildConfig. It stays 0 when the four-argument
     * constructor is used.
     */
    private long navigationStartTime;

    /**
     * Handlers are registered last, after every field they read has been set. If the activity is
     * already finishing or the web view is already gone, every isAlive check fails and no handler
     * is registered.
     */
    public JsBridgeHelper(Activity context, BridgeWebView webWebView, JsBridgeCallback listener, boolean offline) {
        activityRef = new WeakReference<Activity>(context);
        handler = new ActivityHandler(context);
        this.webViewRef = new WeakReference<BridgeWebView>(webWebView);
        this.offline = offline;
        this.listener = listener;
        registerAll();
    }

    /**
     * Same as the other constructor, plus the navigation start time that buildConfig reports to
     * the page.
     */
    public JsBridgeHelper(Activity context, BridgeWebView webWebView, JsBridgeCallback listener, boolean offline, long navigationStartTime) {
        activityRef = new WeakReference<Activity>(context);
        handler = new ActivityHandler(context);
        this.webViewRef = new WeakReference<BridgeWebView>(webWebView);
        this.offline = offline;
        this.listener = listener;
        this.navigationStartTime = navigationStartTime;
        registerAll();
    }

    // Main-thread handler that holds the host activity weakly
    private static class ActivityHandler extends Handler {
        /**
         * A separate weak reference that posted and delayed runnables check, because the activity
         * may be gone by the time they run.
         */
        WeakReference<Activity> activityRef;

        ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Injects page content as a non-author reader and returns the same result as
     * injectPageWithAuthor.
     */
    public boolean injectPage(String json) {
        return injectPageWithAuthor(json, false);
    }

    /**
     * Sends pageInject with {content, config, info, headers}, where content is json parsed into an
     * object. It returns false without calling the page when the activity is gone or the json
     * fails to parse. It returns true once the call is handed to the web view, and the page's
     * reply is only logged.
     */
    public boolean injectPageWithAuthor(String json, boolean isAuthor) {
        if (!isAlive()) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Malformed json throws here. The catch then returns false before anything reaches the
            // page.
            jsonObject.put("content", JSON.parseObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        JSONObject config_json = buildConfig(isAuthor);
        jsonObject.put("config", config_json);
        jsonObject.put("info", buildInfo());
        jsonObject.put("headers", buildHeaders());
        webViewRef.get().callHandler("pageInject", jsonObject, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.debug("JsBridgeHelper", "pageInject" + data);
            }
        });

        return true;
    }

    /**
     * Sends the pageInit payload: the current locale, the given match id, and the same config,
     * info and headers blocks as injectPage, with is_author fixed to 0. The page's reply is
     * ignored apart from a log line.
     */
    public void pageInit(String betId) {
        if (!isAlive()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("language", LocaleUtils.getCurrentLocale().toString());
        jsonObject.put("matchId", betId);
        jsonObject.put("config", buildConfig(false));
        jsonObject.put("info", buildInfo());
        jsonObject.put("headers", buildHeaders());
        webViewRef.get().callHandler("pageInit", jsonObject, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.debug("JsBridgeHelper", "pageInit");
            }
        });
    }

    /**
     * Round-trips afhModel through fastjson to turn it into a JSONObject for the page. If
     * serialization throws, the empty object created first is sent instead, so the page still
     * receives setAuthorInfo.
     */
    public void setAuthorInfo(AfhModel afhModel) {
        if (!isAlive()) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object = JSON.parseObject(JSON.toJSONString(afhModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
        webViewRef.get().callHandler("setAuthorInfo", object, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    public JSONObject buildConfig(boolean isAuthor) {
        JSONObject jsonObject = new JSONObject();
        String httpprotol = "https://";
        String server = "";
        if (ApiUrls.apiHost.startsWith(httpprotol)) {
            server = ApiUrls.apiHost.substring(httpprotol.length(), ApiUrls.apiHost.length());
        } else {
            server = ApiUrls.apiHost.substring("http://".length(), ApiUrls.apiHost.length());
        }
        int fontSize = MmkvPrefs.getFontSize(activityRef.get());
        String font = fontSize == 75 ? "" :
                fontSize == 150 ? "" : "";
        jsonObject.put("_server", server);
        jsonObject.put("_font", font);
        // _img is "off" only in no-image mode and empty otherwise.
        jsonObject.put("_img", CommonUtils.isNoImageMode(activityRef.get()) ? "off" : "");
        // Sent as the number 1 or 0, not as a JSON boolean.
        jsonObject.put("is_author", isAuthor ? 1 : 0);
        jsonObject.put("navigation_start_time", navigationStartTime);
        return jsonObject;
    }

    /**
     * Builds the info block that describes the client. When nobody is logged in, username is left
     * out entirely rather than sent as null.
     */
    public JSONObject buildInfo() {
        JSONObject jsonObject = new JSONObject();
        UserEntity userEntity = CommonUtils.getUser(activityRef.get());
        if (userEntity != null) {
            jsonObject.put("username", userEntity.getUsername());
        }
        jsonObject.put("platform", "Android");
        jsonObject.put("version", 8);
        // offline is the number 1 when true and an empty string when false, so the page sees a
        // different JSON type in each case.
        jsonObject.put("offline", offline ? 1 : "");
        // hour_clock_12 is "1" only when the device is not using the 24-hour format, and empty
        // otherwise.
        jsonObject.put("hour_clock_12", CommonUtils.is24HourFormat(activityRef.get()) ? "" : "1");
        jsonObject.put("language", LocaleUtils.getCurrentLocale().toString());
        return jsonObject;
    }

    /**
     * Copies the app's request headers into a JSONObject, dropping entries whose name or value is
     * null or empty. It returns null when there are no headers at all, and callers then store that
     * null under headers.
     */
    private JSONObject buildHeaders() {
        Map<String, String> headerMap = CommonUtils.getHeaders(activityRef.get());
        if (headerMap != null && !headerMap.isEmpty()) {
            JSONObject headerJson = new JSONObject();
            for (String header : headerMap.keySet()) {
                if (TextUtils.isEmpty(header)) {
                    continue;
                }
                String value = headerMap.get(header);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                headerJson.put(header, value);
            }
            return headerJson;
        }
        return null;
    }

    /**
     * True only when both weak references still resolve and the activity is not finishing. This is
     * the gate used before code dereferences activityRef.get() or webViewRef.get().
     */
    private boolean isAlive() {
        if (webViewRef != null
                && webViewRef.get() != null
                && activityRef != null
                && activityRef.get() != null
                && !activityRef.get().isFinishing()) {
            return true;
        }
        return false;
    }


    /**
     * Runs once per helper, from the constructors. In offline mode htmlRequest, gallery and
     * logEvent are not registered, so an offline page has no native handler for those names. Every
     * other handler listed here is registered in both modes.
     */
    private void registerAll() {
        if (!offline) {
            registerHtmlRequest();
            registerGallery();
            registerLogEvent();
        }
        registerShowToast();
        registerDownloadImage();
        registerSingleGallery();
        registerReplyComment();
        registerSetGalleries();
        registerHideLoading();
        registerStartBrowser();
        registerPlay();
        registerGoUserLogin();
        registerGoBack();
        registerGetUserInfo();
        registerIsLogin();
        registerOpenBrowser();
        registerAfShare();
        registerShowDialog();
        registerSetMusicUrl();
        registerShowReport();
        registerGetTimeZone();
        registerGradeApp();
        registerShareInvite();
        registerSetTitle();
        registerDownloadPicture();
    }


    /**
     * Lets the page send HTTP requests through the app's own stack. data carries method, url and
     * an optional param object. The params are flattened into H5ParamModel pairs and passed, with
     * the page callback, to sendH5Request.
     */
    private void registerHtmlRequest() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("htmlRequest", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (data == null) {
                    return;
                }
                H5RequestModel h5RequestModel = new H5RequestModel();
                try {
                    h5RequestModel.setMethod(data.getString("method"));
                    h5RequestModel.setUrl(data.getString("url"));
                    JSONObject json = data.getJSONObject("param");
                    if (json != null) {
                        List<H5ParamModel> paramModelList = new ArrayList<>();
                        // Each value is read as a string first. fastjson renders an array value as
                        // its JSON text, so a leading "[" and trailing "]" mark the values that
                        // need expanding.
                        for (String key : json.keySet()) {
                            Log.d("tag", "key: " + key + " value:" + json.getString(key));
                            if (key == null) {
                                continue;
                            }
                            String keyValue = json.getString(key);
                            // Scalars and empty values become a single pair, and a null value
                            // becomes an empty string.
                            if (TextUtils.isEmpty(keyValue) || !keyValue.startsWith("[") || !keyValue.endsWith("]")) {
                                H5ParamModel paramModel = new H5ParamModel();
                                paramModel.setKey(key);
                                paramModel.setValue(json.get(key) == null ? "" : json.get(key).toString());
                                paramModelList.add(paramModel);
                                continue;
                            }

                            // Arrays expand into indexed keys: {"ids":[3,5]} gives ids[0]=3 and
                            // ids[1]=5. If the text only looked like an array and fails to parse,
                            // the catch keeps it as one unexpanded pair.
                            try {
                                JSONArray jsonArray = json.getJSONArray(key);
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        H5ParamModel paramModel = new H5ParamModel();
                                        paramModel.setKey(key + "[" + i + "]");
                                        paramModel.setValue(jsonArray.getString(i));
                                        paramModelList.add(paramModel);
                                    }

                                }
                            } catch (Exception e) {
                                H5ParamModel paramModel = new H5ParamModel();
                                paramModel.setKey(key);
                                paramModel.setValue(json.get(key) == null ? "" : json.get(key).toString());
                                paramModelList.add(paramModel);
                            }
                        }
                        // For POST, the whole param object is also sent as one extra field named
                        // param, holding its JSON text, alongside the flattened pairs. This test
                        // is case-sensitive, so a lowercase "post" skips the extra field, while
                        // sendH5Request compares methods case-insensitively.
                        if (!TextUtils.isEmpty(h5RequestModel.getMethod()) && h5RequestModel.getMethod().equals("POST")) {
                            H5ParamModel paramModel = new H5ParamModel();
                            paramModel.setKey("param");
                            paramModel.setValue(json.toString());
                            paramModelList.add(paramModel);
                        }
                        h5RequestModel.setParam(paramModelList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendH5Request(h5RequestModel, function);
            }
        });
    }

    /**
     * Image URLs stored by setGalleries and read by gallery. The field stays null until the page
     * sends a list and is replaced whole on each call.
     */
    private ArrayList<String> galleryImages;

    /**
     * Stores the page's image list for a later gallery call. images arrives as JSON array text and
     * is split by hand. For example, ["a.jpg","b.jpg"] loses its brackets, then its quotes, and
     * splits on commas into a.jpg and b.jpg.
     */
    private void registerSetGalleries() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("setGalleries", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (data == null) {
                    return;
                }
                if (!isAlive()) {
                    return;
                }
                try {
                    String imgs = data.getString("images");
                    // Text shorter than two characters has no brackets to strip, and the substring
                    // below would throw on it.
                    if (TextUtils.isEmpty(imgs) || imgs.length() < 2) {
                        return;
                    }
                    imgs = imgs.substring(1, imgs.length() - 1);
                    imgs = imgs.replaceAll("\"", "");
                    String[] imgArr = imgs.split(",");
                    // A fresh list replaces the old one, so images from an earlier call never mix
                    // with the new set.
                    galleryImages = new ArrayList<>();
                    for (int i = 0; i < imgArr.length; i++) {
                        galleryImages.add(imgArr[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the picture viewer over the list stored by setGalleries, starting at the page's index.
     * It does nothing when no list has been stored yet. A missing or non-numeric index makes
     * parseInt throw, and the catch swallows that.
     */
    private void registerGallery() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("gallery", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                try {
                    int index = Integer.parseInt(data.getString("index"));
                    if (galleryImages != null && galleryImages.size() > 0) {
                        Intent intent = new ShowPicSchemer.Builder()
                                .setUrls(galleryImages)
                                .setIndex(index).build().buildIntent(activityRef.get());
                        if (intent != null) {
                            activityRef.get().startActivity(intent);
                            // Passing 0 as the exit animation leaves the current screen without
                            // one while the viewer animates in.
                            activityRef.get().overridePendingTransition(R.anim.show_picture_anim_in, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards the page's hideLoading signal to the listener. data is ignored and nothing is sent
     * back.
     */
    private void registerHideLoading() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("hideLoading", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                Logger.error("JsBridgeHelper", "hideLoading");
                if (!isAlive()) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                listener.onHideLoading();
            }
        });
    }

    /**
     * Turns a page event into an EventTracker call. data holds event and an optional key object
     * whose values are copied into an org.json object as strings.
     */
    private void registerLogEvent() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("logEvent", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    JSONObject json = data.getJSONObject("key");
                    String event = data.getString("event");
                    if (json != null) {
                        for (String key : json.keySet()) {
                            Log.d("tag", "key: " + key + " value:" + json.getString(key));
                            if (key == null) {
                                continue;
                            }
                            String keyValue = json.getString(key);
                            // Scalar values are copied through their string form under the same
                            // key.
                            if (TextUtils.isEmpty(keyValue) || !keyValue.startsWith("[") || !keyValue.endsWith("]")) {
                                jsonObject.put(key, json.get(key).toString());
                                continue;
                            }

                            try {
                                JSONArray jsonArray = json.getJSONArray(key);
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        jsonObject.put(key, jsonArray.getString(i));
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // With a key object, the event is logged even when its name is empty.
                        // Without one, an empty name means nothing is logged.
                        logEvent(event, jsonObject);
                    } else if (!TextUtils.isEmpty(event)) {
                        logEvent(event, jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows message as a toast when it is present and non-empty. Nothing is returned to the page.
     */
    private void registerShowToast() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("showToast", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                if (data.containsKey("message")) {
                    String msg = data.getString("message");
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showToast(msg);
                    }
                }
            }
        });
    }

    /**
     * First replies "true" or "false" for whether the Play Store package is installed. Only when
     * it is installed and open is the string "true" does it then open the app's store listing.
     */
    private void registerGradeApp() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("gradeApp", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {

                if (!isAlive()) {
                    return;
                }
                boolean hasInstalled = CommonUtils.isAppInstalled(activityRef.get(), "com.android.vending");
                // The reply goes out before the store is opened, so the page learns the result
                // even if the launch below fails.
                function.onCallBack(hasInstalled + "");
                if (!hasInstalled) {
                    return;
                }
                if (data.containsKey("open")) {
                    String open = data.getString("open");
                    if (!TextUtils.isEmpty(open) && open.equals("true")) {
                        try {
                            // setPackage pins the VIEW intent to the Play Store app, so no other
                            // market app can take it. NEW_TASK starts the store in its own task.
                            Uri uri = Uri.parse("market://details?id=com.quaderel.news");
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            intent.setPackage("com.android.vending");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activityRef.get().startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void registerDownloadImage() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("downloadImage", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                Logger.debug("JsBridgeHelper", "-==downloadImage:" + data);
                if (data == null) {
                    return;
                }
                if (!isAlive()) {
                    return;
                }

                H5ImageModel model = null;
                try {
                    model = JSON.parseObject(data.toString(), H5ImageModel.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (model == null) {
                    return;
                }
                String src = model.getSrc();
                downloadImage(src, function, true);

            }
        });
    }

    /**
     * Saves a picture to the device. When imgArr is set, it is treated as a single URL for
     * saveNetImage, which answers with the saved file name. Otherwise the second field read below
     * is passed to saveBase64Image. With neither set, the page gets no reply.
     */
    private void registerDownloadPicture() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("downloadPicture", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                Logger.debug("JsBridgeHelper", "-==save image:" + data);
                if (data == null) {
                    return;
                }
                if (!isAlive()) {
                    return;
                }

                String imgArr = data.getString("imgArr");
                String base64 = data.getString("");
                if (!TextUtils.isEmpty(imgArr)) {
                    saveNetImage(imgArr, function, true);
                } else if (!TextUtils.isEmpty(base64)) {
                    saveBase64Image(function, base64);
                }

            }
        });
    }


    /**
     * Opens the picture viewer over an explicit list. img_arr holds JSON array text parsed with
     * org.json, and index defaults to 0 when absent. Parse failures are logged and nothing opens.
     */
    private void registerSingleGallery() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("singleGallery", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                try {
                    if (data.containsKey("img_arr")) {
                        String url = data.getString("img_arr");
                        ArrayList<String> list = new ArrayList<>();
                        // The array text becomes an org.json JSONArray, a different type from the
                        // fastjson classes used elsewhere in this handler, hence the second catch
                        // clause below.
                        org.json.JSONArray jsonArray = NBSJSONArrayInstrumentation.init(url);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        int index = 0;
                        if (data.containsKey("index")) {
                            index = data.getInteger("index");
                        }
                        Intent intent = new ShowPicSchemer.Builder()
                                .setUrls(list)
                                .setIndex(index).build().buildIntent(activityRef.get());
                        if (intent != null) {
                            activityRef.get().startActivity(intent);
                            activityRef.get().overridePendingTransition(R.anim.show_picture_anim_in, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes username and comment_id to the listener, but only when both keys are present in data.
     */
    private void registerReplyComment() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("replyComment", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                if (data.containsKey("username") && data.containsKey("comment_id")) {
                    String username = data.getString("username");
                    String commentId = data.getString("comment_id");
                    listener.onReplyComment(username, commentId);
                }
            }
        });
    }

    /**
     * Asks the listener to open url inside the app. target defaults to 0 when it is missing or not
     * a number. An empty url or a missing listener ends the call with no reply.
     */
    private void registerStartBrowser() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("startBrowser", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (data == null) {
                    return;
                }
                if (!isAlive()) {
                    return;
                }
                String url = data.getString("url");
                int target = 0;
                try {
                    // parseInt(null) throws as well, so an absent target also falls back to the
                    // default 0.
                    target = Integer.parseInt(data.getString("target"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String title = data.getString("title");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                listener.onOpenBrowser(url, title, target);
            }
        });
    }

    /**
     * Forwards video details to the listener. A stream value that does not start with http is
     * taken as a path under the API host's /video/play/, and the resulting URL is moved from https
     * to http.
     */
    private void registerPlay() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("play", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (data == null) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                if (!isAlive()) {
                    return;
                }

                String type = data.getString("type");
                String src = data.getString("url");
                String stream = data.getString("stream");
                String referer = data.getString("referer");

                Logger.error("JsBridgeHelper", "type  =  " + type + "  src  =" + src + "  stream  = " + stream);
                if (!TextUtils.isEmpty(stream) && !stream.startsWith("http")) {
                    stream = ApiUrls.apiHost + "/video/play/" + stream;
                    if (stream.startsWith("https")) {
                        stream = stream.replaceAll("https", "http");
                    }
                }
                listener.onPlayVideo(type, src, stream, referer);
            }
        });
    }

    /**
     * Opens the login screen built with setJump(false) and setFinish(false). The page gets no
     * reply about the outcome.
     */
    private void registerGoUserLogin() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("goUserLogin", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                Intent intent = new LoginScheme.Builder().setJump(false).setFinish(false).build().toIntent(activityRef.get());
                if (intent != null) {
                    activityRef.get().startActivity(intent);
                }
            }
        });
    }

    /**
     * Finishes the activity, then posts a CodeHolder on the default EventBus. The code is the
     * page's refresh value, which getIntValue reads as 0 when the key is absent. With no data at
     * all, the code is 1.
     */
    private void registerGoBack() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("goBack", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                // finish only schedules the activity's end, so the EventBus post below still runs
                // within this call.
                activityRef.get().finish();
                if (data != null) {
                    try {
                        int refresh = data.getIntValue("refresh");
                        EventBus.getDefault().post(new CodeHolder(refresh));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    EventBus.getDefault().post(new CodeHolder(1));
                }
            }
        });
    }

    /**
     * Answers with userName, avatar, token and uuid as JSON text. When no user is logged in, the
     * page gets no reply at all.
     */
    private void registerGetUserInfo() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("getUserInfo", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                UserEntity userEntity = CommonUtils.getUser(activityRef.get());
                if (userEntity == null) {
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("userName", userEntity.getUsername());
                    jsonObject.put("avatar", userEntity.getAvatar());
                    jsonObject.put("token", userEntity.getAccess_token());
                    jsonObject.put("uuid", CommonUtils.getUuid(activityRef.get()));
                    function.onCallBack(!(jsonObject instanceof org.json.JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString((org.json.JSONObject) jsonObject));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Hands url to an external app through a VIEW intent. If no app can handle it, the
     * ActivityNotFoundException is logged and nothing else happens.
     */
    private void registerOpenBrowser() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("openBrowser", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (data == null) {
                    return;
                }
                if (!isAlive()) {
                    return;
                }

                String url = data.getString("url");
                Intent intent = new Intent("android.intent.action.VIEW", CommonUtils.parseUri(url));
                try {
                    activityRef.get().startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            }
        });
    }

    private void downloadImage(final String src, final CallBackFunction callback, final boolean tryagin) {
        if (src == null) {
            return;
        }

        ImageLoader2.getInstance().download(activityRef.get(), src, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onDownloaded(String path, String name) {
                super.onDownloaded(path, name);
                if (TextUtils.isEmpty(path)) {
                    Logger.error("JsBridgeHelper", "downloadImage onNewResult2: file is null:" + src);
                    if (tryagin) {
                        // The retry goes through the handler, which holds the activity only
                        // weakly, so the runnable re-checks that activity before downloading
                        // again.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (handler == null
                                        || handler.activityRef == null
                                        || handler.activityRef.get() == null
                                        || handler.activityRef.get().isFinishing()) {
                                    return;
                                }
                                downloadImage(src, callback, false);
                            }
                        }, 100);
                    }

                    return;
                }
                // A result that arrives after the web view is gone is only logged.
                if (webViewRef.get() == null) {
                    Logger.error("JsBridgeHelper", "downloadImage onNewResult2: mWebContent is null:" + src);
                    return;
                }
                Logger.error("JsBridgeHelper", "downloadImage suc:  src:" + src + "  " + path);
                // The answer is posted to the handler's thread instead of being sent from inside
                // the download callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null
                                || handler == null
                                || handler.activityRef == null
                                || handler.activityRef.get() == null
                                || handler.activityRef.get().isFinishing()) {
                            return;
                        }
                        callback.onCallBack("file://" + path);
                    }
                });


            }

            @Override
            public void onFail() {
                super.onFail();
                Logger.error("JsBridgeHelper", "downloadImage fail:" + src);
                if (webViewRef.get() == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null || handler == null
                                || !isAlive()) {
                            return;
                        }
                        callback.onCallBack("");
                    }
                });
            }
        });
    }

    private void saveNetImage(final String src, final CallBackFunction callback, final boolean tryagin) {
        if (src == null) {
            return;
        }

        ImageLoader2.getInstance().download(activityRef.get(), src, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onDownloaded(String path, final String name) {
                super.onDownloaded(path, name);
                if (TextUtils.isEmpty(name)) {
                    if (tryagin) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (handler == null || !isAlive()) {
                                    return;
                                }
                                saveNetImage(src, callback, false);
                            }
                        }, 100);
                    }

                    return;
                }
                // A success that arrives after the web view is gone sends nothing.
                if (webViewRef.get() == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null
                                || handler == null
                                || !isAlive()) {
                            return;
                        }
                        callback.onCallBack(name);
                        Logger.error("JsBridgeHelper", "saveNetImage :" + name);
                    }
                });


            }

            @Override
            public void onFail() {
                super.onFail();
                Logger.error("JsBridgeHelper", "saveNetImage fail:" + src);
                if (webViewRef.get() == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null || handler == null || !isAlive()) {
                            return;
                        }
                        callback.onCallBack("");
                    }
                });
            }
        });
    }

    /**
     * Implemented by the hosting screen. Each method receives one page action that needs
     * screen-level handling, including shares the page asks to defer rather than run at once.
     */
    public interface JsBridgeCallback {
        void onOpenBrowser(String url, String title, int target);

        void onHideLoading();

        void onSetTitle(String title);

        void onShowReport();

        void onPlayVideo(String type, String src, String stream, String referer);

        void onReplyComment(String username, String commentId);

        void onShare(final AFH5ShareModel share);
    }

    /**
     * Saves a base64 image and answers the page with CommonUtils' result. Empty input returns at
     * once with no reply. The override taking Void params does the save and yields "" once the
     * activity is gone. The override taking the String result posts it through the handler to the
     * callback.
     */
    public void saveBase64Image(final CallBackFunction callback, final String base64) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void a() {
                super.a();
            }

            @Override
            protected String a(Void... params) {
                if (!isAlive()) {
                    return "";
                }
                return CommonUtils.saveBase64Image(activityRef.get(), base64);
            }

            @Override
            protected void a(final String result) {
                super.a(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null
                                || handler == null
                                || handler.activityRef == null
                                || handler.activityRef.get() == null
                                || handler.activityRef.get().isFinishing()) {
                            return;
                        }
                        callback.onCallBack(result);
                        Logger.error("JsBridgeHelper", "saveBase64Image :" + result);
                    }
                });
            }
        }.d();
    }

    /**
     * Proxies a page request through BaseHttpModel, using the app's headers. GET params are
     * appended to the url as key=value pairs, and POST params go into a body map. The page
     * receives the raw response text, or a JSON error object.
     */
    private void sendH5Request(final H5RequestModel model, final CallBackFunction callback) {
        if (model == null || TextUtils.isEmpty(model.getUrl()) || TextUtils.isEmpty(model.getMethod())) {
            return;
        }
        Logger.error("JsBridgeHelper", "-==request by h5" + model.getUrl());
        String url = model.getUrl();
        // The method test ignores case, so "get" and "GET" both take this branch.
        if (model.getMethod().toLowerCase().equals("GET".toLowerCase()) && model.getParam() != null && model.getParam().size() > 0) {
            int paramsize = model.getParam().size();
            for (int i = 0; i < paramsize; i++) {
                H5ParamModel m = model.getParam().get(i);
                if (m != null) {
                    // The first param opens the query with "?" unless the url already contains
                    // one. For example, "/a" with q=x and p=2 becomes "/a?q=x&p=2", while "/a?z=1"
                    // becomes "/a?z=1&q=x&p=2".
                    if (i == 0 && !model.getUrl().contains("?")) {
                        url = url + "?" + m.getKey() + "=" + m.getValue();
                    } else {
                        url = url + "&" + m.getKey() + "=" + m.getValue();
                    }
                }
            }
        }
        // Headers are read through the application instance rather than the activity.
        Map<String, String> header = CommonUtils.getHeaders(BaseApplication.getInstance());
        Map<String, String> bodyParam = null;
        // The body is a HashMap, so pairs with the same key collapse and the later pair wins.
        if (model.getParam() != null && model.getParam().size() > 0 && model.getMethod().toLowerCase().equals("POST".toLowerCase())) {
            bodyParam = new HashMap<>();
            for (H5ParamModel m : model.getParam()) {
                if (m == null) {
                    continue;
                }
                bodyParam.put(m.getKey(), m.getValue());
            }
        }
        BaseHttpModel baseHttpModel = new BaseHttpModel("");

        // 1 = POST, 0 = GET
        baseHttpModel.httpStr(model.getMethod().toLowerCase().equals("POST".toLowerCase()) ? 1 : 0, url, bodyParam, header, new HttpCallbacks.StringListener() {
            @Override
            public void a() {

            }

            @Override
            public void a(VolleyError error) {
                // Builds the error reply. When CommonUtils.parseError gives nothing, the reply is
                // {"error_code":-1,"error_type":1}. Otherwise it carries the entity's code under
                // two names, its message and errMesg as strings, and error_type 0.
                ErrorEntity entity = CommonUtils.parseError(error);
                final org.json.JSONObject object = new org.json.JSONObject();
                if (entity == null) {
                    try {
                        object.put("error_code", -1);
                        object.put("error_type", 1);
                    } catch (org.json.JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    try {
                        object.put("error_code", entity.getErrCode());
                        object.put("errCode", entity.getErrCode());
                        object.put("message", "" + entity.getMessage());
                        object.put("errMesg", "" + entity.getErrMesg());
                        object.put("error_type", 0);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }

                Logger.error("JsBridgeHelper", !(object instanceof org.json.JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString((org.json.JSONObject) object));
                // The error reply is posted to the handler and dropped if the activity has gone by
                // the time it runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null || !isAlive()) {
                            return;
                        }
                        callback.onCallBack(!(object instanceof org.json.JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString((org.json.JSONObject) object));
                    }
                });


            }

            @Override
            public void b(final String response) {

            }

            @Override
            public void a(final String response) {
                // The response text goes to the page directly, without a handler post, and only
                // while isAlive holds. A null response gets no reply.
                if (!isAlive()) {
                    return;
                }
                if (callback == null) {
                    return;
                }
                if (response == null) {
                    return;
                }

                callback.onCallBack(response);

            }
        }, false, null);

    }

    /**
     * Local image to attach to the next platform share. The screenshot, net picture and base64
     * paths set it just before calling shareByPlatform, and a platform-specific share clears it
     * afterwards.
     */
    private String shareImagePath;
    /**
     * At most one progress dialog is tracked at a time. Each share path cancels the old one before
     * showing a new one.
     */
    private H5ProgressDialog progressDialog;
    /**
     * The dialog currently shown for showDialog. Each showDialog call cancels it and replaces it.
     */
    private H5Dialog confirmDialog;

    /**
     * Parses the page's share request. With shareNow false, the whole model goes to
     * listener.onShare. Otherwise the first matching source wins: screenshot, then picture URL,
     * then base64 picture, then a plain share with no image.
     */
    private void registerAfShare() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("afShare", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (data == null) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                if (!isAlive()) {
                    return;
                }

                AFH5ShareModel share = null;
                try {
                    share = JSON.parseObject(data.toString(), AFH5ShareModel.class);
                    if (share == null) {
                        return;
                    }
                    if (share.shareNow) {
                        if (share.screenShot) {
                            // The web view is captured here, on the calling thread, before the
                            // asynchronous save starts.
                            shareScreenshot(activityRef.get(), WebViewCapture.captureWebView(webViewRef.get()), share);
                        } else if (!TextUtils.isEmpty(share.picture)) {
                            shareNetPicture(share);
                        } else if (!TextUtils.isEmpty(share.pictureBase64)) {
                            shareBase64Picture(share);
                        } else {
                            shareByPlatform(share);
                        }
                    } else {
                        listener.onShare(share);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Skipped once the activity is gone, even though the tracker call itself uses only the
     * application instance.
     */
    private void logEvent(String e, org.json.JSONObject jsonObject) {
        if (!isAlive()) {
            return;
        }
        EventTracker.trackEvent(BaseApplication.getInstance(), e, jsonObject);
    }

    /**
     * An empty platform opens the app's own share screen for the article, then returns. A known
     * platform name calls the matching ShareUtil method with the title, url and shareImagePath. An
     * unknown name, or wechat, shares nothing.
     */
    private void shareByPlatform(final AFH5ShareModel share) {
        if (!isAlive()) {
            return;
        }
        if (TextUtils.isEmpty(share.platform)) {
            Intent intent = new ShareSchemer.Builder()
                    .setTitle(share.title)
                    .setContent(share.description)
                    .setType("article").setUrl(share.url)
                    .build().buildIntent(activityRef.get());
            activityRef.get().startActivity(intent);
            activityRef.get().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;

        } else {
            if (share.platform.equals("system")) {
                ShareUtil.shareText(activityRef.get(), share.title + " " + share.url);
            } else if (share.platform.equals("whatsapp")) {
                ShareUtil.shareToWhatsApp(activityRef.get(), share.title, share.url, shareImagePath);
            } else if (share.platform.equals("google")) {
                ShareUtil.shareToGooglePlus(activityRef.get(), share.title, share.url);
            } else if (share.platform.equals("wechat")) {
                // wechat sharing is not handled here
            } else if (share.platform.equals("facebook")) {
                ShareUtil.shareToFacebook(activityRef.get(), shareImagePath, share.url);
            } else if (share.platform.equals("twitter")) {
                ShareUtil.shareToTwitter(activityRef.get(), share.url, shareImagePath, share.title);
            }
        }
        // Clears the image so it is not attached to a later share. The empty-platform branch
        // returns before reaching this line.
        shareImagePath = null;
    }

    /**
     * Saves the captured bitmap off the main thread, with a progress dialog shown meanwhile, then
     * shares using the saved path. If the save throws, the path is null and the share goes ahead
     * without an image.
     */
    private void shareScreenshot(final Context context, final Bitmap bitmap, final AFH5ShareModel share) {

        new android.os.AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return WebViewCapture.saveShareImage(context.getApplicationContext(), bitmap);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // The dialog uses the handler's weak activity, which is the same activity that
                // isAlive checks.
                progressDialog = new H5ProgressDialog(handler.activityRef.get());
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // The saved path must be set before shareByPlatform, because that method reads
                // shareImagePath and then clears it.
                shareImagePath = path;
                shareByPlatform(share);
            }
        }.execute();
    }

    /**
     * Downloads share.picture and shares with the downloaded file's name as the image. If the
     * download fails, the dialog closes and nothing is shared.
     */
    private void shareNetPicture(final AFH5ShareModel share) {
        if (!isAlive()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        progressDialog = new H5ProgressDialog(handler.activityRef.get());
        progressDialog.show();
        ImageLoader2.getInstance().download(activityRef.get(), share.picture, new ImageLoader2.ImageLoadCallback() {

            @Override
            public void onDownloaded(String path, String name) {
                super.onDownloaded(path, name);
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // This stores the name argument, not the path, as the image.
                shareImagePath = name;
                shareByPlatform(share);
            }

            @Override
            public void onFail() {
                super.onFail();
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }
        });
    }

    /**
     * Saves a base64 picture and shares with it. With an empty platform, the no-argument override
     * calls shareByPlatform directly, and the override taking the saved result posts that result
     * on EventBus as a SubtitleHolder instead of sharing. With a platform set, a progress dialog
     * shows until the result arrives, and the result becomes shareImagePath.
     */
    public void shareBase64Picture(final AFH5ShareModel share) {
        if (share == null || TextUtils.isEmpty(share.pictureBase64)) {
            return;
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void a() {
                super.a();
                if (TextUtils.isEmpty(share.platform)) {
                    shareByPlatform(share);
                } else {
                    if (!isAlive()) {
                        return;
                    }
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    progressDialog = new H5ProgressDialog(handler.activityRef.get());
                    progressDialog.show();
                }
            }

            @Override
            protected String a(Void... params) {
                // This save does not check isAlive first, unlike the one in saveBase64Image.
                return CommonUtils.saveBase64Image(activityRef.get(), share.pictureBase64);
            }

            @Override
            protected void a(String res) {
                super.a(res);
                if (!isAlive()) {
                    return;
                }
                if (TextUtils.isEmpty(share.platform)) {
                    SubtitleHolder holder = new SubtitleHolder();
                    holder.subtitle = res;
                    EventBus.getDefault().post(holder);
                } else {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    shareImagePath = res;
                    shareByPlatform(share);
                }
            }
        }.d();
    }

    /**
     * Answers "true" or "false" from CommonUtils.isLogin, posted through the handler.
     */
    private void registerIsLogin() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("isLogin", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, final CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (function == null
                                || handler == null
                                || handler.activityRef == null
                                || handler.activityRef.get() == null
                                || handler.activityRef.get().isFinishing()) {
                            return;
                        }
                        function.onCallBack(CommonUtils.isLogin(activityRef.get()) + "");
                    }
                });

            }
        });
    }

    /**
     * When no share code is stored, it fetches one first, then shares the invite whether that
     * fetch completes or fails. With a stored code, it shares at once. Nothing is sent back to the
     * page.
     */
    private void registerShareInvite() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("shareInvite", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, final CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (function == null
                                || handler == null
                                || handler.activityRef == null
                                || handler.activityRef.get() == null
                                || handler.activityRef.get().isFinishing()) {
                            return;
                        }
                        if (TextUtils.isEmpty(MmkvPrefs.getShareCode(activityRef.get()))) {
                            ShareCodeLoader.fetchShareCode("JsBridgeHelper", activityRef.get(), new ResultCallback() {
                                @Override
                                public void onError(String errorMsg) {
                                    CommonUtils.shareInvite(activityRef.get());
                                }

                                @Override
                                public void onComplete() {
                                    CommonUtils.shareInvite(activityRef.get());
                                }
                            });
                        } else {
                            CommonUtils.shareInvite(activityRef.get());
                        }
                    }
                });

            }
        });

    }

    /**
     * Passes title to the listener as it is, including null when the key is absent.
     */
    private void registerSetTitle() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("setTitle", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (data == null) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                if (!isAlive()) {
                    return;
                }
                String title = data.getString("title");
                listener.onSetTitle(title);
            }
        });
    }

    /**
     * Answers with DateFormatUtil.getGmtOffsetLabel(), posted through the handler.
     */
    private void registerGetTimeZone() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("getTimeZone", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, final CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (function == null
                                || handler == null
                                || handler.activityRef == null
                                || handler.activityRef.get() == null
                                || handler.activityRef.get().isFinishing()) {
                            return;
                        }
                        function.onCallBack(DateFormatUtil.getGmtOffsetLabel());

                    }
                });
            }
        });
    }

    /**
     * Shows an H5Dialog built from the page's title, content and button list, and answers with the
     * func of whichever button is pressed. Button 0 is the cancel side and button 1 is the confirm
     * side.
     */
    private void registerShowDialog() {
        webViewRef.get().registerHandler("showDialog", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, final CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (function == null
                                || handler == null
                                || handler.activityRef == null
                                || handler.activityRef.get() == null
                                || handler.activityRef.get().isFinishing()) {
                            return;
                        }
                        try {
                            // data is parsed inside the posted runnable, so a parse failure is
                            // caught there and no dialog appears.
                            final H5DialogModel model = JSON.parseObject(data.toString(), H5DialogModel.class);
                            if (model == null) {
                                return;
                            }
                            if (confirmDialog != null) {
                                confirmDialog.cancel();
                            }
                            // Both listeners cancel the dialog before answering. A missing button
                            // entry means that press gets no reply.
                            confirmDialog = new H5Dialog(handler.activityRef.get(), new H5Dialog.ConfirmDialogListener() {

                                @Override
                                public void onConfirm(View v) {
                                    confirmDialog.cancel();
                                    if (model.button != null && model.button.size() >= 2) {
                                        H5DialogButtonModel buttonModel = model.button.get(1);
                                        if (buttonModel != null) {
                                            function.onCallBack(buttonModel.func);
                                        }
                                    }

                                }

                                @Override
                                public void onCancel(View v) {
                                    confirmDialog.cancel();
                                    if (model.button != null && model.button.size() >= 1) {
                                        H5DialogButtonModel buttonModel = model.button.get(0);
                                        if (buttonModel != null) {
                                            function.onCallBack(buttonModel.func);
                                        }
                                    }
                                }
                            });
                            confirmDialog.show();
                            confirmDialog.setContent(model.content);
                            confirmDialog.setTitle(model.title);
                            // A single button hides the confirm button and leaves only cancel.
                            // With no button list, both buttons are left as H5Dialog sets them.
                            if (model.button != null && model.button.size() > 0) {
                                if (model.button.size() >= 1) {
                                    H5DialogButtonModel buttonModel = model.button.get(0);
                                    if (buttonModel != null) {
                                        confirmDialog.setCancel("" + buttonModel.text);
                                        if (!TextUtils.isEmpty(buttonModel.color)) {
                                            confirmDialog.setCancelColor(buttonModel.color);
                                        }

                                    }
                                }
                                if (model.button.size() >= 2) {
                                    H5DialogButtonModel buttonModel = model.button.get(1);
                                    if (buttonModel != null) {
                                        confirmDialog.setConfirm("" + buttonModel.text);
                                        if (!TextUtils.isEmpty(buttonModel.color)) {
                                            confirmDialog.setConfirmColor(buttonModel.color);
                                        }
                                    }
                                } else {
                                    confirmDialog.hideConfirmButton();
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Stores bg_music as the race music URL and starts a download through AppService when the URL
     * has changed. When it is unchanged, it downloads again only if the saved file is missing.
     */
    private void registerSetMusicUrl() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("setMusicUrl", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                if (data.containsKey("bg_music")) {
                    String bg_music_url = data.getString("bg_music");
                    if (!TextUtils.isEmpty(bg_music_url)) {
                        // The old value must be read before the new one is saved, or the change
                        // test below would always compare equal strings.
                        String oldUrl = MmkvPrefs.getRaceMusic(activityRef.get());
                        MmkvPrefs.setRaceMusic(activityRef.get(), bg_music_url);
                        if (!bg_music_url.equals(oldUrl)) {
                            AppService.downloadRaceMusic(activityRef.get(), bg_music_url);
                        } else {
                            File file = new File(MmkvPrefs.getRaceMusicFilePath(activityRef.get()));
                            if (!file.exists()) {
                                AppService.downloadRaceMusic(activityRef.get(), oldUrl);
                            }
                        }
                    }

                }
            }
        });

    }

    /**
     * Asks the listener to show its report screen. data is ignored.
     */
    private void registerShowReport() {
        if (!isAlive()) {
            return;
        }
        webViewRef.get().registerHandler("showReport", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                if (!isAlive()) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                listener.onShowReport();
            }
        });
    }
}
