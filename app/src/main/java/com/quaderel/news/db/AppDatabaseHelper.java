/*
 * Converts between the app's models and the rows behind AppContentProvider's URIs. Every method is
 * static and keeps no state: it takes the resolver from the given context, builds ContentValues
 * for writes or walks a Cursor for reads, and closes the cursor in a finally block. Reads return
 * an empty list, null or 0 when the resolver gives no cursor. Nested objects are stored as
 * fastjson strings and booleans as 1/0. List positions are kept in their own columns (_news_index,
 * ind), so order can be restored.
 */
package com.quaderel.news.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.entity.SocialsListEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.EmojiModel;
import com.quaderel.news.model.EmojiPackagesModel;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.NewsBodyImageModel;
import com.quaderel.news.model.NewsGifModel;
import com.quaderel.news.model.RegionDbModel;
import com.quaderel.news.model.RegionModel;
import com.quaderel.news.model.SeasonModel;
import com.quaderel.news.model.data.RankingTabModel;
import com.quaderel.news.model.db.NewsDbModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.AlbumGsonModel;
import com.quaderel.news.model.gson.CoverGsonModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.model.gson.TabsGsonModel;
import com.quaderel.news.util.MmkvPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes the local database through {@link AppContentProvider}'s URIs, so that the
 * provider's notifications reach the observers of every process.
 * <p>
 * The user table holds the signed-in user only; its _id is the user's id. An emoji package's retry
 * column is 0 while it waits for its download, -1 once its emojis are saved and 1 after a failed
 * attempt.
 */
public class AppDatabaseHelper {

    /**
     * getSecondaryPackage and getPrimaryPackage pick only rows at RETRY_PENDING, and
     * saveEmojiPackages writes it for every package it saves.
     */
    private static final int RETRY_PENDING = 0;
    private static final int RETRY_DONE = -1;
    private static final int RETRY_FAILED = 1;

    // ---------------------------------------------------------------- news

    /**
     * Saves the articles of a list. With delete the stored articles are dropped first; without it
     * an article already stored is replaced and the others stay.
     */
    public static void saveNewsList(Context context, NewsListGsonModel model, boolean delete) {
        // A null or empty list returns before anything is written, so even with delete the stored
        // articles are kept.
        if (model == null || model.articles == null || model.articles.isEmpty()) {
            return;
        }
        List<ContentValues> values = new ArrayList<>();
        long now = System.currentTimeMillis();
        // A null article is skipped but i still advances, so _news_index keeps the server
        // position: for [A, null, B], A is stored at 0 and B at 2.
        for (int i = 0; i < model.articles.size(); i++) {
            NewsGsonModel news = model.articles.get(i);
            if (news == null) {
                continue;
            }
            ContentValues cv = new ContentValues();
            cv.put("_id", news.id);
            // Every article saved here gets type 0.
            cv.put("type", 0);
            cv.put("_news_index", i);
            // The list's paging values (max, min, prev, next, label) are copied into every row, so
            // getNews can return them with any article.
            cv.put("max", model.max);
            cv.put("min", model.min);
            cv.put("prev", model.prev);
            cv.put("next", model.next);
            cv.put("super_label", model.label);
            // One timestamp for the whole batch, taken before the loop.
            cv.put("timestamp", now);
            cv.put("title", news.title);
            cv.put("description", news.description);
            cv.put("label", news.label);
            cv.put("label_color", news.label_color);
            cv.put("share", news.share);
            cv.put("thumb", news.thumb);
            cv.put("url", news.url);
            cv.put("api", news.api);
            cv.put("published_at", news.published_at);
            cv.put("channel", news.channel);
            cv.put("template", news.template);
            cv.put("body", news.body);
            // The column names hide_botttom_bar and show_coments are spelled the same way in
            // getNews; changing one side alone would lose the value.
            cv.put("hide_botttom_bar", news.hide_bottom_bar);
            cv.put("source_url", news.source_url);
            cv.put("display_url", news.display_url);
            cv.put("comments_total", news.comments_total);
            // Booleans are stored as 1 or 0, and getNews maps only 1 back to true.
            cv.put("redirect", news.redirect ? 1 : 0);
            cv.put("quickview", news.quickview ? 1 : 0);
            cv.put("show_coments", news.show_comments ? 1 : 0);
            cv.put("is_video", news.is_video ? 1 : 0);
            cv.put("top", news.top ? 1 : 0);
            // Nested objects become JSON strings; a null object stays a null column.
            cv.put("body_multimedia", toJson(news.body_multimedia));
            cv.put("sub_items", toJson(news.sub_items));
            cv.put("cover", toJson(news.cover));
            cv.put("album", toJson(news.album));
            values.add(cv);
        }
        // The values are the same in both modes; only the URI chosen here tells the provider which
        // mode applies.
        Uri uri = delete ? AppContentProvider.NewsUris.TOP_DIRTY_URI : AppContentProvider.NewsUris.CONTENT_URI;
        context.getContentResolver().bulkInsert(uri, values.toArray(new ContentValues[0]));
    }

