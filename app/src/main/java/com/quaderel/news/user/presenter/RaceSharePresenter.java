/*
 * Implements the forget-password contract's sendVerifyCode by sharing text instead of sending a
 * code, through CommonUtils.shareText.
 */
package com.quaderel.news.user.presenter;

import android.app.Activity;

import com.quaderel.news.R;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.user.contract.ForgetPasswordContract;
import com.quaderel.news.util.CommonUtils;

public class RaceSharePresenter extends BasePresenter<ForgetPasswordContract.View2> implements ForgetPasswordContract.Presenter {
    public RaceSharePresenter(String TAG) {
        super(TAG);
    }

    @Override
    public void sendVerifyCode(Activity activity, String email) {
        String message = activity.getString(R.string.race_share_message);
        CommonUtils.shareText(activity, message + email);
    }
}
