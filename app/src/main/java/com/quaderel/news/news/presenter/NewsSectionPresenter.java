/*
 * Binds the video contract's view type to BasePresenter under a source tag, adding no requests or
 * state of its own.
 */
package com.quaderel.news.news.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.VideoContract;

public class NewsSectionPresenter extends BasePresenter<VideoContract.VideoView2> implements VideoContract.VideoPresenter {

    public NewsSectionPresenter(String sourceTag) {
        super(sourceTag);
    }
}
