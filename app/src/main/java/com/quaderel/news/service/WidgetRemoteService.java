/*
 * Supplies news articles to the list of a home-screen app widget. request() loads articles from
 * the first home tab's API, or from a default tabs URL. On success it stores them in mWidgetItems
 * and tells the widget to rebuild its list, hide the progress view and scroll to the top.
 * WidgetFactory reads the same mWidgetItems to build one row per article, downloading each
 * thumbnail and cropping it to a 48dp square. Posting a WidgetArticles event through EventBus
 * shows the progress view and starts a new request. mWidgetItems and mAppWidgetId live on the
 * service and are shared by the service and its factory.
 */
package com.quaderel.news.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class WidgetRemoteService extends RemoteViewsService {

    public static final String TAG = "WidgetRemoteService";
    /**
     * Shared list behind the widget rows. onNewsLoaded replaces it, WidgetFactory.onDestroy clears
     * it, and getCount and getViewAt read it.
     */
    private List<NewsGsonModel> mWidgetItems = new ArrayList<NewsGsonModel>();
    /**
     * Set from each new factory's intent, so requests and widget updates go to the widget of the
     * most recently created factory.
     */
    private int mAppWidgetId;
    private int[] ids;


    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later the service is started in the foreground, with a notification on
        // a newly created channel and notification id 175.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationChannelId = "";
            NotificationChannel channel = new NotificationChannel(notificationChannelId, "default",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), notificationChannelId).setContentTitle("").setContentText("").build();
            startForeground(175, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // EventBus throws when the same subscriber registers twice. Both onStartCommand and
        // onGetViewFactory register, so the catch lets whichever runs second continue.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            // registration failure is ignored
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }


    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){
            // registration failure is ignored
        }
        // The intent carries the widget id that the factory constructor reads.
        return new WidgetFactory(getApplicationContext(), intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops onEvent from being delivered after the service is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Event type whose posting triggers onEvent, which refreshes the widget.
     */
    public static class WidgetArticles {
        List<NewsGsonModel> articles;

        public WidgetArticles(List<NewsGsonModel> articles) {
            this.articles = articles;
        }
    }

    public class WidgetFactory implements RemoteViewsFactory {
        private Handler handler = new Handler(Looper.getMainLooper());
        private Map<Integer, Boolean> flags = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
        private Context mContext;
        private Map<String, Object> map = Collections.synchronizedMap(new HashMap<String, Object>());

        public WidgetFactory(Context mContext, Intent intent) {
            this.mContext = mContext;
            // If the intent has no widget id, INVALID_APPWIDGET_ID is stored and later updates
            // target that value.
            mAppWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            ids = new int[]{mAppWidgetId};

        }

        @Override
        public void onCreate() {
            // The request is asynchronous, so the list stays empty until onNewsLoaded stores the
            // articles and notifies the widget.
            request();

        }

        @Override
        public void onDestroy() {
            // Clears the shared list object itself, which may be the articles list taken from the
            // last response.
            mWidgetItems.clear();
        }

        @Override
        public int getCount() {
            // Returns 0 when the list is null.
            return mWidgetItems == null ? 0 : mWidgetItems.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            NewsGsonModel news;
            if (mWidgetItems == null) {
                news = new NewsGsonModel();
            } else {
                // A position past the end gives an empty model instead of an exception. This can
                // happen if the list changed between getCount and getViewAt.
                if (position < mWidgetItems.size()) {
                    news = mWidgetItems.get(position);
                } else {
                    news = new NewsGsonModel();
                }
            }
            String packageName = "com.all.cricketball.news";
            RemoteViews rv = new RemoteViews(packageName, R.layout.widget_item);
            // Without a context, the row is returned with no text, image or click data.
            if (mContext == null) {
                return rv;
            }
            String title = news.getTitle();
            rv.setTextViewText(R.id.news_item_title, title);
            // Concatenating with the empty string turns the numeric comment count into text.
            rv.setTextViewText(R.id.comment_item_count, "" + news.getComments_total());
            rv.setViewVisibility(R.id.comment_item_count, View.VISIBLE);
            try {
                // Android allows getViewAt to do slow work synchronously, so the thumbnail is
                // downloaded here. A null or malformed thumb URL throws MalformedURLException, and
                // then neither the bitmap nor the placeholder icon is set on the row.
                Bitmap bitmap = fetchBigImage(new URL(news.thumb));
                if (bitmap != null) {
                    rv.setImageViewBitmap(R.id.news_item_thumbnails, bitmap);
                } else {
                    rv.setImageViewResource(R.id.news_item_thumbnails, R.drawable.shape_widget_empty_icon);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            Intent fillInIntent = new Intent();
            Bundle bundle = new Bundle();
            // The article id is passed as a string. The fill-in intent is merged with the list's
            // pending-intent template when the row is tapped.
            bundle.putString("NEWS_ID_KEY", String.valueOf(news.getId()));
            bundle.putBoolean("from_widget",true);
            fillInIntent.putExtras(bundle);
            rv.setOnClickFillInIntent(R.id.layout_parent, fillInIntent);
            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Row shown while getViewAt for a position is still running.
            return new RemoteViews(mContext.getPackageName(), R.layout.view_list_empty);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position. hasStableIds below reports these ids as stable.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Empty because data is fetched by request(). When notifyAppWidgetViewDataChanged is
         * called, the widget calls getCount and getViewAt again, and they read the new
         * mWidgetItems.
         */
        @Override
        public void onDataSetChanged() {

        }
    }

    /**
     * EventBus delivers this when a WidgetArticles is posted. It shows the progress view first,
     * and the request's callbacks hide it again.
     */
    public void onEvent(WidgetArticles widgetArticles) {
        RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.app_widget);
        updateViews.setViewVisibility(R.id.view_progress, View.VISIBLE);
        AppWidgetManager.getInstance(BaseApplication.getInstance()).partiallyUpdateAppWidget(mAppWidgetId, updateViews);
        request();
    }

    /**
     * The lock is held only while the request is set up. Its callbacks run later, outside this
     * method.
     */
    private synchronized void request() {
        String api;
        // The default tabs URL is used when homeTabs is null or empty, its first entry is null, or
        // that entry's api is empty. Otherwise the first tab's api is requested.
        if (AppConfig.homeTabs == null || AppConfig.homeTabs.size() == 0 || AppConfig.homeTabs.get(0) == null || TextUtils.isEmpty(AppConfig.homeTabs.get(0).api)) {
            api = ApiUrls.apiHost + "/app/tabs/android/1.json?mark=gif";
            Logger.debug(TAG, "request default:" + ApiUrls.apiHost + "/app/tabs/android/1.json?mark=gif");
        } else {
            api =AppConfig.homeTabs.get(0).api;
            Logger.debug(TAG, "request:" + api);
        }

        BaseHttpModel httpModel = new BaseHttpModel("");
        httpModel.httpGet(api, NewsListGsonModel.class, new HttpCallbacks.ResponseListener() {
            @Override
            public void onCache(Object object) {
                // Cached results go to onNewsCached, which does nothing, so the widget only
                // changes on a network response.
                NewsListGsonModel newsListGsonModel = (NewsListGsonModel) object;
                onNewsCached(newsListGsonModel);
            }

            @Override
            public void onResponse(Object object) {
                NewsListGsonModel newsListGsonModel = (NewsListGsonModel) object;
                onNewsLoaded(newsListGsonModel);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the progress view is hidden and the current rows stay as they are.
                RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.app_widget);
                updateViews.setViewVisibility(R.id.view_progress, View.GONE);
                AppWidgetManager.getInstance(BaseApplication.getInstance()).partiallyUpdateAppWidget(mAppWidgetId, updateViews);

            }

            @Override
            public void onNotModify() {

            }

            public void onNewsLoaded(NewsListGsonModel newsListGsonModel) {

                // Only a non-empty article list replaces the items. A null or empty result changes
                // nothing and leaves the progress view as it was.
                if (newsListGsonModel != null && newsListGsonModel.articles != null && newsListGsonModel.articles.size() > 0) {
                    mWidgetItems = newsListGsonModel.articles;
                    // The list is rebuilt from mWidgetItems before the progress view is hidden and
                    // the list is scrolled back to the top.
                    AppWidgetManager.getInstance(BaseApplication.getInstance()).notifyAppWidgetViewDataChanged(mAppWidgetId, R.id.listview);
                    RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.app_widget);
                    updateViews.setViewVisibility(R.id.view_progress, View.GONE);
                    updateViews.setScrollPosition(R.id.listview, 0);
                    AppWidgetManager.getInstance(BaseApplication.getInstance()).partiallyUpdateAppWidget(mAppWidgetId, updateViews);
                }
            }


            public void onNewsCached(NewsListGsonModel newsListGsonModel) {

            }


        });
    }

    /**
     * Crops the largest centered square out of the downloaded image and scales it into a 48dp
     * square bitmap. For example, a 300x200 image gives the source rect (50,0,250,200). Returns
     * null when the download or decode fails.
     */
    private Bitmap fetchBigImage(@NonNull URL url) {
        Logger.info(TAG, "Fetching notification image at URL: "
                + url);
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int largeIcoSize = CommonUtils.dpToPx(BaseApplication.getInstance(), 48);
        Bitmap bitmap = getBitmapFromURL(url);
        if (bitmap != null) {
            Bitmap center = Bitmap.createBitmap(largeIcoSize, largeIcoSize, Bitmap.Config.ARGB_8888);
            Canvas cvs = new Canvas(center);
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            Rect srcRect = null;
            if (bw > bh) {
                srcRect = new Rect((bw - bh) / 2, 0, (bw + bh) / 2, bh);
            } else {
                // Tall or square case: a 200x300 image gives (0,50,200,250), and a square image
                // uses the whole bitmap.
                srcRect = new Rect(0, (bh - bw) / 2, bw, (bh + bw) / 2);
            }
            Rect desRect = new Rect(0, 0, largeIcoSize, largeIcoSize);
            cvs.drawBitmap(bitmap, srcRect, desRect, null);
            return center;
        }
        return null;
    }

    /**
     * Opens the connection through the NBS instrumentation wrapper and decodes the response
     * stream. An IOException gives null, and so does a stream that cannot be decoded.
     */
    public Bitmap getBitmapFromURL(URL src) {
        if (src == null) return null;
        try {
            HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(src.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            // Log exception
            e.printStackTrace();
            return null;
        }
    }

}
