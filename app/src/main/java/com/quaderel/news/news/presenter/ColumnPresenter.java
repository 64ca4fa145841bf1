/*
 * Loads a column's paged article list over HTTP and pushes it into the attached view. On the first
 * page it also builds the column header and downloads its banner. requestNewsWithRefresh resets
 * page to 1 and stores the referer flag, and requestNews advances page; both then call loadColumn,
 * which builds the URL from the id and the current page. newsList collects items across pages and
 * is cleared when page 1 arrives. Every response callback returns early unless isViewAttached is
 * true.
 */
package com.quaderel.news.news.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.ColumnListEntity;
import com.quaderel.news.entity.NewsEntity;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.NewsListContract;
import com.quaderel.news.util.CommonUtils;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColumnPresenter extends BasePresenter<NewsListContract.NewsListView> implements NewsListContract.NewsListPresenter {
    private BaseHttpModel httpHelper;
    /**
     * Page number sent with the next request; it starts at 1, is reset to 1 by
     * requestNewsWithRefresh and is incremented by requestNews before the request goes out.
     */
    private int page = 1;
    /**
     * Items of all pages loaded so far; this same list instance is handed to the view after every
     * successful response.
     */
    private List<NewsEntity> newsList = new ArrayList<>();
    /**
     * Stored on each refresh and read on every later request, so pages after the first carry the
     * Referer header whenever the last refresh enabled it.
     */
    private boolean refererEnabled;

    public ColumnPresenter(String tag) {
        super(tag);
        httpHelper = new BaseHttpModel(tag);
    }

    public void loadColumn(String id) {
        // A null id or the literal text "null" becomes an empty id, so the path then ends in
        // "/old/columns/" directly followed by the page query.
        if (id == null || id.equals("null")) {
            id = "";
        }
        // Headers come from the shared helper, called with a null Context; the Referer entry is
        // added on top of them.
        Map<String, String> headers = CommonUtils.getRequestHeaders((Context) null);
        if (refererEnabled) {
            headers.put("Referer", "http://app.host.example/navite?headline");
        }
        // Example: id "42" on page 3 requests apiHost + "/old/columns/42?page=3". Cached results
        // go to handleCache, which is empty, so only network responses reach the view.
        httpHelper.httpGet(ApiUrls.apiHost + "/old/columns/" + id + "?page=" + page, headers, ColumnListEntity.class, new HttpCallbacks.ResponseListener<ColumnListEntity>() {
            @Override
            public void onCache(ColumnListEntity columnListEntity) {
                handleCache(columnListEntity);
            }

            @Override
            public void onResponse(ColumnListEntity columnListEntity) {
                handleResponse(columnListEntity);
            }

            public void handleCache(ColumnListEntity columnListEntity) {

            }

            public void handleResponse(ColumnListEntity columnListEntity) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showEmptyView(false);
                // Only a non-null response with a non-empty data list changes the list; anything
                // else falls through to the empty or refresh handling below.
                if (columnListEntity != null && columnListEntity.getData() != null && !columnListEntity.getData().isEmpty()) {
                    // The column-level fields of the first page are copied into a NewsEntity that
                    // serves as the header model.
                    if (page == 1) {
                        // the first page also carries the column header info
                        NewsEntity entity = new NewsEntity();
                        entity.setIs_follow(columnListEntity.is_follow);
                        entity.setTitle(columnListEntity.title);
                        entity.setDescription(columnListEntity.description);
                        entity.setAvatar(columnListEntity.avatar);
                        entity.setLitpic(columnListEntity.getBanner());
                        getView().setColumnTitle(entity.getTitle());
                        getView().setHeadViewData(entity);
                        // The banner file is named after the current time in milliseconds, so each
                        // first-page load writes a new file in the cache directory.
                        downloadBanner(entity.getLitpic(), CommonUtils.getCacheDirPath(BaseApplication.getInstance()) + "/" + System.currentTimeMillis());
                        // Cleared only after the header is set and before this page's items are
                        // added, so a refresh replaces the list instead of appending to it.
                        newsList.clear();
                    }
                    newsList.addAll(columnListEntity.getData());
                    getView().setList(newsList);
                    int count = columnListEntity.getData().size();
                    // Example: a first page with 25 items sets load-more state 2, one with 12
                    // items sets state 3; later pages change the state only when fewer than 20
                    // items come back.
                    if (page <= 1) {
                        getView().setRefreshing(false);
                        if (count >= 20) {
                            getView().setLoadMoreEnable(true);
                            getView().setLoadMoreState(2);
                        } else {
                            getView().setLoadMoreEnable(true);
                            getView().setLoadMoreState(3);
                        }
                    } else {
                        if (count < 20) {
                            getView().setLoadMoreEnable(true);
                            getView().setLoadMoreState(3);
                        }
                    }

                } else {
                    // With no data, the empty screen appears only if the adapter holds nothing
                    // yet; otherwise only the refresh indicator is stopped.
                    if (getView().getAdapterCount() < 1) {
                        getView().onEmpty();
                    } else {
                        getView().setRefreshing(false);
                    }
                }
                // Later pages clear the loading flag here; the first page is finished through
                // setRefreshing instead.
                if (page != 1) {
                    getView().setIsLoading(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isViewAttached()) {
                    return;
                }
                // On failure every page stops both indicators and puts load-more into state 3.
                getView().setRefreshing(false);
                getView().showEmptyView(false);
                getView().setLoadMoreEnable(true);
                getView().setLoadMoreState(3);
                if (page != 1) {
                    getView().setIsLoading(false);
                }
            }

            @Override
            public void onNotModify() {

            }
        });
    }

    @Override
    public void requestNewsWithRefresh(String columnId, boolean refererEnabled) {
        page = 1;
        this.refererEnabled = refererEnabled;
        loadColumn(columnId);
    }

    @Override
    public void requestNews(String columnId) {
        page++;
        loadColumn(columnId);
    }

    /**
     * Does nothing for an empty url. On success the returned string is decoded as a file path
     * through the instrumented BitmapFactory wrapper and set as the view's info background;
     * download errors are ignored.
     */
    public void downloadBanner(String url, String filePath) {
        if (!TextUtils.isEmpty(url)) {
            httpHelper.download(url, filePath, new HttpCallbacks.StringListener() {
                @Override
                public void onCache(String s) {

                }

                @Override
                public void onResponse(String s) {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(s)) {
                        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(s);
                        getView().setInfoBackground(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }

                @Override
                public void onNotModify() {

                }
            });
        }
    }
}
