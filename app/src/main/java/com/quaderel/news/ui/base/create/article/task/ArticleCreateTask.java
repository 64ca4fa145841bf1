/*
 * Runs a PicturesUploader inside an AsyncTask subclass and keeps that task so cancel can reach it
 * later.
 */
package com.quaderel.news.ui.base.create.article.task;

import android.content.Context;

import com.quaderel.news.entity.ThreadEntity;
import com.quaderel.news.util.upload.PicturesUploader;
import com.android.volley2.misc.AsyncTask;

import java.util.List;
import java.util.Map;

/**
 * 在后台上传图片
 */
public class ArticleCreateTask {

    /**
     * Each execute replaces this field, so cancel only reaches the most recent task.
     */
    private AsyncTask task;

    public void execute(Context context, PicturesUploader.UploadCallback callback, Map<String, String> params, List<String> pictures, String url) {
        task = new AsyncTask() {
            @Override
            protected ThreadEntity a(Object... args) {
                // 开始上传图片
                PicturesUploader picturesUploader = new PicturesUploader(url, params, pictures);
                picturesUploader.upload(context, callback);

                // The result is always null; upload outcomes reach the caller only through the
                // callback.
                return null;
            }
        };

        task.d();
    }

    public void cancel() {
        // Before the first execute there is no task, and cancel does nothing.
        if (task != null && !task.c()) {
            task.a(true);
        }
    }

}
