/*
 * Binds the article view contract to a presenter whose only code is a constructor passing its tag
 * to the base class.
 */
package com.quaderel.news.news.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.ArticleContract;

public class NewsListPresenter extends BasePresenter<ArticleContract.ArticleView> implements ArticleContract.ArticlePresenter {
    public NewsListPresenter(String tag) {
        super(tag);
    }
}
