/*
 * Keeps a static list of activities in creation order and removes each one when it is destroyed,
 * so the list holds the activities still alive. The list belongs to one lazily created instance.
 * That instance must be registered as the application's lifecycle callback for the list to fill.
 * getPreviousActivity then reads the second-to-last entry, the activity created just before the
 * newest living one.
 */
package com.quaderel.news.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance = null;
    private static final Object lock = new Object();
    private static List<Activity> activities;

    private ActivityTracker() {
        activities = new LinkedList<Activity>();
    }

    public static ActivityTracker getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ActivityTracker();
            }
            return instance;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activities == null) {
            activities = new LinkedList<>();
        }
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public Activity getPreviousActivity() {
        // Calling getInstance first makes sure the constructor has run, so the list exists before
        // size is read.
        getInstance();
        int size = activities.size();
        if (size < 2) {
            return null;
        }
        // With A, B and C created in that order, size is 3 and index 1 returns B. With fewer than
        // two entries the method returns null.
        return activities.get(size - 2);
    }
}
