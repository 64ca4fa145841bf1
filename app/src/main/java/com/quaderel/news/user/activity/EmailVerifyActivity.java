/*
 * Shows a fixed notice that a confirmation mail was sent. Its single button only closes the
 * screen; there is no network work and no result.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;

/**
 * Email verification (af://email_verify/&lt;type&gt;): tells the user that a mail with the link to
 * confirm the address was sent.
 */
public class EmailVerifyActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_message);
        TitleBars.setup(this, R.string.user_email_verify);
        ((TextView) findViewById(R.id.user_status)).setText(R.string.user_email_verify_sent);
        // The activity is the button's listener, and onClick ignores which view was tapped.
        findViewById(R.id.user_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
