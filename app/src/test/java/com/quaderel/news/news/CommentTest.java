/*
 * Drives the article comment screens against the seeded API. openComments builds the comment
 * activity for an article and waits until plain comment rows appear. The helpers then read ids in
 * adapter order, find a laid-out row by comment id, and send raw touches to it. One test reorders,
 * likes, reports and opens the replies of the two seeded comments of article 1. The other posts a
 * comment as the signed-in user, holds it, and waits for the translation dialog. openComments and
 * mainIds are package-visible because ComposeCommentTest reuses them.
 */
package com.quaderel.news.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaderel.news.R;
import com.alibaba.fastjson.JSON;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.news.activity.CommentActivity;
import com.quaderel.news.news.activity.CommentReplyActivity;
import com.quaderel.news.news.adapter.CommentListAdapter;
import com.quaderel.news.view.TranslateDialog;
import com.alnodor.news.core.scheme.NewsCommentSchemer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The comment screens of an article: the list, its replies and translation. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void setUp() throws Exception {
        NewsTestApi.start();
    }

    @After
    public void tearDown() {
        NewsTestApi.stop();
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.comment_listdata);
        // Row lookups read the list's laid-out children, so the list is first measured and laid
        // out at a fixed 480 by 4000 size; the tall height lets more rows get views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static CommentListAdapter adapter(Activity activity) {
        // Reads the adapter without a layout pass, unlike list, so it suits checks on data alone.
        return (CommentListAdapter) ((RecyclerView) activity.findViewById(R.id.comment_listdata)).getAdapter();
    }

    /** Ids of the plain comment rows, top to bottom. */
    static List<String> mainIds(Activity activity) {
        List<String> ids = new ArrayList<>();
        List<CommentEntity> comments = adapter(activity).getComments();
        // A null comment list before the first load counts as empty, so waits on this return false
        // instead of throwing.
        for (CommentEntity comment : comments == null ? Collections.<CommentEntity>emptyList() : comments) {
            // Only entries with type 0 and a commentType other than 2 count as plain rows; every
            // other entry is skipped.
            if (comment.type == 0 && comment.commentType != 2) {
                ids.add(comment.getId());
            }
        }
        return ids;
    }

    private static View row(Activity activity, String id) {
        RecyclerView list = list(activity);
        List<CommentEntity> comments = adapter(activity).getComments();
        // Only rows that have a view after layout are searched, so a comment outside the laid-out
        // height gives null, and callers then fail on that null.
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            CommentEntity comment = comments.get(position);
            if (comment.type == 0 && comment.commentType != 2 && id.equals(comment.getId())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void tap(View view, long holdMillis) throws InterruptedException {
        // Both events share the down time, and the up event is stamped holdMillis later while the
        // thread really sleeps that long. So 0 gives a plain tap and 600 a held press.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(holdMillis);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMillis, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static Activity openComments(String newsId) throws Exception {
        Context context = RuntimeEnvironment.application;
        Activity activity = Robolectric.buildActivity(CommentActivity.class,
                new NewsCommentSchemer.Builder().setPushId(newsId).setType("comment").build().buildIntent(context)).setup().visible().get();
        // Returns only once at least one plain comment row is there, so callers can read ids at
        // once.
        NewsTestApi.waitFor("the comments", () -> !mainIds(activity).isEmpty());
        return activity;
    }

    @Test
    public void commentsAreSortedLikedReportedAndAnswered() throws Exception {
        Activity activity = openComments("1");
        List<String> newestFirst = mainIds(activity);
        // Article 1 starts with two plain comments, newest first, so index 0 holds the later one.
        assertEquals(2, newestFirst.size());
        String second = newestFirst.get(0);
        String first = newestFirst.get(1);

        // sort: oldest first
        View sort = null;
        RecyclerView list = list(activity);
        // The sort button sits inside one of the rows. The first visible one found is used, and
        // the loop stops as soon as it is set.
        for (int i = 0; i < list.getChildCount() && sort == null; i++) {
            View button = list.getChildAt(i).findViewById(R.id.sort);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                sort = button;
            }
        }
        sort.performClick();
        // After the click, the same two ids must come back in reversed order.
        NewsTestApi.waitFor("the other order", () -> mainIds(activity).equals(Arrays.asList(first, second)));

        // like
        row(activity, second).findViewById(R.id.agree_layout).performClick();
        NewsTestApi.waitFor("the like", () -> activity.getString(R.string.Liked).equals(NewsTestApi.toast()));
        // The row is fetched again after the like, so the count is read from the row's current
        // view.
        assertEquals("3", ((TextView) row(activity, second).findViewById(R.id.agree_num)).getText().toString());

        // report, from the menu a tap on the comment opens
        tap(row(activity, second).findViewById(R.id.commentRelative), 0);
        NewsTestApi.waitFor("the menu", () -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ((LinearLayout) menu.getContentView()).getChildAt(2).performClick();
        NewsTestApi.waitFor("the report", () -> activity.getString(R.string.reported).equals(NewsTestApi.toast()));

        // the reply count opens the replies of that comment
        row(activity, first).findViewById(R.id.reply_count_layout).performClick();
        // The reply count starts CommentReplyActivity through an intent, which Robolectric only
        // records, so it is taken from the shadow and built by hand.
        Intent replies = shadowOf(activity).getNextStartedActivity();
        Activity reply = Robolectric.buildActivity(CommentReplyActivity.class, replies).setup().visible().get();
        // The replies screen must list two plain rows, with the tapped comment first.
        NewsTestApi.waitFor("the replies", () -> mainIds(reply).size() == 2 && mainIds(reply).get(0).equals(first));
    }

    @Test
    public void aHeldCommentIsTranslatedForASignedInReader() throws Exception {
        UserEntity user = NewsTestApi.signIn();
        // The comment is posted over HTTP with the user's token before the screen opens, so it is
        // in the first load; its id is read from the answer.
        String posted = JSON.parseObject(NewsTestApi.post("/articles/create_comment/1", "content=Hola equipo", user.getAccess_token()))
                .getString("id");
        Activity activity = openComments("1");
        // The touch is held for 600 ms, while the zero-length tap in the other test opened the
        // report menu instead.
        tap(row(activity, posted).findViewById(R.id.commentRelative), 600);
        // The wait passes only when the latest dialog is a TranslateDialog whose output shows the
        // English text.
        NewsTestApi.waitFor("the translation", () -> ShadowDialog.getLatestDialog() instanceof TranslateDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.out_put)).getText().toString().contains("hello team"));
    }
}
