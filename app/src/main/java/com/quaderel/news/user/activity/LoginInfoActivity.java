/*
 * Collects an email and password, checks that both are filled, then shows a progress dialog and
 * hands them to the LoginPresenter made in createMvpPresenter with this screen's request tag. The
 * result comes back through the PasswordContract.View2 methods below. dismissDialog hides the
 * progress, showError puts a message under the form, and finishActivity closes the screen.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.user.contract.PasswordContract;
import com.quaderel.news.user.presenter.LoginPresenter;
import com.quaderel.news.view.ProgressDialog;

/**
 * Email and password sign-in (af://login_info). Both fields must be filled before anything is
 * sent; a refused sign-in shows the server's message under the form.
 */
public class LoginInfoActivity extends LeftRightActivity<PasswordContract.View2, PasswordContract.Presenter>
        implements PasswordContract.View2, View.OnClickListener {
    private EditText mEmail;
    private EditText mPassword;
    private TextView mError;
    private ProgressDialog mProgressDialog;

    @Override
    public PasswordContract.Presenter createMvpPresenter() {
        return new LoginPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_login_info);
        TitleBars.setup(this, R.string.user_login);
        mEmail = (EditText) findViewById(R.id.user_email);
        mPassword = (EditText) findViewById(R.id.user_password);
        mError = (TextView) findViewById(R.id.user_error);
        findViewById(R.id.user_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The email is trimmed but the password is not. Spaces inside a password are kept, and a
        // password made only of spaces still passes the empty check.
        String email = mEmail.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.user_fill_all));
            return;
        }
        // Hides the error from an earlier attempt so it does not stay under the form while this
        // one runs.
        mError.setVisibility(View.GONE);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.show();
        getMvpPresenter().modifyPassword(this, email, password);
    }

    @Override
    public void dismissDialog() {
        // mProgressDialog is null until the first submit that passes the check, so a call before
        // then does nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showError(String err) {
        mError.setText(err);
        mError.setVisibility(View.VISIBLE);
    }
}
