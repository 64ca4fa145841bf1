/*
 * Creates a bookmark on the test server as the signed-in user and opens the favourites screen to
 * check that the list shows it. It then uses the title bar's edit button and a row's delete
 * control to remove the bookmark, and confirms the removal both on screen and on the server.
 */
package com.quaderel.news.user;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.quaderel.news.R;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.user.activity.FavouriteListActivity;
import com.quaderel.news.view.TitleView;
import com.quaderel.news.view.XListView;
import com.alnodor.news.core.scheme.FavouritesScheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bookmarks: listed, and removed in delete mode. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private Context context;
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

    private static int rows(ListView list) {
        // Takes the header and footer views off the adapter count, and gives 0 while the list has
        // no adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void bookmarkIsListedAndRemoved() throws Exception {
        // Created before the activity is built, so the screen's first load already contains it and
        // exactly one row is expected.
        UserTestApi.get("/favourites/create/1", user.getAccess_token());
        FavouriteListActivity activity = Robolectric.buildActivity(FavouriteListActivity.class, new FavouritesScheme().toIntent(context)).setup().get();
        XListView list = UserTestApi.views(activity.findViewById(R.id.user_pager), XListView.class).get(0);
        UserTestApi.waitFor("the bookmark", () -> rows(list) == 1);
        TitleView title = (TitleView) activity.findViewById(R.id.user_title);
        // The edit button appears in the title bar only after loading, so the test waits for it
        // instead of clicking at once.
        UserTestApi.waitFor("the edit button", () -> title.getRightLayout().getChildCount() > 0);

        title.getRightLayout().getChildAt(0).performClick();
        // The row is rendered again after the click so that it reflects delete mode, in which the
        // delete control must be visible.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View delete = row.findViewById(R.id.del_faourite);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        UserTestApi.waitFor("the removal", () -> rows(list) == 0);
        // With the list empty the edit button goes away again, and the server then reports that no
        // bookmark exists.
        UserTestApi.waitFor("no edit button", () -> title.getRightLayout().getChildCount() == 0);
        assertEquals("{\"exist\":false}", UserTestApi.get("/favourites/exist", user.getAccess_token()));
    }
}
