/*
 * Uploads the token that AFFirebaseInstanceIDService placed in the job extras. onStartJob posts it
 * to the device push endpoint and returns true, so the job stays running while the request is in
 * flight. Both the response and the error callback end the job with jobFinished(params, false), so
 * a failed upload is not rescheduled. Only a successful response records the token in MmkvPrefs.
 */
package com.quaderel.news.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.android.volley2.error.VolleyError;

import java.util.HashMap;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class FCMTokenUploadJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        // Returning false when the params, the extras or the token are missing ends the job at
        // once, without any request.
        if (params == null) return false;
        final PersistableBundle persistableBundle = params.getExtras();
        if (persistableBundle == null) return false;
        final String token = persistableBundle.getString("FCM_TOKEN");
        if (TextUtils.isEmpty(token)) return false;
        String url = ApiUrls.apiHost + "/afuser/app/device/updatePush";
        BaseHttpModel baseHttpModel = new BaseHttpModel("FCMTokenUploadJobService");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("", token);
        paramsMap.put("platform", "airship");
        baseHttpModel.httpPost(url, CommonUtils.getRequestHeaders(this), paramsMap, String.class, new HttpCallbacks.ResponseListener<String>() {
            @Override
            public void onCache(String s) {

            }

            @Override
            public void onResponse(String s) {
                Logger.debug("FCMTokenUploadJobService", "uploadFCMToken onResponse:" + s);
                // Because the token is saved only here, a failed upload leaves the previously
                // stored token in place.
                MmkvPrefs.setAfFcmToken(getApplicationContext(), token);
                jobFinished(params, false);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.debug("FCMTokenUploadJobService", "uploadFCMToken onErrorResponse:" + volleyError);
                jobFinished(params, false);
            }

            @Override
            public void onNotModify() {

            }
        });

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false tells the scheduler not to reschedule when the system stops the job; the
        // pending request is not cancelled, so a callback may still arrive later.
        return false;
    }
}
