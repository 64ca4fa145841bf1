/*
 * Reply list under a single comment. It reuses CommentActivity and only changes how the fragment
 * is built: it requires a main comment id and defaults to the reply type.
 */
package com.quaderel.news.news.activity;

import android.text.TextUtils;

import com.quaderel.news.news.fragment.CommentFragment;
import com.alnodor.news.core.scheme.NewsCommentReplySchemer;

/**
 * Replies under one comment (af://push_comment_sub/<newsId>?main_id=): CommentFragment in its
 * reply mode.
 */
public class CommentReplyActivity extends CommentActivity {

    /**
     * A link without a type, as the reply count of a comment row builds it, opens the replies as
     * "commentsub" does.
     */
    @Override
    CommentFragment createFragment() {
        NewsCommentReplySchemer schemer = (NewsCommentReplySchemer) new NewsCommentReplySchemer.Builder().build().parseIntent(getIntent());
        // Without a main comment id there is nothing to show replies for. The null return makes
        // CommentActivity finish.
        if (schemer == null || TextUtils.isEmpty(schemer.mainId)) {
            return null;
        }
        String type = TextUtils.isEmpty(schemer.type) ? "commentsub" : schemer.type;
        // The push flag is true only for type "pushsub". The main id is passed so the fragment
        // lists that comment's replies.
        return CommentFragment.newIntance(schemer.pushId, "pushsub".equals(type), schemer.commentId, type, schemer.mainId);
    }
}
