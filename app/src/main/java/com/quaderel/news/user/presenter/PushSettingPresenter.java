/*
 * Reads the push choice from the stored UserNotificationModel, flips it on a tap, and passes the
 * result to storage, the server notify setting and the push service job. The view only redraws its
 * checkbox from storage.
 */
package com.quaderel.news.user.presenter;

import android.app.Activity;

import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.user.contract.PushSettingContract;
import com.quaderel.news.util.MmkvPrefs;

/**
 * The push switch of the settings: the choice is kept in the stored notification setting, sent
 * to the server and applied to the push service.
 */
public class PushSettingPresenter extends BasePresenter<PushSettingContract.View2> implements PushSettingContract.Presenter {

    public PushSettingPresenter(String tag) {
        super(tag);
    }

    /**
     * Never returns null: with nothing stored, a new model supplies the default, and that default
     * is not written until a save.
     */
    static UserNotificationModel setting(Activity act) {
        UserNotificationModel model = MmkvPrefs.getNotificationSetting(act);
        return model != null ? model : new UserNotificationModel();
    }

    /** Push is on unless the user turned it off. */
    public static boolean isPushOn(Activity act) {
        return setting(act).isNotice();
    }

    @Override
    public void saveSystemPush(Activity act) {
        // The stored model, or a fresh default, is written back first. The server is then told
        // "open" or "close" and the matching job starts, so all three follow the same value.
        UserNotificationModel model = setting(act);
        MmkvPrefs.setNotificationSetting(act, model);
        AppService.requestSetNotify(act, model.isNotice() ? "open" : "close");
        if (model.isNotice()) {
            AppJobService.startOpenPush(act);
        } else {
            AppJobService.startClosePush(act);
        }
    }

    /** The switch was tapped: push turns the other way. */
    @Override
    public void openSystemPush(Activity act) {
        UserNotificationModel model = setting(act);
        // For example, a stored on becomes off and is written here. saveSystemPush then reads it
        // back and sends "close".
        model.setNotice(!model.isNotice());
        // This must be stored before saveSystemPush, which reads the setting again itself instead
        // of taking this model.
        MmkvPrefs.setNotificationSetting(act, model);
        saveSystemPush(act);
        if (isViewAttached()) {
            getView().setSystemPushCheckbox();
        }
    }

    @Override
    public void initPushSetting(Activity act) {
        // This only redraws the checkbox; nothing is written or sent.
        if (isViewAttached()) {
            getView().setSystemPushCheckbox();
        }
    }
}
