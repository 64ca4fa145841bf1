package com.quaderel.news;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;

/**
 * Robolectric's job scheduler keeps enqueued work without running it. This one also hands each
 * piece of JobIntentService work to its service, as the system does: the service is created on the
 * main looper and the work runs on a worker thread.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowRunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    @Implementation
    @Override
    public int enqueue(final JobInfo job, final JobWorkItem work) {
        int result = super.enqueue(job, work);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(job.getService().getClassName());
                    final Service service = Robolectric.buildService(type, work.getIntent()).create().get();
                    final Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                    handle.setAccessible(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handle.invoke(service, work.getIntent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return result;
    }
}
