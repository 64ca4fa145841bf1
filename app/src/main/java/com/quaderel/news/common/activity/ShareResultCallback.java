/*
 * Callback registered by ShareActivity.shareToFacebook for the share dialog's result. It writes
 * into the activity's model, which share fills in before the dialog opens, so it depends on share
 * having run first.
 */
package com.quaderel.news.common.activity;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.CommonUtils;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Facebook share result handler. Success and error both record a status on the model, then save it
 * and send feedback. A cancel only shows a toast and records nothing.
 */
class ShareResultCallback implements FacebookCallback<Sharer.Result> {
    final ShareActivity activity;

    ShareResultCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // The status has to be set before the model is saved and sent, because both calls read it.
        activity.model.status = "succ";
        AppService.saveShareFeedback(activity, activity.model);
        AppService.shareFeedback(activity, activity.model);
    }

    @Override
    public void onCancel() {
        CommonUtils.showToast((Object)activity.getString(R.string.share_cancel));
    }

    @Override
    public void onError(FacebookException error) {
        // The failure toast is shown before the status is recorded and sent.
        CommonUtils.showToast((Object)activity.getString(R.string.share_failed));
        activity.model.status = "fail";
        AppService.saveShareFeedback(activity, activity.model);
        AppService.shareFeedback(activity, activity.model);
    }
}
