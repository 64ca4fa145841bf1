/*
 * Submits an invite code. It POSTs one "code" parameter to the recommend code endpoint and passes
 * the parsed InviteCodeModel to the view's onResponseOk. On failure, the view gets the server's
 * error message, or an empty string when none can be read. Cache hits go to an empty handler.
 */
package com.quaderel.news.user.presenter;

import android.text.TextUtils;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.model.InviteCodeModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.InviteCodeContract;
import com.quaderel.news.util.CommonUtils;
import com.android.volley2.error.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class InviteCodePresenter extends BasePresenter<InviteCodeContract.View2> implements InviteCodeContract.Presenter {
    BaseHttpModel httpClient;

    public InviteCodePresenter(String tag) {
        super(tag);
        // Created with the presenter's tag, the same value passed to the base class.
        httpClient = new BaseHttpModel(tag);
    }

    @Override
    public void requestInviteCode(String code) {
        String url = ApiUrls.host + "/score/app/recommend/code";
        Map<String, String> params = new HashMap<>();
        // The code is sent as received, with no trimming or format check here.
        params.put("code", code);
        httpClient.httpPost(url, InviteCodeModel.class, params, new HttpCallbacks.ResponseListener<InviteCodeModel>() {
            @Override
            public void onCache(InviteCodeModel inviteCodeModel) {
                cacheInviteResult(inviteCodeModel);
            }

            @Override
            public void onResponse(InviteCodeModel inviteCodeModel) {
                handleInviteResult(inviteCodeModel);
            }

            @Override
            public void onNotModify() {


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    // Starts empty so the view always receives a string. For example, an error
                    // body without a message, or one that fails to parse, yields "".
                    String errorStr = "";
                    try {
                        ErrorEntity errorModel = CommonUtils.parseErrorEntity(error);
                        if (errorModel != null) {
                            if (!TextUtils.isEmpty(errorModel.getMessage())) {
                                errorStr = errorModel.getMessage();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached even when parseErrorEntity throws, because the catch only prints the
                    // exception.
                    getView().onResponseError(errorStr);
                }
            }
        });
    }

    void cacheInviteResult(InviteCodeModel inviteCodeModel) {

    }

    void handleInviteResult(InviteCodeModel inviteCodeModel) {
        if (isViewAttached()) {
            // The model is passed as received, with no null check here.
            getView().onResponseOk(inviteCodeModel);
        }
    }
}
