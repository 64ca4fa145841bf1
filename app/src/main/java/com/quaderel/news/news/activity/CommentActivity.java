/*
 * Hosts the comment list of one article inside a fragment container under a title bar with a back
 * button. The fragment is built from the incoming link by createFragment, which
 * CommentReplyActivity overrides, and is added only on a fresh start.
 */
package com.quaderel.news.news.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.quaderel.news.R;
import com.quaderel.news.news.fragment.CommentFragment;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.scheme.NewsCommentSchemer;

/**
 * Comments of an article (af://comment/<newsId>): hosts CommentFragment, which loads, sorts, likes,
 * reports and answers the comments and gets the composer's results itself.
 */
public class CommentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_fragment);
        TitleView titleView = (TitleView) findViewById(R.id.titlebar_layout);
        titleView.setLeftButton(getString(R.string.news_back));
        titleView.setTitle(getString(R.string.comment));
        titleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
        // After a recreation the fragment manager restores the existing fragment, so adding it
        // again would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        CommentFragment fragment = createFragment();
        if (fragment == null) {
            // createFragment returns null for a link it cannot use, and the screen closes.
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.news_fragment_container, fragment).commit();
    }

    /**
     * A link without a type opens the main list, as "comment" does.
     */
    CommentFragment createFragment() {
        NewsCommentSchemer schemer = (NewsCommentSchemer) new NewsCommentSchemer.Builder().build().parseIntent(getIntent());
        if (schemer == null) {
            return null;
        }
        // Example: type "push" opens the main list with the push flag true. An empty type becomes
        // "comment" with the flag false.
        String type = TextUtils.isEmpty(schemer.type) ? "comment" : schemer.type;
        return CommentFragment.newIntance(schemer.pushId, "push".equals(type), schemer.commentId, type, null);
    }
}