    /**
     * The stored articles in list order.
     */
    public static List<NewsGsonModel> getNews(Context context) {
        List<NewsGsonModel> list = new ArrayList<>();
        // No projection, selection or sort order is passed, so rows come in whatever order this
        // URI gives.
        Cursor c = context.getContentResolver().query(AppContentProvider.NewsUris.CONTENT_URI, null, null, null, null);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                NewsDbModel news = new NewsDbModel();
                news.id = c.getLong(c.getColumnIndex("_id"));
                news.type = c.getInt(c.getColumnIndex("type"));
                news.max = c.getLong(c.getColumnIndex("max"));
                news.min = c.getLong(c.getColumnIndex("min"));
                news.prev = string(c, "prev");
                news.next = string(c, "next");
                news.superLabel = string(c, "super_label");
                news.timestamp = c.getLong(c.getColumnIndex("timestamp"));
                news.title = string(c, "title");
                news.description = string(c, "description");
                news.label = string(c, "label");
                news.label_color = string(c, "label_color");
                news.share = string(c, "share");
                news.thumb = string(c, "thumb");
                news.url = string(c, "url");
                news.api = string(c, "api");
                news.published_at = string(c, "published_at");
                news.channel = string(c, "channel");
                news.template = string(c, "template");
                news.body = string(c, "body");
                news.hide_bottom_bar = string(c, "hide_botttom_bar");
                news.source_url = string(c, "source_url");
                news.display_url = string(c, "display_url");
                news.comments_total = c.getInt(c.getColumnIndex("comments_total"));
                news.redirect = c.getInt(c.getColumnIndex("redirect")) == 1;
                news.quickview = c.getInt(c.getColumnIndex("quickview")) == 1;
                news.show_comments = c.getInt(c.getColumnIndex("show_coments")) == 1;
                news.is_video = c.getInt(c.getColumnIndex("is_video")) == 1;
                news.top = c.getInt(c.getColumnIndex("top")) == 1;
                String json = string(c, "body_multimedia");
                // body_multimedia holds a JSON array and goes through JSON.parseArray; sub_items,
                // cover and album are single objects. Null or empty text gives null in both cases.
                news.body_multimedia = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, NewsBodyImageModel.class);
                news.sub_items = fromJson(string(c, "sub_items"), NewsGifModel.class);
                news.cover = fromJson(string(c, "cover"), CoverGsonModel.class);
                news.album = fromJson(string(c, "album"), AlbumGsonModel.class);
                list.add(news);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void clearNews(Context context) {
        // No selection is passed; DELETE_URI alone decides what is removed.
        context.getContentResolver().delete(AppContentProvider.NewsUris.DELETE_URI, null, null);
    }

