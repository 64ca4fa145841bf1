/*
 * Sends four kinds of HTTP request for a comment screen and forwards each result or VolleyError to
 * a matching view method, only while the view is attached. The single httpHelper, created with the
 * presenter's tag, carries every request, and the presenter keeps no other state. Cache and
 * not-modified callbacks are empty throughout, so the view only ever sees network results. Values
 * a caller passes in, such as commentType or loadMode, are captured by the callbacks and handed
 * back unchanged.
 */
package com.quaderel.news.news.presenter;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.CommentListEntity;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.model.ExternalInfoModel;
import com.quaderel.news.news.contract.SendCommentContract;
import com.android.volley2.error.VolleyError;

import java.util.HashMap;

public class WallCommentPresenter extends BasePresenter<SendCommentContract.SendCommentView> implements SendCommentContract.SendCommentPresenter{
    private BaseHttpModel httpHelper;
    public WallCommentPresenter(String tag) {
        super(tag);
        httpHelper = new BaseHttpModel(tag);
    }

    @Override
    public void requestComments(String id, final int commentType) {
        // commentType 2 selects "/comments/" + id, and any other value selects "/comments/report/"
        // + id; for example id "7" with type 1 gives apiHost + "/comments/report/7".
        String url = ApiUrls.apiHost + "/comments/" + (commentType == 2 ? "" : "report/") + id;
        httpHelper.httpGetStr(url, null, false, new HttpCallbacks.StringListener() {
            @Override
            public void onCache(String s) {

            }

            @Override
            public void onResponse(String str) {
                if (isViewAttached()) {
                    // The raw body is passed on together with commentType, so the view can tell
                    // which of the two URL forms produced it.
                    getView().requestCommentUpOk(str, commentType);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(isViewAttached()){
                    getView().requestCommentUpError(volleyError);
                }
            }

            @Override
            public void onNotModify() {

            }
        });
    }

    @Override
    public void requestCommentUp(String wallType, String id) {
        // Example: wallType "post" and id "5" request apiHost + "/v2/wall/post/5", parsed into an
        // ExternalInfoModel; the empty handleCache means a cached copy is not shown.
        String url =  ApiUrls.apiHost+"/v2/wall/"+wallType+"/"+id;
        httpHelper.httpGet(url, ExternalInfoModel.class, new HttpCallbacks.ResponseListener<ExternalInfoModel>() {
            @Override
            public void onCache(ExternalInfoModel externalInfoModel) {
                handleCache(externalInfoModel);
            }

            @Override
            public void onResponse(ExternalInfoModel externalInfoModel) {
                handleResponse(externalInfoModel);
            }

            public void handleCache(ExternalInfoModel externalInfoModel) {

            }

            public void handleResponse(ExternalInfoModel response) {
                if(isViewAttached()){
                    getView().requestOk(response);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(isViewAttached()){
                    getView().requestError(volleyError);
                }
            }
        });
    }

    @Override
    public void sendComment(String comment, String type, String wallId, CommentEntity commentEntity) {
        // The type is pluralised by appending "s", so type "wall" with wallId "9" posts to apiHost
        // + "/walls/create_comment/9".
        String url = ApiUrls.apiHost+"/"+type+"s/create_comment/"+wallId;
        HashMap<String, String> params = new HashMap<>();
        params.put("content",comment);
        // quote_id is sent only when a comment entity is given; without one the request carries
        // the content without a quote.
        if(commentEntity != null){
            params.put("quote_id",commentEntity.getId());
        }
        params.put("",wallId);
        httpHelper.httpPostStr(url, params, false, new HttpCallbacks.StringListener() {
            @Override
            public void onCache(String s) {

            }

            @Override
            public void onResponse(String str) {
                if(isViewAttached()){
                    getView().requestSendCommentOk(str);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(isViewAttached()){
                    getView().requestSendCommentError(volleyError);
                }
            }

            @Override
            public void onNotModify() {

            }
        });
    }

    @Override
    public void requestCommentList(final String url, final String id, final int loadMode, final boolean isRefresh) {
        httpHelper.httpGet(url, CommentListEntity.class, new HttpCallbacks.ResponseListener<CommentListEntity>() {
            @Override
            public void onCache(CommentListEntity commentListEntity) {
                handleCache(commentListEntity);
            }

            @Override
            public void onResponse(CommentListEntity commentListEntity) {
                handleResponse(commentListEntity);
            }

            public void handleCache(CommentListEntity entity) {

            }

            public void handleResponse(CommentListEntity response) {
                if(isViewAttached()){
                    getView().requestCommentsOk(response, id, loadMode, isRefresh);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(isViewAttached()){
                    getView().requestCommentsError(volleyError, loadMode);
                }
            }
        });
    }
}
