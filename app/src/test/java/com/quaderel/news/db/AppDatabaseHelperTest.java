/*
 * Exercises AppDatabaseHelper with AppContentProvider registered in Robolectric under its
 * authority, so the helper's calls and raw resolver queries reach a real provider. Each test
 * starts from an empty database and writes with the helper's static methods. It then reads back
 * either through the helper's getters or with a cursor on a provider URI. Together the tests pin
 * down stored order, which saves replace and which merge, partial updates of the current user, and
 * the pending-download bookkeeping of emoji packages.
 */
package com.quaderel.news.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;

import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.EmojiModel;
import com.quaderel.news.model.EmojiPackagesModel;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.NewsBodyImageModel;
import com.quaderel.news.model.RegionDbModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.model.gson.TabsGsonModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The local database, written and read through AppContentProvider as the app does it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDatabaseHelperTest {

    private Context context;

    @Before
    public void setUp() {
        // The manifest does not declare the provider yet; register it under its authority.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.all.cricketball.news");
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a list whose articles carry only an id and the title "t" + id, in the order given;
     * newsList(7, 3) yields article 7 and then article 3.
     */
    private static NewsListGsonModel newsList(long... ids) {
        NewsListGsonModel list = new NewsListGsonModel();
        list.articles = new ArrayList<>();
        for (long id : ids) {
            NewsGsonModel news = new NewsGsonModel();
            news.id = id;
            news.title = "t" + id;
            list.articles.add(news);
        }
        return list;
    }

    /**
     * Extracts the ids in list order, so the stored order can be compared with a single equals.
     */
    private static List<Long> ids(List<NewsGsonModel> news) {
        List<Long> ids = new ArrayList<>();
        for (NewsGsonModel n : news) {
            ids.add(n.id);
        }
        return ids;
    }

    @Test
    public void newsAreStoredInListOrderWithTheirBody() {
        NewsListGsonModel list = newsList(7, 3);
        NewsBodyImageModel image = new NewsBodyImageModel();
        image.setSrc("http://127.0.0.1/a.jpg");
        // Only the first article gets a body image and quickview, so reading them back at index 0
        // also shows the row kept its own extra fields.
        list.articles.get(0).body_multimedia = Collections.singletonList(image);
        list.articles.get(0).quickview = true;
        AppDatabaseHelper.saveNewsList(context, list, true);

        List<NewsGsonModel> news = AppDatabaseHelper.getNews(context);
        // Articles come back in the order they were saved, 7 before 3, not sorted by id.
        assertEquals(Arrays.asList(7L, 3L), ids(news));
        assertEquals("t7", news.get(0).title);
        assertTrue(news.get(0).quickview);
        assertEquals("http://127.0.0.1/a.jpg", news.get(0).body_multimedia.get(0).getSrc());

        AppDatabaseHelper.clearNews(context);
        assertTrue(AppDatabaseHelper.getNews(context).isEmpty());
    }

    @Test
    public void saveNewsListDropsTheStoredArticlesOnlyWithDelete() {
        AppDatabaseHelper.saveNewsList(context, newsList(1, 2), true);
        // The save without delete adds 9 but keeps a single row for id 2: 1, 2 plus 2, 9 gives
        // three articles, not four.
        AppDatabaseHelper.saveNewsList(context, newsList(2, 9), false);
        assertEquals(3, AppDatabaseHelper.getNews(context).size());

        // With delete set, everything stored before is dropped first, leaving only article 5.
        AppDatabaseHelper.saveNewsList(context, newsList(5), true);
        assertEquals(Collections.singletonList(5L), ids(AppDatabaseHelper.getNews(context)));
    }

    @Test
    public void eachTabStripKeepsItsOwnTabs() {
        TabsGsonModel news = new TabsGsonModel();
        news.id = 4;
        news.label = "Home";
        news.recommend = true;
        TabsGsonModel video = new TabsGsonModel();
        video.id = 8;
        video.label = "Clips";
        // saveTabs returns the number of tabs written, one here.
        assertEquals(1, AppDatabaseHelper.saveTabs(context, Collections.singletonList(news)));
        // Secondary tabs go to their own store: getTabs still returns only the main tab, and the
        // league tabs, never saved, stay empty.
        AppDatabaseHelper.saveSecondaryTabs(context, Collections.singletonList(video));

        List<TabsDbModel> tabs = AppDatabaseHelper.getTabs(context);
        assertEquals(1, tabs.size());
        assertEquals(4, tabs.get(0).id);
        assertTrue(tabs.get(0).recommend);
        assertEquals("Clips", AppDatabaseHelper.getSecondaryTabs(context).get(0).label);
        assertTrue(AppDatabaseHelper.getLeagueTabs(context).isEmpty());
    }

    @Test
    public void movedRankingKeepsItsNewPlace() {
        List<RankingGsonModel> rankings = new ArrayList<>();
        for (long id = 1; id <= 3; id++) {
            RankingGsonModel r = new RankingGsonModel();
            r.id = id;
            rankings.add(r);
        }
        AppDatabaseHelper.saveRankings(context, rankings);
        // swapTabIndex moves rather than exchanges. Starting from 1, 2, 3, the entry at index 0
        // goes to index 2 and the others shift up, giving 2, 3, 1.
        AppDatabaseHelper.swapTabIndex(context, 0, 2);

        List<RankingGsonModel> stored = AppDatabaseHelper.getRankings(context);
        assertEquals(2, stored.get(0).id);
        assertEquals(3, stored.get(1).id);
        assertEquals(1, stored.get(2).id);
        // getRankingIndex takes an id and reports its stored position, so id 1 is now at position
        // 2.
        assertEquals(2, AppDatabaseHelper.getRankingIndex(context, 1));
    }

    @Test
    public void signedInUserReplacesTheOneBefore() {
        // A fresh database holds no user, so the current user is null before any insert.
        assertNull(AppDatabaseHelper.getCurrentUser(context));
        UserEntity first = new UserEntity();
        first.setId(1);
        first.setUsername("first");
        AppDatabaseHelper.insertUser(context, first);
        UserEntity second = new UserEntity();
        second.setId(2);
        second.setUsername("second");
        second.setAccess_token("token2");
        // Inserting a second user replaces the first rather than adding a row, so the current user
        // is always the last one inserted.
        AppDatabaseHelper.insertUser(context, second);

        UserEntity user = AppDatabaseHelper.getCurrentUser(context);
        assertEquals(2, user.getId());
        assertEquals("second", user.getUsername());
        assertEquals("token2", user.getAccess_token());
    }

    @Test
    public void updatesKeepWhatTheReplyLeavesOut() {
        UserEntity user = new UserEntity();
        user.setId(5);
        user.setUsername("name");
        user.setAccess_token("token");
        user.setFollowers_total(1);
        AppDatabaseHelper.insertUser(context, user);

        UserEntity check = new UserEntity();
        check.setId(5);
        check.setUsername("renamed");
        check.setFollowers_total(9);
        // updateUser overwrites the fields the reply carries (username, follower total) but leaves
        // the access token, which check never set, untouched.
        AppDatabaseHelper.updateUser(context, check);
        UserEntity edited = new UserEntity();
        edited.setId(5);
        edited.setGender(UserEntity.GENDER_FEMALE);
        // updateUserProfile likewise writes only the gender; the values from the two earlier steps
        // survive.
        AppDatabaseHelper.updateUserProfile(context, edited);

        UserEntity stored = AppDatabaseHelper.getCurrentUser(context);
        assertEquals("renamed", stored.getUsername());
        assertEquals("token", stored.getAccess_token());
        assertEquals(9, stored.getFollowers_total());
        assertEquals(UserEntity.GENDER_FEMALE, stored.getGender());
    }

    @Test
    public void followedMatchesAreAddedAndRemoved() {
        FavModel a = new FavModel();
        a.id = "11";
        a.type = "match";
        FavModel b = new FavModel();
        b.id = "12";
        b.type = "program";
        FavModel c = new FavModel();
        c.id = "13";
        c.type = "match";
        AppDatabaseHelper.insertFavorites(context, Arrays.asList(a, b));
        // Bulk and single inserts feed the same table, which now holds 11, 12 and 13.
        AppDatabaseHelper.insertFavorite(context, c);
        // deleteFavorite takes a numeric id that matches the string id "11". deleteFavorites
        // removes the models passed, here 13, which leaves only the program 12.
        AppDatabaseHelper.deleteFavorite(context, 11);
        AppDatabaseHelper.deleteFavorites(context, Collections.singletonList(c));

        List<FavModel> favorites = AppDatabaseHelper.getFavorites(context);
        assertEquals(1, favorites.size());
        assertEquals("12", favorites.get(0).id);
        assertEquals("program", favorites.get(0).type);
    }

    @Test
    public void regionsReplaceTheStoredOnes() {
        RegionDbModel old = new RegionDbModel();
        old.setPosition(1);
        old.setCity("Old");
        AppDatabaseHelper.saveRegions(context, Collections.singletonList(old));
        RegionDbModel city = new RegionDbModel();
        city.setPosition(2);
        city.setType(0);
        city.setRegion("North");
        city.setCity("Town");
        // Saving regions replaces the whole stored set, so the earlier "Old" row is gone and the
        // cursor sees a single row.
        AppDatabaseHelper.saveRegions(context, Collections.singletonList(city));

        // The provider URI is queried directly, with no projection, to check the raw column
        // values.
        Cursor c = context.getContentResolver().query(AppContentProvider.RegionUris.CONTENT_URI, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Town", c.getString(c.getColumnIndex("city")));
        assertEquals("North", c.getString(c.getColumnIndex("region")));
        c.close();
    }

    @Test
    public void emojiPackageWaitsForItsDownloadUntilItsEmojisAreSaved() {
        EmojiPackagesModel comments = new EmojiPackagesModel();
        comments.id = 1;
        comments.pkg = "http://127.0.0.1/e/1.zip";
        EmojiPackagesModel chat = new EmojiPackagesModel();
        chat.id = 2;
        chat.type = 1;
        // Both packages are stored; comments keeps the default type, while chat has type 1.
        assertEquals(2, AppDatabaseHelper.saveEmojiPackages(context, Arrays.asList(comments, chat)));
        // Before any emojis are saved, the type-0 package (id 1) is the pending secondary one and
        // the type-1 package (id 2) is the pending primary one.
        assertEquals(1, AppDatabaseHelper.getSecondaryPackage(context).id);
        assertEquals(2, AppDatabaseHelper.getPrimaryPackage(context).id);
        assertEquals("http://127.0.0.1/e/1.zip", AppDatabaseHelper.getPackage(context, 1).pkg);

        EmojiModel smile = new EmojiModel();
        smile.setPkgId(1);
        smile.name = "smile";
        smile.filename = "/e/1/smile.png";
        assertEquals(0, AppDatabaseHelper.saveEmojis(context, Collections.singletonList(smile)));
        // Marking a retry takes that package out of the pending query whether the retry succeeded
        // or failed, so both getters end up null.
        AppDatabaseHelper.markPackageRetryOk(context, 1);
        assertNull(AppDatabaseHelper.getSecondaryPackage(context));
        AppDatabaseHelper.markPackageRetryFailed(context, 2);
        assertNull(AppDatabaseHelper.getPrimaryPackage(context));

        // updatePackage renames package 2; once package 1 is deleted, only "Chat" is listed.
        AppDatabaseHelper.updatePackage(context, 2, 0, "Chat", "icon");
        AppDatabaseHelper.deletePackage(context, 1);
        assertEquals(Collections.singletonList("Chat"), names(AppDatabaseHelper.getAllPackages(context)));
        // Package 1's emojis are removed separately from its package row; smile was its only
        // emoji, so the emoji table ends empty.
        AppDatabaseHelper.deletePackageEmojis(context, 1);
        Cursor c = context.getContentResolver().query(AppContentProvider.EmojiInfoUris.CONTENT_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    /**
     * Collects the package names in list order.
     */
    private static List<String> names(List<EmojiPackagesModel> packages) {
        List<String> names = new ArrayList<>();
        for (EmojiPackagesModel p : packages) {
            names.add(p.name);
        }
        return names;
    }
}
