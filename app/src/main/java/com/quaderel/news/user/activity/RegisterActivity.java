/*
 * Drives a registration form through a RegisterPresenter. The terms checkbox enables or disables
 * both the submit button and the presenter. A submit click checks the three fields and hands them
 * to the presenter behind a progress dialog. The presenter reports back through showError,
 * dismissDialog and finishActivity.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.user.contract.RegisterContract;
import com.quaderel.news.user.presenter.RegisterPresenter;
import com.quaderel.news.view.ProgressDialog;

/**
 * Registration with email, user name and password (af://register). The terms must be accepted
 * and every field filled before the account is asked for; success signs the new user in.
 */
public class RegisterActivity extends LeftRightActivity<RegisterContract.View2, RegisterContract.Presenter>
        implements RegisterContract.View2, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private EditText mEmail;
    private EditText mUsername;
    private EditText mPassword;
    private TextView mError;
    private View mSubmit;
    private ProgressDialog mProgressDialog;

    @Override
    public RegisterContract.Presenter createMvpPresenter() {
        // The presenter gets this screen's request tag, so its requests carry the same tag as the
        // activity's other requests.
        return new RegisterPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_register);
        TitleBars.setup(this, R.string.user_register);
        mEmail = (EditText) findViewById(R.id.user_email);
        mUsername = (EditText) findViewById(R.id.user_name);
        mPassword = (EditText) findViewById(R.id.user_password);
        mError = (TextView) findViewById(R.id.user_error);
        mSubmit = findViewById(R.id.user_submit);
        mSubmit.setOnClickListener(this);
        CheckBox terms = (CheckBox) findViewById(R.id.user_terms);
        terms.setOnCheckedChangeListener(this);
        // Setting the listener does not fire it, so it is called once by hand; this puts the
        // presenter flag and the button in line with the box's initial, possibly restored, state.
        onCheckedChanged(terms, terms.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The presenter is told as well as the button, so both always hold the same checked value.
        getMvpPresenter().setRegisterEnabled(isChecked);
        mSubmit.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Email and user name are trimmed, so a field of only spaces counts as empty; the password
        // is taken as typed, so leading or trailing spaces stay part of it.
        String email = mEmail.getText().toString().trim();
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            // The -1 is not read by showError here; the message simply shows in the error line.
            showError(getString(R.string.user_fill_all), -1);
            return;
        }
        // An error left from an earlier attempt is hidden before the new request starts.
        mError.setVisibility(View.GONE);
        // Each submit makes a new dialog and keeps only that one, which is the one dismissDialog
        // closes.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.show();
        getMvpPresenter().submitRegister(this, email, username, password);
    }

    @Override
    public void showError(String err, int r) {
        mError.setText(err);
        mError.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissDialog() {
        // The dialog is null until the first submit and may already be closed, so both are checked
        // before dismissing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
