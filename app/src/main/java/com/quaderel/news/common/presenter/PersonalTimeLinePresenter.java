/*
 * Fetches one page of a personal timeline from a caller-supplied URL through a TimeLineRequest. It
 * reports the parsed entity or the error to the view, tagging both with the page number the caller
 * passed. Cached and not-modified callbacks are ignored.
 */
package com.quaderel.news.common.presenter;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.common.contract.PersonalTimeLineContract;
import com.quaderel.news.common.request.TimeLineRequest;
import com.quaderel.news.entity.PersonalTimeLineEntity;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.android.volley2.error.VolleyError;

public class PersonalTimeLinePresenter extends BasePresenter<PersonalTimeLineContract.View2> implements PersonalTimeLineContract.Presenter {
    TimeLineRequest request;
    public PersonalTimeLinePresenter(String tag) {
        super(tag);

        request = new TimeLineRequest(tag);
    }

    @Override
    public void loadTimeLine(String url, final int page) {
        request.httpGet(url, PersonalTimeLineEntity.class, new HttpCallbacks.ResponseListener<PersonalTimeLineEntity>() {
            @Override
            public void onCache(PersonalTimeLineEntity response) {
                handleCache(response);
            }

            public void handleCache(PersonalTimeLineEntity response) {
            }

            @Override
            public void onResponse(PersonalTimeLineEntity response) {
                handleResponse(response);
            }

            public void handleResponse(PersonalTimeLineEntity response) {

                if (isViewAttached()) {
                    // Passing page back lets the view match each result, or error, to the page it
                    // asked for.
                    getView().requestPersonalTimeLineOk(response, page);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().requestPersonalTimeLineError(error, page);
                }
            }
        });
    }
}
