/*
 * Share-contract presenter with an untyped Object view; its constructor only forwards the tag to
 * the base presenter.
 */
package com.quaderel.news.news.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.ShareContract;

public class NewsObjectPresenter extends BasePresenter<Object> implements ShareContract.ShareContractPresenter {
    public NewsObjectPresenter(String tag) {
        super(tag);
    }
}
