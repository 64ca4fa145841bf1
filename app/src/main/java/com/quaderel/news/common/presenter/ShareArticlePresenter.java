/*
 * Opens a share screen built by ShareSchemer and separately fetches an image whose local path is
 * posted on the default EventBus as a SubtitleHolder. The first share overload launches the screen
 * at once and caches the model's picture through ImageLoader2. The second runs
 * CommonUtils.downloadImage inside an AsyncTask and posts the returned string. It opens the screen
 * from the task's no-argument override, and only while a view is attached.
 */
package com.quaderel.news.common.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.common.contract.H5ShareContract;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.util.CommonUtils;
import com.alnodor.news.core.event.SubtitleHolder;
import com.alnodor.news.core.scheme.ShareSchemer;
import com.android.volley2.misc.AsyncTask;

import de.greenrobot.event.EventBus;

public class ShareArticlePresenter extends BasePresenter<H5ShareContract.View2> implements H5ShareContract.Presenter {
    public ShareArticlePresenter(String tag) {
        super(tag);
    }

    @Override
    public void share(final Activity activity, AFH5ShareModel shareModel) {
        // The screen opens before the picture is cached, so listeners for SubtitleHolder receive
        // the path only after the launch.
        activity.startActivity(new ShareSchemer.Builder()
                .setTitle(activity.getString(R.string.product_share_title))
                .setUrl(shareModel.url)
                .setType("article_pic")
                .build()
                .buildIntent(activity));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ImageLoader2.getInstance().cache(activity, shareModel.picture, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onDownloaded(String url, String cacheUrl) {
                super.onDownloaded(url, cacheUrl);
                SubtitleHolder subtitleHolder = new SubtitleHolder();
                // The callback's second argument, the cached location, is what listeners receive
                // as the subtitle.
                subtitleHolder.subtitle = cacheUrl;
                EventBus.getDefault().post(subtitleHolder);
            }

            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }

    @Override
    public void share(final Activity activity, final String url, final String subject, final String device_code, final String android_i) {
        // An empty URL returns before any screen is opened or any image is downloaded.
        if (TextUtils.isEmpty(url)) return;
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void a() {
                super.a();
                // Opens nothing if the view is gone; device_code becomes the title and android_i
                // the shared URL.
                if (!isViewAttached()) return;
                Intent intent = new ShareSchemer.Builder()
                        .setTitle(device_code)
                        .setUrl(android_i)
                        .setType("article_pic")
                        .build()
                        .buildIntent(activity);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            protected String a(Void... params) {

                // Downloads with the activity and url; the String it returns matches the task's
                // result type.
                return CommonUtils.downloadImage(activity, url);
            }

            @Override
            protected void a(String result) {
                super.a(result);
                // Posts nothing if the view has detached; otherwise the result string is posted as
                // it is.
                if (!isViewAttached()) return;
                SubtitleHolder subtitleHolder = new SubtitleHolder();
                subtitleHolder.subtitle = result;
                EventBus.getDefault().post(subtitleHolder);
            }
        };
        asyncTask.d();
    }
}
