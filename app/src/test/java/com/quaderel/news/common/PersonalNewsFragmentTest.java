package com.quaderel.news.common;

import static com.quaderel.news.common.ShowPicActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.TestServers;
import com.quaderel.news.common.fragment.PersonalNewsFragment;
import com.quaderel.news.entity.ProfileUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalNewsFragmentTest {

    @Before
    public void startServer() throws Exception {
        TestServers.api();
    }

    @Test
    public void postsOfTheUserListNewestFirstAndOpenTheirComment() throws Exception {
        ProfileUser user = new ProfileUser();
        user.setId("1");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PersonalNewsFragment fragment = PersonalNewsFragment.newInstance(user, PersonalNewsFragment.POST);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.personal_info_list);
        await(() -> list.getChildCount() >= 2);

        assertEquals("sam", user.username);
        assertEquals("Good to see young bowlers getting a chance.",
                ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals("What a finish! Venn is the real deal.",
                ((TextView) list.getChildAt(1).findViewById(R.id.content)).getText().toString());

        list.getChildAt(1).performClick();
        Intent comment = shadowOf(host).getNextStartedActivity();
        assertEquals("comment", comment.getData().getHost());
        assertEquals("/1", comment.getData().getPath());
        assertEquals("comment", comment.getData().getQueryParameter("type"));
    }
}
