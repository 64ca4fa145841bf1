/*
 * A base DialogFragment that ties a view delegate and a presenter to the fragment lifecycle.
 * onViewCreated creates the delegate and the presenter lazily, attaching the activity once when
 * the presenter is first made. On every view creation it attaches the view and calls init, and it
 * forwards resume, saveState, pause, detachView and destroy to the presenter whenever one exists.
 * The presenter outlives view recreation: it is detached in onDestroyView and attached again on
 * the next onViewCreated. Tracing calls are added at onCreate, onStart and onPause.
 */
package com.quaderel.news.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public abstract class DialogFragmentView<V extends PresenterView, P extends Presenter<V>> extends DialogFragment implements PresenterView {
    public NBSTraceUnit _nbs_trace;
    private V viewDelegate;
    private P presenter;

    public final V getViewDelegate() {
        return viewDelegate;
    }

    protected P createPresenter(V view) {
        // By default the presenter is the one the delegate exposes. The cast is unchecked, so a
        // mismatched type fails only where it is used as P.
        return (P) view.getPresenter();
    }

    @Override
    public final P getPresenter() {
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewDelegate == null) {
            viewDelegate = createViewDelegate();
        }

        if (presenter == null) {
            presenter = createPresenter(viewDelegate);
            // createPresenter may return null, so the activity is attached only to a real presenter.
            if (presenter != null) {
                presenter.attachActivity(getActivity());
            }
        }
        // This runs on every view creation, so init receives each new savedInstanceState while the
        // same presenter instance is reused.
        if (getPresenter() != null) {
            getPresenter().attachView(viewDelegate);
            getPresenter().init(savedInstanceState);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            getPresenter().resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes into outState before super saves the fragment's own state into the
        // same bundle.
        if (getPresenter() != null) {
            getPresenter().saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        if (getPresenter() != null) {
            getPresenter().pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The view is detached before super tears down the view hierarchy.
        if (getPresenter() != null) {
            getPresenter().detachView(viewDelegate);
        }
        super.onDestroyView();


    }

    @Override
    public void onDestroy() {
        if (getPresenter() != null) {
            getPresenter().destroy();
        }
        super.onDestroy();
    }

    protected V createViewDelegate() {
        // By default the fragment is its own delegate; the unchecked cast means a subclass that
        // does not implement V must override this.
        return (V) this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPresenterTaken(Presenter presenter) {

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
