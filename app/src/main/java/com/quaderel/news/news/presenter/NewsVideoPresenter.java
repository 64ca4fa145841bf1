/*
 * Backs the news video screen. It loads video info, loads an article body as a raw string, and
 * creates or destroys a favourite, each through one NewsVideoModelImpl and each reporting to the
 * view only while it is attached. Sharing follows one path: shareNewsVideo picks a link and an
 * image source, the helper methods save or download the image, and openShareChannel sends the
 * result to the named channel. The sharePath field carries the image path between those steps and
 * is cleared after each dispatch.
 */
package com.quaderel.news.news.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.http.HttpCallbacks.ResponseListener;
import com.quaderel.news.http.HttpCallbacks.StringListener;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.entity.NewsVideoEntity;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.R;
import com.quaderel.news.news.contract.NewsVideoContract;
import com.quaderel.news.news.model.NewsVideoModelImpl;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.ShareUtil;
import com.quaderel.news.util.WebViewCapture;
import com.alnodor.news.core.event.SubtitleHolder;
import com.alnodor.news.core.scheme.ShareSchemer;
import com.android.volley2.error.VolleyError;
import com.android.volley2.misc.AsyncTask;

import de.greenrobot.event.EventBus;

public class NewsVideoPresenter extends BasePresenter<NewsVideoContract.NewsVideoView> implements NewsVideoContract.NewsVideoPresenter {

    private NewsVideoModelImpl model;

    public NewsVideoPresenter(String sourceTag) {
        super(sourceTag);
        model = new NewsVideoModelImpl(sourceTag);
    }

    @Override
    public void loadVideoBody(String articleId) {
        // Only fresh responses and errors reach the view; cached and not-modified results are
        // ignored.
        String url = ApiUrls.apiHost + "/v2/articles/video_info/" + articleId;
        model.httpGet(url, NewsVideoEntity.class, new ResponseListener<NewsVideoEntity>() {
            @Override
            public void onResponse(NewsVideoEntity response) {
                if (isViewAttached()) {
                    getView().newsVideoOk(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().newsVideoError(error);
                }
            }

            @Override
            public void onCache(NewsVideoEntity response) {

            }

            @Override
            public void onNotModify() {

            }
        });
    }

    @Override
    public void favouriteVideo(String articleId) {
        // Fetches the article body from the v2 body path and passes the raw string to the view's
        // four body callbacks.
        String url = ApiUrls.apiHost + "/v2/article/body/" + articleId;
        model.httpGetStr(url, null, true, new StringListener() {
            @Override
            public void onResponse(String response) {
                if (isViewAttached()) {
                    getView().bodyOk(response);
                }
            }

            @Override
            public void onCache(String cache) {
                if (isViewAttached()) {
                    getView().bodyCache(cache);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().bodyNotModify();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (isViewAttached()) {
                    getView().bodyError(error);
                }
            }
        });
    }

    @Override
    public void loadVideoList(String nid, final boolean isCollect) {
        // isCollect true selects destroy and false selects create. For example, nid "42" with
        // isCollect false requests apiHost + "/favourites/create/42".
        final String action = isCollect ? "destroy" : "create";
        String url = ApiUrls.apiHost + "/favourites/" + action + "/" + nid;
        model.httpGet(url, FavouriteEntity.class, new ResponseListener<FavouriteEntity>() {
            @Override
            public void onResponse(FavouriteEntity response) {
                if (isViewAttached()) {
                    // The action is passed back, so the view knows whether a create or a destroy
                    // succeeded.
                    getView().favouriteOk(response, action);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().favouriteError(error);
                }
            }

            @Override
            public void onCache(FavouriteEntity response) {

            }

            @Override
            public void onNotModify() {

            }
        });
    }

    /**
     * Path of the saved share image for a named channel. It is set right before openShareChannel
     * and reset there after every dispatch.
     */
    private String sharePath;

    @Override
    public void shareNewsVideo(final Activity activity, final WebView webView,
                               NewsVideoEntity video, final AFH5ShareModel shareModel, final String to) {
        if (!isViewAttached()) {
            return;
        }

        // A video without a share link shows a failure toast and stops, even when a share model is
        // given.
        if (video == null || TextUtils.isEmpty(video.getShare())) {
            getView().showMessageToast(R.string.share_failed);
            return;
        }


        final String shareUrl;
        // With no share model, the video's own link and title are shared without an image.
        if (shareModel == null) {
            shareUrl = video.share;


            openShareChannel(activity, to, video.getTitle(), shareUrl);
            return;
        }

        final String title = shareModel.title;
        shareUrl = shareModel.url;
        final String shareImage = shareModel.picture;

        // Image sources are tried in order: screenshot, picture URL, base64 data, none. For
        // example, an empty picture with non-empty pictureBase64 leads to shareFromUrl.
        if (shareModel.screenShot) {
            Bitmap bitmap = WebViewCapture.captureWebView(webView);
            shareBitmap(activity, video.id, bitmap, to, title, shareUrl);
        } else if (!TextUtils.isEmpty(shareImage)) {
            shareImageByUrl(activity, shareImage, to, title, shareUrl);
        } else if (!TextUtils.isEmpty(shareModel.pictureBase64)) {
            shareFromUrl(activity, shareModel.pictureBase64, to, title, shareUrl);
        } else {
            openShareChannel(activity, to, title, shareUrl);
        }
    }

    /**
     * Saves a WebView bitmap through an anonymous AsyncTask. An empty target opens the share
     * screen from a() and later posts the path as a SubtitleHolder event. A named target shows
     * progress in a() and opens the channel in a(String) with the saved path.
     */
    public void shareBitmap(final Activity activity, final String id, final Bitmap bitmap
            , final String to, final String title, final String shareUrl) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void a() {
                super.a();
                if (!isViewAttached()) {
                    return;
                }
                if (TextUtils.isEmpty(to)) {
                    openShareChannel(activity, null, title, shareUrl);
                } else {
                    getView().showShareProgress(true);
                }
            }

            @Override
            protected String a(Void... params) {
                // Uses the application context to write the bitmap and returns the file path.
                return WebViewCapture.saveShareImage(BaseApplication.getInstance(), bitmap);
            }

            @Override
            protected void a(final String result) {
                super.a(result);
                if (!isViewAttached()) {
                    return;
                }
                // The path is posted on the default EventBus rather than kept in sharePath, since
                // the share screen was already opened from a().
                if (TextUtils.isEmpty(to)) {
                    SubtitleHolder holder = new SubtitleHolder();
                    holder.subtitle = result;
                    EventBus.getDefault().post(holder);
                } else {
                    getView().showShareProgress(false);
                    // Set immediately before openShareChannel, which reads it and then resets it
                    // to null.
                    sharePath = result;
                    openShareChannel(activity, to, title, shareUrl);
                }
            }
        }.d();
    }

