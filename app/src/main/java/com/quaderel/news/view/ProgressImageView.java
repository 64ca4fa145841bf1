/*
 * Runs an endless one-second rotation about its centre only while it is visible and attached to a
 * window. Attaching and visibility changes both go through updateAnimation, which starts the
 * rotation once and clears it otherwise; detaching clears it too.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Loading image that keeps turning while it is shown.
 */
public class ProgressImageView extends ImageView {

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before super so no animation is left on a detached view.
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // getWindowToken is null until the view is attached, so visibility changes before
        // attachment never start the animation. Only this view's own visibility is checked here.
        if (getVisibility() == VISIBLE && getWindowToken() != null) {
            // An animation already running is left alone, so repeated visibility events do not
            // restart it from 0 degrees.
            if (getAnimation() == null) {
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                startAnimation(rotate);
            }
        } else {
            clearAnimation();
        }
    }
}
