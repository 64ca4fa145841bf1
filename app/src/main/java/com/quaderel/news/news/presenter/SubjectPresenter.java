/*
 * Reply-contract presenter whose only member is a constructor passing the tag to the base
 * presenter.
 */
package com.quaderel.news.news.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.ReplyContract;

public class SubjectPresenter extends BasePresenter<ReplyContract.ReplyView> implements ReplyContract.ReplyPresenter {
    public SubjectPresenter(String tag) {
        super(tag);
    }

}
