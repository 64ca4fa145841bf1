/*
 * Loads the location list from the v=3 endpoint and sends every outcome to the view through
 * onDataResponse. Its two flags mark the source: cache hits arrive as (response, false, true),
 * network responses as (response, true, false) and errors as (null, false, false).
 */
package com.quaderel.news.common.presenter;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.common.contract.SwitchLanguageContract;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.SwitchLanguageEntity;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.android.volley2.error.VolleyError;

public class LanguagePresenter extends BasePresenter<SwitchLanguageContract.View2> implements SwitchLanguageContract.Presenter {

    /**
     * A plain BaseHttpModel rather than a request subclass, created with the presenter's tag.
     */
    private BaseHttpModel request;

    public LanguagePresenter(String tag) {
        super(tag);
        request = new BaseHttpModel(tag);
    }

    @Override
    public void load() {
        String url = ApiUrls.apiHost + "/v2/location/list?v=3";
        request.httpGet(url, SwitchLanguageEntity.class, new HttpCallbacks.ResponseListener<SwitchLanguageEntity>() {
            @Override
            public void onCache(SwitchLanguageEntity response) {

                handleCache(response);
            }

            public void handleCache(SwitchLanguageEntity response) {
                // Unlike the other presenters here, cached data is shown too, so the view can
                // receive both a cached call and a network call for one load.
                if (isViewAttached()) {
                    getView().onDataResponse(response, false, true);
                }
            }

            @Override
            public void onResponse(SwitchLanguageEntity response) {

                handleResponse(response);
            }

            public void handleResponse(SwitchLanguageEntity response) {
                if (isViewAttached()) {
                    getView().onDataResponse(response, true, false);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onDataResponse(null, false, false);
                }
            }
        }, true);
    }
}
