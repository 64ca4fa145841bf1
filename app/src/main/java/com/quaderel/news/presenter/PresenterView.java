/*
 * Declares access to a view's Presenter and a callback that receives one.
 */
package com.quaderel.news.presenter;

public interface PresenterView {
    Presenter getPresenter();

    void onPresenterTaken(Presenter presenter);

}
