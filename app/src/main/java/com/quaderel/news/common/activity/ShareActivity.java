/*
 * Share sheet wired so that every button but the five platforms closes it. share builds two
 * feedback records for one click. The first, without a status, is saved and sent at once. The
 * second is kept in model so the later outcome can be reported against it. WhatsApp, Google+ and
 * the system chooser finish immediately. Facebook and Twitter keep the activity alive for their
 * result, which arrives through ShareResultCallback or onActivityResult.
 */
package com.quaderel.news.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.quaderel.news.R;
import com.quaderel.news.model.ShareFeedbackModel;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.ShareUtil;
import com.alnodor.news.core.event.SubtitleHolder;
import com.alnodor.news.core.scheme.ShareSchemer;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * The in-app share sheet for af://share: WhatsApp, Facebook, Twitter, Google+ or the system
 * chooser. Choosing a platform records the share with the server (share/create); when the
 * platform reports how the share ended (Facebook's callback, the Twitter composer's result) the
 * outcome follows as an update with status "succ" or "fail". A picture prepared after the sheet
 * opened arrives as a SubtitleHolder event.
 */
public class ShareActivity extends Activity {
    /**
     * The Twitter composer's result is recognised by this request code in onActivityResult.
     */
    private static final int REQUEST_TWITTER = 17;
    /**
     * Package-private so ShareResultCallback can set its status and send it. It stays null until
     * share runs.
     */
    ShareFeedbackModel model;
    private ShareSchemer mSchemer;
    /**
     * Starts as the scheme's image path and is replaced when a SubtitleHolder event arrives.
     */
    private String imagePath;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSchemer = (ShareSchemer) new ShareSchemer.Builder().build().parseIntent(getIntent());
        if (mSchemer == null) {
            finish();
            return;
        }
        imagePath = mSchemer.imagePath;
        // Created before any share, so the Facebook dialog can register with it and
        // onActivityResult can route results through it.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.common_activity_share);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.share_whatsapp) {
                    share("whatsapp");
                } else if (id == R.id.share_facebook) {
                    share("facebook");
                } else if (id == R.id.share_twitter) {
                    share("twitter");
                } else if (id == R.id.share_google) {
                    share("google");
                } else if (id == R.id.share_system) {
                    share("system");
                } else {
                    // Any other view with this listener, here the cancel button, just closes the
                    // sheet.
                    finish();
                }
            }
        };
        findViewById(R.id.share_whatsapp).setOnClickListener(listener);
        findViewById(R.id.share_facebook).setOnClickListener(listener);
        findViewById(R.id.share_twitter).setOnClickListener(listener);
        findViewById(R.id.share_google).setOnClickListener(listener);
        findViewById(R.id.share_system).setOnClickListener(listener);
        findViewById(R.id.share_cancel).setOnClickListener(listener);
        // Registered only after a scheme was parsed. The early finish path never registers, which
        // is why onDestroy checks isRegistered first.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(SubtitleHolder holder) {
        // The new path only affects shares started after the event. An image already handed to a
        // platform is not changed.
        imagePath = holder.subtitle;
    }

    void share(String platform) {
        ShareFeedbackModel created = feedback(platform);
        AppService.saveShareFeedback(this, created);
        // The initial record is sent without a status; only the separate model object later gets
        // "succ" or "fail".
        AppService.shareFeedback(this, created);
        model = feedback(platform);
        // Only the kept model gets api set to 1, so the initial record and the later outcome
        // record differ in this field.
        model.api = 1;
        // Null title or url become empty strings, so the ShareUtil calls and the concatenation
        // below never see null.
        String title = mSchemer.title == null ? "" : mSchemer.title;
        String url = mSchemer.url == null ? "" : mSchemer.url;
        if ("whatsapp".equals(platform)) {
            ShareUtil.shareToWhatsApp(this, title, url, imagePath);
            finish();
        } else if ("facebook".equals(platform)) {
            shareToFacebook(url);
        } else if ("twitter".equals(platform)) {
            ShareUtil.shareToTwitter(this, url, imagePath, title);
        } else if ("google".equals(platform)) {
            ShareUtil.shareToGooglePlus(this, title, url);
            finish();
        } else {
            // The system chooser gets one text of title, space, url; with an empty title that is a
            // leading space followed by the url.
            ShareUtil.shareText(this, title + " " + url);
            finish();
        }
    }

    private ShareFeedbackModel feedback(String platform) {
        ShareFeedbackModel feedback = new ShareFeedbackModel();
        feedback.id = mSchemer.pathId;
        feedback.type = mSchemer.type;
        feedback.platform = platform;
        // The timestamp is in whole seconds, truncated from milliseconds; for example 12345678 ms
        // becomes "12345".
        feedback.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return feedback;
    }

    /**
     * Shares the picture when there is one, else the link; the dialog reports to ShareResultCallback.
     */
    private void shareToFacebook(String url) {
        // When the app is missing, only a toast is shown and the sheet stays open so another
        // platform can be chosen. No outcome is recorded.
        if (!CommonUtils.isAppInstalled(this, "com.facebook.katana")) {
            CommonUtils.showToast(this, getString(R.string.not_installed_facebook));
            return;
        }
        ShareContent content;
        // A picture is shared only when the path is non-empty and the file exists; otherwise the
        // link built from url is shared.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            SharePhoto photo = new SharePhoto.Builder().setBitmap(BitmapFactory.decodeFile(imagePath)).setUserGenerated(false).build();
            content = new SharePhotoContent.Builder().addPhoto(photo).build();
        } else {
            content = new ShareLinkContent.Builder().a(Uri.parse(url)).build();
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new ShareResultCallback(this));
        shareDialog.show(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results the Facebook manager accepts (a true return) are left to ShareResultCallback and
        // not handled again here.
        if (callbackManager.a(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == REQUEST_TWITTER && model != null) {
            // Only RESULT_OK counts as success, so a cancelled composer is reported as "fail". The
            // null check skips results that arrive before any share set model.
            model.status = resultCode == RESULT_OK ? "succ" : "fail";
            AppService.saveShareFeedback(this, model);
            AppService.shareFeedback(this, model);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
