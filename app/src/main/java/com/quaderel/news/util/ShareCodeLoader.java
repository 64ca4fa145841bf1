/*
 * Issues a GET to the share-code endpoint under the given request tag and reports each network
 * response or error to the callback. A usable response stores the code in MmkvPrefs before
 * onComplete is called. Any other outcome sends a message to onError.
 */
package com.quaderel.news.util;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley2.error.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.ShareCodeModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;

/**
 * Fetches the user's own invite (share) code and stores it for sharing.
 */
public class ShareCodeLoader {

    public static void fetchShareCode(String tag, final Activity activity, final ResultCallback callback) {
        String url = ApiUrls.apiHost + "/score/app/share/code";
        new BaseHttpModel(tag).httpGet(url, ShareCodeModel.class, new HttpCallbacks.ResponseListener<ShareCodeModel>() {
            @Override
            public void onResponse(ShareCodeModel response) {
                // Success needs errno 0 and a non-empty code; errno 0 with no data still counts as
                // an error.
                if (response != null && response.errno == 0 && response.data != null
                        && !TextUtils.isEmpty(response.data.code)) {
                    MmkvPrefs.setShareCode(activity, response.data.code);
                    callback.onComplete();
                } else {
                    // Prefers the server's errmsg and falls back to the generic request_fail
                    // string.
                    callback.onError(response != null && !TextUtils.isEmpty(response.errmsg)
                            ? response.errmsg : activity.getString(R.string.request_fail));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error is parsed into an ErrorEntity; if that gives no message, the
                // generic string is used.
                ErrorEntity entity = CommonUtils.parseError(error);
                callback.onError(entity != null && !TextUtils.isEmpty(entity.getMessage())
                        ? entity.getMessage() : activity.getString(R.string.request_fail));
            }

            @Override
            public void onCache(ShareCodeModel response) {
            }

            @Override
            public void onNotModify() {
            }
        });
    }
}
