/*
 * Base fragment that ties a presenter to the fragment lifecycle and gives subclasses a fixed setup
 * order. The presenter is created and attached in onCreate, before any view exists, and detached
 * in onDestroy. onCreateView inflates the subclass layout. onViewCreated then hands the inflated
 * root to initView and afterwards calls setListener. The fragment is its own MvpView, so toasts
 * from the presenter are shown through the two showMessageToast methods.
 */
package com.quaderel.news.mvp.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;

/**
 * Base of the MVP fragments: inflates getLayoutId(), then runs initView and setListener once the
 * fragment's view is set, and keeps the presenter attached from onCreate to onDestroy.
 */
public abstract class MvpFragment<V, P extends MvpPresenter> extends Fragment implements MvpView {

    private P mvpPresenter;
    /**
     * The class name plus the hex identity hash makes a tag such as "com.x.SomeFragment@1b2c3d".
     * Two instances of one class therefore get different tags. Subclasses pass it to their
     * presenters to label requests.
     */
    private final String requestTag = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    public abstract P createMvpPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView(View root);

    protected abstract void setListener();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass may return null. Every later use of the presenter in this class is
        // null-checked.
        mvpPresenter = createMvpPresenter();
        if (mvpPresenter != null) {
            mvpPresenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before setListener, so listeners can be bound to views that initView has
        // already looked up.
        initView(view);
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            // The presenter is detached in onDestroy, not in onDestroyView, so it stays attached
            // for the time between the two calls, when the view is already gone.
            mvpPresenter.detachView();
        }
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        // This cast is unchecked because of erasure. If the subclass does not implement V, the
        // ClassCastException appears where the caller uses the result, not here.
        return (V) this;
    }

    public String getRequestTag() {
        return requestTag;
    }

    /**
     * Called by the host when the fragment is shown for the first time.
     */
    public void onFirstShow() {
    }

    @Override
    public void showMessageToast(int resId) {
        // getActivity() is null once the fragment is detached, and the toast is then skipped
        // silently.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessageToast(String message) {
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
