/*
 * A RecyclerView that keeps its own copy of the layout manager passed to setLayoutManager and
 * handles no touches while that copy is null. Before the normal interception runs, an optional
 * listener can claim a gesture by returning true from its own onInterceptTouchEvent.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 重写setLayoutManager方法，保存了layoutManager，如果layoutManager为null，则不处理touch事件
 */
public class MyRecyclerView extends RecyclerView {
    /**
     * Mirrors the manager given to setLayoutManager; null means touch events are neither
     * intercepted nor consumed here.
     */
    private LayoutManager layout;
    private OnInterceptTouchEventListener mOnInterceptTouchEventListener;

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With no layout manager, returning false leaves the event to children and parents.
        if (layout == null) {
            return false;
        } else if (mOnInterceptTouchEventListener != null){
            // A true answer takes the gesture for this view; false falls through to the standard
            // RecyclerView interception.
            if (mOnInterceptTouchEventListener.onInterceptTouchEvent(event)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layout == null) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Stored before the super call, so the touch guards see the new manager.
        this.layout = layout;
        super.setLayoutManager(layout);
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        mOnInterceptTouchEventListener = listener;
    }

    public interface OnInterceptTouchEventListener {
        boolean onInterceptTouchEvent(MotionEvent ev);
    }
}
