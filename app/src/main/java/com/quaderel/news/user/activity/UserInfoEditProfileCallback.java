/*
 * Handles the answer to a nickname or gender change in UserInfoEditActivity: it stores a
 * successful result and refreshes the avatar view from it, or toasts the failure.
 */
package com.quaderel.news.user.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.quaderel.news.R;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.util.CommonUtils;

class UserInfoEditProfileCallback extends UserInfoEditActivity.UserInfoCallback {
    /**
     * The same object as the enclosing instance, kept under a name so onResult can reach it.
     */
    final UserInfoEditActivity activity;

    UserInfoEditProfileCallback(UserInfoEditActivity activity, Activity owner, String text) {
        // The qualified super call binds the inner UserInfoCallback to this activity as its
        // enclosing instance.
        activity.super(owner, text);
        this.activity = activity;
    }

    @Override
    void onResult(UserEntity result) {
        // Same handling as the other avatar callback: null gives the generic failure, an error
        // gives the server message or the generic text, and success stores the profile and then
        // shows the avatar.
        if (result != null) {
            if (result.getError() == null) {
                // The profile is stored before UserInfoCallback.onResponse reads the current user
                // back, so the redraw that follows shows the new nickname or gender.
                AppDatabaseHelper.updateUserProfile(this.activity.getApplicationContext(), result);
                this.activity.mHeadImg.setImageURI(result.getAvatar());
                return;
            }
            // A null or empty server message falls back to the request_fail text.
            CommonUtils.showToast(this.activity, TextUtils.isEmpty(result.getError().getMessage()) ? this.activity.getString(R.string.request_fail) : result.getError().getMessage());
            return;
        }
        CommonUtils.showToast(this.activity, this.activity.getString(R.string.request_fail));
    }
}
