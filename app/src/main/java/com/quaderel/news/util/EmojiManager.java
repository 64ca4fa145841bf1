/*
 * Reads the emoji packages and their emojis from the app's content provider into a list kept in a
 * static field until release. getEmojiCategories builds the list on its first call under the class
 * lock. It queries the packages ordered by sort and then, for each package, its emojis ordered by
 * _id. Every caller receives that same list instance.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.database.Cursor;

import com.quaderel.news.db.AppContentProvider;
import com.quaderel.news.model.EmojiCategoryModel;
import com.quaderel.news.model.EmojiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored emoji packages with their emojis (provider tables emoji_package_info and emoji_info),
 * read once and kept until release.
 */
public class EmojiManager {

    /**
     * Posted when the stored emojis changed.
     */
    public static class EmojiState {
    }

    /**
     * Null means not loaded; release resets it so the next get queries again.
     */
    private static List<EmojiCategoryModel> categories;

    public static synchronized List<EmojiCategoryModel> getEmojiCategories(Context context) {
        if (categories == null) {
            categories = loadCategories(context);
        }
        return categories;
    }

    public static synchronized void release() {
        categories = null;
    }

    private static List<EmojiCategoryModel> loadCategories(Context context) {
        List<EmojiCategoryModel> result = new ArrayList<>();
        Cursor packages = context.getContentResolver().query(AppContentProvider.EmojiPackageInfoUris.CONTENT_URI,
                new String[]{"_id"}, null, null, "sort");
        // A null cursor yields an empty list, which is cached like any other and not retried
        // before release.
        if (packages == null) {
            return result;
        }
        try {
            while (packages.moveToNext()) {
                EmojiCategoryModel category = new EmojiCategoryModel();
                // Column 0 is _id, the only projected column.
                category.pkgId = packages.getInt(0);
                // One further query per package, run while the package cursor is still open.
                category.data = loadEmojis(context, category.pkgId);
                result.add(category);
            }
        } finally {
            // Closed in finally so that a failing row read still releases the cursor.
            packages.close();
        }
        return result;
    }

    private static List<EmojiModel> loadEmojis(Context context, int pkgId) {
        List<EmojiModel> emojis = new ArrayList<>();
        // Columns are read by their position in this projection, so its order must match the
        // getters below.
        Cursor cursor = context.getContentResolver().query(AppContentProvider.EmojiInfoUris.CONTENT_URI,
                new String[]{"type", "scenario", "filename", "cn_name", "uk_name"}, "pkg_id = ?",
                new String[]{String.valueOf(pkgId)}, "_id");
        if (cursor == null) {
            return emojis;
        }
        try {
            while (cursor.moveToNext()) {
                EmojiModel emoji = new EmojiModel();
                emoji.setPkgId(pkgId);
                emoji.type = cursor.getInt(0);
                emoji.scenario = cursor.getInt(1);
                emoji.filename = cursor.getString(2);
                // cn_name fills name, while uk_name becomes alias, the key EmojiDelegate matches
                // in text.
                emoji.name = cursor.getString(3);
                emoji.alias = cursor.getString(4);
                emojis.add(emoji);
            }
        } finally {
            // Closed in finally for the same reason as the package cursor.
            cursor.close();
        }
        return emojis;
    }
}
