/*
 * Connects an UploadView to an ArticleCreateTask. upload() reads the request params, picture paths
 * and URL from the view at call time, then relays the task's progress, error and success callbacks
 * straight back to that view. cancelUpload() cancels the same task instance created in the
 * constructor.
 */
package com.quaderel.news.ui.base.create.article.upload;

import android.content.Context;

import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.ui.base.create.article.task.ArticleCreateTask;
import com.quaderel.news.util.upload.PicturesUploader;

public class UploadPresenter<V extends UploadView> extends BasePresenter<V> {

    /**
     * Callbacks go to this reference passed to the constructor, not to any view held by
     * BasePresenter.
     */
    private UploadView view;
    private ArticleCreateTask uploader;
    private Context context;

    public UploadPresenter(Context context, UploadView view, String tag) {
        super(tag);
        this.context = context;
        this.view = view;
        uploader = new ArticleCreateTask();
    }

    /**
     * The view's inputs are read now, so the view must be ready to supply them before this is
     * called.
     */
    public void upload() {
        uploader.execute(context, new PicturesUploader.UploadCallback() {
            @Override
            public void onProgress(int progress) {
                view.onUploadProgress(progress);
            }

            @Override
            public void onError(ErrorEntity error) {
                view.onUploadError(error);
            }

            @Override
            public void onSuccess(String response) {
                view.onUploadResponse(response);
            }
        }, view.getRequestParams(), view.getPicturePaths(), view.getUrl());
    }

    public void cancelUpload() {
        uploader.cancel();
    }
}
