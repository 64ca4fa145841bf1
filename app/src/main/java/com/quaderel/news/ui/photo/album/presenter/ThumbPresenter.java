/*
 * Presenter for the thumbnail screen with no behaviour beyond BasePresenter; the tag is handed to
 * the base constructor.
 */
package com.quaderel.news.ui.photo.album.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.ui.photo.album.contract.ThumbContract;

public class ThumbPresenter extends BasePresenter<ThumbContract.View2> implements ThumbContract.Presenter {

    public ThumbPresenter(String tag) {
        super(tag);
    }
}
