/*
 * Contract a screen implements to supply upload inputs (request params, picture paths, target URL)
 * and to receive progress, error and response callbacks from UploadPresenter.
 */
package com.quaderel.news.ui.base.create.article.upload;

import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.List;
import java.util.Map;

public interface UploadView extends MvpView {

    Map<String, String> getRequestParams();

    List<String> getPicturePaths();

    String getUrl();

    void onUploadProgress(int progress);

    void onUploadError(ErrorEntity error);

    void onUploadResponse(String response);
}
