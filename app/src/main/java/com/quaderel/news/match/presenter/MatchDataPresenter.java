/*
 * Binds the empty contract's view to BasePresenter and sets up a BaseHttpModel and a tag from the
 * page string; it declares no requests of its own.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.match.contract.EmptyContract;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;

public class MatchDataPresenter extends BasePresenter<EmptyContract.EmptyView2> implements EmptyContract.EmptyPresenter {
    private BaseHttpModel api;
    private String tag;

    public MatchDataPresenter(String page) {
        super(page);
        api = new BaseHttpModel(page);
        this.tag = page;
    }
}
