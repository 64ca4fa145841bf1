/*
 * A started service that fetches a news list for offline reading, then caches the images it
 * references and reports progress over EventBus. ACTION_OFFLINE_ARTICLE leads to fetchArticleList,
 * which counts new articles, collects unique thumbnail and body image URLs and passes them to
 * queueImageDownloads. downloadNextImage keeps up to 20 loads in flight, and each completion
 * starts more until completedCount reaches totalCount; finishOfflineDownload then saves the list
 * and records the time. The counters and path lists are shared by all image callbacks. A
 * connectivity receiver, alive as long as the service, can cancel the run.
 */
package com.quaderel.news.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.model.NewsBodyImageModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.http.VolleyHelper;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.DownloadProgressEvent;
import com.alnodor.news.core.event.OfflineStopEvent;
import com.android.volley2.error.VolleyError;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class OfflineService extends Service {
    /**
     * Size of the current URL batch, used as the divisor for the percentage.
     */
    private int totalCount;
    /**
     * Loads that have ended, whether they succeeded or failed; reaching totalCount means 100%.
     */
    private int completedCount;
    /**
     * The current run's full URL list, walked again by each downloadNextImage call and by
     * finishOfflineDownload.
     */
    private List<String> pendingUrls;
    /**
     * Loads in flight, capped at 20 by downloadNextImage and shrunk as each load ends.
     */
    private List<String> pendingPaths;
    /**
     * Every URL started in this run; it lets repeated walks skip URLs already started, and once
     * its size reaches totalCount no further walks happen.
     */
    private List<String> requestedPaths;
    private ConnectivityReceiver connectivityReceiver;
    private NewsListGsonModel newsListModel;
    private long startTime;
    private long endTime;
    /**
     * Fetched articles whose id is not already in the local database; every progress event carries
     * this count.
     */
    private int articleCount;
    /**
     * URLs collected by the finishing pass and passed to reportOfflineResult; fetchArticleList
     * creates a fresh list for each run.
     */
    private List<String> downloadedUrls;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system delivers when it restarts a sticky service, starts no work.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        final String action = intent.getAction();
        if (ACTION_OFFLINE_IMAGE.equals(action)) {
            // The image list and the article count travel inside a Bundle stored under the key
            // "bundle", not as direct extras.
            final Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                ArrayList<String> pathList = bundle.getStringArrayList(EXTRA_IMAGE_LIST);
                int newsCount = bundle.getInt(EXTRA_ARTICLE_COUNT);
                queueImageDownloads(pathList, newsCount);
            }
        } else if (ACTION_STOP_OFFLINE_SERVICE.equals(action)){
            stopOffline();
        } else if (ACTION_OFFLINE_ARTICLE.equals(action)) {
            final String url = intent.getStringExtra("url");
            fetchArticleList(url);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public static final String ACTION_OFFLINE_IMAGE = "com.quaderel.news.service.action.OFFLINE_IMAGE";
    public static final String ACTION_STOP_OFFLINE_SERVICE = "com.quaderel.news.service.action.STOP_OFFLINE";
    public static final String ACTION_OFFLINE_ARTICLE = "com.quaderel.news.service.action.OFFLINE_ARTICLE";

    private static final String EXTRA_IMAGE_LIST = "com.quaderel.news.service.extra.IMAGE_LIST";
    private static final String EXTRA_ARTICLE_COUNT = "com.quaderel.news.service.extra.offline_article_count";

    /**
     * Stopping goes through onStartCommand rather than stopService, so stopOffline can post
     * OfflineStopEvent before the service stops.
     */
    public static void stopOfflineService(Context context) {
        Intent intent = new Intent(context, OfflineService.class);
        intent.setAction(ACTION_STOP_OFFLINE_SERVICE);
        context.startService(intent);
    }

    public static void startArticleOffline(Context context, String url) {
        Intent intent = new Intent(context, OfflineService.class);
        intent.setAction(ACTION_OFFLINE_ARTICLE);
        intent.putExtra("url", url);
        context.startService(intent);
    }

    /**
     * queue image paths to start request
     */
    private void queueImageDownloads(List<String> paths, int newsCount) {
        // A null or empty list starts nothing and leaves the earlier run's state as it was.
        if (paths == null || paths.isEmpty()) {
            return;
        }

        if (pendingPaths == null) {
            pendingPaths = new ArrayList();
        }
        if (requestedPaths == null) {
            requestedPaths = new ArrayList();
        }

        // The list objects are reused, and clearing them resets both the in-flight set and the
        // requested set for the new run.
        pendingPaths.clear();
        requestedPaths.clear();

        // The caller's list is kept by reference and becomes the run's source of URLs.
        pendingUrls = paths;
        totalCount = pendingUrls.size();
        completedCount = 0;
        articleCount = newsCount;
        downloadNextImage();
    }

    /**
     * Walks the whole URL list from the start on every call, so requestedPaths is what stops a URL
     * from being loaded twice. For example, with 50 URLs the first call starts 20. Each completion
     * frees one slot, and the next walk skips the 20 already requested and starts the 21st before
     * the cap stops it.
     */
    private void downloadNextImage() {
        for (String path : pendingUrls) {
            // An empty path is only logged; it is still queued and counted like any other.
            if (TextUtils.isEmpty(path)) {
                Logger.info("OfflineService", "-== offline path is null");
            }
            if (pendingPaths.size() >= 20) {
                break;
            }
            if (requestedPaths.contains(path)) {
                continue;
            }
            pendingPaths.add(path);
            //add path to requested list
            requestedPaths.add(path);
            if (pendingPaths.size() != 0) {
                downloadImage(path);
            }
        }
    }

    private void stopOffline() {
        EventBus.getDefault().post(new OfflineStopEvent());
        this.stopSelf();
    }

    /**
     * Tries cacheImage first, and both its failure callback and its already-downloaded callback
     * fall through to loadImage. Progress is counted only in loadImage's callbacks, each of which
     * removes the path from the in-flight list before updating the counters.
     */
    private void downloadImage(final String path) {
        ImageLoader2.getInstance().cacheImage(BaseApplication.getInstance(), path, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onFail() {
                super.onFail();
                ImageLoader2.getInstance().loadImage(OfflineService.this, path, new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void onFail() {
                        pendingPaths.remove(path);
                        completedCount++;
                        // The percentage is truncated to an integer: 1 of 3 gives 33 and 3 of 3
                        // gives 100, while 1 of 200 gives 0, which posts no event.
                        int currentPercent = (int) ((float) completedCount/(float) totalCount * 100);
                        Logger.info("OfflineService", "onFailure progress:" + completedCount + " total:" + totalCount + " percent:" + currentPercent + " path:" + path);
                        // Failures report progress only while a network is present, so a run whose
                        // last load fails with no network does not reach finishOfflineDownload
                        // from this branch.
                        int networkType = CommonUtils.getNetworkType(BaseApplication.getInstance());
                        // 2: no network
                        if (currentPercent <= 100 && currentPercent > 0 && networkType != 2) {
                            EventBus.getDefault().post(new DownloadProgressEvent(currentPercent, articleCount, false));
                            if (currentPercent == 100) {
                                // finish
                                finishOfflineDownload();
                                return;
                            }
                        }
                        // Once every URL has been requested, completions only update progress and
                        // start no further walks.
                        if (requestedPaths.size() < totalCount) {
                            downloadNextImage();
                        }
                    }

                    @Override
                    public void onSuccess(Drawable drawable, boolean isImmediately) {
                        pendingPaths.remove(path);
                        completedCount++;
                        int currentPercent = (int) ((float) completedCount/(float) totalCount * 100);
                        // Unlike the failure branch, a success reports progress whatever the
                        // network state.
                        if (currentPercent <=100 && currentPercent > 0) {
                            EventBus.getDefault().post(new DownloadProgressEvent(currentPercent, articleCount, true));
                            if (currentPercent == 100) {
                                //finish
                                finishOfflineDownload();
                                return;
                            }
                        }
                        Logger.info("OfflineService", "offline progress:" + completedCount + " total:" + totalCount + " percent:" + currentPercent + " path:" + path);
                        //download next image
                        if (requestedPaths.size() < totalCount) {
                            downloadNextImage();
                        }
                    }
                });
            }

            @Override
            public void onDownloaded(String url, String localPath) {
                // Already cached: loaded from the cache as above, so that it counts too.
                onFail();
            }
        });
    }

    /**
     * Saves the fetched list without the delete flag and stores the finish time as yyyy-MM-dd
     * HH:mm:ss. It then calls cacheImage again for each URL of the run and reports the result. The
     * report is sent right after those calls are issued, and it passes the same downloadedUrls
     * list that their onDownloaded callbacks add to.
     */
    private void finishOfflineDownload() {
        AppDatabaseHelper.saveNewsList(BaseApplication.getInstance(), this.newsListModel, false);
        Date date = new Date();
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        MmkvPrefs.setOfflineTime(BaseApplication.getInstance(), mSimpleDateFormat.format(date));
        endTime = System.currentTimeMillis();

        // pendingUrls stays null when no image batch was ever queued, for instance when the first
        // fetched list held no images; the list is still saved and the time still recorded.
        if (pendingUrls == null) {
            return;
        }

        for (final String url:pendingUrls) {
            ImageLoader2.getInstance().cacheImage(BaseApplication.getInstance(), url, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void onDownloaded(String path, String localPath) {
                    super.onDownloaded(path, localPath);

                    downloadedUrls.add(path);
                }
            });
        }

        // The elapsed time is passed to the report in whole seconds.
        CommonUtils.reportOfflineResult(BaseApplication.getInstance(), (endTime - startTime)/1000, articleCount, downloadedUrls);
    }

    /**
     * Resets the per-run counters, posts 0% progress and requests the list. A response compares
     * article ids with the stored copy to count new articles and then builds the set of image
     * URLs. Not-modified and error responses both clear the downloading flag and post -1 progress
     * followed by an OfflineStopEvent.
     */
    private void fetchArticleList(String url) {
        articleCount = 0;
        downloadedUrls = new ArrayList<>();
        EventBus.getDefault().post(new DownloadProgressEvent(0, 0, false));
        Logger.info("OfflineService", "request:" + url);
        CommonUtils.getRequestHeaders(this);
        BaseHttpModel model = new BaseHttpModel("");
        model.httpGet(url, NewsListGsonModel.class, new HttpCallbacks.ResponseListener<NewsListGsonModel>() {

            @Override
            public void onCache(NewsListGsonModel data) {

            }

            @Override
            public void onResponse(NewsListGsonModel gsonModel) {
                // A null body or a null article list is stored, but the run then ends with no
                // event, no save and no stop.
                if (gsonModel == null || gsonModel.articles == null){
                    newsListModel = gsonModel;
                    return;
                }
                /** == offline downloading request success.  */
                List<NewsGsonModel> localArticles = AppDatabaseHelper.getNews(BaseApplication.getInstance());
                //get new news count
                NewsGsonModel nt = null, ot = null;
                boolean isNewNews;
                // With nothing stored locally, every fetched entry counts as new, null entries
                // included; otherwise nulls are skipped. For example, fetched ids 1, 2 and 3 with
                // id 2 stored locally give an articleCount of 2.
                if (localArticles != null && localArticles.size() > 0) {
                    for (int i = 0; i < gsonModel.articles.size(); i++) {
                        nt = gsonModel.articles.get(i);
                        if (nt == null) {
                            continue;
                        }
                        isNewNews = true;
                        for (int j = 0; j < localArticles.size(); j++) {
                            ot = localArticles.get(j);
                            if (ot == null) {
                                continue;
                            }
                            if (nt.id == ot.id) {
                                isNewNews = false;
                                break;
                            }
                        }
                        if (isNewNews) {
                            articleCount++;
                        }
                    }
                } else { //local articles is null
                    articleCount = gsonModel.articles.size();
                }
                //finally, article count is {articleCount}.

                List<String> pathList = new ArrayList<>();
                HashSet<String> s2 = new HashSet<>(); // to check image repeat.

                for (int i = 0; i < gsonModel.articles.size(); i++) {
                    NewsGsonModel item = gsonModel.articles.get(i);
                    if (item == null) {
                        continue;
                    }
                    // An article with no body media contributes no images at all, not even its
                    // thumbnail.
                    if (item.body_multimedia == null || item.body_multimedia.isEmpty()) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(item.thumb)) {
                        s2.add(item.thumb);
                    }
                    for (NewsBodyImageModel bodyItem : item.body_multimedia) {
                        if (item != null && !TextUtils.isEmpty(bodyItem.getSrc()) && !TextUtils.isEmpty(bodyItem.getType())) {
                            if (bodyItem.getType().equals("")) {
                                s2.add(bodyItem.getSrc());
                            }
                        }
                    }
                }
                // Stored before the branch so that finishOfflineDownload saves this list on both
                // paths.
                newsListModel = gsonModel;
                if (s2.size() == 0) {
                    //no image can offline, finish offline
                    EventBus.getDefault().post(new DownloadProgressEvent(100, articleCount, true));
                    finishOfflineDownload();
                } else {
                    // Copies the set into a list; HashSet iteration gives no fixed order, so
                    // images are requested in an arbitrary order.
                    for (String path: s2) {
                        pathList.add(path);
                    }
                    queueImageDownloads(pathList, articleCount);
                }
            }

            @Override
            public void onNotModify() {
                CommonUtils.showToast(getString(R.string.offline_no_more_news));
                // Clearing the flag makes the connectivity receiver ignore later broadcasts; -1
                // progress marks an aborted run, the same value cancelOffline posts.
                MmkvPrefs.setOfflineDownloading(BaseApplication.getInstance(), false);
                EventBus.getDefault().post(new DownloadProgressEvent(-1, 0, false));
                EventBus.getDefault().post(new OfflineStopEvent());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                EventBus.getDefault().post(new DownloadProgressEvent(-1, 0, false));
                CommonUtils.showToast(BaseApplication.getInstance(), getString(R.string.request_failed_retrynodata));
                MmkvPrefs.setOfflineDownloading(BaseApplication.getInstance(), false);
                EventBus.getDefault().post(new OfflineStopEvent());
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("OfflineService", "onDestroy");
        unregisterNetworkReceiver();
    }

    /**
     * CONNECTIVITY_ACTION is a sticky broadcast, so onReceive also runs right after registration
     * with the current state. The receiver is registered in onCreate and removed in onDestroy.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Network types 1 and 2 cancel the run unless isOfflineActivityResume is set; any other type
     * is ignored.
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) return;
            // Checking the flag first means broadcasts that arrive after a cancelled or failed run
            // change nothing.
            if (!MmkvPrefs.isOfflineDownloading(BaseApplication.getInstance())) return;
            int currentNetwork = CommonUtils.getNetworkType(BaseApplication.getInstance());
            Logger.info("OfflineService", "onReceive:" + currentNetwork);
            switch (currentNetwork) {
                // mobile network
                case 1: {
                    if (MmkvPrefs.isOfflineActivityResume(BaseApplication.getInstance())) {
                        return;
                    }
                    CommonUtils.showToast(getString(R.string.offline_downloading_cancel_data));
                    cancelOffline();
                }
                break;
                // no network
                case 2: {
                    Logger.info("OfflineService", "service no network");
                    if (MmkvPrefs.isOfflineActivityResume(BaseApplication.getInstance())) {
                        return;
                    }
                    CommonUtils.showToast(BaseApplication.getInstance(), getString(R.string.network_disable_offline));
                    cancelOffline();
                    break;
                }
            }
        }
    }

    /**
     * Clears the downloading flag and sets the notify flag before anything else, so the receiver
     * ignores further broadcasts. It then makes two calls on the request queue, one with the
     * archive URL and one with this class's simple name. Finally stopOffline posts
     * OfflineStopEvent and stops the service, and a -1 progress event carries the article count.
     */
    private void cancelOffline() {
        MmkvPrefs.setOfflineDownloading(BaseApplication.getInstance(), false);
        MmkvPrefs.setOfflineEnableNotify(BaseApplication.getInstance(), true);
        VolleyHelper.getInstance().getRequestQueue().d().b(AppConfig.offlineArchivesUrl);
        VolleyHelper.getInstance().getRequestQueue().d().b(OfflineService.class.getSimpleName());
        stopOffline();
        EventBus.getDefault().post(new DownloadProgressEvent(-1, articleCount, false));
        this.stopSelf();
    }
}
