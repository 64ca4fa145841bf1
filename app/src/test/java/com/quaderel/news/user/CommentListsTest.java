/*
 * Exercises the signed-in user's list screens under Robolectric against a test server that
 * UserTestApi starts before each test and stops after it, with the user "sam" signed in. Each test
 * builds an activity from a scheme intent or a dispatched link and reads the expected entries
 * straight from the server. It then waits for the screen's list to show that many rows before
 * checking one row's views. serverRows and rows are the two sides of that comparison: entries in
 * the answer's data array against adapter items less the list's headers and footers.
 */
package com.quaderel.news.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.R;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.user.activity.MyReplyActivity;
import com.quaderel.news.user.activity.NotifyActivity;
import com.quaderel.news.user.activity.PersonalInfoCenterActivity;
import com.quaderel.news.user.fragment.CommunityMsgFragment;
import com.quaderel.news.view.XListView;
import com.alnodor.news.core.scheme.MyReplyScheme;
import com.alnodor.news.core.scheme.NotifySchemer;
import com.alnodor.news.core.scheme.PersonalInfoScheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lists around the signed-in user: replies to them, their own comments, user centres, system messages. */
@RunWith(RobolectricTestRunner.class)
public class CommentListsTest {
    private Context context;
    /**
     * Set by setUp from the sign-in; its id and access token are reused by the requests and links
     * that concern this user.
     */
    private UserEntity user;

    @Before
    public void setUp() throws Exception {
        UserTestApi.start();
        context = RuntimeEnvironment.getApplication();
        user = UserTestApi.signIn("sam", "secret1");
    }

    @After
    public void tearDown() {
        UserTestApi.stop();
    }

    /**
     * Fetches the path with the user's token and counts the entries of the answer's "data" array,
     * the number the matching list screen should show.
     */
    private int serverRows(String path) throws Exception {
        return JSON.parseObject(UserTestApi.get(path, user.getAccess_token())).getJSONArray("data").size();
    }

