/*
 * Hosts one NewsLatestFragment fed with a list URL in its "url" argument. The URL comes from
 * getListUrl, which reads the "url" extra here; SpecialsActivity overrides it to build its own.
 * The title bar shows the "title" extra, and its left button closes the screen.
 */
package com.quaderel.news.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.quaderel.news.R;
import com.quaderel.news.news.fragment.NewsLatestFragment;
import com.quaderel.news.view.TitleView;

/**
 * The whole list behind a home module's "more" row: NewsLatestFragment on the module's URL, paging
 * by its next links.
 */
public class NewsModuleListActivity extends AppCompatActivity {

    /**
     * Builds the launch intent with the list URL and title extras that onCreate and getListUrl
     * read back.
     */
    public static Intent newIntance(Context context, String url, String title) {
        Intent intent = new Intent(context, NewsModuleListActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_fragment);
        TitleView titleView = (TitleView) findViewById(R.id.titlebar_layout);
        titleView.setLeftButton(getString(R.string.news_back));
        titleView.setTitle(getIntent().getStringExtra("title"));
        titleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
        // After a recreation the fragment manager restores the fragment itself, so adding another
        // here would stack a second list.
        if (savedInstanceState != null) {
            return;
        }
        String url = getListUrl();
        // Without a URL there is nothing to list, so the screen closes.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        NewsLatestFragment fragment = new NewsLatestFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.news_fragment_container, fragment).commit();
    }

    String getListUrl() {
        return getIntent().getStringExtra("url");
    }
}
