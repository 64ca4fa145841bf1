package com.quaderel.news;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's job scheduler keeps scheduled jobs and enqueued work without running them. This
 * one also hands them to their services, as the system does, on the main looper: a scheduled job
 * goes to its JobService's onStartJob with the job's extras; each piece of JobIntentService work
 * runs on a worker thread. Work still running when a test ends is waited for, so it cannot reach
 * into the next test.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowRunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final List<Thread> workers = new ArrayList<>();

    @Resetter
    public static void reset() {
        List<Thread> running;
        synchronized (workers) {
            running = new ArrayList<>(workers);
            workers.clear();
        }
        for (Thread worker : running) {
            try {
                worker.join(10000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Implementation
    @Override
    public int schedule(final JobInfo job) {
        int result = super.schedule(job);
        if (result == JobScheduler.RESULT_SUCCESS) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    try {
                        Class<? extends JobService> type = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
                        Robolectric.buildService(type).create().get().onStartJob(new JobParameters(null, null, job.getId(),
                                job.getExtras(), null, null, 0, false, false, false, null, null, null));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return result;
    }

    @Implementation
    @Override
    public int enqueue(final JobInfo job, final JobWorkItem work) {
        int result = super.schedule(job); // as Robolectric records enqueued work, without running it as a job
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(job.getService().getClassName());
                    final Service service = Robolectric.buildService(type, work.getIntent()).create().get();
                    final Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                    handle.setAccessible(true);
                    Thread worker = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handle.invoke(service, work.getIntent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    synchronized (workers) {
                        workers.add(worker);
                    }
                    worker.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return result;
    }
}
