/*
 * Scans the shared AppConfig.favorites list entry by entry, comparing each id string with the
 * decimal form of the given id. A null list or null entries count as not followed.
 */
package com.quaderel.news.util;

import com.quaderel.news.config.AppConfig;
import com.quaderel.news.model.FavModel;

/**
 * Whether a match is followed, from the favourites kept in AppConfig.
 */
public class FavoriteChecker {

    public static boolean isFavorite(long id) {
        if (AppConfig.favorites == null) {
            return false;
        }
        // The id is turned into text because FavModel ids are compared as strings: 42 becomes
        // "42", so an id stored as "042" would not match.
        String value = String.valueOf(id);
        for (FavModel favorite : AppConfig.favorites) {
            if (favorite != null && value.equals(favorite.id)) {
                return true;
            }
        }
        return false;
    }
}
