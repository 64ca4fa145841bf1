/*
 * Zooms and pans by setting the view's own scale and translation rather than an image matrix.
 * Every event goes to a ScaleGestureDetector and a GestureDetector. All zoom changes pass through
 * zoomTo, which clamps the scale, and panning is limited so the scaled picture's edges never move
 * inside the view.
 */
package com.quaderel.news.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.quaderel.news.view.UnifyImageView;

/**
 * Picture view of the full-screen viewer: pinch or double tap zooms (1x to 3x), a drag moves a
 * zoomed picture, and a single tap is a click.
 */
public class PhotoView extends UnifyImageView {
    private static final float MAX_SCALE = 3f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales relative to the current zoom, so a pinch factor of 1.5 at 2x asks for 3x.
                zoomTo(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between 1x and 2x; any zoom above 1x returns to 1x.
                zoomTo(getScaleX() > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScaleX() <= 1f) {
                    return false;
                }
                // Scaling about the centre pivot pushes each edge out by half the extra size: a
                // width of 1000 at 2x allows 500 px either way.
                float maxX = getWidth() * (getScaleX() - 1f) / 2f;
                float maxY = getHeight() * (getScaleY() - 1f) / 2f;
                // distanceX is the old position minus the new one, so it is subtracted to follow
                // the finger.
                setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - distanceX)));
                setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - distanceY)));
                return true;
            }
        });
    }

    private void zoomTo(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
        // Back at 1x the offset is cleared, so the picture recentres.
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed picture keeps the gesture, so the pager does not turn the page.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f || event.getPointerCount() > 1);
        }
        // Keeps every event, so the detectors see whole gestures.
        return true;
    }
}
