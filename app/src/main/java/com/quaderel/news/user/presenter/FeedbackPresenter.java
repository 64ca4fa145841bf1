/*
 * Runs a feedback conversation. requestRefresh loads the feedback list and pages back through
 * older entries using a cursor kept from the last non-empty load. loadFeedBackList calls the
 * polling endpoint with a last id. loadFeedBackListByType posts a text message, and submitFeedBack
 * uploads an image file as a multipart post. Lists from the server are reversed before the view
 * gets them. For sent messages, the entry shown is built locally from the input. prevCursor is the
 * only state kept between calls: handleFeedbackList writes it and the next load-more reads it.
 * submitFeedBackWithContact writes text to a local file and sends nothing.
 */
package com.quaderel.news.user.presenter;

import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.FeedBackEntity;
import com.quaderel.news.entity.FeedBackListEntity;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.FeedBackContract;
import com.quaderel.news.util.CommonUtils;
import com.android.volley2.NetworkResponse;
import com.android.volley2.a.i;
import com.android.volley2.c;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPresenter extends BasePresenter<FeedBackContract.View2> implements FeedBackContract.Presenter {
    private BaseHttpModel httpClient;
    /**
     * Full URL of the previous page, taken from the server's getPrev. It stays null until a
     * non-empty list arrives and is not changed when a page comes back empty.
     */
    private String prevCursor;

    public FeedbackPresenter(String tag) {
        super(tag);
        httpClient = new BaseHttpModel(tag);
    }

    @Override
    public void requestRefresh(boolean isRefresh) {
        String url = "";
        // A refresh always restarts from the list endpoint. A load-more uses the stored cursor
        // itself as the request URL.
        if (isRefresh) {
            url = ApiUrls.host + "/v2/feedback/lists";
        } else {
            url = prevCursor;
        }
        // When there is no cursor, a load-more stops the refresh indicator and shows the footer
        // hint instead of sending a request. This happens when no non-empty page has loaded yet or
        // the server sent no prev. A refresh never takes this branch because its URL is always
        // set.
        if (TextUtils.isEmpty(url) && !isRefresh) {
            if (isViewAttached()) {
                getView().setRefreshLayout(false);
                getView().showMessageToast(R.string.xlistview_footer_hint_refresh);
            }
            return;
        }
        httpClient.httpGet(url, FeedBackEntity.class, new HttpCallbacks.ResponseListener<FeedBackEntity>() {
            @Override
            public void onCache(FeedBackEntity feedBackEntity) {
                cacheFeedbackList(feedBackEntity);
            }

            @Override
            public void onResponse(FeedBackEntity feedBackEntity) {
                handleFeedbackList(feedBackEntity, isRefresh);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Toast choice: a network error shows the connect prompt. Otherwise the server's
                // message is shown if parseErrorEntity yields one, else the generic request_fail
                // text. If parsing throws, the exception is only printed and no toast appears.
                if (CommonUtils.isNetworkError(error)) {
                    if (isViewAttached()) {
                        getView().showMessageToast(R.string.please_connect_network);
                    }
                } else {
                    try {
                        ErrorEntity errorEntity = CommonUtils.parseErrorEntity(error);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            if (isViewAttached()) {
                                getView().showMessageToast(errorEntity.getMessage());
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().showMessageToast(R.string.request_fail);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every kind of error, after the toast, with false passed to
                // showEmptyView.
                if (isViewAttached()) {
                    getView().showEmptyView(false);
                }
            }
        });
    }

    void cacheFeedbackList(FeedBackEntity feedBackEntity) {

    }

    void handleFeedbackList(FeedBackEntity feedBackEntity, boolean isRefresh) {
        // Only a non-empty list moves the cursor. For example, a page of items A, B, C reaches the
        // view as C, B, A, and then prevCursor takes the page's getPrev. The reversal happens in
        // place, so the entity's own list is reordered too.
        if (feedBackEntity != null && feedBackEntity.getFeedlist() != null && feedBackEntity.getFeedlist().size() > 0) {
            List<FeedBackListEntity> list = feedBackEntity.getFeedlist();
            Collections.reverse(list);
            if (isViewAttached()) {
                getView().notifyListView(list, isRefresh);
            }
            prevCursor = feedBackEntity.getPrev();
        } else {
            // An empty or null page on load-more shows the no-more hint. On a refresh, nothing is
            // shown.
            if (!isRefresh) {
                getView().showMessageToast(R.string.xlistview_footer_hint_refresh);
            }
        }
        // The refresh indicator is stopped in both branches, whether or not the page had items.
        if (isViewAttached()) {
            getView().setRefreshLayout(false);
        }
    }

    @Override
    public void loadFeedBackList(int lastID) {
        // lastID is appended as a plain integer, so 0 or a negative id goes out as given.
        String url = ApiUrls.host + "/v2/feedback/polling?last_id=" + lastID;
        httpClient.httpGet(url, FeedBackEntity.class, new HttpCallbacks.ResponseListener<FeedBackEntity>() {
            @Override
            public void onCache(FeedBackEntity feedBackEntity) {
                cachePollingResponse(feedBackEntity);
            }

            @Override
            public void onResponse(FeedBackEntity feedBackEntity) {
                handlePollingResponse(feedBackEntity);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Picks the toast the same way as requestRefresh, but nothing else in the view is
                // updated on error.
                if (CommonUtils.isNetworkError(error)) {
                    if (isViewAttached()) {
                        getView().showMessageToast(R.string.please_connect_network);
                    }
                } else {
                    try {
                        ErrorEntity errorEntity = CommonUtils.parseErrorEntity(error);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            if (isViewAttached()) {
                                getView().showMessageToast(errorEntity.getMessage());
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().showMessageToast(R.string.request_fail);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    void cachePollingResponse(FeedBackEntity feedBackEntity) {

    }

    void handlePollingResponse(FeedBackEntity feedBackEntity) {
        // Non-empty results are reversed and delivered with the refresh flag set to true. An empty
        // poll does nothing, and prevCursor is never touched here.
        if (feedBackEntity != null && feedBackEntity.getFeedlist() != null && feedBackEntity.getFeedlist().size() > 0) {
            List<FeedBackListEntity> voList = feedBackEntity.getFeedlist();
            Collections.reverse(voList);
            if (isViewAttached())
                getView().notifyListView(voList, true);
        }
    }

    @Override
    public void loadFeedBackListByType(final int type, final String message) {
        // A progress indicator is shown only for type 1. Both handlers below still call
        // dismissProgress for every type.
        if (type == 1 && isViewAttached()) {
            getView().showProgress();
        }
        String url = ApiUrls.host + "/v2/feedback/push";
        Map<String, String> map = new HashMap<String, String>();
        // The type is sent as its decimal string, for example 1 becomes "1".
        map.put("type", type + "");
        map.put("message", message);
        httpClient.httpPostStr(url, map, false, new HttpCallbacks.StringListener() {
            @Override
            public void onExistCache(String s) {

            }

            @Override
            public void handleExistResponse(String s) {
                // The entry shown is built from the sent message and the device clock, not from
                // the response body. Its status is 0, and its time is month-day plus 24-hour time
                // in the default locale and time zone.
                FeedBackListEntity afLiveMsgVo = new FeedBackListEntity();
                afLiveMsgVo.setStatus(0);
                afLiveMsgVo.setMessage(message);
                afLiveMsgVo.setType(type);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                long ms = System.currentTimeMillis();
                String time = simpleDateFormat.format(new Date(ms));
                afLiveMsgVo.setSimple_created_at(time);
                // The only value read from the response is data.id. If the body is not JSON or
                // data or id is missing, the exception is printed and the view receives 0.
                int lastid = 0;
                try {
                    JSONObject jData = NBSJSONObjectInstrumentation.init(s).getJSONObject("data");
                    if (jData != null) {
                        lastid = jData.getInt("id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (isViewAttached()) {
                    getView().notifyListView(afLiveMsgVo, lastid);
                    getView().dismissProgress();
                }
            }

            @Override
            public void handleExistError(VolleyError error) {
                if (isViewAttached()) {
                    // A failed send shows send_error and closes both the progress indicator and
                    // the dialog.
                    getView().showMessageToast(R.string.send_error);
                    getView().dismissProgress();
                    getView().dismissDialog();
                }
            }

            @Override
            public void onRequestFinish() {

            }
        });
    }

    @Override
    public void submitFeedBack(final String filePath) {
        if (isViewAttached()) {
            getView().showProgress();
        }
        String url = ApiUrls.host + "/v2/feedback/push";
        Map<String, String> params = new HashMap<String, String>();
        // The same type value is set on the local entry built on success.
        params.put("type", "2");
        c retry = new c(
                15000,
                0,
                0
        );
        // The files come from CommonUtils.getMultipartFiles. The image part is added separately by
        // getMultipartData below.
        httpClient.httpMultipartPost(url, params, CommonUtils.getMultipartFiles(BaseApplication.getInstance()), retry, new HttpCallbacks.HeaderCallback<NetworkResponse>() {
            @Override
            public void onSuccess(NetworkResponse response) {
                FeedBackListEntity afLiveMsgImageEntity = new FeedBackListEntity();
                afLiveMsgImageEntity.setStatus(0);
                afLiveMsgImageEntity.setMessage("file://" + filePath);
                afLiveMsgImageEntity.setThumb("file://" + filePath);
                afLiveMsgImageEntity.setType(2);
                if (isViewAttached()) {
                    getView().notifyListView(afLiveMsgImageEntity, 0);
                    getView().dismissProgress();
                }
            }

            @Override
            public void onError(VolleyError errors) {
                try {
                    // There is no separate network-error branch here. The server's message is
                    // shown if present, else send_error.
                    ErrorEntity errorEntity = CommonUtils.parseErrorEntity(errors);
                    if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                        if (isViewAttached()) {
                            getView().showMessageToast(errorEntity.getMessage());
                            getView().dismissProgress();
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().showMessageToast(R.string.send_error);
                            getView().dismissProgress();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Map<String, i.a> getMultipartData(i request) {
                // The map holds at most one part, keyed "message".
                Map<String, i.a> params = new LinkedHashMap<String, i.a>();
                try {
                    // The extension comes from the path and defaults to jpg. For example,
                    // /x/photo.png gives part name p0.png and type image/png. A path with no
                    // extension gives p0.jpg and image/jpg.
                    String extension = CommonUtils.getFileExtension(filePath);
                    if (TextUtils.isEmpty(extension)) {
                        extension = "jpg";
                    }
                    String name = "p0." + extension;
                    byte[] imageBytes = CommonUtils.readFileBytes(filePath);
                    String mimetype = "image/" + extension;
                    params.put("message", request.new a(name, imageBytes, mimetype));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        });

    }

    // Appends the content to the file at the given path.
    @Override
    public void submitFeedBackWithContact(String path, String content) {
        // Kept outside the try block so the finally clause can close it. It stays null if opening
        // the file throws.
        BufferedWriter bw = null;
        try {
            // The text is written exactly as given, with no separator or newline, and encoded with
            // the platform's default charset.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(path), true)));
            bw.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally flushes the buffered text. Without the close, what bw.write
            // buffered might never reach the file.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
