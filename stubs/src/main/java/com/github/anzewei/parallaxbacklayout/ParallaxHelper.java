/*
 * Keeps one back layout per activity in a weak map, made on request only when create is true and
 * dropped on destroy. The other lifecycle calls do nothing.
 */
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for ParallaxBackLayout's helper: keeps one back layout per activity (dropped when the
 * activity is destroyed); no swipe-back gesture is drawn.
 */
public class ParallaxHelper implements Application.ActivityLifecycleCallbacks {
    private static final ParallaxHelper INSTANCE = new ParallaxHelper();
    private final Map<Activity, ParallaxBackLayout> layouts = new WeakHashMap<Activity, ParallaxBackLayout>();

    public static ParallaxHelper getInstance() {
        return INSTANCE;
    }

    public static ParallaxBackLayout getParallaxBackLayout(Activity activity, boolean create) {
        ParallaxBackLayout layout = INSTANCE.layouts.get(activity);
        if (layout == null && create) {
            layout = new ParallaxBackLayout(activity);
            INSTANCE.layouts.put(activity, layout);
        }
        return layout;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
        layouts.remove(activity);
    }
}
