/*
 * Job that sends a GET to the URL in its "url" extra and ends the job when the request answers or
 * fails. If the job has no extras or the URL is empty, it returns false and no request is made.
 */
package com.quaderel.news.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.util.Logger;
import com.android.volley2.error.VolleyError;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TimeReportJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        // 处理参数与请求封装
        final PersistableBundle bundle = params.getExtras();
        // Returning false here ends the job at once, so jobFinished is not needed on this path.
        if (bundle == null) {
            return false;
        }
        final String url = bundle.getString("url");
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        BaseHttpModel httpModel = new BaseHttpModel("TimeReportJobService");
        httpModel.httpGetStr(url, null, false, new HttpCallbacks.StringListener() {

            @Override
            public void onResponse(String response) {
                Logger.debug("TimeReportJobService", response);
                // The URL is logged only after a successful response.
                Logger.error("TimeReportJobService", "url:" + url);
                // Notify the system that the job has completed.
                jobFinished(params, false);
            }

            @Override
            public void onCache(String cacheData) {
                // do nothing
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors end the job without a reschedule, so a failed report is not retried.
                Logger.error("TimeReportJobService", "error:" + error);
                // Notify the system that the job has completed.
                jobFinished(params, false);
            }

            @Override
            public void onNotModify() {
                // do nothing
            }
        });
        // The request is still running: the job ends with jobFinished in its callbacks.
        return true;
    }

    /**
     * False means a job stopped by the system is not rescheduled.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        // do nothing
        return false;
    }
}