    /**
     * Downloads the picture with ImageLoader2 and routes the local path like shareBitmap. A
     * detached view returns before any download starts.
     */
    public void shareImageByUrl(final Activity activity, final String shareImage, final String to
            , final String title, final String shareUrl) {
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(to)) {
            openShareChannel(activity, null, title, shareUrl);
        } else {
            getView().showShareProgress(true);
        }
        ImageLoader2.getInstance().downloadImage(activity, shareImage, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onDownloaded(String url, String path) {
                super.onDownloaded(url, path);
                if (!isViewAttached()) {
                    return;
                }
                if (TextUtils.isEmpty(to)) {
                    SubtitleHolder holder = new SubtitleHolder();
                    holder.subtitle = path;
                    EventBus.getDefault().post(holder);
                } else {
                    getView().showShareProgress(false);
                    sharePath = path;
                    openShareChannel(activity, to, title, shareUrl);
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                if (isViewAttached()) {
                    getView().showShareProgress(false);
                }
            }
        });
    }

    public void shareFromUrl(final Activity activity, final String shareImage, final String to
            , final String title, final String shareUrl) {

        // Nothing happens for empty base64 data, not even the progress indicator.
        if (TextUtils.isEmpty(shareImage)) {
            return;
        }

        new AsyncTask<Void, Void, String>() {

            @Override
            protected void a() {
                super.a();
                if (!isViewAttached()) {
                    return;
                }
                if (TextUtils.isEmpty(to)) {
                    openShareChannel(activity, null, title, shareUrl);
                } else {
                    getView().showShareProgress(true);
                }
            }

            @Override
            protected String a(Void... params) {
                // Saves the decoded image through CommonUtils with the activity as context.
                return CommonUtils.saveBase64Image(activity, shareImage);
            }

            @Override
            protected void a(String path) {
                super.a(path);
                if (!isViewAttached()) {
                    return;
                }
                if (TextUtils.isEmpty(to)) {
                    SubtitleHolder holder = new SubtitleHolder();
                    holder.subtitle = path;
                    EventBus.getDefault().post(holder);
                } else {
                    getView().showShareProgress(false);
                    sharePath = path;
                    openShareChannel(activity, to, title, shareUrl);
                }
            }
        }.d();
    }

    /**
     * Chooses the share route by exact, case-sensitive name. Null or empty opens the builder share
     * screen with the title as title and content; the listed names call ShareUtil; any other name
     * shares nothing.
     */
    private void openShareChannel(Activity activity, String to, String title, String shareUrl) {
        if (TextUtils.isEmpty(to)) {
            Intent intent = new ShareSchemer.Builder()
                    .setTitle(title)
                    .setContent(title)
                    .setImagePath(sharePath)
                    .setType("article")
                    .setUrl(shareUrl)
                    .build()
                    .buildIntent(activity);

            activity.startActivity(intent);
            activity.overridePendingTransition(com.quaderel.news.R.anim.fade_in,
                    com.quaderel.news.R.anim.fade_out);
            sharePath = null;
        } else if (to.equals("system")) {
            // For example, title "Goal" with shareUrl "x" sends "Goal x"; an empty URL sends just
            // "Goal".
            ShareUtil.shareText(activity, TextUtils.isEmpty(shareUrl) ? title : title + " " + shareUrl);
        } else if (to.equals("whatsapp")) {
            ShareUtil.shareToWhatsApp(activity, title, shareUrl, sharePath);
        } else if (to.equals("google")) {
            ShareUtil.shareToGooglePlus(activity, title, shareUrl);
        } else if (to.equals("wechat")) {
            // nothing is shared for WeChat here
        } else if (to.equals("facebook")) {
            ShareUtil.shareToFacebook(activity, sharePath, shareUrl);
        } else if (to.equals("twitter")) {
            ShareUtil.shareToTwitter(activity, shareUrl, sharePath, title);
        }
        // Cleared on every path, so no image path leaks into the next share.
        sharePath = null;
    }

}
