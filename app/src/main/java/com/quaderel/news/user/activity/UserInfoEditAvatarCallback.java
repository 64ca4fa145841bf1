/*
 * Handles the answer to an avatar change in UserInfoEditActivity: it stores a successful result
 * and shows the new avatar, or toasts the failure.
 */
package com.quaderel.news.user.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.quaderel.news.R;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.util.CommonUtils;

class UserInfoEditAvatarCallback extends UserInfoEditActivity.UserInfoCallback {
    /**
     * The same object as the enclosing instance, kept under a name so onResult can reach the
     * activity's views.
     */
    final UserInfoEditActivity activity;

    UserInfoEditAvatarCallback(UserInfoEditActivity activity, Activity owner, String text) {
        // An inner class of another class is built with a qualified super call; this binds the new
        // UserInfoCallback to this activity as its enclosing instance.
        activity.super(owner, text);
        this.activity = activity;
    }

    @Override
    void onResult(UserEntity result) {
        // A null result shows the generic failure toast. A result carrying an error shows the
        // server message, or the generic text when that message is empty.
        if (result != null) {
            if (result.getError() == null) {
                // The profile is saved locally before the avatar view is refreshed from the same
                // result.
                AppDatabaseHelper.updateUserProfile(this.activity.getApplicationContext(), result);
                this.activity.mHeadImg.setImageURI(result.getAvatar());
                return;
            }
            // For example, an error whose message is "" shows the request_fail text instead.
            CommonUtils.showToast(this.activity, TextUtils.isEmpty(result.getError().getMessage()) ? this.activity.getString(R.string.request_fail) : result.getError().getMessage());
            return;
        }
        CommonUtils.showToast(this.activity, this.activity.getString(R.string.request_fail));
    }
}
