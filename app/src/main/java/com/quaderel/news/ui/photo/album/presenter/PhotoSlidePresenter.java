/*
 * Presenter for the photo slide screen that adds nothing to BasePresenter; its tag goes straight
 * to the base constructor.
 */
package com.quaderel.news.ui.photo.album.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.ui.photo.album.contract.PhotoSlideContract;

public class PhotoSlidePresenter extends BasePresenter<PhotoSlideContract.View2> implements PhotoSlideContract.Presenter {
    public PhotoSlidePresenter(String tag) {
        super(tag);
    }
}
