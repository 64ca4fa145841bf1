/*
 * Loads the latest-news list and match data for a list view, and sends a dislike request for a
 * team id. For headline refreshes (refreshType 1), it sends the seconds since the last successful
 * page-0 refresh in an "interval" header. That time is remembered both in lastRefreshTime and in
 * MmkvPrefs, so a new presenter can still compute it. Every callback reaches the view only while
 * the view is attached.
 */
package com.quaderel.news.news.presenter;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.http.HttpCallbacks.ResponseListener;
import com.quaderel.news.http.HttpCallbacks.StringListener;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.NewsListMatchContract;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.android.volley2.error.VolleyError;

import java.util.List;
import java.util.Map;

public class NewsLatestPresenter extends BasePresenter<NewsListMatchContract.NewsListMatchView> implements NewsListMatchContract.NewsListMatchPresenter {
    /**
     * Epoch seconds of the last successful page-0 headline refresh. A value of 0 means none yet in
     * this presenter, which makes loadNewsList read the stored preference instead.
     */
    long lastRefreshTime;
    private BaseHttpModel model;
    private int pageIndex = 1;
    private String presenterTag = "NewsLatestPresenterImpl";
    private String channelId;

    public NewsLatestPresenter(String sourceTag) {
        super(sourceTag);
        model = new BaseHttpModel(sourceTag);
        this.channelId = sourceTag;
    }

    @Override
    public void loadNewsList(String nextPageUrl, final boolean refresh, final int page, final int refreshType) {
        // The cast to Context picks that overload of getRequestHeaders for a null argument.
        Map<String, String> headers = CommonUtils.getRequestHeaders((Context) null);
        if (refreshType == 1) {
            // seconds since the last refresh, falling back to the stored value
            long interval = System.currentTimeMillis() / 1000 - (lastRefreshTime == 0 ? MmkvPrefs.getHeadlineInterval(BaseApplication.getInstance()) : lastRefreshTime);
            // For example, now = 1,000,100 s and lastRefreshTime = 1,000,000 s send "100". With
            // lastRefreshTime 0 and a stored 999,000, the header is "1100".
            headers.put("interval", String.valueOf(interval));
        }

        model.httpGet(nextPageUrl, NewsListGsonModel.class, headers, refresh, new ResponseListener<NewsListGsonModel>() {
            @Override
            public void onResponse(NewsListGsonModel response) {
                if (isViewAttached()) {
                    // The view gets the response first. The refresh time moves only for a non-null
                    // response on a headline page 0 while the view is attached; cached,
                    // not-modified and failed loads never move it.
                    getView().onResponseNews(response, page);
                    if (response != null && refreshType == 1 && page == 0) {
                        lastRefreshTime = System.currentTimeMillis() / 1000;
                        MmkvPrefs.setHeadlineInterval(BaseApplication.getInstance(), lastRefreshTime);
                    }
                }
            }

            @Override
            public void onCache(NewsListGsonModel response) {
                if (isViewAttached()) {
                    getView().onCacheNews(response, page);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().onNotModifyNews(page);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorResponse(error, page);
                }
            }
        });
    }

    @Override
    public void loadNewsByTag(String nid) {
        // nid is appended unencoded as the home_team_id query value. The POST carries no params,
        // and its result is only logged.
        String url = ApiUrls.apiHost + "/app/user/dislike/?home_team_id=" + nid;
        model.httpPostStr(url, null, false, new StringListener() {
            @Override
            public void onResponse(String response) {
                Logger.info("", "dislike response:" + response);
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("", "dislike error");
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(String cache) {

            }
        });

    }

    @Override
    public void loadMatches() {
        // The app query value is empty. The fastjson TypeReference, built as an anonymous
        // subclass, keeps the List<MatchEntity> element type at runtime, which a plain class
        // literal cannot express.
        String url = ApiUrls.apiHost + "/data/index?app=";
        TypeReference<List<MatchEntity>> type = new TypeReference<List<MatchEntity>>() {
        };
        ResponseListener<List<MatchEntity>> listener = new ResponseListener<List<MatchEntity>>() {
            @Override
            public void onResponse(List<MatchEntity> response) {
                if (isViewAttached()) {
                    getView().onResponseMatchOk(response);
                }
            }

            @Override
            public void onCache(List<MatchEntity> response) {
                if (isViewAttached()) {
                    getView().onResponseMatchCache(response);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().onResponseMatchNotModi();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onResponseMatchError(error);
                }
            }
        };
        model.httpGetWithArray(url, type, listener, true);
    }

    @Override
    public void loadNewsPage(int i, int i1) {

    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the presenter, so
     * construction needs a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public void refreshNewsList(boolean isAuto) {
    }


    /**
     * Calls refreshNewsList(false) only while a view is attached.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (!isViewAttached()) {
                return;
            }
            refreshNewsList(false);
        }
    };
}
