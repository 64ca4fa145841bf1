/*
 * Runs the settings screen with two presenters: the SettingsPresenter from createMvpPresenter, and
 * a PushSettingPresenter the activity attaches and detaches itself for the push switch. Clicks are
 * routed by view id. The log upload runs as a task that reports with a toast. Logout clears local
 * account state straight after firing the server request, without waiting for its answer.
 */
package com.quaderel.news.user.activity;

import android.content.ContentUris;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.quaderel.news.R;
import com.quaderel.news.common.contract.NoticeContract;
import com.quaderel.news.common.presenter.SettingsPresenter;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppContentProvider;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.ShopResultModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.user.contract.PushSettingContract;
import com.quaderel.news.user.helper.DebugLogUploadTask;
import com.quaderel.news.user.presenter.PushSettingPresenter;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.CrashHandler;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.VisibilityHolder;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Settings (af://setting): the push switch, clearing the cache, sending the crash log, checking
 * for a newer version and, when signed in, signing out.
 */
public class SettingActivity extends LeftRightActivity<NoticeContract.View2, NoticeContract.Presenter>
        implements NoticeContract.View2, PushSettingContract.View2, View.OnClickListener {
    /**
     * This presenter is not the one from createMvpPresenter, so onCreate and onDestroy attach and
     * detach it by hand.
     */
    private PushSettingPresenter mPushPresenter;
    private CheckBox mPush;
    private View mLogout;

    @Override
    public NoticeContract.Presenter createMvpPresenter() {
        return new SettingsPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_setting);
        TitleBars.setup(this, R.string.setting);
        mPush = (CheckBox) findViewById(R.id.user_push);
        mLogout = findViewById(R.id.user_logout);
        mPush.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        findViewById(R.id.user_clear_cache).setOnClickListener(this);
        findViewById(R.id.user_upload_log).setOnClickListener(this);
        findViewById(R.id.user_check_update).setOnClickListener(this);
        // The logout row shows only if a user is signed in when the screen opens; logout hides it
        // again.
        mLogout.setVisibility(CommonUtils.isLoggedIn(this) ? View.VISIBLE : View.GONE);
        mPushPresenter = new PushSettingPresenter(getRequestTag());
        // The attach must come first, because initPushSetting only sets the checkbox while a view
        // is attached.
        mPushPresenter.attachView(this);
        mPushPresenter.initPushSetting(this);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super means later presenter calls see no attached view and leave the
        // checkbox alone.
        mPushPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void setSystemPushCheckbox() {
        // The box is set from storage, not from the tap, so after openSystemPush has stored the
        // flipped value the box shows that value.
        mPush.setChecked(PushSettingPresenter.isPushOn(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_push) {
            // The checkbox has already toggled itself on the click; the presenter flips the stored
            // setting and then sets the box from storage through setSystemPushCheckbox.
            mPushPresenter.openSystemPush(this);
        } else if (id == R.id.user_clear_cache) {
            // The toast shows straight after the call returns.
            AppService.clearCache2(this, false);
            showMessageToast(R.string.user_cache_cleared);
        } else if (id == R.id.user_upload_log) {
            uploadLog();
        } else if (id == R.id.user_check_update) {
            AppService.checkVersion(this, true);
        } else if (id == R.id.user_logout) {
            logout();
        }
    }

    void uploadLog() {
        // If no file exists at the crash handler's log path, only a toast shows and no upload
        // starts.
        String path = CrashHandler.logFilePath;
        if (!new File(path).exists()) {
            showMessageToast(R.string.user_no_log);
            return;
        }
        // The task keeps the activity in mActivityRef and reports through onUploadResult.
        new LogUploadTask(this, path).execute();
    }

    /**
     * Tells the server, then forgets the user here: the stored user, its token and the
     * per-account state.
     */
    void logout() {
        // With no stored user there is nothing to sign out, and no state changes.
        UserEntity user = CommonUtils.getCurrentUser(this);
        if (user == null) {
            return;
        }
        // The request is built while the user is still stored, before any local state is cleared.
        // The empty listener ignores its answer, so local sign-out goes ahead whatever the server
        // replies.
        new BaseHttpModel(getRequestTag()).httpStr(1, ApiUrls.apiHost + "/v2/user/logout", null,
                CommonUtils.getCommonHeaders(this), new HttpCallbacks.StringListener() {
                }, false, null);
        // Removes this user's row, addressed by its id, from the app's content provider.
        getContentResolver().delete(ContentUris.withAppendedId(AppContentProvider.UserUris.CONTENT_URI, user.getId()), null, null);
        // The in-memory user, the per-device prefs and the EventBus subscribers listening for
        // VisibilityHolder are all reset, in that order.
        AppConfig.currentUser = null;
        MmkvPrefs.resetDeviceState(this);
        EventBus.getDefault().post(new VisibilityHolder(false));
        mLogout.setVisibility(View.GONE);
        showMessageToast(R.string.user_logged_out);
    }

    /**
     * A static nested class holds no implicit reference to the activity; it reaches the activity
     * only through mActivityRef.
     */
    static class LogUploadTask extends DebugLogUploadTask {
        LogUploadTask(SettingActivity activity, String logPath) {
            super(activity, logPath);
        }

        @Override
        protected void onUploadResult(ShopResultModel result) {
            // Only a non-null result with success set starts the job that deletes the local log;
            // any other result leaves the file on disk for a later attempt.
            if (result != null && result.success) {
                AppJobService.startDeleteLog(mActivityRef.get(), true);
            }
            // The same check picks the toast: user_log_sent on success, request_fail for a null or
            // failed result.
            CommonUtils.showToast(mActivityRef.get(), mActivityRef.get().getString(result != null && result.success
                    ? R.string.user_log_sent : R.string.request_fail));
        }
    }
}
