/*
 * Serves the app's local SQLite cache and a few preference values to the rest of the app through
 * one ContentProvider addressed by URI. Each CRUD method maps the incoming URI through the static
 * UriMatcher to an integer code, switches on that code to pick a table and any fixed SQL (a
 * default sort, a LIMIT/OFFSET tail or a count query), and runs it on the database opened from the
 * nested DatabaseHelper. Many writes then call notifyChange on a URI from the nested ...Uris
 * interfaces, and those URIs are what observers listen on. Token and language codes use MmkvPrefs
 * instead of SQLite. Bulk inserts run in one transaction, often clearing the table first, and
 * DatabaseHelper builds version 9 and migrates older files.
 */
package com.quaderel.news.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * Holds no state besides dbHelper; each operation asks the helper for a database handle on every
 * call instead of keeping one, so the helper's own open, create and upgrade logic runs on
 * whichever call comes first.
 */
@NBSInstrumented
public class AppContentProvider extends ContentProvider {

    /**
     * Notified only by the delete_cache branch of delete, after banners and news are cleared; its
     * path is the same one the matcher maps to code 1024, so one URI both triggers the wipe and
     * tells observers that it happened.
     */
    public static final Uri DELETE_CACHE_URI = Uri.parse("content://com.all.cricketball.news/delete_cache");

    /**
     * Starts as NO_MATCH, so any URI not registered below matches to -1 and lands in each method's
     * default branch: delete and insert throw IllegalArgumentException, update throws
     * UnsupportedOperationException, query returns null and bulkInsert returns 0 without writing
     * anything.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The integer codes are only labels for the switch statements in the CRUD methods; each
        // method handles its own subset of them, so registering a path here does nothing for a
        // method until that method gets a matching case.
        uriMatcher.addURI("com.all.cricketball.news", "news", 1);
        // A "#" segment matches digits only, so news/delete and news/top_dirty reach their own
        // codes rather than code 2, and news/count/# has three segments so it can never be taken
        // for news/#.
        uriMatcher.addURI("com.all.cricketball.news", "news/#", 2);
        // The trailing number is read by query as the news type whose rows are counted.
        uriMatcher.addURI("com.all.cricketball.news", "news/count/#", 6);
        uriMatcher.addURI("com.all.cricketball.news", "news/delete", 7);
        // Codes 3 and 4 share one query branch that reads the trailing number as a row offset into
        // the news feed.
        uriMatcher.addURI("com.all.cricketball.news", "news_prev_top/#", 3);
        uriMatcher.addURI("com.all.cricketball.news", "news_next_top/#", 4);
        // Registered with the same code as news_next_top, so both paths return identical results
        // for the same number.
        uriMatcher.addURI("com.all.cricketball.news", "news_top/#", 4);
        // Only insert and bulkInsert have a case for code 8; delete and update throw for this path
        // and query returns null.
        uriMatcher.addURI("com.all.cricketball.news", "news/top_dirty", 8); // 清空首页新闻缓存，并插入一条新数据
        // banners and banners/# share code 256; insert and bulkInsert ignore any number, while
        // query reads it as the banner type to filter on.
        uriMatcher.addURI("com.all.cricketball.news", "banners/#", 256);
        uriMatcher.addURI("com.all.cricketball.news", "banners", 256);
        uriMatcher.addURI("com.all.cricketball.news", "banners/delete", 258);
        uriMatcher.addURI("com.all.cricketball.news", "banners/count", 257);
        uriMatcher.addURI("com.all.cricketball.news", "tabs/count", 513);
        uriMatcher.addURI("com.all.cricketball.news", "tabs", 512);
        // Code 768 is the rankings table for query, delete, bulk replacement and update;
        // new_rankings/# (769) is handled only by update, which ignores the number and uses the
        // caller's selection.
        uriMatcher.addURI("com.all.cricketball.news", "new_rankings", 768);
        uriMatcher.addURI("com.all.cricketball.news", "new_rankings/#", 769);
        // Handled only by delete, which clears banners and news together and notifies this same
        // path.
        uriMatcher.addURI("com.all.cricketball.news", "delete_cache", 1024);
        // Only query handles code 1280, and no table backs it.
        uriMatcher.addURI("com.all.cricketball.news", "urls", 1280);
        // newsids and newsids/# share code 1536; delete reads the number as an offset that decides
        // how many of the highest ids survive, while insert, query, update and bulkInsert ignore
        // it.
        uriMatcher.addURI("com.all.cricketball.news", "newsids", 1536);
        uriMatcher.addURI("com.all.cricketball.news", "newsids/#", 1536);
        // user and user/# share code 1792; delete reads the number as the row _id, while insert,
        // query and update work from the values and selection only.
        uriMatcher.addURI("com.all.cricketball.news", "user", 1792);
        // Code 1793 is an update that changes user rows without sending any change notification.
        uriMatcher.addURI("com.all.cricketball.news", "user/update/follow", 1793);
        uriMatcher.addURI("com.all.cricketball.news", "user/#", 1792);
        // Backed by MmkvPrefs rather than by a table: insert stores, query reads and delete clears
        // the stored token.
        uriMatcher.addURI("com.all.cricketball.news", "token", 2048);
        uriMatcher.addURI("com.all.cricketball.news", "region", 2304);
        // Only the language code goes to MmkvPrefs; region (2304) and relationship (2306) are
        // tables, and region rows are written only through bulkInsert.
        uriMatcher.addURI("com.all.cricketball.news", "language", 2305);
        uriMatcher.addURI("com.all.cricketball.news", "relationship", 2306);
        uriMatcher.addURI("com.all.cricketball.news", "match_favourite", 2307);
        // The number on match_favourite/# is used by delete only to build the notification URI,
        // never to pick rows.
        uriMatcher.addURI("com.all.cricketball.news", "match_favourite/#", 2307);
        uriMatcher.addURI("com.all.cricketball.news", "coterie_list", 2309);
        uriMatcher.addURI("com.all.cricketball.news", "hotposts", 2310);
        // Count codes return one row with one column, produced by a raw count query.
        uriMatcher.addURI("com.all.cricketball.news", "hotposts/count", 2311);
        uriMatcher.addURI("com.all.cricketball.news", "threadlist", 2312);
        uriMatcher.addURI("com.all.cricketball.news", "threadlist/count", 2313);
        uriMatcher.addURI("com.all.cricketball.news", "search_history", 4096);
        uriMatcher.addURI("com.all.cricketball.news", "emojis", 4097);
        uriMatcher.addURI("com.all.cricketball.news", "emojis/count", 4103);
        uriMatcher.addURI("com.all.cricketball.news", "emojis_for_chat_room", 4102);
        // Both update codes write emoji_package_info the same way; only the retry code can send a
        // notification.
        uriMatcher.addURI("com.all.cricketball.news", "emoji_package_info/update/sort", 8196);
        uriMatcher.addURI("com.all.cricketball.news", "emoji_package_info/update/retry", 8194);
        uriMatcher.addURI("com.all.cricketball.news", "shopping_car", 4098);
        // Despite the names, shopping_car/count returns the summed item_count while
        // shopping_car/itemcode returns the number of rows.
        uriMatcher.addURI("com.all.cricketball.news", "shopping_car/count", 4100);
        uriMatcher.addURI("com.all.cricketball.news", "shopping_car/itemcode", 4101);
        uriMatcher.addURI("com.all.cricketball.news", "mall_address", 4099);
        uriMatcher.addURI("com.all.cricketball.news", "emoji_package_info", 8193);
        uriMatcher.addURI("com.all.cricketball.news", "emoji_info", 8195);
        // match_tabs and video_tabs share one schema and are handled the same way in every method.
        uriMatcher.addURI("com.all.cricketball.news", "match_tabs", 8197);
        uriMatcher.addURI("com.all.cricketball.news", "video_tabs", 8198);
    }

    /**
     * Created in onCreate and shared by every call on this provider; all database access goes
     * through it.
     */
    private DatabaseHelper dbHelper;

