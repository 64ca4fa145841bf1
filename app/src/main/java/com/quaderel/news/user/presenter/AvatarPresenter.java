/*
 * Fetches the avatar list with one GET, parsed as a list through TypeReferences, and pushes it to
 * the attached view; a failure becomes a toast.
 */
package com.quaderel.news.user.presenter;

import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.AvatartModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.AvatarContract;
import com.quaderel.news.util.TypeReferences;
import com.android.volley2.error.VolleyError;

import java.util.List;

/**
 * Loads the avatars a user can pick from the server's list.
 */
public class AvatarPresenter extends BasePresenter<AvatarContract.View2> implements AvatarContract.Presenter {
    /**
     * Built with the presenter's tag, so its requests share the view's request tag.
     */
    private final BaseHttpModel httpClient;

    public AvatarPresenter(String tag) {
        super(tag);
        httpClient = new BaseHttpModel(tag);
    }

    @Override
    public void loadAvatarList() {
        httpClient.httpGetWithArray(ApiUrls.apiHost + "/v2/user/avatars", TypeReferences.avatarListType(),
                new HttpCallbacks.ResponseListener<List<AvatartModel>>() {
                    @Override
                    public void onResponse(List<AvatartModel> response) {
                        // An answer that arrives after the view detached is dropped, and a null
                        // list leaves the grid as it was.
                        if (isViewAttached() && response != null) {
                            getView().notifyListView(response);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isViewAttached()) {
                            // Only a generic toast shows; the grid keeps any data it already had.
                            getView().showMessageToast(com.quaderel.news.R.string.request_fail);
                        }
                    }

                    // Cached and not-modified answers are ignored, so only a fresh network answer
                    // fills the grid.
                    @Override
                    public void onCache(List<AvatartModel> response) {
                    }

                    @Override
                    public void onNotModify() {
                    }
                });
    }
}