    /**
     * Counts only data rows: a null adapter counts as none, and otherwise header and footer views
     * are taken off, so an adapter of 5 items with one header and one footer gives 3.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void messageCentreOpensOnTheLinkedTabAndListsReplies() throws Exception {
        // The "reply" type asks the message centre to open on its replies tab.
        Intent intent = new NotifySchemer.Builder().setType("reply").build().buildIntent(context);
        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        int expected = serverRows("/users/quote_comments?page=1");
        // Page one of the quoted comments holds exactly one entry in the test data, so the wait
        // below cannot pass on an empty list.
        assertEquals(1, expected);
        XListView list = UserTestApi.views(activity.findViewById(R.id.user_pager), XListView.class).get(0);
        // The lambda reads the list on each check, so the wait ends once the adapter's data rows
        // equal the server's count.
        UserTestApi.waitFor("the replies", () -> rows(list) == expected);
        // Position getHeaderViewsCount() is the first data row, because headers come first in the
        // adapter.
        TextView title = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.text);
        // The server's first reply has an article jump, and its row's text view must then be
        // visible.
        assertEquals("article", JSON.parseObject(UserTestApi.get("/users/quote_comments?page=1", user.getAccess_token()))
                .getJSONArray("data").getJSONObject(0).getJSONObject("article").getString("jump"));
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void myRepliesListTheUsersOwnComments() throws Exception {
        // the newest: a reply quoting a comment written with markup
        String bold = JSON.parseObject(UserTestApi.request("POST", "/articles/create_comment/1",
                "content=" + java.net.URLEncoder.encode("<b>Bold</b> call", "UTF-8"), user.getAccess_token())).getString("id");
        // The second post sets quote_id to the id of the markup comment, so the newest comment
        // quotes it.
        UserTestApi.request("POST", "/articles/create_comment/1", "content=Agreed&quote_id=" + bold, user.getAccess_token());
        MyReplyActivity activity = Robolectric.buildActivity(MyReplyActivity.class, new MyReplyScheme().toIntent(context)).setup().get();
        int expected = serverRows("/users/" + user.getId() + "?page=1");
        XListView list = UserTestApi.views(activity.findViewById(R.id.user_pager), XListView.class).get(0);
        // expected > 0 keeps the wait from passing when both the server answer and the list are
        // empty.
        UserTestApi.waitFor("the user's comments", () -> rows(list) == expected && expected > 0);
        TextView quote = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.re_comment_item_content);
        // The quoted comment was posted as "<b>Bold</b> call"; the row shows its text without the
        // tags.
        assertEquals("Bold call", quote.getText().toString());
    }

    @Test
    public void personalCentreShowsTheUserAndOnTheirOwnTheEditButton() throws Exception {
        Intent intent = new PersonalInfoScheme.Builder().setId(user.getId()).setUsername("Sam").build().toIntent(context);
        PersonalInfoCenterActivity activity = Robolectric.buildActivity(PersonalInfoCenterActivity.class, intent).setup().get();
        // Checked right after setup, without waiting for any server answer.
        assertEquals("Sam", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_edit).getVisibility());
        activity.findViewById(R.id.user_edit).performClick();
        assertEquals("com.quaderel.news.user.activity.UserInfoEditActivity",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Id 2 is another user, so the same screen must hide the edit button.
        intent = new PersonalInfoScheme.Builder().setId(2).setUsername("alex").build().toIntent(context);
        PersonalInfoCenterActivity other = Robolectric.buildActivity(PersonalInfoCenterActivity.class, intent).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.user_edit).getVisibility());
    }

    /** A user link by id and one by @name: the header shows the profile's nickname, the list the user's posts. */
    @Test
    public void userLinksShowTheProfilesNameAndTimeline() throws Exception {
        // Each row holds the link, the nickname the header must show and the user id whose
        // timeline is fetched.
        String[][] links = {{"allcricket://user/1", "Sam", "1"}, {"allcricket://user/@alex", "Alex", "2"}};
        for (String[] link : links) {
            Intent intent = SchemeDispatcher.dealScheme(context, link[0], null, true);
            PersonalInfoCenterActivity activity = Robolectric.buildActivity(PersonalInfoCenterActivity.class, intent).setup().get();
            TextView name = (TextView) activity.findViewById(R.id.user_name);
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.personal_info_list);
            // The timeline is fetched with no token, and only the "post" events are counted.
            int posts = JSON.parseObject(UserTestApi.get("/users/timeline/" + link[2] + "?event=post", null)).getJSONArray("timeline").size();
            // Both the name and the recycler's child count must match, and at least one post must
            // exist, so an empty timeline cannot pass.
            UserTestApi.waitFor(link[0], () -> link[1].equals(name.getText().toString()) && list.getChildCount() == posts && posts > 0);
        }
    }

    @Test
    public void systemMessagesShowTheirTextAndOpenTheirLink() throws Exception {
        Intent intent = new NotifySchemer.Builder().setType("system").build().buildIntent(context);
        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
        JSONObject first = JSON.parseObject(UserTestApi.get("/users/messages", user.getAccess_token())).getJSONArray("data").getJSONObject(0);
        CommunityMsgFragment messages = null;
        // Scans the activity's fragments for the messages fragment; the test needs the activity to
        // host one.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunityMsgFragment) {
                messages = (CommunityMsgFragment) fragment;
            }
        }
        XListView list = UserTestApi.views(messages.getView(), XListView.class).get(0);
        UserTestApi.waitFor("the messages", () -> rows(list) > 0);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(first.getString("title"), ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(first.getString("content"), ((TextView) row.findViewById(R.id.content)).getText().toString());
        // Clicking the first data row must start an activity whose data equals that of the intent
        // the dispatcher builds for the message's url.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        assertEquals(SchemeDispatcher.dealScheme(context, first.getString("url"), null, true).getData(),
                shadowOf(activity).getNextStartedActivity().getData());
    }
}
