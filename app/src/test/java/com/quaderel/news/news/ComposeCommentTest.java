/*
 * Tests the comment composer for article 2 with a signed-in user. In both tests a comment is
 * filled in and sent from the last button of the title bar. The activity must then finish with the
 * created comment as JSON in its result. The first test adds a picture by posting a picture list
 * on the default EventBus, then checks that the comment appears on the article's comment screen.
 * The second first lets the app store its emoji packages, then inserts an emoji from the tools
 * grid and a mention through the friend chooser, whose result is fed back by hand.
 */
package com.quaderel.news.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.R;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.model.EmojiCategoryModel;
import com.quaderel.news.model.EmojiModel;
import com.quaderel.news.model.ThumbModel;
import com.quaderel.news.news.activity.CreateCommentActivity;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.ui.base.create.article.activity.AbsCreateActivity;
import com.quaderel.news.user.activity.FriendsChooseActivity;
import com.quaderel.news.util.EmojiManager;
import com.quaderel.news.view.EnterControlView;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.event.ThumbListHolder;
import com.alnodor.news.core.scheme.CreateCommentScheme;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The comment composer: a text with a picture, or an emoji and a mention, posted to the article and handed back. */
@RunWith(RobolectricTestRunner.class)
public class ComposeCommentTest {

    @Before
    public void setUp() throws Exception {
        NewsTestApi.start();
    }

    @After
    public void tearDown() {
        NewsTestApi.stop();
    }

    @Test
    public void commentWithAPictureIsPostedAndReturned() throws Exception {
        NewsTestApi.signIn();
        Context context = RuntimeEnvironment.application;
        CreateCommentActivity activity = Robolectric.buildActivity(CreateCommentActivity.class,
                new CreateCommentScheme.Builder().setNewsId("2").build().toIntent(context)).setup().get();
        // A real 4 by 4 PNG is written to the cache directory, so the picture path points at a
        // readable image file.
        File picture = new File(context.getCacheDir(), "goal.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ThumbModel thumb = new ThumbModel();
        thumb.setPath(picture.getAbsolutePath());
        List<ThumbModel> thumbs = new ArrayList<>();
        thumbs.add(thumb);
        // The picture list reaches the composer through the default EventBus, so it is posted only
        // after setup has created the activity.
        EventBus.getDefault().post(new ThumbListHolder(thumbs));
        ((EditText) activity.findViewById(R.id.news_comment_edit)).setText("Brilliant catch");

        TitleView title = (TitleView) activity.findViewById(R.id.titlebar_layout);
        // The send button is taken as the last child of the title bar's right side; any change in
        // that child order affects both tests.
        title.getRightLayout().getChildAt(title.getRightLayout().getChildCount() - 1).performClick();
        // The activity finishing is the sign that the post was answered; by then its result code
        // and result intent are set.
        NewsTestApi.waitFor("the post", activity::isFinishing);
        assertEquals(AbsCreateActivity.RESULT_CODE_CREATE_SUCCESS, shadowOf(activity).getResultCode());
        // The result extra holds the server's answer as JSON, which is parsed back into a
        // CommentEntity.
        CommentEntity posted = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra(AbsCreateActivity.EXTRA_RESPONSE), CommentEntity.class);
        assertEquals("Brilliant catch", posted.getContent());
        assertEquals(1, posted.attachments.size());

        // the article's comments now hold it
        Activity comments = CommentTest.openComments("2");
        // The id from the composer's result must be among the plain rows of article 2, so the post
        // reached the same server the list reads from.
        assertTrue(CommentTest.mainIds(comments).contains(posted.getId()));
    }

    @Test
    public void emojiAndMentionFromTheChooserArePosted() throws Exception {
        NewsTestApi.signIn();
        Context context = RuntimeEnvironment.application;
        // the app's start fetches the global config, whose emoji packages are downloaded and stored
        AppJobService.startUpdateMenus(context);
        // Waits until at least one stored emoji category holds data.
        NewsTestApi.waitFor("the stored emojis", () -> {
            for (EmojiCategoryModel category : EmojiManager.getEmojiCategories(context)) {
                if (!category.data.isEmpty()) {
                    return true;
                }
            }
            return false;
        });
        CreateCommentActivity activity = Robolectric.buildActivity(CreateCommentActivity.class,
                new CreateCommentScheme.Builder().setNewsId("2").build().toIntent(context)).setup().get();
        EnterControlView tools = (EnterControlView) activity.findViewById(R.id.news_comment_tools);
        // Child 0 of the tools opens the emoji panel, and child 1 is the grid that it fills.
        tools.getChildAt(0).performClick();
        GridView emojis = (GridView) tools.getChildAt(1);
        NewsTestApi.waitFor("the emoji grid", () -> emojis.getAdapter().getCount() > 0);
        // Clicking position 0 inserts that emoji, and its alias is read from the same position to
        // build the expected text.
        emojis.performItemClick(null, 0, 0);
        String alias = ((EmojiModel) emojis.getAdapter().getItem(0)).alias;

        activity.findViewById(R.id.news_comment_at).performClick();
        // The mention button starts the friend chooser for a result; Robolectric only records that
        // intent, so it is taken from the shadow.
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("friends_choose", choose.getData().getHost());
        // A copy of the intent builds the chooser, so the original stays unchanged for
        // receiveResult below.
        FriendsChooseActivity friends = Robolectric.buildActivity(FriendsChooseActivity.class, new Intent(choose)).setup().get();
        ((EditText) friends.findViewById(R.id.user_input)).setText("alex");
        friends.findViewById(R.id.user_submit).performClick();
        // The chooser's result code and intent are handed back against the original request, as
        // the system would deliver them.
        shadowOf(activity).receiveResult(choose, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());

        TitleView title = (TitleView) activity.findViewById(R.id.titlebar_layout);
        title.getRightLayout().getChildAt(title.getRightLayout().getChildCount() - 1).performClick();
        NewsTestApi.waitFor("the post", activity::isFinishing);
        CommentEntity posted = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra(AbsCreateActivity.EXTRA_RESPONSE), CommentEntity.class);
        // The emoji alias comes first and the mention after it, in the order they were added.
        assertEquals(alias + "@alex", posted.getContent());
    }

}
