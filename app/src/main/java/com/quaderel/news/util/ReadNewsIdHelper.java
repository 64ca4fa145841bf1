/*
 * Single shared cache of read article ids, guarded by the instance lock. setReadNewsIds or
 * loadReadNewsIds replaces the whole set. saveReadNewsId adds to memory first and then inserts
 * into the content provider. isRead answers from memory only.
 */
package com.quaderel.news.util;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quaderel.news.db.AppContentProvider;
import com.quaderel.news.db.AppDatabaseHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Ids of the articles the user has opened. They are kept in memory and in the provider's newsids
 * table; the app's observer of that table hands the stored ids back through setReadNewsIds.
 */
public class ReadNewsIdHelper {

    private static final ReadNewsIdHelper INSTANCE = new ReadNewsIdHelper();

    /**
     * Stored as Long so lookups by long match. Ids arriving as Integer are widened first, since a
     * boxed Integer never equals a Long.
     */
    private final Set<Long> readIds = new HashSet<>();

    public static ReadNewsIdHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setReadNewsIds(List<Integer> ids) {
        readIds.clear();
        if (ids != null) {
            for (Integer id : ids) {
                if (id != null) {
                    readIds.add(id.longValue());
                }
            }
        }
    }

    public void loadReadNewsIds(Context context) {
        setReadNewsIds(AppDatabaseHelper.getReadNewsIds(context));
    }

    public synchronized boolean isRead(long id) {
        return readIds.contains(id);
    }

    public boolean isRead(String id) {
        // Empty, signed or non-digit strings count as unread. A digit string too long for a long
        // makes parseLong throw.
        return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id) && isRead(Long.parseLong(id));
    }

    public void saveReadNewsId(Context context, long id) {
        // Only the memory update holds the lock; the provider insert runs outside it.
        synchronized (this) {
            readIds.add(id);
        }
        ContentValues values = new ContentValues();
        values.put("_id", id);
        context.getContentResolver().insert(AppContentProvider.NewsIdsUris.CONTENT_URI, values);
    }

    public void saveReadNewsId(Context context, String id) {
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            saveReadNewsId(context, Long.parseLong(id));
        }
    }
}
