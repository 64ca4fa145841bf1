/*
 * Slides a view in and out with two prebuilt ValueAnimators. Depending on the constructor flag,
 * they either move the view's top margin between minus its height and zero, or grow and shrink its
 * layout height between zero and its measured height. The constructor measures the view once and
 * builds both animators. show and hide then start or cancel them, while listener callbacks keep
 * the showing, hiding and visible flags that stop a running or redundant animation from being
 * restarted.
 */
package com.quaderel.news.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑入滑出动画
 */

public class SlideViewAnimator {

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * isVisible starts true, so the view is assumed shown: the first hide animates, while a show
     * before any hide returns at once.
     */
    private boolean isShowing = false;
    private boolean isHiding = false;
    private boolean isVisible = true;
    /**
     * Read only when the constructor builds the animators.
     */
    private int duration = 400;
    private View targetView;
    private int height;
    private Activity activity;

    public SlideViewAnimator(Activity activity, View targetView, boolean useHeightAnimation) {
        this.activity = activity;
        this.targetView = targetView;
        // UNSPECIFIED specs measure the view at its natural content height, independent of its
        // parent's size. This height stays fixed for the object's lifetime, so later content
        // changes are not reflected.
        this.targetView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        height = this.targetView.getMeasuredHeight();
        if (useHeightAnimation) {
            showAnimator = createHeightAnimator(true);
            hideAnimator = createHeightAnimator(false);
        } else {
            showAnimator = createTopMarginAnimator(true);
            hideAnimator = createTopMarginAnimator(false);
        }
    }

    private ValueAnimator createTopMarginAnimator(boolean isUp) {
        final int height = this.height;
        // The cast requires MarginLayoutParams, so the view must already carry layout params from
        // a parent such as LinearLayout or FrameLayout. The same params object is captured here
        // and mutated on every frame.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        if (isUp) {
            // With a measured height of 120, the margin runs from -120 to 0, so the view starts
            // fully above its slot and slides down into place.
            ValueAnimator animator = ValueAnimator.ofInt(-height, 0);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int data = (Integer) animation.getAnimatedValue();
                    params.topMargin = data;
                    targetView.setLayoutParams(params);
                    targetView.requestLayout();
                }
            });
            // isShowing stays true for the whole run so show() ignores repeated calls, and the
            // view is marked visible once the run ends.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isShowing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isShowing = false;
                    isVisible = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isShowing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return animator;
        } else {
            // The reverse run, 0 to -120 in the same example, moves the view up out of its slot.
            ValueAnimator animator = ValueAnimator.ofInt(0, -height);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int data = (Integer) animation.getAnimatedValue();
                    params.topMargin = data;
                    targetView.setLayoutParams(params);
                    targetView.requestLayout();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isHiding = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isHiding = false;
                    isVisible = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isHiding = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return animator;
        }
    }

    private ValueAnimator createHeightAnimator(boolean isUp) {
        final int height = this.height;
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        if (isUp) {
            ValueAnimator animator = ValueAnimator.ofInt(-height, 0);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int data = (Integer) animation.getAnimatedValue();
                    // Adding the animated value to the height turns -120..0 into 0..120: at the
                    // midpoint data is -60 and the height is 60.
                    params.height = height + data;
                    targetView.setLayoutParams(params);
                    targetView.requestLayout();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isShowing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isShowing = false;
                    isVisible = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isShowing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return animator;
        } else {
            ValueAnimator animator = ValueAnimator.ofInt(0, -height);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int data = (Integer) animation.getAnimatedValue();
                    // Here 0..-120 becomes 120..0, collapsing the view to zero height.
                    params.height = height + data;
                    targetView.setLayoutParams(params);
                    targetView.requestLayout();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isHiding = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isHiding = false;
                    isVisible = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isHiding = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return animator;
        }
    }

    public void show() {
        if (isShowing) {
            return;
        }
        // A running hide is cancelled before visibility is checked, so it does not keep writing
        // the shared params once show is requested.
        if (isHiding) {
            hideAnimator.cancel();
        }
        if (isVisible) {
            return;
        }
        showAnimator.start();
    }

    public void hide() {
        if (isHiding) {
            return;
        }
        // Mirror of show: an in-progress show is cancelled first, then nothing starts if the view
        // is already hidden.
        if (isShowing) {
            showAnimator.cancel();
        }
        if (!isVisible) {
            return;
        }
        hideAnimator.start();
    }

    public void setDuration(int ms) {
        duration = ms;
    }
}
