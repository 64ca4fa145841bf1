/*
 * Handles a push token refresh. It first passes the application context to the push library's
 * static hook, then takes the refreshed string from FirebaseInstanceId and arranges its upload. On
 * API 21 and up it schedules an FCMTokenUploadJobService job carrying the token. When scheduling
 * reports failure, or on older devices, it uploads directly through AppService.uploadFcmToken. Job
 * ids rotate through an index kept in MmkvPrefs.
 */
package com.quaderel.news.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.urbanairship.push.fcm.AirshipFirebaseInstanceIdService;

public class AFFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        AirshipFirebaseInstanceIdService.a(getApplicationContext());
        if(FirebaseInstanceId.a() == null) return;
        String refreshedToken = FirebaseInstanceId.a().e();
        if (TextUtils.isEmpty(refreshedToken)) return;
        if (Build.VERSION.SDK_INT >= 21) {
            int result = scheduleTokenUpload(refreshedToken);
            if (result == JobScheduler.RESULT_FAILURE) {
                AppService.uploadFcmToken(this);
            }
        } else {
            AppService.uploadFcmToken(this);
        }
        Logger.debug("AFFirebaseInstanceIDService", "Refreshed token: " + refreshedToken);
    }

    @RequiresApi(api = 21)
    private int scheduleTokenUpload(String token){

        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // Returning RESULT_FAILURE from any early exit sends onTokenRefresh to the direct upload
        // path.
        if (jobScheduler == null) return JobScheduler.RESULT_FAILURE;
        int currentJobCount = jobScheduler.getAllPendingJobs().size();
        if (currentJobCount >= 100)return JobScheduler.RESULT_FAILURE;
        int currentJobId = MmkvPrefs.getJobSchedulerIndex(this);
        // Keeps ids within 1000 to 1099: the index restarts at 0 once it plus the pending count
        // passes 99. For example, index 95 with 10 pending jobs gives id 1000 rather than 1095.
        if (currentJobCount + currentJobId > 99){
            currentJobId=0;
        }

        // The post-increment means the stored index is one past the id just used.
        JobInfo.Builder builder = new JobInfo.Builder(1000 + (currentJobId++), new ComponentName(this.getPackageName(), FCMTokenUploadJobService.class.getName()));
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString("FCM_TOKEN", token);
        // The job runs only once some network connection is available.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setExtras(persistableBundle).build();
        int result = jobScheduler.schedule(builder.build());

        // Saved whatever the schedule result, so the next refresh moves on to the following id.
        MmkvPrefs.setJobSchedulerIndex(this,currentJobId);
        Logger.debug("AFFirebaseInstanceIDService","onPushReceived JobScheduler:"+result+"    Current Job Count:"+currentJobCount+"  current Job Id:"+currentJobId);

        return result;

    }
}
