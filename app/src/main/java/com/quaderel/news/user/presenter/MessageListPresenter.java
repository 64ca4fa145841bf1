/*
 * Fetches a notification message list from a URL supplied by the caller and passes the parsed
 * MsgnotifyListGsonModel to the view's setListView. An empty or null URL makes the call do
 * nothing. Errors and cache hits are ignored, so the view hears nothing when a request fails.
 */
package com.quaderel.news.user.presenter;

import android.text.TextUtils;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.gson.MsgnotifyListGsonModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.MsgNotifyContract;
import com.android.volley2.error.VolleyError;

public class MessageListPresenter extends BasePresenter<MsgNotifyContract.View2> implements MsgNotifyContract.Presenter {

    private BaseHttpModel httpClient;
    public MessageListPresenter(String tag) {
        super(tag);
        httpClient = new BaseHttpModel(tag);
    }

    @Override
    public void requestMsgNotifyList(String url) {
        // The URL is used as given, with no host prefix added, so callers must pass a complete
        // address.
        if (TextUtils.isEmpty(url))
            return;
        httpClient.httpGet(url, MsgnotifyListGsonModel.class, new HttpCallbacks.ResponseListener<MsgnotifyListGsonModel>() {
            @Override
            public void onCache(MsgnotifyListGsonModel msgnotifyListGsonModel) {
                cacheMessageList(msgnotifyListGsonModel);
            }

            @Override
            public void onResponse(MsgnotifyListGsonModel msgnotifyListGsonModel) {
                handleMessageList(msgnotifyListGsonModel);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }


    void cacheMessageList(MsgnotifyListGsonModel gsonModel) {

    }

    void handleMessageList(MsgnotifyListGsonModel gsonModel) {
        // A null model or a detached view means nothing is delivered.
        if (gsonModel != null&&isViewAttached()) {
            getView().setListView(gsonModel);
        }
    }
}