    /**
     * Ids of the articles the user has read.
     */
    public static List<Integer> getReadNewsIds(Context context) {
        List<Integer> ids = new ArrayList<>();
        // Only _id is projected, so column 0 is the id.
        Cursor c = context.getContentResolver().query(AppContentProvider.NewsIdsUris.CONTENT_URI, new String[]{"_id"}, null, null, null);
        if (c == null) {
            return ids;
        }
        try {
            while (c.moveToNext()) {
                ids.add(c.getInt(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    // ---------------------------------------------------------------- tabs

    /**
     * News tabs. Each save replaces the stored list; the return value is the number saved.
     */
    public static int saveTabs(Context context, List<TabsGsonModel> tabs) {
        return saveTabs(context, AppContentProvider.TabsUris.CONTENT_URI, tabs);
    }

    public static List<TabsDbModel> getTabs(Context context) {
        return getTabs(context, AppContentProvider.TabsUris.CONTENT_URI);
    }

    /**
     * Video tabs.
     */
    public static int saveSecondaryTabs(Context context, List<TabsGsonModel> tabs) {
        return saveTabs(context, AppContentProvider.VideoTabsUris.CONTENT_URI, tabs);
    }

    public static List<TabsDbModel> getSecondaryTabs(Context context) {
        return getTabs(context, AppContentProvider.VideoTabsUris.CONTENT_URI);
    }

    /**
     * Match (league) tabs.
     */
    public static int saveLeagueTabs(Context context, List<TabsGsonModel> tabs) {
        return saveTabs(context, AppContentProvider.MatchTabsUris.CONTENT_URI, tabs);
    }

    public static List<TabsDbModel> getLeagueTabs(Context context) {
        return getTabs(context, AppContentProvider.MatchTabsUris.CONTENT_URI);
    }

    /**
     * Reads the match-tab URI, so it returns the same rows as getLeagueTabs.
     */
    public static List<TabsDbModel> getNewsTabs(Context context) {
        return getLeagueTabs(context);
    }

    private static int saveTabs(Context context, Uri uri, List<TabsGsonModel> tabs) {
        // An empty or null list writes nothing and returns 0, so the stored tabs stay as they
        // were.
        if (tabs == null || tabs.isEmpty()) {
            return 0;
        }
        ContentValues[] values = new ContentValues[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            TabsGsonModel tab = tabs.get(i);
            ContentValues cv = new ContentValues();
            cv.put("_id", tab.id);
            cv.put("label", tab.label);
            cv.put("api", tab.api);
            cv.put("type", tab.type);
            cv.put("rcmd", tab.recommend ? 1 : 0);
            // ind records the position in the given list; getTabs returns it as index.
            cv.put("ind", i);
            values[i] = cv;
        }
        // The return value is the count bulkInsert reports.
        return context.getContentResolver().bulkInsert(uri, values);
    }

    private static List<TabsDbModel> getTabs(Context context, Uri uri) {
        List<TabsDbModel> tabs = new ArrayList<>();
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c == null) {
            return tabs;
        }
        try {
            while (c.moveToNext()) {
                TabsDbModel tab = new TabsDbModel();
                tab.id = c.getInt(c.getColumnIndex("_id"));
                tab.label = string(c, "label");
                tab.api = string(c, "api");
                tab.type = string(c, "type");
                tab.recommend = c.getInt(c.getColumnIndex("rcmd")) == 1;
                tab.index = c.getInt(c.getColumnIndex("ind"));
                tabs.add(tab);
            }
        } finally {
            c.close();
        }
        return tabs;
    }

    // ---------------------------------------------------------------- rankings

    /**
     * Replaces the stored rankings; returns the number saved.
     */
    public static int saveRankings(Context context, List<RankingGsonModel> rankings) {
        if (rankings == null || rankings.isEmpty()) {
            return 0;
        }
        ContentValues[] values = new ContentValues[rankings.size()];
        for (int i = 0; i < rankings.size(); i++) {
            RankingGsonModel r = rankings.get(i);
            ContentValues cv = new ContentValues();
            cv.put("_id", r.id);
            cv.put("label", r.label);
            cv.put("api", r.api);
            cv.put("competition_id", r.competition_id);
            cv.put("division", r.division ? 1 : 0);
            cv.put("special", r.special);
            cv.put("assists", r.assists ? 1 : 0);
            cv.put("schedule", r.schedule);
            cv.put("ind", i);
            cv.put("last_modify", r.last_modify);
            cv.put("sub_tabs", toJson(r.sub_tabs));
            // A season is split into two nullable columns; getRankings rebuilds a SeasonModel only
            // when at least one of them is non-null.
            cv.put("season_title", r.season == null ? null : r.season.title);
            cv.put("season_url", r.season == null ? null : r.season.url);
            // The title goes to the column named lable_title and is read back from it.
            cv.put("lable_title", r.title);
            cv.put("logo", r.logo);
            cv.put("position", r.position);
            cv.put("first_tip", r.first_tip);
            values[i] = cv;
        }
        return context.getContentResolver().bulkInsert(AppContentProvider.NewRankingsUris.CONTENT_URI, values);
    }

    /**
     * The rankings in the order the user arranged them.
     */
    public static List<RankingGsonModel> getRankings(Context context) {
        List<RankingGsonModel> rankings = new ArrayList<>();
        Cursor c = context.getContentResolver().query(AppContentProvider.NewRankingsUris.CONTENT_URI, null, null, null, null);
        if (c == null) {
            return rankings;
        }
        try {
            while (c.moveToNext()) {
                RankingGsonModel r = new RankingGsonModel();
                r.id = c.getLong(c.getColumnIndex("_id"));
                r.label = string(c, "label");
                r.api = string(c, "api");
                r.competition_id = c.getInt(c.getColumnIndex("competition_id"));
                r.division = c.getInt(c.getColumnIndex("division")) == 1;
                r.special = string(c, "special");
                r.assists = c.getInt(c.getColumnIndex("assists")) == 1;
                r.schedule = string(c, "schedule");
                // index comes from ind, the column swapTabIndex rewrites.
                r.index = c.getInt(c.getColumnIndex("ind"));
                r.last_modify = string(c, "last_modify");
                String subTabs = string(c, "sub_tabs");
                r.sub_tabs = TextUtils.isEmpty(subTabs) ? null : JSON.parseArray(subTabs, RankingTabModel.class);
                // A season stored with both title and url null comes back as a null season.
                if (string(c, "season_title") != null || string(c, "season_url") != null) {
                    r.season = new SeasonModel();
                    r.season.title = string(c, "season_title");
                    r.season.url = string(c, "season_url");
                }
                r.title = string(c, "lable_title");
                r.logo = string(c, "logo");
                r.position = c.getInt(c.getColumnIndex("position"));
                r.first_tip = c.getInt(c.getColumnIndex("first_tip"));
                rankings.add(r);
            }
        } finally {
            c.close();
        }
        return rankings;
    }

    /**
     * Place of the ranking with this id in {@link #getRankings}, 0 when it is not stored.
     */
    public static int getRankingIndex(Context context, long id) {
        List<RankingGsonModel> rankings = getRankings(context);
        for (int i = 0; i < rankings.size(); i++) {
            // Each call reads the whole table again and compares ids one by one.
            if (rankings.get(i).id == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Moves the ranking at place from to place to; the ones between shift by one, as in the
     * dragged grid.
     */
    public static void swapTabIndex(Context context, int from, int to) {
        List<RankingGsonModel> rankings = getRankings(context);
        // Out-of-range or equal places change nothing.
        if (from < 0 || to < 0 || from >= rankings.size() || to >= rankings.size() || from == to) {
            return;
        }
        // Removing then inserting shifts the rows between: for [A, B, C, D], moving 0 to 2 gives
        // [B, C, A, D]. The loop then rewrites ind only for places 0 to 2 (B 0, C 1, A 2); D keeps
        // 3.
        rankings.add(to, rankings.remove(from));
        ContentResolver resolver = context.getContentResolver();
        for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
            ContentValues cv = new ContentValues();
            cv.put("ind", i);
            // Each row is matched by its _id, one update per changed place.
            resolver.update(AppContentProvider.NewRankingsUris.CONTENT_URI, cv, "_id = ?",
                    new String[]{String.valueOf(rankings.get(i).id)});
        }
    }

    // ---------------------------------------------------------------- user

    /**
     * The signed-in user, or null.
     */
    public static UserEntity getCurrentUser(Context context) {
        Cursor c = context.getContentResolver().query(AppContentProvider.UserUris.CONTENT_URI, null, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            // Only the first row is read; an empty table gives null.
            if (!c.moveToFirst()) {
                return null;
            }
            UserEntity user = new UserEntity();
            // The id comes from user_id, not from _id.
            user.setId(c.getLong(c.getColumnIndex("user_id")));
            user.setUsername(string(c, "username"));
            user.setLogined_at(string(c, "loged_at"));
            user.setAvatar(string(c, "avatar"));
            user.setSocials(fromJson(string(c, "social"), SocialsListEntity.class));
            user.setIntroduction(string(c, "introduction"));
            user.setMedal_desc(string(c, "model_desc"));
            user.setUp_total(c.getInt(c.getColumnIndex("up_total")));
            user.setMedal_id(c.getInt(c.getColumnIndex("model_id")));
            user.setRegion(fromJson(string(c, "region"), RegionModel.class));
            user.setGender(string(c, "gender"));
            user.setFollowing_total(c.getInt(c.getColumnIndex("following_count")));
            user.setGroup_flag(c.getInt(c.getColumnIndex("group_flag")) == 1);
            user.setFollowers_total(c.getInt(c.getColumnIndex("followers_count")));
            user.setAccess_token(string(c, "access_token"));
            user.setPhone_number(string(c, "phone_number"));
            user.setEmail(string(c, "email"));
            user.setPost_total(c.getInt(c.getColumnIndex("post_total")));
            user.setCan_comment_pic(c.getInt(c.getColumnIndex("can_comment_pic")) == 1);
            return user;
        } finally {
            c.close();
        }
    }

    /**
     * Signs the user in: the user replaces whoever was stored.
     */
    public static void insertUser(Context context, UserEntity user) {
        if (user == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // Rows whose _id differs from the new user's id are deleted one by one; a row with the
        // same id is left for the insert that follows.
        Cursor c = resolver.query(AppContentProvider.UserUris.CONTENT_URI, new String[]{"_id"}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    if (c.getLong(0) != user.getId()) {
                        resolver.delete(ContentUris.withAppendedId(AppContentProvider.UserUris.CONTENT_URI, c.getLong(0)), null, null);
                    }
                }
            } finally {
                c.close();
            }
        }
        ContentValues cv = userValues(user);
        // _id is set only here; userValues leaves it out, so updates never change it.
        cv.put("_id", user.getId());
        resolver.insert(AppContentProvider.UserUris.CONTENT_URI, cv);
    }

    /**
     * Updates the stored user with what the server sent about it; values it left out stay.
     */
    public static void updateUser(Context context, UserEntity user) {
        if (user == null) {
            return;
        }
        // Matched on user_id. Text left null keeps its stored value, but the counters and flags
        // are always written, whatever the entity holds.
        context.getContentResolver().update(AppContentProvider.UserUris.CONTENT_URI, userValues(user), "user_id = ?",
                new String[]{String.valueOf(user.getId())});
    }

    /**
     * Updates the profile (name, avatar, gender, introduction, region, email, phone) of the stored
     * user after the user edited it; values left out stay.
     */
    public static void updateUserProfile(Context context, UserEntity user) {
        if (user == null) {
            return;
        }
        // userValues stores region as a JSON string, and getAsString passes it on unchanged.
        ContentValues all = userValues(user);
        ContentValues cv = new ContentValues();
        // All values are built first and only these keys are copied, so counters, flags and the
        // access token are never touched by this update.
        for (String key : new String[]{"username", "avatar", "gender", "introduction", "region", "email", "phone_number"}) {
            if (all.containsKey(key)) {
                cv.put(key, all.getAsString(key));
            }
        }
        // When every profile field is null nothing is sent.
        if (cv.size() == 0) {
            return;
        }
        context.getContentResolver().update(AppContentProvider.UserUris.CONTENT_URI, cv, "user_id = ?",
                new String[]{String.valueOf(user.getId())});
    }

    /**
     * The user's columns; text left out (null) is not put, so that an update keeps it. The table
     * has no nickname column: the stored name is the nickname where the answer gives one.
     */
    private static ContentValues userValues(UserEntity user) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", user.getId());
        putText(cv, "username", TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname());
        putText(cv, "loged_at", user.getLogined_at());
        putText(cv, "avatar", user.getAvatar());
        putText(cv, "social", toJson(user.getSocials()));
        putText(cv, "introduction", user.getIntroduction());
        putText(cv, "model_desc", user.getMedal_desc());
        cv.put("up_total", user.getUp_total());
        cv.put("model_id", user.getMedal_id());
        putText(cv, "region", toJson(user.getRegion()));
        putText(cv, "gender", user.getGender());
        cv.put("following_count", user.getFollowing_total());
        cv.put("group_flag", user.isGroup_flag() ? 1 : 0);
        cv.put("followers_count", user.getFollowers_total());
        putText(cv, "access_token", user.getAccess_token());
        putText(cv, "phone_number", user.getPhone_number());
        putText(cv, "email", user.getEmail());
        cv.put("post_total", user.getPost_total());
        // Read straight from the field, unlike the other values, which come through getters.
        cv.put("can_comment_pic", user.can_comment_pic ? 1 : 0);
        return cv;
    }

    private static void putText(ContentValues cv, String key, String value) {
        // Only null is skipped; an empty string is written and replaces the stored text.
        if (value != null) {
            cv.put(key, value);
        }
    }

    // ---------------------------------------------------------------- followed matches

    public static List<FavModel> getFavorites(Context context) {
        List<FavModel> list = new ArrayList<>();
        Cursor c = context.getContentResolver().query(AppContentProvider.MatchFavouriteUris.CONTENT_URI, null, null, null, null);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                FavModel fav = new FavModel();
                // The id is read as a string, while deleteFavorite takes a long.
                fav.id = string(c, "_id");
                fav.type = string(c, "type");
                list.add(fav);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void insertFavorite(Context context, FavModel favorite) {
        context.getContentResolver().insert(AppContentProvider.MatchFavouriteUris.CONTENT_URI, favoriteValues(favorite));
    }

    public static void insertFavorites(Context context, List<FavModel> favorites) {
        // There is no empty check here: an empty list sends an empty array to bulkInsert.
        ContentValues[] values = new ContentValues[favorites.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = favoriteValues(favorites.get(i));
        }
        // The count bulkInsert returns is not passed back.
        context.getContentResolver().bulkInsert(AppContentProvider.MatchFavouriteUris.CONTENT_URI, values);
    }

    public static void deleteFavorite(Context context, long id) {
        // The id is given twice, once in the URI and once in the selection.
        context.getContentResolver().delete(ContentUris.withAppendedId(AppContentProvider.MatchFavouriteUris.CONTENT_URI, id),
                "_id = ?", new String[]{String.valueOf(id)});
    }

    public static void deleteFavorites(Context context, List<FavModel> favorites) {
        if (favorites.isEmpty()) {
            return;
        }
        String[] ids = new String[favorites.size()];
        // The placeholders match the ids one for one: three favorites give "_id IN (?, ?, ?)" with
        // their ids as the arguments.
        StringBuilder where = new StringBuilder("_id IN (");
        for (int i = 0; i < ids.length; i++) {
            ids[i] = favorites.get(i).id;
            where.append(i == 0 ? "?" : ", ?");
        }
        where.append(")");
        // The ids are bound as selection arguments, not written into the SQL text.
        context.getContentResolver().delete(AppContentProvider.MatchFavouriteUris.CONTENT_URI, where.toString(), ids);
    }

    private static ContentValues favoriteValues(FavModel favorite) {
        ContentValues cv = new ContentValues();
        cv.put("_id", favorite.id);
        cv.put("type", favorite.type);
        return cv;
    }

    // ---------------------------------------------------------------- settings

    public static int getLanguage(Context context) {
        Cursor c = context.getContentResolver().query(AppContentProvider.LanguageUris.CONTENT_URI, null, null, null, null);
        if (c == null) {
            return 0;
        }
        try {
            // The first column of the first row, or 0 when there is no row.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static void saveLanguage(Context context, int language) {
        ContentValues cv = new ContentValues();
        cv.put("language", language);
        // Each call asks the provider to insert a row; getLanguage reads only the first row it
        // returns.
        context.getContentResolver().insert(AppContentProvider.LanguageUris.CONTENT_URI, cv);
    }

    /**
     * Copies what the app kept in the default SharedPreferences into MMKV.
     */
    @SuppressWarnings("unchecked")
    public static void migratePreferences(Context context) {
        // Only String, Integer, Long, Boolean and Set values are copied; a Float matches none of
        // the branches. The SharedPreferences are left unchanged, so a second run copies the same
        // entries over MMKV again.
        Map<String, ?> all = PreferenceManager.getDefaultSharedPreferences(context).getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                MmkvPrefs.putString(context, entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                MmkvPrefs.putInt(context, entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                MmkvPrefs.putLong(context, entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                MmkvPrefs.putBoolean(context, entry.getKey(), (Boolean) value);
            } else if (value instanceof Set) {
                // SharedPreferences store only sets of strings, so the unchecked cast holds.
                MmkvPrefs.putStringSet(context, entry.getKey(), (Set<String>) value);
            }
        }
    }

    /**
     * Replaces the stored regions (cities by province).
     */
    public static void saveRegions(Context context, List<RegionDbModel> regions) {
        // No null or empty check; each region's position becomes its _id.
        ContentValues[] values = new ContentValues[regions.size()];
        for (int i = 0; i < values.length; i++) {
            RegionDbModel region = regions.get(i);
            ContentValues cv = new ContentValues();
            cv.put("_id", region.position);
            cv.put("type", region.type);
            cv.put("region", region.region);
            cv.put("city", region.city);
            values[i] = cv;
        }
        context.getContentResolver().bulkInsert(AppContentProvider.RegionUris.CONTENT_URI, values);
    }

    // ---------------------------------------------------------------- emojis

    /**
     * Saves packages that are new or changed; they wait for their download. Returns the number
     * saved.
     */
    public static int saveEmojiPackages(Context context, List<EmojiPackagesModel> packages) {
        if (packages == null || packages.isEmpty()) {
            return 0;
        }
        ContentValues[] values = new ContentValues[packages.size()];
        for (int i = 0; i < values.length; i++) {
            EmojiPackagesModel pkg = packages.get(i);
            ContentValues cv = new ContentValues();
            cv.put("_id", pkg.id);
            cv.put("name", pkg.name);
            cv.put("icon", pkg.icon);
            cv.put("down_url", pkg.pkg);
            cv.put("version", pkg.version);
            cv.put("sort", pkg.sort);
            cv.put("type", pkg.type);
            cv.put("scenario", pkg.scenario);
            // Every save resets retry to RETRY_PENDING, so a package saved again, even one already
            // done or failed, is queued for download once more.
            cv.put("retry", RETRY_PENDING);
            values[i] = cv;
        }
        return context.getContentResolver().bulkInsert(AppContentProvider.EmojiPackageInfoUris.CONTENT_URI, values);
    }

    public static List<EmojiPackagesModel> getAllPackages(Context context) {
        return queryPackages(context, null, null);
    }

    public static EmojiPackagesModel getPackage(Context context, int id) {
        List<EmojiPackagesModel> list = queryPackages(context, "_id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The next comment-emoji package (type 0) waiting for its download, or null.
     */
    public static EmojiPackagesModel getSecondaryPackage(Context context) {
        // Rows come sorted by sort ascending, so the package with the lowest sort value is picked
        // first.
        List<EmojiPackagesModel> list = queryPackages(context, "type = 0 AND retry = ?", new String[]{String.valueOf(RETRY_PENDING)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The next chat-room emoji package (type other than 0) waiting for its download, or null.
     */
    public static EmojiPackagesModel getPrimaryPackage(Context context) {
        List<EmojiPackagesModel> list = queryPackages(context, "type != 0 AND retry = ?", new String[]{String.valueOf(RETRY_PENDING)});
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<EmojiPackagesModel> queryPackages(Context context, String selection, String[] args) {
        List<EmojiPackagesModel> list = new ArrayList<>();
        // Every package query orders by sort; the retry column is not read into the model.
        Cursor c = context.getContentResolver().query(AppContentProvider.EmojiPackageInfoUris.CONTENT_URI, null, selection, args, "sort ASC");
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                EmojiPackagesModel pkg = new EmojiPackagesModel();
                pkg.id = c.getInt(c.getColumnIndex("_id"));
                pkg.name = string(c, "name");
                pkg.icon = string(c, "icon");
                pkg.pkg = string(c, "down_url");
                pkg.version = c.getInt(c.getColumnIndex("version"));
                pkg.sort = c.getInt(c.getColumnIndex("sort"));
                pkg.type = c.getInt(c.getColumnIndex("type"));
                pkg.scenario = c.getInt(c.getColumnIndex("scenario"));
                list.add(pkg);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void updatePackage(Context context, int id, int sort, String name, String icon) {
        ContentValues cv = new ContentValues();
        cv.put("sort", sort);
        cv.put("name", name);
        cv.put("icon", icon);
        // Only sort, name and icon change, through SORT_UPDATE_URI; version and retry keep their
        // values.
        context.getContentResolver().update(AppContentProvider.EmojiPackageInfoUris.SORT_UPDATE_URI, cv, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    public static void deletePackage(Context context, int id) {
        // This call targets the package URI; the package's emojis have their own delete,
        // deletePackageEmojis.
        context.getContentResolver().delete(AppContentProvider.EmojiPackageInfoUris.CONTENT_URI, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * The package's emojis are saved; observers of the retry URI hear of it.
     */
    public static void markPackageRetryOk(Context context, int id) {
        markPackage(context, id, RETRY_DONE);
    }

    /**
     * The package's download or unpacking failed; it is not picked again by itself.
     */
    public static void markPackageRetryFailed(Context context, int id) {
        markPackage(context, id, RETRY_FAILED);
    }

    private static void markPackage(Context context, int id, int retry) {
        ContentValues cv = new ContentValues();
        cv.put("retry", retry);
        context.getContentResolver().update(AppContentProvider.EmojiPackageInfoUris.RETRY_UPDATE_URI, cv, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Saves the emojis of one package (alias in uk_name, name in cn_name). Returns how many could
     * not be saved, so 0 means all were.
     */
    public static int saveEmojis(Context context, List<EmojiModel> emojis) {
        if (emojis == null || emojis.isEmpty()) {
            return 0;
        }
        ContentValues[] values = new ContentValues[emojis.size()];
        for (int i = 0; i < values.length; i++) {
            EmojiModel emoji = emojis.get(i);
            ContentValues cv = new ContentValues();
            cv.put("pkg_id", emoji.pkgId);
            cv.put("type", emoji.type);
            cv.put("filename", emoji.filename);
            cv.put("uk_name", emoji.alias);
            cv.put("cn_name", emoji.name);
            cv.put("scenario", emoji.scenario);
            // pkg_id_cn_name joins the package id and the name with "_", so package 3 with name
            // "smile" gives "3_smile".
            cv.put("pkg_id_cn_name", emoji.pkgId + "_" + emoji.name);
            values[i] = cv;
        }
        // For 10 emojis of which the provider reports 8 inserted, this returns 2.
        return values.length - context.getContentResolver().bulkInsert(AppContentProvider.EmojiInfoUris.CONTENT_URI, values);
    }

    public static void deletePackageEmojis(Context context, int pkgId) {
        context.getContentResolver().delete(AppContentProvider.EmojiInfoUris.CONTENT_URI, "pkg_id = ?",
                new String[]{String.valueOf(pkgId)});
    }

    // ---------------------------------------------------------------- helpers

    private static String string(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    private static String toJson(Object value) {
        // A null value gives null, so with putText the column is left out.
        return value == null ? null : JSON.toJSONString(value);
    }

    private static <T> T fromJson(String json, Class<T> type) {
        // Null and empty text both give null instead of reaching the parser.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, type);
    }
}
