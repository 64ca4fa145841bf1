/*
 * Sends the requests for posting a comment and passes each result to the view only while one is
 * attached, so late responses are dropped. uploadImages sends a multipart POST to the image upload
 * endpoint. Its buildParts callback reads each local file and turns it into one part.
 * createComment sends a form POST for a thread, with attachment image ids joined into one
 * parameter. Both calls share one BaseHttpModel, built in the constructor from the channel name.
 */
package com.quaderel.news.ui.base.create.article.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.AttachmentEntity;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.ui.base.create.article.upload.ArticleContract;
import com.quaderel.news.ui.base.create.article.upload.UploadPresenter;
import com.quaderel.news.ui.base.create.article.upload.UploadView;
import com.quaderel.news.util.CommonUtils;
import com.android.volley2.NetworkResponse;
import com.android.volley2.a.i;
import com.android.volley2.error.VolleyError;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommentPresenter extends UploadPresenter<ArticleContract.ArticleCreateView> {
    /**
     * Shared by both request methods and created once per presenter.
     */
    private BaseHttpModel service;

    public CommentPresenter(Context context, UploadView view, String channelName) {
        super(context, view, channelName);
        service = new BaseHttpModel(channelName);
    }

    /**
     * Attachments are local file paths; nothing is read until buildParts runs.
     */
    public void uploadImages(final List<String> attachments) {
        String url = ApiUrls.API_HOST + "/v2/up_image";
        service.httpMultipartPost(url, null, null, null, new HttpCallbacks.HeaderCallback<NetworkResponse>() {
            @Override
            public void onSuccess(NetworkResponse body) {
                if (isViewAttached()) {
                    getView().onResponseOk(body);
                }
            }

            @Override
            public void onError(VolleyError e) {
                if (isViewAttached()) {
                    getView().onResponseError(e);
                }
            }

            @Override
            public Map<String, i.a> buildParts(i file) {
                // A LinkedHashMap keeps the part keys in the order of the attachment list.
                Map<String, i.a> map = new LinkedHashMap<String, i.a>();
                int index = 1;
                for (String attachment : attachments) {
                    // If a step throws, the trace is printed and that file is left out. If reading
                    // fails after the index went up, the next key skips a number: p1, then p3.
                    try {
                        String ext = CommonUtils.getFileExtension(attachment);
                        if (TextUtils.isEmpty(ext)) {
                            // A path with no extension is sent as ".jpg" with type "image/jpg".
                            ext = "jpg";
                        }
                        // The index goes up here, before the map key below is built. For the first
                        // file the name is "p1.jpg" and the key is "p1".
                        String name = "p" + index++ + "." + ext;
                        byte[] bytes = CommonUtils.readFileBytes(attachment);
                        // The MIME type comes straight from the extension, so "a.png" gives
                        // "image/png".
                        String mine = "image/" + ext;
                        map.put("p" + (index - 1), file.new a(name, bytes, mine));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return map;
            }
        });
    }

    /**
     * A null params gets a fresh map. A non-null map from the caller is changed in place when
     * image_id is added.
     */
    public void createComment(final List<AttachmentEntity> attachments, String threadId, Map<String, String> params) {
        String url = ApiUrls.API_HOST + "/articles/create_comment/" + threadId;
        if (params == null) {
            params = new HashMap<String, String>();
        }
        if (attachments != null && !attachments.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (AttachmentEntity attachmentEntity : attachments) {
                if (attachmentEntity != null) {
                    // Each non-null attachment adds its id and a comma, so ids 5 and 9 give "5,9,"
                    // with a trailing comma.
                    builder.append(attachmentEntity.image_id + ",");
                }
            }
            // If every attachment is null the builder stays empty and no image_id is sent.
            if (!TextUtils.isEmpty(builder.toString())) {
                params.put("image_id", builder.toString());
            }
        }
        service.httpPostStr(url, params, false, new HttpCallbacks.StringListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(String body) {
            }

            @Override
            public void onSuccess(String body) {
                if (isViewAttached()) {
                    // The same attachment list is handed back with the body, so the view can match
                    // the reply to what it sent.
                    getView().onResponseCreateCommentOk(body, attachments);
                }
            }

            @Override
            public void onError(VolleyError e) {
                if (isViewAttached()) {
                    getView().onResponseCreateCommentError(e);
                }
            }
        });
    }
}
