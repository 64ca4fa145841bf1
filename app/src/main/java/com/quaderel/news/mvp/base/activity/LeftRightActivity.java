/*
 * Gives its subclasses one setup order (layout, presenter, views, listeners) and ties the
 * presenter's attach and detach to the activity's onCreate and onDestroy. Subclasses supply the
 * presenter through createMvpPresenter and may override getLayoutId, initView and setListener.
 * setSlideOut switches the swipe-back layout between full and edge mode and remembers the choice
 * for fullSlide.
 */
package com.quaderel.news.mvp.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

/**
 * Base of the MVP screens that close with a swipe from the left edge. The presenter is created
 * in onCreate and attached to this activity until onDestroy.
 */
public abstract class LeftRightActivity<V, P extends MvpPresenter> extends AppCompatActivity implements MvpView {
    private static final int EDGE_MODE_FULL = 0;
    private static final int EDGE_MODE_EDGE = 1;

    private P mvpPresenter;
    private boolean slideOut = true;
    /**
     * Unique for each instance: the class name plus the identity hash in hex, so two open screens
     * of the same class get different tags.
     */
    private final String requestTag = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    /**
     * May return null, in which case onCreate and onDestroy skip attach and detach and
     * getMvpPresenter returns null.
     */
    public abstract P createMvpPresenter();

    /**
     * The screen's layout, set as its content in onCreate before initView and setListener; 0
     * leaves the content to the subclass.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // The presenter is attached before initView and setListener run, so both can already use
        // getMvpPresenter.
        mvpPresenter = createMvpPresenter();
        if (mvpPresenter != null) {
            mvpPresenter.attachView(this);
        }
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }

    public String getRequestTag() {
        return requestTag;
    }

    /**
     * True lets a swipe anywhere on the screen close it; false only a swipe from the edge, e.g.
     * while a horizontal panel of the screen is in use.
     */
    public void setSlideOut(boolean slideOut) {
        this.slideOut = slideOut;
        // Each call also updates the swipe-back layout's edge mode right away, not only the stored
        // flag.
        ParallaxHelper.getParallaxBackLayout(this, true).setEdgeMode(slideOut ? EDGE_MODE_FULL : EDGE_MODE_EDGE);
    }

    /**
     * Whether a swipe anywhere on the screen may close it (see setSlideOut).
     */
    public boolean fullSlide() {
        return slideOut;
    }

    @Override
    public void showMessageToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessageToast(String message) {
        // A null message shows no toast.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
