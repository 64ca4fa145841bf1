/*
 * Starts sharing flows to WhatsApp, Google+, Facebook and Twitter, plus a plain text share handed
 * to CommonUtils. Each method builds an intent or dialog from the given text, link and optional
 * local image path. The image is attached only when the file exists, and a missing app or service
 * is reported with a toast. All methods need an Activity because they start activities or dialogs
 * from it.
 */
package com.quaderel.news.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.quaderel.news.businessbase.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusShare;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 分享类
 */

@NBSInstrumented
public class ShareUtil {

    /**
     * 分享到whatsapp
     */
    public static void shareToWhatsApp(final Activity activity, String prefix, String text, String imagePath) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setPackage("com.whatsapp");
        // Prefix and text are joined by one space only when a prefix exists: "Hi" and "news" give
        // "Hi news", "Hi" alone gives "Hi ", and text alone is sent as is.
        String msg = "";
        if (!TextUtils.isEmpty(prefix)) {
            msg += prefix + " ";
        }
        if (!TextUtils.isEmpty(text)) {
            msg += text;
        }
        intent.putExtra("android.intent.extra.TEXT", msg);
        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            // The stream extra and image type are set only for an existing file; otherwise the
            // share falls back to plain text and the path is dropped.
            if (imageFile.exists()) {
                intent.putExtra("android.intent.extra.STREAM", Uri.parse(imagePath));
                intent.setType("image/*");
            } else {
                intent.setType("text/plain");
            }

        } else {
            intent.setType("text/plain");
        }
        try {
            // setPackage limits the intent to WhatsApp, so when that app is absent startActivity
            // throws and the user sees a toast.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(activity.getString(R.string.not_installed_whatsapp));
            e.printStackTrace();
        }
    }

    public static void shareText(Activity activity, String shareText) {
        CommonUtils.shareText(activity, shareText);
    }

    public static void shareToGooglePlus(final Activity activity, String shareContent, String url) {
        // Without Google Play services no intent is built and only a toast is shown.
        boolean isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
        if (isAvailable) {
            PlusShare.Builder builder = new PlusShare.Builder(activity);
            // Prefixing "" turns a null url into the text "null" instead of passing null to
            // Uri.parse.
            builder.a(Uri.parse("" + url));
            builder.setContentDeepLinkId("/pages/", null, null, null);
            if (!TextUtils.isEmpty(shareContent)) {
                builder.a(shareContent);
            }
            try {
                activity.startActivity(builder.getIntent());
            } catch (ActivityNotFoundException e) {
                CommonUtils.showToast(activity.getString(R.string.install_google_plus));
                e.printStackTrace();
            }
        } else {
            CommonUtils.showToast(activity.getString(R.string.install_google_service));
        }
    }

    /**
     * 分享到facebook
     */
    public static void shareToFacebook(final Activity activity, String shareImage, String url) {
        // The Facebook app is checked by package name first, and the method returns with a toast
        // when it is missing.
        if (!CommonUtils.isAppInstalled(activity, "com.facebook.katana")) {
            CommonUtils.showToast(activity.getString(R.string.not_installed_facebook));
            return;
        }
        CallbackManager callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {
                CommonUtils.showToast(activity.getString(R.string.share_cancel));

            }

            @Override
            public void onError(FacebookException error) {
                // Errors with no message fall back to the generic failure text.
                if (TextUtils.isEmpty(error.getMessage())) {
                    CommonUtils.showToast(activity.getString(R.string.share_failed));
                } else {
                    CommonUtils.showToast(error.getMessage());
                }
            }
        });
        SharePhoto sharePhoto = null;
        // A photo share is built only when the image path names an existing file; in every other
        // case the url is shared as a link.
        if (!TextUtils.isEmpty(shareImage)) {
            File imageFile = new File(shareImage);
            if (imageFile.exists()) {
                Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeFile(imageFile.getAbsolutePath());
                sharePhoto = new SharePhoto.Builder()
                        .setBitmap(bmp)
                        .setUserGenerated(false)
                        .build();
            }
        }
        try {
            if (sharePhoto == null) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .a(Uri.parse("" + url))
                        .build();
                // When canShow returns false nothing is shown and no toast appears; exceptions
                // from building or showing the dialog are only printed.
                if (ShareDialog.canShow(ShareOpenGraphContent.class)) {
                    ShareDialog.show(activity, content);
                }
            } else {
                SharePhotoContent shareContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
                if (ShareDialog.canShow(ShareOpenGraphContent.class)) {
                    ShareDialog.show(activity, shareContent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 分享到twitter
     */
    public static void shareToTwitter(final Activity activity, String url, String shareImage, String shareContent) {
        if (!CommonUtils.isAppInstalled(activity, "com.twitter.android")) {
            CommonUtils.showToast(activity.getString(R.string.not_installed_twitter));
            return;
        }
        TweetComposer.Builder composer = new TweetComposer.Builder(activity);
        composer.text(shareContent);
        try {
            // A malformed url is printed and the tweet is composed without a link instead of the
            // share being aborted.
            composer.url(new URL(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(shareImage)) {
            File imageFile = new File(shareImage);
            if (imageFile.exists()) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(activity, "com.all.cricketball.news.fileProvider", imageFile);
                } else {
                    uri = Uri.fromFile(imageFile);
                }
                composer.image(uri);
            }
        }

        Intent intent = composer.createIntent();
        try {
            // The composer is started for a result, so the activity's onActivityResult receives
            // this request code; a missing handler is only printed.
            activity.startActivityForResult(intent, 17);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }


}
