/*
 * A signed-out user is sent to login and this screen closes. A signed-in user gets a single-page
 * pager holding one NotifyLikesFragment built from the current user's id.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.quaderel.news.R;
import com.quaderel.news.user.adapter.FragmentArrayPagerAdapter;
import com.quaderel.news.user.fragment.NotifyLikesFragment;
import com.quaderel.news.util.CommonUtils;

/**
 * The signed-in user's own comments and replies (af://my_reply), newest first.
 */
public class MyReplyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check comes before setContentView, so a screen that is closing never inflates
        // its layout. The return stops the rest of onCreate from running on a finishing activity.
        if (!CommonUtils.isLoggedIn(this)) {
            CommonUtils.startLogin(this);
            finish();
            return;
        }
        setContentView(R.layout.user_activity_pager);
        TitleBars.setup(this, R.string.user_my_replies);
        ((ViewPager) findViewById(R.id.user_pager)).setAdapter(new FragmentArrayPagerAdapter(getSupportFragmentManager(),
                new Fragment[]{NotifyLikesFragment.newIntance(String.valueOf(CommonUtils.getUserId(this)))}));
    }
}
