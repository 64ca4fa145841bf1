/*
 * Declares the article-creation view contract, adding Volley-based success and error callbacks for
 * the create-comment request and for a generic request on top of the upload callbacks.
 */
package com.quaderel.news.ui.base.create.article.upload;

import com.quaderel.news.entity.AttachmentEntity;
import com.android.volley2.NetworkResponse;
import com.android.volley2.error.VolleyError;

import java.util.List;

public interface ArticleContract {

    interface ArticleCreateView extends UploadView {

        void onResponseCreateCommentError(VolleyError error);

        void onResponseCreateCommentOk(String category, List<AttachmentEntity> attachments);

        void onResponseError(VolleyError error);

        void onResponseOk(NetworkResponse response);
    }
}