    /**
     * The framework builds providers through this public no-argument constructor, so setup waits
     * for onCreate, when getContext becomes available.
     */
    public AppContentProvider() {
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper does not open or create the file here; DatabaseHelper's onCreate or
        // onUpgrade runs on the first getWritableDatabase or getReadableDatabase call inside a
        // CRUD method, so a schema error surfaces there and not at provider start.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI, registered or not, throws here; no MIME type is ever returned.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Each branch deletes with the caller's selection unless noted below; a null selection
        // given to SQLiteDatabase.delete removes every row of the table. The return value is the
        // deleted row count, except for the token, cart and address branches, which return their
        // own fixed values.
        int uriNum = uriMatcher.match(uri);
        switch (uriNum) {
            case 7: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Because db is declared as SQLiteDatabase, the instanceof test is true for any
                // non-null db, so the NBSSQLiteInstrumentation call is the branch that runs; every
                // database call in this class uses this same two-way form.
                int rowsDeleted = !(db instanceof SQLiteDatabase) ? db.delete("news", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "news", selection, selectionArgs);
                Logger.debug("AppContentProvider", "NEWS_DELETE:" + rowsDeleted);
                return rowsDeleted;
            }
            case 258: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int rowsDeleted = !(db instanceof SQLiteDatabase) ? db.delete("banners", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "banners", selection, selectionArgs);
                Logger.debug("AppContentProvider", "BANNERS_DELETE:" + rowsDeleted);
                return rowsDeleted;
            }
            case 512: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.delete("tabs", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "tabs", selection, selectionArgs);
            }
            case 768: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.delete("new_rankings", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "new_rankings", selection, selectionArgs);
            }
            // Clears banners first and then news, with the same selection for both, and returns
            // the sum: 5 banner rows plus 40 news rows returns 45.
            case 1024: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int rowsDeleted = !(db instanceof SQLiteDatabase) ? db.delete("banners", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "banners", selection, selectionArgs);
                rowsDeleted += !(db instanceof SQLiteDatabase) ? db.delete("news", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "news", selection, selectionArgs);
                Logger.debug("AppContentProvider", "APP_DELETE_CACHE:" + rowsDeleted);
                // Observers of the per-table news or banner URIs are not notified here; only
                // DELETE_CACHE_URI fires.
                getContext().getContentResolver().notifyChange(DELETE_CACHE_URI, null);
                return rowsDeleted;
            }
            // Trims newsids down to the rows at and above a cutoff id whenever a cutoff row is
            // found, instead of deleting by the caller's criteria.
            case 1536://newsids
            {
                // The trailing number is the offset, counted from the highest _id downward, of the
                // first row to keep; newsids/3 keeps the four highest ids.
                long id = ContentUris.parseId(uri);
                Cursor cursor = null;
                int delId = 0;
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // An offset of 0 skips the lookup, so delId stays 0 and the caller's own
                    // selection is used unchanged.
                    if (id != 0) {
                        // The LIMIT clause is carried in through the orderBy argument, which query
                        // appends after ORDER BY; "limit 3 , 1" means skip three rows and return
                        // one, so with ids 1 to 10 sorted descending the cursor holds 7.
                        String _id = "_id DESC limit " + id + " , 1 ";
                        cursor = !(db instanceof SQLiteDatabase)
                                ? db.query("newsids", selectionArgs, selection, selectionArgs, null, null, _id)
                                : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "newsids", selectionArgs, selection, selectionArgs, null, null, _id);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Column 0 of the single returned row is taken as the cutoff id.
                            delId = cursor.getInt(0);
                        }
                    }
                    // When a cutoff was found, the caller's selection is replaced, so every id
                    // below it goes: with cutoff 7, rows 1 to 6 are deleted and 7 to 10 remain. If
                    // the table has no row at that offset, delId stays 0 and the caller's
                    // selection is used instead.
                    if (delId > 0) {
                        selection = "_id < ? ";
                        selectionArgs = new String[]{String.valueOf(delId)};
                    }
                    int rowsDeleted = !(db instanceof SQLiteDatabase) ? db.delete("newsids", selection, selectionArgs)
                            : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "newsids", selection, selectionArgs);
                    Logger.debug("AppContentProvider", "Delete NEWSIDS:" + rowsDeleted + " id:" + delId);
                    return rowsDeleted;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            case 1792: {
                // The trailing number is the user row _id; the caller's selection and
                // selectionArgs are ignored and the where clause is built from the id alone.
                long id = ContentUris.parseId(uri);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String where = "_id = " + id;
                int count = !(db instanceof SQLiteDatabase) ? db.delete("user", where, null)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "user", where, null);
                // Sent even when no row matched, so observers must recheck the table rather than
                // assume the stored user changed.
                getContext().getContentResolver().notifyChange(UserUris.CONTENT_URI, null);
                return count;
            }
            case 2048:
                // Clears the stored token and reports 1 unconditionally, whether or not a token
                // existed.
                MmkvPrefs.clearToken(getContext());
                return 1;
            // Relationship, coterie_list, hotposts, threadlist, search_history, emojis, chat-room
            // emojis, emoji_package_info and both tab tables delete without any notification, so
            // observers must reload on their own.
            case 2306: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int deleteCount = !(db instanceof SQLiteDatabase) ? db.delete("relationship", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "relationship", selection, selectionArgs);
                return deleteCount;
            }
            case 2307: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The id is parsed only to build the notification URI; a URI without a usable
                // number leaves it at 0 and the exception is swallowed, while the delete itself
                // always uses the caller's selection.
                long id = 0;
                try {
                    id = ContentUris.parseId(uri);
                } catch (Exception e) {
                }
                int deleteCount = !(db instanceof SQLiteDatabase) ? db.delete("match_favourite", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "match_favourite", selection, selectionArgs);
                // Observers get match_favourite/delete with the id appended, and only when at
                // least one row was actually removed.
                if (deleteCount > 0) {
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(MatchFavouriteUris.DELETE_URI, id), null);
                }
                return deleteCount;
            }
            case 2309: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int deleteCount = !(db instanceof SQLiteDatabase) ? db.delete("coterie_list", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "coterie_list", selection, selectionArgs);
                return deleteCount;
            }
            case 2310: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.delete("hotposts", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "hotposts", selection, selectionArgs);
            }
            case 2312: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.delete("threadlist", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "threadlist", selection, selectionArgs);
            }
            case 4096: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.delete("search_history", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "search_history", selection, selectionArgs);
            }
            case 4097: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.delete("emojis", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "emojis", selection, selectionArgs);
            }
            case 4098: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // An empty selection is refused with -1, so this path can never clear the whole
                // cart in one call; success returns 0 rather than the row count, and any exception
                // during the delete also returns -1.
                if (TextUtils.isEmpty(selection))
                    return -1;

                try {
                    if (!(db instanceof SQLiteDatabase)) db.delete("shopping_car", selection, selectionArgs);
                    else NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "shopping_car", selection, selectionArgs);
                    getContext().getContentResolver().notifyChange(ShoppingCarUris.CONTENT_URI, null);
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return -1;
            }
            case 4099: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Same contract as the cart branch: -1 for an empty selection or an exception, 0
                // on success, and the address URI is notified only on success.
                if (TextUtils.isEmpty(selection))
                    return -1;
                try {
                    if (!(db instanceof SQLiteDatabase)) db.delete("mall_address", selection, selectionArgs);
                    else NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "mall_address", selection, selectionArgs);
                    getContext().getContentResolver().notifyChange(MallAddressUris.CONTENT_URI, null);
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return -1;
            }
            case 4102: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.delete("emojis_for_chat_room", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "emojis_for_chat_room", selection, selectionArgs);
            }
            case 8193: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int deleteCount = !(db instanceof SQLiteDatabase) ? db.delete("emoji_package_info", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "emoji_package_info", selection, selectionArgs);
                return deleteCount;
            }
            case 8195: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int deleteCount = !(db instanceof SQLiteDatabase) ? db.delete("emoji_info", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "emoji_info", selection, selectionArgs);
                // Notifies DELETE_URI only when rows were removed; that URI is not registered in
                // the matcher, so it serves only as an observer key.
                if (deleteCount > 0)
                    getContext().getContentResolver().notifyChange(EmojiInfoUris.DELETE_URI, null);
                return deleteCount;
            }
            case 8197: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.delete("match_tabs", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "match_tabs", selection, selectionArgs);
            }
            case 8198: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.delete("video_tabs", selection, selectionArgs)
                        : NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "video_tabs", selection, selectionArgs);
            }
            default:
                // Codes the matcher knows but delete does not handle, such as the news list,
                // news/#, top_dirty, the count codes, urls, language and user/update/follow, also
                // end here with the same exception.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every table branch writes with replace, which is SQLite's INSERT OR REPLACE: an existing
        // row that collides on the primary key or a unique column is removed and the new one
        // written. The returned id is the rowid, or -1 on failure, so each branch returns null
        // when it is not positive.
        switch (uriMatcher.match(uri)) {
            case 1: {
                Logger.debug("AppContentProvider", "NEWS:" + values.toString());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("news", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "news", null, values);
                if (_id > 0) {
                    // The news key is (_id, type), so _id is not the rowid; the number appended to
                    // this URI is SQLite's rowid, not the article's _id.
                    Uri itemUri = ContentUris.withAppendedId(NewsUris.CONTENT_URI, _id);
                    getContext().getContentResolver().notifyChange(itemUri, null);
                    return itemUri;
                }
                return null;
            }
            // Clears every news row of every type before writing the single new row, then notifies
            // the new item's URI.
            case 8: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (!(db instanceof SQLiteDatabase)) db.delete("news", null, null);
                else NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "news", null, null);
                // Works on a copy so the caller's ContentValues keep their Boolean; redirect true
                // becomes 1 and false becomes 0 before it reaches the INTEGER column.
                ContentValues contentValues = new ContentValues(values);
                if (contentValues.containsKey("redirect")) {
                    contentValues.put("redirect", contentValues.getAsBoolean("redirect") ? 1 : 0);
                }
                Logger.debug("AppContentProvider", "NEWS_TOP_DIRTY:" + contentValues.toString());
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("news", null, contentValues)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "news", null, contentValues);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(NewsUris.CONTENT_URI, _id);
                    getContext().getContentResolver().notifyChange(itemUri, null);
                    return itemUri;
                }
                return null;
            }
            case 256: {
                // Copies the values and re-puts redirect through getAsInteger, so a value such as
                // the string "1" is stored as the integer 1.
                ContentValues contentValues = new ContentValues(values);
                if (contentValues.containsKey("redirect")) {
                    contentValues.put("redirect", contentValues.getAsInteger("redirect"));
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("banners", null, contentValues)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "banners", null, contentValues);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(BannersUris.CONTENT_URI2, _id);
                    getContext().getContentResolver().notifyChange(itemUri, null);
                    return itemUri;
                }
                return null;
            }
            case 512: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("tabs", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "tabs", null, values);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(TabsUris.CONTENT_URI, _id);
                    getContext().getContentResolver().notifyChange(itemUri, null);
                    return itemUri;
                }
                return null;
            }
            // Appends one id; unlike delete, this branch ignores any trailing number on newsids/#.
            case 1536: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("newsids", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "newsids", null, values);
                Logger.info("AppContentProvider", "news ids:" + values + "   " + _id);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(NewsIdsUris.CONTENT_URI, _id);
                    // Notifies the collection URI rather than the new item's URI, so observers of
                    // bare newsids hear every single insert.
                    getContext().getContentResolver().notifyChange(NewsIdsUris.CONTENT_URI, null);
                    return itemUri;
                }
                return null;
            }
            case 1792: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("user", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "user", null, values);
                // The user URI is notified before the rowid is checked, so observers are told even
                // when the replace failed.
                getContext().getContentResolver().notifyChange(UserUris.CONTENT_URI, null);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(UserUris.CONTENT_URI, _id);
                    return itemUri;
                }
                return null;
            }
            case 2048:
                // Only the token key is read; null is returned whether or not a token was stored,
                // so callers cannot tell success from a missing key.
                if (values != null && values.containsKey("token")) {
                    MmkvPrefs.setToken(getContext(), values.getAsString("token"));
                    return null;
                }
                return null;
            case 2305: //保存语言选择
                if (values != null && values.containsKey("language")) {
                    // The value is unboxed to int and saved through MmkvPrefs; query code 2305
                    // reads the same value back.
                    int language = values.getAsInteger("language");
                    MmkvPrefs.setLanguageChoice(getContext(), language);
                    return null;
                }
                return null;
            case 2306: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("relationship", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "relationship", null, values);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(RelationshipUris.CONTENT_URI, _id);
                    getContext().getContentResolver().notifyChange(RelationshipUris.CONTENT_URI, null);
                    return itemUri;
                }
                return null;
            }
            case 2307: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("match_favourite", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "match_favourite", null, values);
                Logger.info("AppContentProvider", "MATCH_FAVOURITE:insert:" + _id);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(MatchFavouriteUris.CONTENT_URI, _id);
                    // Observers get match_favourite/insert with the new rowid appended, a
                    // different key from the CONTENT_URI-based URI returned to the caller.
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(MatchFavouriteUris.INSERT_URI, _id), null);
                    return itemUri;
                }
                return null;
            }
            case 2309: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("coterie_list", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "coterie_list", null, values);
                // The id is parsed from the request URI only to choose a notification target.
                long id = 0;
                try {
                    id = ContentUris.parseId(uri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Logger.info("AppContentProvider", "CoterieList:insert:" + id + "      " + _id);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(CoterieListUris.CONTENT_URI, _id);
                    // The matcher only routes the bare coterie_list path here, so unless parseId
                    // yields a positive number no notification is sent for a single insert;
                    // bulkInsert on the same code does notify.
                    if (id > 0)
                        getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(CoterieListUris.CONTENT_URI, id), null);
                    return itemUri;
                }
                return null;
            }
            // search_history, shopping_car, emoji_package_info and emoji_info inserts return the
            // item URI but send no notification, so screens showing them must reload themselves.
            case 4096: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("search_history", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "search_history", null, values);
                if (_id > 0) {
                    // keyword is the table's key, so inserting a keyword that already exists
                    // replaces the old row with the new values instead of adding one.
                    Uri itemUri = ContentUris.withAppendedId(SearchHistoryUris.CONTENT_URI, _id);
                    return itemUri;
                }
                return null;
            }

            case 4098: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("shopping_car", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "shopping_car", null, values);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(ShoppingCarUris.CONTENT_URI, _id);
                    return itemUri;
                }
                return null;
            }

            case 8193: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("emoji_package_info", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "emoji_package_info", null, values);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(EmojiPackageInfoUris.CONTENT_URI, _id);
                    return itemUri;
                }
                return null;
            }
            case 8195: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("emoji_info", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "emoji_info", null, values);
                if (_id > 0) {

                    Uri itemUri = ContentUris.withAppendedId(EmojiInfoUris.CONTENT_URI, _id);
                    return itemUri;
                }
                return null;
            }
            // match_tabs and video_tabs notify the new item's URI; observers registered on the
            // collection URI hear it only if they asked for descendants.
            case 8197: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("match_tabs", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "match_tabs", null, values);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(MatchTabsUris.CONTENT_URI, _id);
                    getContext().getContentResolver().notifyChange(itemUri, null);
                    return itemUri;
                }
                return null;
            }
            case 8198: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long _id = !(db instanceof SQLiteDatabase) ? db.replace("video_tabs", null, values)
                        : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "video_tabs", null, values);
                if (_id > 0) {
                    Uri itemUri = ContentUris.withAppendedId(VideoTabsUris.CONTENT_URI, _id);
                    getContext().getContentResolver().notifyChange(itemUri, null);
                    return itemUri;
                }
                return null;
            }
            default:
                // Region, which only bulkInsert writes, and every count, query-only or update-only
                // code end here.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The readable database is opened before matching, so even the MatrixCursor and MmkvPrefs
        // branches open the file first.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int uriType = uriMatcher.match(uri);
        // c stays null for codes that return early, and unmatched codes return null rather than
        // throwing.
        Cursor c = null;
        switch (uriType) {
            case 1: { // News table(dir)
                // A null or empty sortOrder falls back to the feed order column _news_index
                // ascending.
                String order = TextUtils.isEmpty(sortOrder) ? "_news_index ASC" : sortOrder;
                c = !(db instanceof SQLiteDatabase) ? db.query("news", projection, selection, selectionArgs, null, null, order)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "news", projection, selection, selectionArgs, null, null, order);
            }
            break;
            case 2: { // News table(item)
                // The trailing number caps how many rows come back, and 0 or a negative value
                // means 20; news/50 with no sortOrder produces the order clause "_news_index ASC
                // limit 50 offset 0".
                long id = ContentUris.parseId(uri);
                String defOrder = (sortOrder == null) ? "_news_index ASC" : sortOrder;
                String limit = defOrder + " limit " + (id <= 0 ? 20 : id) + " offset 0 ";
                c = !(db instanceof SQLiteDatabase) ? db.query("news", projection, selection, selectionArgs, null, null, limit)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "news", projection, selection, selectionArgs, null, null, limit);
            }
            break;
            case 3:
            case 4:
            case 5: {
                // The trailing number is a row offset; "limit -1" means no upper bound in SQLite,
                // so news_prev_top/10 skips the first ten rows in feed order and returns all the
                // rest.
                long offset = ContentUris.parseId(uri);
                String order = "_news_index ASC limit -1 offset " + offset;
                c = !(db instanceof SQLiteDatabase) ? db.query("news", projection, selection, selectionArgs, null, null, order)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "news", projection, selection, selectionArgs, null, null, order);
            }
            break;
            case 6: {
                // Counts news rows whose type equals the trailing number, giving one row with one
                // column.
                long req_type = ContentUris.parseId(uri);
                String sqlQuery = "select count(*)from news where type = " + req_type;
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(sqlQuery, null)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sqlQuery, null);
            }
            break;
            case 256: {
                // The caller's selection is overwritten with a filter on the banner type taken
                // from the URI, and at most five banners come back, so banners/2 returns up to
                // five type-2 rows.
                long req_type = ContentUris.parseId(uri);
                selection = "type = " + req_type;
                String limit = (sortOrder == null) ? "_news_index ASC" : sortOrder;
                String limitQuery = limit + " limit 5 offset 0 ";
                c = !(db instanceof SQLiteDatabase) ? db.query("banners", projection, selection, selectionArgs, null, null, limitQuery)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "banners", projection, selection, selectionArgs, null, null, limitQuery);
            }
            break;
            case 257: {
                // Counts all banners regardless of type.
                String rawQuery = "select count(*)from banners";
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, null)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, null);
            }
            break;
            case 512: {
                // Tabs default to ascending ind only when sortOrder is null; an empty string is
                // passed through as given.
                String order = (sortOrder == null) ? "ind ASC" : sortOrder;
                c = !(db instanceof SQLiteDatabase) ? db.query("tabs", projection, selection, selectionArgs, null, null, order)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "tabs", projection, selection, selectionArgs, null, null, order);
            }
            break;
            case 513: {
                String rawQuery = "select count(*)from tabs";
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, null)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, null);
            }
            break;
            case 768: {
                // Rankings use isEmpty, so both a null and an empty sortOrder fall back to
                // ascending ind.
                String sortOr = TextUtils.isEmpty(sortOrder) ? "ind ASC" : sortOrder;
                c = !(db instanceof SQLiteDatabase) ? db.query("new_rankings", projection, selection, selectionArgs, null, null, sortOr)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "new_rankings", projection, selection, selectionArgs, null, null, sortOr);
            }
            break;
            case 1536://newsids
                // newsids rows come back in the caller's order; with no sortOrder SQLite gives no
                // ordering guarantee.
                c = !(db instanceof SQLiteDatabase) ? db.query("newsids", projection, selection, selectionArgs, null, null, sortOrder)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "newsids", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 1280: {//url
                // Both columns carry the same ApiUrls.apiHost value, and the cursor is returned at
                // once without touching a table.
                String[] columnNames = {"normal", "webview"};
                MatrixCursor matrixCursor = new MatrixCursor(columnNames);
                matrixCursor.addRow(new Object[]{ApiUrls.apiHost, ApiUrls.apiHost});
                return matrixCursor;
            }
            case 1792: {
                c = !(db instanceof SQLiteDatabase) ? db.query("user", projection, selection, selectionArgs, null, null, sortOrder)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "user", projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
            case 2048: {
                String _token = MmkvPrefs.getToken(getContext());
                // A missing or empty token returns null rather than an empty cursor, so callers
                // must check for null before reading.
                if (TextUtils.isEmpty(_token))
                    return null;
                String[] columnNames = {"token"};
                MatrixCursor matrixCursor = new MatrixCursor(columnNames);
                matrixCursor.addRow(new Object[]{_token});
                return matrixCursor;
            }
            case 2304: {
                c = !(db instanceof SQLiteDatabase) ? db.query("region", projection, selection, selectionArgs, null, null, sortOrder)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "region", projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
            case 2305: { //查询当前选择的语言
                // Always returns exactly one row holding whatever MmkvPrefs reports as the current
                // choice.
                int language = MmkvPrefs.getLanguageChoice(getContext());
                String[] columnsLang = {"language"};
                MatrixCursor languageCursor = new MatrixCursor(columnsLang);
                languageCursor.addRow(new Object[]{language});
                return languageCursor;
            }
            case 2306: {
                c = !(db instanceof SQLiteDatabase) ? db.query("relationship", projection, selection, selectionArgs, null, null, sortOrder)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "relationship", projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
            case 2307: {
                c = !(db instanceof SQLiteDatabase) ? db.query("match_favourite", projection, selection, selectionArgs, null, null, sortOrder)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "match_favourite", projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
            case 2309: {
                c = !(db instanceof SQLiteDatabase) ? db.query("coterie_list", projection, selection, selectionArgs, null, null, sortOrder)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "coterie_list", projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
            case 2310: {
                c = !(db instanceof SQLiteDatabase) ? db.query("hotposts", projection, selection, selectionArgs, null, null, sortOrder)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "hotposts", projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
            case 2311: {
                String rawQuery = "select count(*) from hotposts";
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, null)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, null);
            }
            break;
            case 2312: {
                c = !(db instanceof SQLiteDatabase) ? db.query("threadlist", projection, selection, selectionArgs, null, null, sortOrder)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "threadlist", projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
            case 2313: {
                // The caller's selection is spliced after WHERE and selectionArgs fill its
                // placeholders, so the count can be narrowed, for example to one group_id.
                String rawQuery = "select count(*) from threadlist" + (TextUtils.isEmpty(selection) ? "" : (" where " + selection));
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, selectionArgs)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, selectionArgs);
            }
            break;
            case 4096: {
                // Unlike the query-based branches, sortOrder is appended verbatim after the WHERE
                // part, so it must carry its own ORDER BY keyword, for example "order by time
                // desc"; a bare "time desc" would not form valid SQL.
                String rawQuery = "select * from search_history" + (TextUtils.isEmpty(selection) ? " " : (" where " + selection)) + (TextUtils.isEmpty(sortOrder) ? " " : sortOrder);
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, selectionArgs)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, selectionArgs);
            }
            break;
            case 4097: {
                String rawQuery = "select * from emojis" + (TextUtils.isEmpty(selection) ? " " : (" where " + selection)) + (TextUtils.isEmpty(sortOrder) ? " " : sortOrder);
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, selectionArgs)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, selectionArgs);
            }
            break;
            case 4098: {
                String rawQuery = "select * from shopping_car" + (TextUtils.isEmpty(selection) ? " " : (" where " + selection)) + (TextUtils.isEmpty(sortOrder) ? " " : sortOrder);
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, selectionArgs)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, selectionArgs);
            }
            break;
            case 4099: {
                String rawQuery = "select * from mall_address" + (TextUtils.isEmpty(selection) ? " " : (" where " + selection)) + (TextUtils.isEmpty(sortOrder) ? " " : sortOrder);
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, selectionArgs)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, selectionArgs);
            }
            break;
            case 4100: {
                // Sums item_count, giving the total quantity across cart lines; SQL's sum over no
                // rows yields NULL rather than 0, so an empty cart gives a null in column 0.
                String rawQuery = "select sum(item_count)from shopping_car";
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, null)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, null);
            }
            break;
            case 4101: {
                // Counts cart rows, one per item_code, so three lines with quantities 2, 1 and 5
                // give 3 here and 8 from the sum above.
                String rawQuery = "select count(* )from shopping_car";
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, null)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, null);
            }
            break;
            case 4102: {//上聊天室的表情
                String rawQuery = "select * from emojis_for_chat_room" + (TextUtils.isEmpty(selection) ? " " : (" where " + selection)) + (TextUtils.isEmpty(sortOrder) ? " " : sortOrder);
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, selectionArgs)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, selectionArgs);
            }
            break;
            case 4103: {
                // Counts all emoji rows across every package version.
                String rawQuery = "select count(* )from emojis";
                c = !(db instanceof SQLiteDatabase) ? db.rawQuery(rawQuery, null)
                        : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, rawQuery, null);
            }
            break;
            case 8193: {
                c = !(db instanceof SQLiteDatabase) ? db.query("emoji_package_info", projection, selection, selectionArgs, null, null, sortOrder)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "emoji_package_info", projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
            case 8195: {
                c = !(db instanceof SQLiteDatabase) ? db.query("emoji_info", projection, selection, selectionArgs, null, null, sortOrder)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "emoji_info", projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
            case 8197: {
                // A null sortOrder falls back to ascending ind, the same default as the tabs
                // table.
                String order_by = (sortOrder == null) ? "ind ASC" : sortOrder;
                c = !(db instanceof SQLiteDatabase) ? db.query("match_tabs", projection, selection, selectionArgs, null, null, order_by)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "match_tabs", projection, selection, selectionArgs, null, null, order_by);
            }
            break;
            case 8198: {
                String order_by = (sortOrder == null) ? "ind ASC" : sortOrder;
                c = !(db instanceof SQLiteDatabase) ? db.query("video_tabs", projection, selection, selectionArgs, null, null, order_by)
                        : NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "video_tabs", projection, selection, selectionArgs, null, null, order_by);
            }
            break;
            default:
                return null;
        }
        // No notification URI is set on any returned cursor, so observers must register on the
        // URIs that the write methods notify.
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates return the affected row count and pass the selection straight through; only
        // user, coterie_list, emoji_info and the retry code send notifications.
        switch (uriMatcher.match(uri)) {
            case 768: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.update("new_rankings", values, selection, selectionArgs)
                        : NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "new_rankings", values, selection, selectionArgs);
            }
            case 769: {
                // The id on new_rankings/# is not used; the selection alone decides which rows
                // change.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.update("new_rankings", values, selection, selectionArgs)
                        : NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "new_rankings", values, selection, selectionArgs);
            }
            case 1536://newsids
            {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.update("newsids", values, selection, selectionArgs)
                        : NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "newsids", values, selection, selectionArgs);
            }
            case 1792: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int updateCount = !(db instanceof SQLiteDatabase) ? db.update("user", values, selection, selectionArgs)
                        : NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "user", values, selection, selectionArgs);
                // Notifies UserUris.UPDATE_URI, which the matcher does not route and which exists
                // only as an observer key, even when no row changed.
                getContext().getContentResolver().notifyChange(UserUris.UPDATE_URI, null);
                return updateCount;
            }
            case 1793: {
                // The follow update writes user rows silently, so observers of UPDATE_URI are not
                // told.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return !(db instanceof SQLiteDatabase) ? db.update("user", values, selection, selectionArgs)
                        : NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "user", values, selection, selectionArgs);
            }
            case 2306: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int updateCount = !(db instanceof SQLiteDatabase) ? db.update("relationship", values, selection, selectionArgs)
                        : NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "relationship", values, selection, selectionArgs);
                return updateCount;
            }
            case 2309: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int updateCount = !(db instanceof SQLiteDatabase) ? db.update("coterie_list", values, selection, selectionArgs)
                        : NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "coterie_list", values, selection, selectionArgs);
                // Sends coterie_list/update regardless of how many rows changed.
                getContext().getContentResolver().notifyChange(CoterieListUris.UPDATE_URI, null);
                return updateCount;
            }
            case 8193: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int updateCount = !(db instanceof SQLiteDatabase) ? db.update("emoji_package_info", values, selection, selectionArgs)
                        : NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "emoji_package_info", values, selection, selectionArgs);
                return updateCount;
            }
            case 8194: { // 表情下载失败重置重试
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int updateCount = !(db instanceof SQLiteDatabase) ? db.update("emoji_package_info", values, selection, selectionArgs)
                        : NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "emoji_package_info", values, selection, selectionArgs);
                // For example, values with retry -1 that change two rows notify RETRY_UPDATE_URI,
                // while retry 0, or no matching row, sends nothing.
                if (updateCount > 0 && values.containsKey("retry")) { // 大于0 且有retry
                    if (values.getAsInteger("retry") == -1) { // retry 为 -1 时通知重新下载
                        getContext().getContentResolver().notifyChange(EmojiPackageInfoUris.RETRY_UPDATE_URI, null);
                    }
                }
                return updateCount;
            }
            case 8195: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int updateCount = !(db instanceof SQLiteDatabase) ? db.update("emoji_info", values, selection, selectionArgs)
                        : NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "emoji_info", values, selection, selectionArgs);
                // Notifies the emoji_info collection even when no row changed.
                getContext().getContentResolver().notifyChange(EmojiInfoUris.CONTENT_URI, null);
                return updateCount;
            }
            case 8196: { // 更改顺序
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Sort changes send no notification; they write the same table as code 8193.
                return !(db instanceof SQLiteDatabase) ? db.update("emoji_package_info", values, selection, selectionArgs)
                        : NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "emoji_package_info", values, selection, selectionArgs);
            }
            default:
                // Every code without a case here, including news and banners, throws.
                throw new UnsupportedOperationException("Not yet implemented");
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Unlike the default ContentProvider.bulkInsert, which calls insert row by row, this
        // override handles only its listed codes and returns 0 for the rest. Each branch counts
        // only rows whose replace returned a positive rowid.
        switch (uriMatcher.match(uri)) {
            case 1: {
                int count = 0;
                // The type is read from the first row only, and here only for the log line; rows
                // of mixed types are all written.
                int _type = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // beginTransaction is called before the try so the finally's endTransaction always
                // pairs with it; setTransactionSuccessful runs only after every row is written, so
                // an exception part way rolls the whole batch back.
                db.beginTransaction();
                try {
                    // A null or empty array commits nothing but still reaches finally, so the
                    // notification fires and 0 is returned.
                    if (values != null && values.length >= 1) {
                        if (values[0].containsKey("type")) {
                            _type = values[0].getAsInteger("type");
                        }
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("news", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "news", null, contentValues);
                            if (_id > 0) {
                                count++;
                                Uri itemUri = ContentUris.withAppendedId(NewsUris.CONTENT_URI, _id);
                            }
                        }
                        db.setTransactionSuccessful();
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert NEWS:type=" + _type + " count=" + count);
                    // Sent from finally, so BULK_URI is notified even when the batch rolled back.
                    getContext().getContentResolver().notifyChange(NewsUris.BULK_URI, null);
                }
                return count;
            }
            case 8: {
                int count = 0;
                int _type = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        if (values[0].containsKey("type")) {
                            _type = values[0].getAsInteger("type");
                        }
                        // Clears news rows of every type, not just _type, before writing the
                        // batch; both steps share the transaction, so a failure leaves the old
                        // rows in place.
                        if (!(db instanceof SQLiteDatabase)) db.delete("news", null, null);
                        else NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "news", null, null);
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("news", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "news", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert NEWS_TOP_DIRTY:type=" + _type + " count=" + count);
                    // The first row's type is appended to BULK_URI, so a batch of type 3 notifies
                    // news/bulk/3 and observers can tell which feed was refreshed.
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(NewsUris.BULK_URI, _type), null);
                }
                return count;
            }
            case 256: {
                int count = 0;
                int _type = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        if (values[0].containsKey("type")) {
                            _type = values[0].getAsInteger("type");
                        }
                        // Only banners of the first row's type are cleared: with type 2 the rows
                        // where type = 2 go and other types stay. If the first row has no type,
                        // banners of type 0 are cleared.
                        String where = "type = " + _type;
                        if (!(db instanceof SQLiteDatabase)) db.delete("banners", where, null);
                        else NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "banners", where, null);
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("banners", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "banners", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert BANNERS: type=" + _type + " count=" + count);
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(BannersUris.BULK_URI2, _type), null);
                }
                return count;
            }
            case 512: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        // Tabs are replaced as a whole: all rows are deleted and the batch written
                        // inside the same transaction, so readers never see a half-written list
                        // after commit.
                        if (!(db instanceof SQLiteDatabase)) db.delete("tabs", null, null);
                        else NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "tabs", null, null);
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("tabs", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "tabs", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert TABS: count=" + count);
                    getContext().getContentResolver().notifyChange(TabsUris.CONTENT_URI, null);
                }
                return count;
            }
            case 768: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        if (!(db instanceof SQLiteDatabase)) db.delete("new_rankings", null, null);
                        else NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "new_rankings", null, null);
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("new_rankings", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "new_rankings", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert Rankings: count=" + count);
                    getContext().getContentResolver().notifyChange(NewRankingsUris.CONTENT_URI, null);
                }
                return count;
            }
            case 1536: {//news ids
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        // No clearing step here, so ids accumulate until delete trims them.
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("newsids", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "newsids", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        // Sent only for a non-empty batch, after setTransactionSuccessful but
                        // before endTransaction commits.
                        getContext().getContentResolver().notifyChange(NewsIdsUris.CONTENT_URI, null);
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert CoterieList: count=" + count);
                }
                return count;
            }
            case 2304: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        // Region has no insert or delete case, so this full replacement is the
                        // only way rows reach the table.
                        if (!(db instanceof SQLiteDatabase)) db.delete("region", null, null);
                        else NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "region", null, null);
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("region", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "region", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert Region: count=" + count);
                    getContext().getContentResolver().notifyChange(RegionUris.CONTENT_URI, null);
                }
                return count;
            }
            case 2306: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        // Relationship, match_favourite, coterie_list, hotposts, threadlist,
                        // emoji, cart and address batches merge into the table by primary key
                        // instead of replacing it, and notify only for a non-empty batch.
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("relationship", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "relationship", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(RelationshipUris.CONTENT_URI, null);
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert Relationship: count=" + count);
                }
                return count;
            }
            case 2307: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("match_favourite", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "match_favourite", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(MatchFavouriteUris.INSERT_URI, null);
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert Relationship: count=" + count);
                }
                return count;
            }
            case 2309: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("coterie_list", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "coterie_list", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(CoterieListUris.CONTENT_URI, null);
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert CoterieList: count=" + count);
                }
                return count;
            }

            case 2310: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("hotposts", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "hotposts", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(HotpostsUris.CONTENT_URI, null);
                    }
                } catch (Exception ignored) {
                    // Any exception returns 0; finally still ends the transaction, which rolls
                    // back unless the failure came after setTransactionSuccessful, and logs the
                    // rows counted before the failure: if the fourth of five rows throws, the log
                    // shows count=3 and the caller gets 0.
                    ignored.printStackTrace();
                    return 0;
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert HostPosts: count=" + count);
                }
                return count;
            }
            case 2312: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        // -10000 marks that no group has been seen yet; the first row carrying
                        // group_id sets it, and later rows never change it.
                        int topic = -10000;
                        for (ContentValues contentValues : values) {
                            if (topic == -10000 && contentValues != null && contentValues.containsKey("group_id"))
                                topic = contentValues.getAsInteger("group_id");
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("threadlist", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "threadlist", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        // Observers get threadlist with the group id appended, for example
                        // threadlist/12; if no row carried group_id the suffix is -10000.
                        getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(ThreadlistUris.CONTENT_URI, topic), null);
                    }
                } catch (Exception ignored) {
                    // Same failure handling as hotposts: 0 is returned and the log still shows the
                    // partial count.
                    ignored.printStackTrace();
                    return 0;
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert threadlist: count=" + count);
                }
                return count;
            }
            case 4097: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("emojis", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "emojis", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(EmojisUris.CONTENT_URI, null);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    return 0;
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert Emojis: count=" + count);
                }
                return count;
            }
            case 4098: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("shopping_car", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "shopping_car", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(ShoppingCarUris.CONTENT_URI, null);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    return 0;
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert shopping car: count=" + count);
                }
                return count;
            }
            case 4099: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("mall_address", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "mall_address", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(MallAddressUris.CONTENT_URI, null);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    return 0;
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert mall_address: count=" + count);
                }
                return count;
            }
            case 4102: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("emojis_for_chat_room", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "emojis_for_chat_room", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(EmojisForChatRoomUris.CONTENT_URI, null);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    return 0;
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert Emojis: count=" + count);
                }
                return count;
            }
            case 8193: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("emoji_package_info", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "emoji_package_info", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(EmojiPackageInfoUris.CONTENT_URI, null);
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert emoji package info: count=" + count);
                }
                return count;
            }
            case 8195: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    int type = 0;
                    // The first row's type picks the notification: 0 sends SMALL_URI and any other
                    // value BIG_URI, and only when at least one row was written.
                    if (values != null && values.length >= 1) {
                        if (values[0].containsKey("type")) {
                            type = values[0].getAsInteger("type");
                        }
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("emoji_info", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "emoji_info", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                        if (count > 0)
                            getContext().getContentResolver().notifyChange(type == 0 ? EmojiInfoUris.SMALL_URI : EmojiInfoUris.BIG_URI, null);
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert emoji info: count=" + count);
                }
                return count;
            }
            case 8197: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        // match_tabs and video_tabs follow the tabs pattern: full replacement in
                        // one transaction, with the notification sent from finally.
                        if (!(db instanceof SQLiteDatabase)) db.delete("match_tabs", null, null);
                        else NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "match_tabs", null, null);
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("match_tabs", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "match_tabs", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert MatchTabs: count=" + count);
                    getContext().getContentResolver().notifyChange(MatchTabsUris.CONTENT_URI, null);
                }
                return count;
            }
            case 8198: {
                int count = 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        if (!(db instanceof SQLiteDatabase)) db.delete("video_tabs", null, null);
                        else NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "video_tabs", null, null);
                        for (ContentValues contentValues : values) {
                            long _id = !(db instanceof SQLiteDatabase) ? db.replace("video_tabs", null, contentValues)
                                    : NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, "video_tabs", null, contentValues);
                            if (_id > 0) {
                                count++;
                            }
                        }
                        db.setTransactionSuccessful();
                    }
                } finally {
                    db.endTransaction();
                    Logger.info("AppContentProvider", "bulkInsert TABS: count=" + count);
                    getContext().getContentResolver().notifyChange(VideoTabsUris.CONTENT_URI, null);
                }
                return count;
            }
            default:
                break;
        }
        // Codes that insert handles but this method does not, such as user or search_history, come
        // here too and write nothing.
        return 0;
    }

    /**
     * Only CONTENT_URI is registered in the matcher; SMALL_URI, BIG_URI and DELETE_URI are used
     * solely as notification keys by bulkInsert and delete, and query on them returns null.
     */
    public interface EmojiInfoUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/emoji_info");
        Uri SMALL_URI = Uri.parse("content://com.all.cricketball.news/emoji_info/small");
        Uri BIG_URI = Uri.parse("content://com.all.cricketball.news/emoji_info/big");
        Uri DELETE_URI = Uri.parse("content://com.all.cricketball.news/emoji_info/delete");
    }

    public interface EmojiPackageInfoUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/emoji_package_info");
        /**
         * Matched to code 8196, which update handles without notifying.
         */
        Uri SORT_UPDATE_URI = Uri.parse("content://com.all.cricketball.news/emoji_package_info/update/sort");
        /**
         * Both the update target for code 8194 and the URI notified when retry is set to -1.
         */
        Uri RETRY_UPDATE_URI = Uri.parse("content://com.all.cricketball.news/emoji_package_info/update/retry");
    }

    public interface MallAddressUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/mall_address");
    }

    public interface ShoppingCarUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/shopping_car");
        /**
         * Query returns the summed item_count here, not the number of rows.
         */
        Uri COUNT_URI = Uri.parse("content://com.all.cricketball.news/shopping_car/count");
        /**
         * Query returns the number of cart rows here.
         */
        Uri ITEM_CODE_URI = Uri.parse("content://com.all.cricketball.news/shopping_car/itemcode");
    }

    public interface EmojisUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/emojis");
        Uri COUNT_URI = Uri.parse("content://com.all.cricketball.news/emojis/count");
    }

    public interface EmojisForChatRoomUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/emojis_for_chat_room");
    }

    public interface SearchHistoryUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/search_history");
    }

    /**
     * CONTENT_URI with a group id appended is what bulkInsert notifies; that suffixed form is not
     * in the matcher, so it serves only for observing.
     */
    public interface ThreadlistUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/threadlist");
        Uri COUNT_URI = Uri.parse("content://com.all.cricketball.news/threadlist/count");
    }

    public interface HotpostsUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/hotposts");
        Uri COUNT_URI = Uri.parse("content://com.all.cricketball.news/hotposts/count");
    }

    public interface CoterieListUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/coterie_list");
        /**
         * Notification key only: update on coterie_list sends it and the matcher does not route
         * it.
         */
        Uri UPDATE_URI = Uri.parse("content://com.all.cricketball.news/coterie_list/update");
    }

    /**
     * 关系
     */
    public interface RelationshipUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/relationship");
    }

    /**
     * 语言
     */
    public interface LanguageUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/language");
    }

    public interface MatchFavouriteUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/match_favourite");
        /**
         * INSERT_URI and DELETE_URI are notification keys, sent with a rowid or parsed id
         * appended; the matcher does not route them.
         */
        Uri INSERT_URI = Uri.parse("content://com.all.cricketball.news/match_favourite/insert");
        Uri DELETE_URI = Uri.parse("content://com.all.cricketball.news/match_favourite/delete");
    }

    /**
     * 区域
     */
    public interface RegionUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/region");
    }

    public interface UserUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/user"); // 登陆和显示数据
        /**
         * FOLLOW_UPDATE_URI is matched to code 1793, a silent update, while UPDATE_URI is only
         * notified by the code 1792 update.
         */
        Uri FOLLOW_UPDATE_URI = Uri.parse("content://com.all.cricketball.news/user/update/follow");   // 更新关注显示
        Uri UPDATE_URI = Uri.parse("content://com.all.cricketball.news/user/update");  // 更新用户资料
    }

    /**
     * NewsIds
     */
    public interface NewsIdsUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/newsids");
    }

    /**
     * 新排名
     */
    public interface NewRankingsUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/new_rankings");
    }

    public interface VideoTabsUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/video_tabs");
    }

    public interface MatchTabsUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/match_tabs");
    }

    /**
     * 导航Tab
     */
    public interface TabsUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/tabs");
        Uri COUNT_URI = Uri.parse("content://com.all.cricketball.news/tabs/count");
    }

    /**
     * Banner表
     */
    public interface BannersUris extends NewsUris {
        /**
         * Because the interface extends NewsUris, BannersUris.CONTENT_URI resolves to the news
         * URI; the banner URIs are the fields ending in 2.
         */
        Uri CONTENT_URI2 = Uri.parse("content://com.all.cricketball.news/banners");
        Uri COUNT_URI2 = Uri.parse("content://com.all.cricketball.news/banners/count");
        Uri DELETE_URI2 = Uri.parse("content://com.all.cricketball.news/banners/delete");
        /**
         * Notification key only; bulkInsert appends the banner type to it.
         */
        Uri BULK_URI2 = Uri.parse("content://com.all.cricketball.news/banners/bulk");
    }

    /**
     * 新闻文章表
     */
    public interface NewsUris {
        Uri CONTENT_URI = Uri.parse("content://com.all.cricketball.news/news");
        /**
         * Needs a numeric offset suffix to be matched; the bare path returns no match.
         */
        Uri TOP_URI = Uri.parse("content://com.all.cricketball.news/news_top");
        Uri DELETE_URI = Uri.parse("content://com.all.cricketball.news/news/delete");
        Uri TOP_DIRTY_URI = Uri.parse("content://com.all.cricketball.news/news/top_dirty");
        Uri PREV_TOP_URI = Uri.parse("content://com.all.cricketball.news/news_prev_top");
        Uri NEXT_TOP_URI = Uri.parse("content://com.all.cricketball.news/news_next_top");
        /**
         * Needs a type suffix, as in news/count/2, to be matched.
         */
        Uri COUNT_URI = Uri.parse("content://com.all.cricketball.news/news/count");
        /**
         * Not routed by the matcher; bulkInsert notifies it bare for plain news batches and with a
         * type appended for top_dirty batches.
         */
        Uri BULK_URI = Uri.parse("content://com.all.cricketball.news/news/bulk");
    }

    /**
     * Opens football.db and owns its whole schema; the provider touches the file only through this
     * helper's database handles.
     */
    @NBSInstrumented
    private static class DatabaseHelper extends SQLiteOpenHelper {

        private Context context;

        DatabaseHelper(Context context) {
            // Raising the version number passed here is what makes existing installs run onUpgrade
            // with their stored version; onCreate runs only when the file does not exist yet.
            super(context, "football.db", null, 9);
            this.context = context;
        }

        /**
         * Builds the complete version 9 schema directly, so fresh installs never pass through
         * onUpgrade; a column added in one place must also be added in the other.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite key (_id, type) lets the same article id exist once per feed type, and
            // replace overwrites only the row where both values match.
            final String SQL_CREATE_NEWS_MAIN_TABLE =
                    "CREATE TABLE news" + "(" +
                            "_id INTEGER," +
                            "title TEXT," +
                            "description TEXT," +
                            "label TEXT," +
                            "share TEXT," +
                            "thumb TEXT," +
                            "url TEXT," +
                            "url1 TEXT," +
                            "api TEXT," +
                            "published_at TEXT," +
                            "prev TEXT," +
                            "next TEXT," +
                            "super_label TEXT," +
                            "comments_total INTEGER," +
                            "type INTEGER," +
                            "min INTEGER," +
                            "max INTEGER," +
                            "timestamp INTEGER," +
                            "redirect INTEGER," +
                            "top INTEGER," +
                            "channel INTEGER," +
                            " extend TEXT," +
                            " topic TEXT," +
                            " is_video INTEGER," +
                            " show_coments INTEGER," +
                            " top_color TEXT," +
                            " collection_type TEXT," +
                            " quickview INTEGER," +
                            " source_url TEXT," +
                            " display_url TEXT," +
                            " template TEXT," +
                            " body TEXT," +
                            " body_url TEXT," +
                            " body_multimedia TEXT," +
                            " hide_botttom_bar TEXT," +
                            " sub_items TEXT," +
                            " _news_index INTEGER," +
                            " cover TEXT," +
                            "album TEXT," +
                            " label_color TEXT," +
                            "  TEXT," +
                            " PRIMARY KEY(_id , type)); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_NEWS_MAIN_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_NEWS_MAIN_TABLE);

            // _id INTEGER PRIMARY KEY makes _id the rowid, so for this table the id that insert
            // returns and appends to the URI is the tab's own _id.
            final String SQL_CREATE_TABS_MAIN_TABLE =
                    "CREATE TABLE tabs" + "(" +
                            "_id INTEGER  PRIMARY KEY," +
                            "label TEXT," +
                            "api TEXT," +
                            "type TEXT," +
                            "ind INTEGER," +
                            "rcmd INTEGER " +
                            "); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_TABS_MAIN_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_TABS_MAIN_TABLE);

            // Same composite key as news, so the per-type clearing in bulkInsert leaves other
            // types' banners intact.
            final String SQL_CREATE_BANNERS_MAIN_TABLE =
                    "CREATE TABLE banners" + "(" +
                            "_id INTEGER," +
                            "title TEXT," +
                            "description TEXT," +
                            "label TEXT," +
                            "share TEXT," +
                            "thumb TEXT," +
                            "url TEXT," +
                            "api TEXT," +
                            "published_at TEXT," +
                            "prev TEXT," +
                            "next TEXT," +
                            "super_label TEXT," +
                            "comments_total INTEGER," +
                            "type INTEGER," +
                            "min INTEGER," +
                            "max INTEGER," +
                            "timestamp INTEGER," +
                            "redirect INTEGER," +
                            "top INTEGER," +
                            "channel INTEGER," +
                            "url1 TEXT," +
                            " PRIMARY KEY(_id , type)); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_BANNERS_MAIN_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_BANNERS_MAIN_TABLE);

            // This definition appears again in onUpgrade for versions 1 to 4, and the copies must
            // stay identical.
            final String SQL_CREATE_NEW_RANKINGS_MAIN_TABLE =
                    "CREATE TABLE new_rankings" + "(" +
                            "_id INTEGER  PRIMARY KEY," +
                            "label TEXT," +
                            "api TEXT," +
                            "competition_id INTEGER," +
                            "division INTEGER," +
                            "special TEXT," +
                            "assists INTEGER," +
                            "schedule INTEGER," +
                            "ind INTEGER," +
                            "last_modify TEXT," +
                            "sub_tabs TEXT," +
                            "season_title TEXT," +
                            "season_url TEXT," +
                            "lable_title TEXT," +
                            "logo TEXT," +
                            "position INTEGER," +
                            "first_tip INTEGER " +
                            "); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_NEW_RANKINGS_MAIN_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_NEW_RANKINGS_MAIN_TABLE);

            // position is also added by onUpgrade for any file older than version 9.
            final String SQL_CREATE_NEWSIDS_MAIN_TABLE =
                    "CREATE TABLE newsids" + "(" +
                            "_id INTEGER  PRIMARY KEY," +
                            " position INTEGER" +
                            "); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_NEWSIDS_MAIN_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_NEWSIDS_MAIN_TABLE);

            // Holds the stored user profile; delete code 1792 removes a row by this _id.
            final String SQL_CREATE_USER_TABLE = "CREATE TABLE user" + "(" +
                    "_id INTEGER  PRIMARY KEY," +
                    " user_id INTEGER," +
                    "username TEXT," +
                    "loged_at TEXT," +
                    "avatar TEXT," +
                    "social TEXT," +
                    "introduction TEXT," +
                    "model_desc TEXT," +
                    "up_total INTEGER," +
                    "model_id INTEGER," +
                    "region TEXT," +
                    "gender TEXT," +
                    "following_count INTEGER," +
                    "group_flag INTEGER," +
                    "followers_count INTEGER," +
                    "access_token TEXT," +
                    "phone_number TEXT," +
                    "email TEXT," +
                    "post_total INTEGER," +
                    "can_comment_pic INTEGER" +
                    ")";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_USER_TABLE);
            else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_USER_TABLE);

            final String SQL_CREATE_REGION_TABLE =
                    "CREATE TABLE region" + "(" +
                            "_id INTEGER  PRIMARY KEY," +
                            "type INTEGER," +
                            "region TEXT," +
                            "city TEXT" +
                            "); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_REGION_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_REGION_TABLE);

            final String SQL_CREATE_RELEATIONSHIP_TABLE =
                    "CREATE TABLE relationship" + "(" +
                            "_id INTEGER  PRIMARY KEY," +
                            "username TEXT," +
                            "avatar TEXT," +
                            "followers INTEGER," +
                            "relation TEXT," +
                            "gender TEXT," +
                            "region TEXT," +
                            "search TEXT," +
                            "weight INTEGER," +
                            "medal INTEGER" +
                            "); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_RELEATIONSHIP_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_RELEATIONSHIP_TABLE);

            final String SQL_CREATE_MATCH_FAVOURITE_TABLE =
                    "CREATE TABLE match_favourite" + "(" +
                            "_id INTEGER  PRIMARY KEY," +
                            "type TEXT" +
                            "); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_MATCH_FAVOURITE_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_MATCH_FAVOURITE_TABLE);

            // Keyed by (_id, groups_id), so the same item id can exist once per group.
            final String SQL_CREATE_COTERIE_LIST_TABLE =
                    "CREATE TABLE coterie_list" + "(" +
                            "_id INTEGER  ," +
                            "topic_total INTEGER," +
                            "status TEXT," +
                            "league_id INTEGER," +
                            "type TEXT," +
                            "article_thumb TEXT," +
                            "following INTEGER," +
                            "title TEXT," +
                            "subtype TEXT," +
                            "created_at TEXT," +
                            "visits INTEGER," +
                            "join_user_total INTEGER," +
                            "thumb TEXT," +
                            "groups_id INTEGER," +
                            "index_num INTEGER," +
                            "followed_index INTEGER," +
                            "open TEXT," +
                            "name TEXT," +
                            "groups_total INTEGER," +
                            "jump_url TEXT," +
                            "is_feedback INTEGER," +
                            "star INTEGER," +
                            "is_ads INTEGER," +
                            "ads_id INTEGER," +
                            "invite_total INTEGER," +
                            "invite_describe TEXT," +
                            "support_total INTEGER," +
                            "supported INTEGER," +
                            "banner TEXT " +
                            ", PRIMARY KEY(_id,groups_id )); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_COTERIE_LIST_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_COTERIE_LIST_TABLE);

            // Posts are flattened: up to three attachments as columns suffixed 0, 1 and 2, plus
            // one video, and the paging fields per_page, current_page, last_page and total are
            // repeated on every row.
            final String SQL_CREATE_HOTPOSTS_TABLE =
                    "CREATE TABLE hotposts" + "(" +
                            "per_page INTEGER  ," +
                            "current_page INTEGER," +
                            "last_page INTEGER," +
                            "total INTEGER," +
                            "title TEXT," +
                            "content TEXT," +
                            "group_id INTEGER," +
                            "stickied INTEGER," +
                            "created_at TEXT," +
                            "_id INTEGER," +
                            "up INTEGER," +
                            "total_replies INTEGER," +
                            "url TEXT," +
                            "visits INTEGER," +
                            "author_id INTEGER," +
                            "author_username TEXT," +
                            "author_avatar TEXT," +
                            "author_medal_id INTEGER," +
                            "author_medal_desc TEXT," +
                            "group_title TEXT," +
                            "group_type TEXT," +
                            "attachments_total INTEGER," +
                            "attachments_url0 TEXT," +
                            "attachments_mine0 TEXT," +
                            "attachments_width0 INTEGER," +
                            "height0 INTEGER," +
                            "attachments_thumb0 TEXT," +
                            "attachments_large0 TEXT " +
                            ",attachments_url1 TEXT," +
                            "attachments_mine1 TEXT," +
                            "attachments_width1 INTEGER," +
                            "height1 INTEGER," +
                            "attachments_thumb1 TEXT," +
                            "attachments_large1 TEXT " +
                            ",video_id TEXT " +
                            ",video_thumb TEXT," +
                            "video_url TEXT " +
                            ",video_height INTEGER," +
                            "video_width INTEGER " +
                            ",attachments_url2 TEXT," +
                            "attachments_mine2 TEXT," +
                            "attachments_width2 INTEGER," +
                            "height2 INTEGER," +
                            "attachments_thumb2 TEXT," +
                            "attachments_large2 TEXT " +
                            ",index_num INTEGER," +
                            "is_hot INTEGER, " +
                            "PRIMARY KEY(_id )); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_HOTPOSTS_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_HOTPOSTS_TABLE);

            // Same flattened layout as hotposts with the extra columns elite, author_player_id and
            // solution; threadlist/count can filter it by selection, for example on group_id.
            final String SQL_CREATE_THREADLIST_TABLE =
                    "CREATE TABLE threadlist" + "(" +
                            "per_page INTEGER  ," +
                            "current_page INTEGER," +
                            "last_page INTEGER," +
                            "total INTEGER," +
                            "title TEXT," +
                            "content TEXT," +
                            "group_id INTEGER," +
                            "stickied INTEGER," +
                            "created_at TEXT," +
                            "_id INTEGER," +
                            "up INTEGER," +
                            "total_replies INTEGER," +
                            "url TEXT," +
                            "visits INTEGER," +
                            "author_id INTEGER," +
                            "author_username TEXT," +
                            "author_avatar TEXT," +
                            "author_medal_id INTEGER," +
                            "author_medal_desc TEXT," +
                            "group_title TEXT," +
                            "group_type TEXT," +
                            "attachments_total INTEGER," +
                            "attachments_url0 TEXT," +
                            "attachments_mine0 TEXT," +
                            "attachments_width0 INTEGER," +
                            "height0 INTEGER," +
                            "attachments_thumb0 TEXT," +
                            "attachments_large0 TEXT " +
                            ",attachments_url1 TEXT," +
                            "attachments_mine1 TEXT," +
                            "attachments_width1 INTEGER," +
                            "height1 INTEGER," +
                            "attachments_thumb1 TEXT," +
                            "attachments_large1 TEXT " +
                            ",attachments_url2 TEXT," +
                            "attachments_mine2 TEXT," +
                            "attachments_width2 INTEGER," +
                            "height2 INTEGER," +
                            "attachments_thumb2 TEXT," +
                            "video_id TEXT " +
                            ",video_thumb TEXT," +
                            "video_url TEXT " +
                            ",video_height INTEGER," +
                            "video_width INTEGER " +
                            ",attachments_large2 TEXT " +
                            ",index_num INTEGER," +
                            "elite INTEGER," +
                            "author_player_id INTEGER," +
                            "is_hot INTEGER," +
                            "solution INTEGER, " +
                            "PRIMARY KEY(_id )); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_THREADLIST_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_THREADLIST_TABLE);

            // keyword is the key, so repeating a search replaces the row and refreshes time
            // instead of adding a duplicate.
            final String SQL_CREATE_SEARCH_HISTORY_TABLE = "CREATE TABLE search_history" + "(" +
                    "keyword TEXT  ," +
                    "time LONG," +
                    "is_product INTEGER, " +
                    "PRIMARY KEY(keyword )); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(SQL_CREATE_SEARCH_HISTORY_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, SQL_CREATE_SEARCH_HISTORY_TABLE);

            // Keyed by (pkg_version, filename), so a newer package version adds rows beside the
            // old ones instead of replacing them.
            final String TABLE_EMOJIS_SQL_CREATE_TABLE = "CREATE TABLE emojis" + "(" +
                    "package_index INTEGER  ," +
                    "emoji_index INTEGER," +
                    "scenario INTEGER  ," +
                    "filename TEXT," +
                    "name TEXT," +
                    "alias TEXT," +
                    "icon TEXT," +
                    "pkg_version LONG," +
                    "pkg_name TEXT, " +
                    "PRIMARY KEY(pkg_version,filename )); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(TABLE_EMOJIS_SQL_CREATE_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, TABLE_EMOJIS_SQL_CREATE_TABLE);

            final String TABLE_EMOJIS_FOR_CHAT_ROOM_SQL_CREATE_TABLE = "CREATE TABLE emojis_for_chat_room" + "(" +
                    "package_index INTEGER  ," +
                    "emoji_index INTEGER," +
                    "scenario INTEGER  ," +
                    "filename TEXT," +
                    "name TEXT," +
                    "alias TEXT," +
                    "icon TEXT," +
                    "pkg_version LONG," +
                    "pkg_name TEXT," +
                    "type INTEGER, " +
                    "PRIMARY KEY(pkg_version,filename )); ";
            if (!(db instanceof SQLiteDatabase))
                db.execSQL(TABLE_EMOJIS_FOR_CHAT_ROOM_SQL_CREATE_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, TABLE_EMOJIS_FOR_CHAT_ROOM_SQL_CREATE_TABLE);


            // item_code is the key, so any insert for an item already in the cart overwrites that
            // line, quantity included.
            final String TABLE_SHOPPING_CART_INFO = "CREATE TABLE shopping_car" + "(" +
                    "view_type INTEGER  ," +
                    "item_code TEXT," +
                    "product_code TEXT," +
                    "img_url TEXT," +
                    "title TEXT," +
                    "property_key1 TEXT," +
                    "property_key2 TEXT," +
                    "property_value1 TEXT," +
                    "property_value2 TEXT," +
                    "sale_price TEXT," +
                    "list_price TEXT," +
                    "label TEXT," +
                    "stock INTEGER," +
                    "warehouse_id TEXT," +
                    "status_title TEXT," +
                    "status_key TEXT," +
                    "warehouse TEXT," +
                    "item_count INTEGER," +
                    "id TEXT," +
                    "position INTEGER," +
                    "source_item_count INTEGER," +
                    "total_price TEXT," +
                    "total_count TEXT," +
                    "isSelect TEXT," +
                    "is_login TEXT, " +
                    "PRIMARY KEY(item_code )); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(TABLE_SHOPPING_CART_INFO);
            else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, TABLE_SHOPPING_CART_INFO);

            // id is the key; the address delete branch refuses an empty selection, so rows are
            // removed one selection at a time.
            final String TABLE_MALL_ADDRESS_INFO = "CREATE TABLE mall_address" + "(" +
                    "id TEXT  ," +
                    "user_id TEXT," +
                    "recipient_name TEXT," +
                    "recipient_phone TEXT," +
                    "recipient_id_no TEXT," +
                    "area_id TEXT," +
                    "address TEXT," +
                    "province TEXT," +
                    "city TEXT," +
                    "district TEXT," +
                    "is_select TEXT, " +
                    "PRIMARY KEY(id )); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(TABLE_MALL_ADDRESS_INFO);
            else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, TABLE_MALL_ADDRESS_INFO);

            // Besides the _id key, pkg_id_cn_name is UNIQUE; under replace, a new row that
            // collides on either removes the existing row first.
            final String TABLE_EMOJI_INFO_CREATE_TABLE =
                    "CREATE TABLE emoji_info" + "(" +
                            "_id INTEGER," +
                            "pkg_id INTEGER," +
                            "type INTEGER," +
                            "filename TEXT," +
                            "uk_name TEXT," +
                            "cn_name TEXT," +
                            "scenario INTEGER," +
                            "pkg_id_cn_name TEXT UNIQUE, " +
                            "PRIMARY KEY(_id )); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(TABLE_EMOJI_INFO_CREATE_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, TABLE_EMOJI_INFO_CREATE_TABLE);

            // sort is written by the sort update code and retry by the retry update code, which
            // notifies when retry becomes -1.
            final String TABLE_EMOJI_PACKAGE_INFO_CREATE_TABLE =
                    "CREATE TABLE emoji_package_info" + "(" +
                            "_id INTEGER," +
                            "name TEXT," +
                            "amount INTEGER  ," +
                            "icon TEXT," +
                            "down_url TEXT," +
                            "note TEXT," +
                            "version INTEGER," +
                            "sort INTEGER," +
                            "type INTEGER," +
                            "scenario INTEGER," +
                            "retry INTEGER, " +
                            "PRIMARY KEY(_id )); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(TABLE_EMOJI_PACKAGE_INFO_CREATE_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, TABLE_EMOJI_PACKAGE_INFO_CREATE_TABLE);

            final String TABLE_MATCH_TABS_MAIN_TABLE =
                    "CREATE TABLE match_tabs" + "(" +
                            "_id INTEGER  PRIMARY KEY," +
                            "label TEXT," +
                            "api TEXT," +
                            "type TEXT," +
                            "league_id INTEGER," +
                            "ind INTEGER," +
                            "rcmd INTEGER " +
                            "); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(TABLE_MATCH_TABS_MAIN_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, TABLE_MATCH_TABS_MAIN_TABLE);
            final String TABLE_VIDEO_TABS_MAIN_TABLE =
                    "CREATE TABLE video_tabs" + "(" +
                            "_id INTEGER  PRIMARY KEY," +
                            "label TEXT," +
                            "api TEXT," +
                            "type TEXT," +
                            "league_id INTEGER," +
                            "ind INTEGER," +
                            "rcmd INTEGER " +
                            "); ";
            if (!(db instanceof SQLiteDatabase)) db.execSQL(TABLE_VIDEO_TABS_MAIN_TABLE);
            else
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, TABLE_VIDEO_TABS_MAIN_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


            // Runs before the switch for every stored version below 9, so every upgrade path gets
            // the newsids position column.
            if (oldVersion < 9) {
                if (!(db instanceof SQLiteDatabase))
                    db.execSQL("ALTER TABLE newsids ADD COLUMN position INTEGER");
                else
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE newsids ADD COLUMN position INTEGER");
            }

            // Each case ends in break, so exactly one block runs and it must hold every change
            // from that version up to the current one; upgrading from 6 runs the newsids change
            // above plus case 6's news columns and the rankings logo column. A new migration
            // therefore has to be added to every case.
            switch (oldVersion) {
                // Version 1 files get the new rankings table, lose the old rankings table, gain
                // user.email and gain every news column added since.
                case 1: {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("CREATE TABLE new_rankings" + "(" +
                                "_id INTEGER  PRIMARY KEY," +
                                "label TEXT," +
                                "api TEXT," +
                                "competition_id INTEGER," +
                                "division INTEGER," +
                                "special TEXT," +
                                "assists INTEGER," +
                                "schedule INTEGER," +
                                "ind INTEGER," +
                                "last_modify TEXT," +
                                "sub_tabs TEXT," +
                                "season_title TEXT," +
                                "season_url TEXT," +
                                "lable_title TEXT," +
                                "logo TEXT," +
                                "position INTEGER," +
                                "first_tip INTEGER " +
                                "); ");
                    } else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE new_rankings" + "(" +
                                "_id INTEGER  PRIMARY KEY," +
                                "label TEXT," +
                                "api TEXT," +
                                "competition_id INTEGER," +
                                "division INTEGER," +
                                "special TEXT," +
                                "assists INTEGER," +
                                "schedule INTEGER," +
                                "ind INTEGER," +
                                "last_modify TEXT," +
                                "sub_tabs TEXT," +
                                "season_title TEXT," +
                                "season_url TEXT," +
                                "lable_title TEXT," +
                                "logo TEXT," +
                                "position INTEGER," +
                                "first_tip INTEGER " +
                                "); ");
                    if (!(db instanceof SQLiteDatabase)) {
                        // Runs after new_rankings is created, so the new table exists before the
                        // old one is dropped.
                        db.execSQL("DROP TABLE rankings;");
                    } else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE rankings;");

                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE user ADD COLUMN email TEXT");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE user ADD COLUMN email TEXT");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN template TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN template TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body TEXT;");
                    else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN top_color TEXT;");
                }
                break;

                // Versions 2 to 4 share one block: drop the old rankings table first, then create
                // new_rankings, then add the news columns.
                case 2:
                case 3:
                case 4: {
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("DROP TABLE rankings;");
                    } else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE rankings;");
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("CREATE TABLE new_rankings" + "(" +
                                "_id INTEGER  PRIMARY KEY," +
                                "label TEXT," +
                                "api TEXT," +
                                "competition_id INTEGER," +
                                "division INTEGER," +
                                "special TEXT," +
                                "assists INTEGER," +
                                "schedule INTEGER," +
                                "ind INTEGER," +
                                "last_modify TEXT," +
                                "sub_tabs TEXT," +
                                "season_title TEXT," +
                                "season_url TEXT," +
                                "lable_title TEXT," +
                                "logo TEXT," +
                                "position INTEGER," +
                                "first_tip INTEGER " +
                                "); ");
                    } else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE new_rankings" + "(" +
                                "_id INTEGER  PRIMARY KEY," +
                                "label TEXT," +
                                "api TEXT," +
                                "competition_id INTEGER," +
                                "division INTEGER," +
                                "special TEXT," +
                                "assists INTEGER," +
                                "schedule INTEGER," +
                                "ind INTEGER," +
                                "last_modify TEXT," +
                                "sub_tabs TEXT," +
                                "season_title TEXT," +
                                "season_url TEXT," +
                                "lable_title TEXT," +
                                "logo TEXT," +
                                "position INTEGER," +
                                "first_tip INTEGER " +
                                "); ");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN template TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN template TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body TEXT;");
                    else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN top_color TEXT;");
                }
                break;

                // Version 5 already has new_rankings but lacks season_title, season_url,
                // lable_title and logo; the news columns follow.
                case 5: {
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN season_title TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE new_rankings ADD COLUMN season_title TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN season_url TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE new_rankings ADD COLUMN season_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN lable_title TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE new_rankings ADD COLUMN lable_title TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN template TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN template TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body TEXT;");
                    else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN top_color TEXT;");
                }
                break;

                // Version 6 needs the news columns and the rankings logo column.
                case 6: {
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN collection_type TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN quickview INTEGER;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN source_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN display_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN template TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN template TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body TEXT;");
                    else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body_url TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN hide_botttom_bar TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN sub_items TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN _news_index TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN body_multimedia TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN is_video TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN show_coments TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "  ALTER TABLE news ADD COLUMN top_color TEXT;");
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                }
                break;

                // Version 7 needs only the rankings logo column.
                case 7:{
                    if (!(db instanceof SQLiteDatabase))
                        db.execSQL("ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                    else
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                }
                break;

                case 8:{

                    if ("com.all.cricketball.news".equals("com.alnodor.multilingual")) {
                        if (!(db instanceof SQLiteDatabase))
                            db.execSQL("ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                        else
                            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "ALTER TABLE new_rankings ADD COLUMN logo TEXT;");
                    }
                }
                break;
                // Stored versions without a case get only the newsids change made before the
                // switch.
                default:
                    break;

            }
        }
    }

}
