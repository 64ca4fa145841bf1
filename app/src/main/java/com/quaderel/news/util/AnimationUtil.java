/*
 * Slides views vertically by animating translationY over 200 ms. slideIn moves a view from an
 * offset back to its laid-out position at 0, and slideOut moves it from 0 to an offset. The
 * listener overloads attach the caller's listener before starting, so it receives the start and
 * end events of that animation.
 */
package com.quaderel.news.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.View;

public class AnimationUtil {
    @TargetApi(11)
    public static void slideIn(View view, float startY, Animator.AnimatorListener listener) {

        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", new float[]{startY, 0}).setDuration(200);
        oa.addListener(listener);
        oa.start();
    }

    @TargetApi(11)
    public static void slideOut(View view, float toY, Animator.AnimatorListener listener) {

        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, toY}).setDuration(200);
        oa.addListener(listener);
        oa.start();
    }

    @TargetApi(11)
    public static void slideIn(View view, float startY) {

        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", new float[]{startY, 0});
        oa.setDuration(200).start();
    }

    @TargetApi(11)
    public static void slideOut(View view, float toY) {
        ObjectAnimator.ofFloat(view, "translationY", new float[]{0, toY}).setDuration(200).start();
    }
}
