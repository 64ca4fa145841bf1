/*
 * Asks the server whether a favourite exists and updates the view's title state. It sends a GET to
 * /favourites/exist as a raw string, parses the JSON, and passes the inverse of its "exist" flag
 * to setTitleView. The cache, error and finish callbacks do nothing, so a failed request leaves
 * the view as it was.
 */
package com.quaderel.news.user.presenter;

import android.text.TextUtils;

import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.TitleContract;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteExistPresenter extends BasePresenter<TitleContract.View2> implements TitleContract.Presenter {
    private BaseHttpModel httpClient;
    public FavouriteExistPresenter(String tag) {
        super(tag);
        httpClient = new BaseHttpModel(tag);
    }

    @Override
    public void loadTitle() {
        String url = ApiUrls.host + "/favourites/exist";
        // No parameters map is passed, and the flag given to httpGetStr is false.
        httpClient.httpGetStr(url, null, false, new HttpCallbacks.StringListener() {
            @Override
            public void onExistCache(String s) {
            }

            @Override
            public void handleExistResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
                        if(isViewAttached()){
                            // An "exist" of true gives setTitleView(false). A missing or
                            // non-boolean "exist" throws JSONException, which is printed and
                            // leaves the view unchanged.
                            getView().setTitleView(!jsonObject.getBoolean("exist"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleExistError(VolleyError error) {
            }

            @Override
            public void onRequestFinish() {

            }
        });
    }
}
