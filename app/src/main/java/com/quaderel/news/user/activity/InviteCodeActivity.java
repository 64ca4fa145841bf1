/*
 * Sends a typed invite code through the presenter and reports the outcome. Success needs errno 0
 * and a true data flag; the stored flag for the invite entry is then cleared, an
 * InvitationCodeEvent is posted for listeners and the screen closes. Any other answer keeps the
 * screen open and shows the server's message or a generic failure.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaderel.news.R;
import com.quaderel.news.model.InviteCodeModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.user.contract.InviteCodeContract;
import com.quaderel.news.user.presenter.InviteCodePresenter;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.InvitationCodeEvent;

import de.greenrobot.event.EventBus;

/**
 * Entering a friend's invite code (af://invite_code). Once a code is taken the side menu drops
 * its invite entry.
 */
public class InviteCodeActivity extends LeftRightActivity<InviteCodeContract.View2, InviteCodeContract.Presenter>
        implements InviteCodeContract.View2, View.OnClickListener {
    private EditText mCode;

    @Override
    public InviteCodeContract.Presenter createMvpPresenter() {
        return new InviteCodePresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_input);
        TitleBars.setup(this, R.string.user_invite_code);
        mCode = (EditText) findViewById(R.id.user_input);
        findViewById(R.id.user_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String code = mCode.getText().toString().trim();
        // Blank input is rejected locally, without a request.
        if (TextUtils.isEmpty(code)) {
            showMessageToast(R.string.user_fill_all);
            return;
        }
        getMvpPresenter().requestInviteCode(code);
    }

    @Override
    public void onResponseOk(InviteCodeModel obj) {
        // A reply with a nonzero errno or a false data flag goes to the error path with its
        // message. A null reply passes null, which shows the generic text.
        if (obj == null || obj.errno != 0 || !obj.data) {
            onResponseError(obj == null ? null : obj.errmsg);
            return;
        }
        // The flag is written before the event is posted, so listeners that read it see the new
        // value.
        MmkvPrefs.setShowInviteCode(this, false);
        EventBus.getDefault().post(new InvitationCodeEvent());
        showMessageToast(R.string.user_invite_accepted);
        finish();
    }

    @Override
    public void onResponseError(String err) {
        showMessageToast(TextUtils.isEmpty(err) ? getString(R.string.request_fail) : err);
    }
}
