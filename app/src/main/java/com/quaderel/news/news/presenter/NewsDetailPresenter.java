/*
 * Drives the news detail screen. It fetches an article's description and body, fetches and posts
 * report options, and sends a read-article request, all through one NewsDetailModelImpl built with
 * the presenter's source tag. Each network callback checks that the view is still attached before
 * touching it. Sharing starts in shareNews, which picks a link and an image source from the share
 * model and ends in openShareChannel. The image helpers store a saved file path in the sharePath
 * field just before opening a named channel; openShareChannel reads that path and then resets it.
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
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.model.NewsDescModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.R;
import com.quaderel.news.news.contract.NewsDetailContract;
import com.quaderel.news.news.entity.ReadArchiveCoinsModel;
import com.quaderel.news.news.model.NewsDetailModelImpl;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.ShareUtil;
import com.quaderel.news.util.WebViewCapture;
import com.alnodor.news.core.event.SubtitleHolder;
import com.alnodor.news.core.scheme.ShareSchemer;
import com.android.volley2.error.VolleyError;
import com.android.volley2.misc.AsyncTask;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailPresenter extends BasePresenter<NewsDetailContract.NewsDetailView> implements NewsDetailContract.NewsDetailPresenter {
    private String sourceTag;
    private NewsDetailModelImpl model;

    public NewsDetailPresenter(String sourceTag) {
        super(sourceTag);
        this.sourceTag = sourceTag;
        model = new NewsDetailModelImpl(sourceTag);
    }


    @Override
    public void loadDesc(String aid, String tag) {
        // A null or empty article id ends the call with no request, so the view gets none of the
        // four desc callbacks.
        if (TextUtils.isEmpty(aid)) {
            return;
        }
        // For example, aid "123" gives apiHost + "/articles/info/123".
        String url = ApiUrls.apiHost + "/articles/info/" + aid;
        Map<String, String> headers = CommonUtils.getRequestHeaders(BaseApplication.getInstance());
        headers.put("Referer", "quaderel://v1/main/home/tablist/" + tag);
        // Headers are built fresh from the application context on each call and sent with the GET;
        // results fan out to the four desc callbacks.
        model.httpGet(url, NewsDescModel.class, headers, true, new ResponseListener<NewsDescModel>() {
            @Override
            public void onResponse(NewsDescModel response) {
                if (isViewAttached()) {
                    getView().onResponseDesc(response);
                }
            }

            @Override
            public void onCache(NewsDescModel response) {
                if (isViewAttached()) {
                    getView().onCacheDesc(response);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().onNotModifyDesc();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorDesc(error);
                }
            }
        });


    }

    @Override
    public void loadBody(String aid) {
        // The body comes back as a raw string and is passed to the view unparsed, for fresh,
        // cached and not-modified results alike.
        String url = ApiUrls.apiHost + "/v2/article/body/" + aid;
        model.httpGetStr(url, null, true, new StringListener() {
            @Override
            public void onResponse(String response) {
                if (isViewAttached()) {
                    getView().onResponseBody(response);
                }
            }

            @Override
            public void onCache(String cache) {
                if (isViewAttached()) {
                    getView().onCacheBody(cache);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().onNotModifyBody();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorBody(error);
                }
            }
        });
    }

    @Override
    public void refreshNews() {
        // Fetches the report option list as a string. Only fresh responses and errors reach the
        // view; cached and not-modified results are dropped.
        model.httpGetStr(ApiUrls.apiHost + "/archive/app/archives/reportoptions", null, true, new StringListener() {
            @Override
            public void onResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onResponseRepontListOk(response);
            }

            @Override
            public void onError(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onResponseRepontListError(error);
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
    public void loadNewsBody(final String nid, final String reportSId) {
        // Posts to the same path that refreshNews reads, with nid as aid and reportSId as type.
        // The view only shows a success or failure toast.
        String url = ApiUrls.apiHost + "/archive/app/archives/reportoptions";
        Map<String, String> params = new HashMap<>();
        params.put("aid", nid);
        params.put("type", reportSId);
        model.httpPostStr(url, params, false, new StringListener() {
            @Override
            public void onResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showMessageToast(R.string.report_suc);
            }

            @Override
            public void onError(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showMessageToast(R.string.request_fail);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(String cache) {

            }
        });
    }

    /**
     * Local file path of the image to attach to the next named-channel share. It is set by the
     * image helpers right before openShareChannel and reset to null there after every dispatch.
     */
    private String sharePath;

    @Override
    public void shareNews(final Activity activity, final WebView webView,
                          NewsDescModel desc, final AFH5ShareModel shareModel, final String to) {
        // Returns before any toast when the view is gone, so a detached screen gets no message.
        if (!isViewAttached()) {
            return;
        }

        // A description without a share link stops here, whatever the share model holds.
        if (desc == null || TextUtils.isEmpty(desc.getShare())) {
            getView().showMessageToast(R.string.share_failed);
            return;
        }


        final String shareUrl;
        // Without a share model, the description's own link and title are used and no image is
        // prepared.
        if (shareModel == null) {
            shareUrl = desc.share;


            openShareChannel(activity, to, desc.getTitle(), shareUrl);
            return;
        }

        final String title = shareModel.title;
        shareUrl = shareModel.url;
        final String shareImage = shareModel.picture;

        // The image source is picked in priority order: a WebView screenshot, then a picture URL,
        // then inline base64 data, then no image. For example, screenShot false, an empty picture
        // and a non-empty pictureBase64 lead to shareFromUrl.
        if (shareModel.screenShot) {
            // The capture happens here on the calling thread; only saving the bitmap is left to
            // shareBitmap.
            Bitmap bitmap = WebViewCapture.captureWebView(webView);
            shareBitmap(activity, desc.id, bitmap, to, title, shareUrl);
        } else if (!TextUtils.isEmpty(shareImage)) {
            shareImageByUrl(activity, shareImage, to, title, shareUrl);
        } else if (!TextUtils.isEmpty(shareModel.pictureBase64)) {
            shareFromUrl(activity, shareModel.pictureBase64, to, title, shareUrl);
        } else {
            openShareChannel(activity, to, title, shareUrl);
        }
    }

    /**
     * Saves a captured bitmap through an anonymous AsyncTask and routes by target. With no target,
     * the share screen opens from the no-argument a() override and the saved path is later posted
     * as a SubtitleHolder event. With a named target, progress is shown and the channel opens only
     * in a(String), once a path is given.
     */
    public void shareBitmap(final Activity activity, final long id, final Bitmap bitmap
            , final String to, final String title, final String shareUrl) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void a() {
                super.a();
                // Each override re-checks the view, since the presenter may have been detached
                // between steps.
                if (!isViewAttached()) {
                    return;
                }
                // An empty target calls openShareChannel with null, taking its builder branch with
                // the current sharePath rather than this bitmap's file.
                if (TextUtils.isEmpty(to)) {
                    openShareChannel(activity, null, title, shareUrl);
                } else {
                    getView().showShareProgress(true);
                }
            }

            @Override
            protected String a(Void... params) {
                // Writes the bitmap through WebViewCapture using the application context rather
                // than the activity, and returns the resulting path.
                return WebViewCapture.saveShareImage(BaseApplication.getInstance(), bitmap);
            }

            @Override
            protected void a(final String result) {
                super.a(result);
                if (!isViewAttached()) {
                    return;
                }
                // For the builder share screen, the path is not stored in sharePath. It is posted
                // on the default EventBus as a SubtitleHolder subtitle instead.
                if (TextUtils.isEmpty(to)) {
                    SubtitleHolder holder = new SubtitleHolder();
                    holder.subtitle = result;
                    EventBus.getDefault().post(holder);
                } else {
                    getView().showShareProgress(false);
                    // Stored just before openShareChannel, which attaches it for whatsapp,
                    // facebook and twitter and then clears it.
                    sharePath = result;
                    openShareChannel(activity, to, title, shareUrl);
                }
            }
        }.d();
    }

    /**
     * Follows the same routing as shareBitmap, but the image is downloaded by ImageLoader2 and the
     * callback supplies the local path. A detached view starts no download at all.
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

        // Empty base64 data ends here with nothing shared; shareNews only calls this after
        // checking the data is non-empty.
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
                // Saves the base64 image through CommonUtils with the activity as context and
                // returns its path for a(String).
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
     * Dispatches one share by target name. A null or empty name opens the builder share screen as
     * an "article" share, with the title as both title and content. Known names go to ShareUtil
     * helpers, and any other name shares nothing. Matching uses equals, so it is case-sensitive:
     * "WhatsApp" matches no branch.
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
            // For example, title "Storm" with shareUrl "x" sends "Storm x"; an empty URL sends
            // only "Storm".
            ShareUtil.shareText(activity, TextUtils.isEmpty(shareUrl) ? title : title + " " + shareUrl);
        } else if (to.equals("whatsapp")) {
            ShareUtil.shareToWhatsApp(activity, title, shareUrl, sharePath);
        } else if (to.equals("google")) {
            // Google and system sharing are the only named channels that do not pass sharePath.
            ShareUtil.shareToGooglePlus(activity, title, shareUrl);
        } else if (to.equals("wechat")) {
            // nothing is shared for WeChat here
        } else if (to.equals("facebook")) {
            ShareUtil.shareToFacebook(activity, sharePath, shareUrl);
        } else if (to.equals("twitter")) {
            ShareUtil.shareToTwitter(activity, shareUrl, sharePath, title);
        }
        // Reset after every branch, including unknown names, so a saved image never carries over
        // to a later share.
        sharePath = null;
    }

    @Override
    public void loadNewsDesc(String nid) {
        // Sends the article id and the device timezone in the params map. Every outcome, errors
        // included, is consumed here without reaching the view.
        String url = ApiUrls.apiHost + "/score/app/task/readarticle";
        Map<String, String> params = new HashMap<>();
        params.put("archive_id", nid);
        params.put("timezone", DateFormatUtil.getTimezone());
        ResponseListener<ReadArchiveCoinsModel> listener = new ResponseListener<ReadArchiveCoinsModel>() {
            @Override
            public void onResponse(ReadArchiveCoinsModel response) {

            }

            @Override
            public void onCache(ReadArchiveCoinsModel response) {

            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMsg = error.getMessage();
            }
        };
        model.httpGet(url, ReadArchiveCoinsModel.class, params, listener);
    }

    @Override
    public void reportNews(String nid) {

    }
}
