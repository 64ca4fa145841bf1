/*
 * Fetches a user profile with one GET on ApiUrls.apiHost + "/users/profile/" plus the given value,
 * through a ProfileRequest made from the presenter's tag. It hands the parsed ProfileEntity or the
 * VolleyError to the view. Only network results reach the view; the cached callback is empty.
 */
package com.quaderel.news.common.presenter;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.common.contract.ProfileContract;
import com.quaderel.news.common.request.ProfileRequest;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.ProfileEntity;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.android.volley2.error.VolleyError;

public class ProfilePresenter extends BasePresenter<ProfileContract.View2> implements ProfileContract.Presenter {
    ProfileRequest request;

    public ProfilePresenter(String tag) {
        super(tag);

        request = new ProfileRequest(tag);
    }

    @Override
    public void loadProfile(String url) {
        // url is a path suffix: for "abc" the request goes to apiHost + "/users/profile/abc".
        String apiUrl = ApiUrls.apiHost + "/users/profile/" + url;
        request.httpGet(apiUrl, ProfileEntity.class, new HttpCallbacks.ResponseListener<ProfileEntity>() {
            @Override
            public void onCache(ProfileEntity response) {

                handleCache(response);
            }

            public void handleCache(ProfileEntity response) {

            }

            @Override
            public void onResponse(ProfileEntity response) {
                handleResponse(response);
            }

            public void handleResponse(ProfileEntity response) {
                // Checked because the response can arrive after the view has detached.
                if (isViewAttached()) {
                    getView().requestProfileOk(response);
                }

            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().requestProfileError(error);
                }
            }
        });
    }
}
