package com.quaderel.news.match.presenter;

import com.quaderel.news.match.contract.PlaceholderContract;
import com.quaderel.news.mvp.base.core.BasePresenter;

/**
 * Presenter with no requests of its own; it only binds the placeholder view through the base
 * class.
 */
public class MatchPresenter extends BasePresenter<PlaceholderContract.PlaceholderView> implements PlaceholderContract.PlaceholderPresenter {
    public MatchPresenter(String TAG) {
        super(TAG);
    }
}
