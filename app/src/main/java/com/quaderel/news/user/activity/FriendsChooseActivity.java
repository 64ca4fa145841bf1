/*
 * Returns one typed name to the caller as an activity result, then closes.
 */
package com.quaderel.news.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaderel.news.R;

/**
 * Choosing whom to mention (af://friends_choose): the name entered goes back to the composer as
 * "friends_choose_data" with result code 291.
 */
public class FriendsChooseActivity extends AppCompatActivity implements View.OnClickListener {
    static final int RESULT_CHOSEN = 291;
    private EditText mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_input);
        TitleBars.setup(this, R.string.user_mention);
        mName = (EditText) findViewById(R.id.user_input);
        mName.setHint(R.string.user_mention_hint);
        findViewById(R.id.user_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = mName.getText().toString().trim();
        // Only one leading @ is dropped, so "@name" and "name" return the same value.
        if (name.startsWith("@")) {
            name = name.substring(1);
        }
        // An empty name, including a lone @, sets no result, so the caller gets the default
        // canceled result.
        if (!TextUtils.isEmpty(name)) {
            setResult(RESULT_CHOSEN, new Intent().putExtra("friends_choose_data", name));
        }
        finish();
    }
}
