/*
 * Persists app settings and cached data in MMKV under fixed string keys. Every typed get, put and
 * remove helper obtains the default MMKV instance through getMmkv, which initializes MMKV when
 * obtaining it throws IllegalStateException; the named accessors below bind one key and one
 * default to those helpers. Lists, maps and model objects are stored as fastjson JSON strings and
 * parsed back on read, and several readers fall back to the default SharedPreferences when the
 * MMKV value is empty. Map-backed save methods read the whole map, change entries, and write the
 * whole map back. A few accessors also keep values in static AppConfig fields, which other code
 * reads as in-memory copies.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.model.CountryTeamModel;
import com.quaderel.news.model.LaunchImageModel;
import com.quaderel.news.model.MatchProductModel;
import com.quaderel.news.model.ModuleModel;
import com.quaderel.news.model.OrderDataModel;
import com.quaderel.news.model.ShareFeedbackModel;
import com.quaderel.news.model.UserNotificationModel;
import com.alnodor.news.core.model.MajorTeamGsonModel;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members, so callers never create an instance; each accessor takes a Context
 * that is handed to getMmkv when MMKV still has to be initialized.
 */
public class MmkvPrefs {

    /**
     * Set once during class initialization by openStore, under a fixed ID; it is null when MMKV is
     * not initialized at that moment, because openStore turns the IllegalStateException into null.
     */
    private static MMKV store = openStore();

    /**
     * Catching IllegalStateException keeps class initialization from failing when this class loads
     * before MMKV is initialized; the caller then gets null instead of an exception.
     */
    private static MMKV openStore() {
        try {
            return MMKV.mmkvWithID("com.all.cricketball.news", 2);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * Returns the default MMKV instance, initializing MMKV first if needed.
     * Returns null when MMKV is not initialized and no context is available.
     **/
    public static MMKV getMmkv(Context context) {
        // Tries the default instance first; only when that throws IllegalStateException does it
        // initialize MMKV and try again.
        MMKV mmkv;
        try {
            mmkv = MMKV.defaultMMKV();
        } catch (IllegalStateException e) {
            // Initialization prefers the BaseApplication instance, then the context's application
            // context, then the context itself, so an activity context is used only when neither
            // application-level context is available.
            if (BaseApplication.getInstance() != null) {
                MMKV.initialize(BaseApplication.getInstance());
            } else if (context != null && context.getApplicationContext() != null) {
                MMKV.initialize(context.getApplicationContext());
            } else if (context != null) {
                MMKV.initialize(context);
            } else {
                // With no application instance and a null context there is nothing to initialize
                // with, so null is returned; every helper below calls a method on the result, so
                // such a call throws NullPointerException.
                return null;
            }
            // This second call is outside the try, so if it still throws IllegalStateException
            // after initialize, the exception goes to the caller.
            mmkv = MMKV.defaultMMKV();
        }

        return mmkv;
    }

    /**
     * Helper method that provides int from cache.
     **/
    public static int getInt(Context context, String key, int defaultValue, boolean backup) {
        // decodeInt returns defaultValue when the key has never been written. For example,
        // getInt(ctx, "notify_count", 0) on a fresh store returns 0.
        return getMmkv(context).decodeInt(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // Forwards with false as the fourth argument; the lookup is the same either way.
        return getInt(context, key, defaultValue, false);
    }



    /**
     * Helper method that provides string from cache.
     **/
    public static String getString2(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key is absent. Callers pass null or "" as the default, so
        // the result can be null and callers that pass null must check for it.
        return getMmkv(context).decodeString(key, defaultValue);
    }


    /**
     * Helper method that provides boolean from cache.
     **/
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // decodeBool returns defaultValue for a missing key, which is why many flag readers below
        // choose true or false as their default to give unset flags their starting state.
        return getMmkv(context).decodeBool(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        // Missing keys yield defaultValue; the time-related readers below pass 0L so that an unset
        // timestamp reads as 0.
        return getMmkv(context).decodeLong(key, defaultValue);
    }

    public static Set<String> getStringSet(Context context, String key) {
        // The default is null, so a key that was never written returns null, not an empty set.
        return getMmkv(context).decodeStringSet(key, null);
    }

    public static List<String> getAllKeys(Context context) {
        // Arrays.asList wraps the key array in a fixed-size list, so callers can iterate and read
        // it but cannot add or remove elements.
        return Arrays.asList(getMmkv(context).allKeys());
    }



    public static boolean putInt(Context context, String key, int value) {

        // Returns whatever encode reports, and each put helper passes that success flag back
        // unchanged, so the Boolean or boolean setters below report the store write result.
        return getMmkv(context).encode(key, value);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {

        return getMmkv(context).encode(key, value);
    }

    public static boolean putString(Context context, String key, String value) {

        // The value goes to MMKV as-is, including null, which deleteSharePlatform relies on when
        // it clears a platform entry.
        return getMmkv(context).encode(key, value);
    }

    public static boolean putStringSet(Context context, String key, Set<String> value) {

        return getMmkv(context).encode(key, value);
    }

    public static boolean putLong(Context context, String key, long value) {
        return getMmkv(context).encode(key, value);
    }

    public static void remove2(Context context, String key) {

        // remove(key) returns an editor-style object on which apply() is called; callers get no
        // result and cannot tell whether the key existed.
        getMmkv(context).remove(key).apply();
    }



    /**
     * Reads a JSON array of download IDs. The MMKV value wins; only when it is null or empty is
     * the same key read from the default SharedPreferences, so values stored there can still be
     * read until MMKV holds a value.
     */
    public static List<Long> getDownloadIds(Context context) {
        String json = getString2(context, "download_ids", null);
        if (TextUtils.isEmpty(json)) {
            json = PreferenceManager.getDefaultSharedPreferences(context).getString("download_ids", null);
        }
        // Both sources empty yields null instead of an empty list, so callers must handle null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The TypeReference subclass carries List<Long> to fastjson, so small numbers come
            // back as Long elements; for example "[3,7]" becomes a list of 3L and 7L. Parse errors
            // are logged and give null.
            return JSON.parseObject(json, new TypeReference<List<Long>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Read-modify-write: loads the current list, appends one ID and writes the whole list to MMKV.
     * Duplicates are not checked, so stored "[3]" plus 3 gives "[3,3]"; stored "[3]" plus 5 gives
     * "[3,5]".
     */
    public static void addDownloadId(Context context, long id) {
        List<Long> list = getDownloadIds(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(id);
        try {
            // The write always goes to MMKV, so after the first add the SharedPreferences fallback
            // in getDownloadIds is no longer consulted for this key.
            putString(context, "download_ids", JSON.toJSONString(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is saved unless model is non-null and both type and id are non-empty; platform is
     * not checked, so a null platform produces the key "share_platform_null".
     */
    public static void saveSharePlatform(Context context, ShareFeedbackModel model) {
        if (model == null || TextUtils.isEmpty(model.type) || TextUtils.isEmpty(model.id)) {
            return;
        }
        Logger.error("AppSharePreferences", "saveSharePlatform share_platform_" + model.platform + "        " + model.type + ":" + model.id + ":" + model.timestamp);
        // The value joins three fields with colons; for type "news", id "12" and timestamp 1000
        // the stored string is "news:12:1000" under "share_platform_" plus the platform.
        putString(context, "share_platform_" + model.platform, model.type + ":" + model.id + ":" + model.timestamp);
    }

    public static void deleteSharePlatform(Context context, String platform) {
        Logger.error("AppSharePreferences", "deleteSharePlatform share_platform_" + platform);
        // Clears the entry by writing null under the same key built in saveSharePlatform, instead
        // of calling remove2.
        putString(context, "share_platform_" + platform, null);
    }

    public static boolean setFontSize(Context context, int font_size) {
        // The AppConfig field is updated before the write, so the in-memory size changes even if
        // putInt reports failure; getFontSize also uses this field as its default.
        AppConfig.defaultPageSize = font_size;
        return putInt(context, "FONTSIZE", font_size);
    }

    public static int getFontSize(Context context) {
        // With no stored value this returns AppConfig.defaultPageSize, so an unset key follows
        // whatever is in that field at call time.
        return getInt(context, "FONTSIZE", AppConfig.defaultPageSize);
    }

    public static boolean setPicMode(Context context, boolean isPicMode) {
        return putBoolean(context, "PICMODEL", isPicMode);
    }

    public static boolean isPicMode(Context context) {
        // Defaults to false, so picture mode is off until setPicMode(true) has been stored.
        return getBoolean(context, "PICMODEL", false);
    }

    public static boolean setToken(Context context, String token) {
        return putString(context, "token", token);
    }

    public static void clearToken(Context context) {
        // Removes the key, after which getToken returns its "" default instead of the old token.
        remove2(context, "token");

    }

    public static String getToken(Context context) {
        // The "" default means a missing token reads as an empty string, never null.
        return getString2(context, "token", "");
    }

    public static void clearLastModified(Context context, int version) {
        // The key carries the version number; for version 3 the removed key is "LAST_MODIFIED_3".
        remove2(context, "LAST_MODIFIED_" + version);
    }

    /**
     * Removes every key starting with "LAST_MODIFIED_", whatever version number follows it, and
     * logs each key it examines at error level.
     */
    public static void clearAllLastModified(Context context) {
        List<String> keys = getAllKeys(context);
        // An empty store has no keys to scan, so the method returns without logging anything.
        if (keys == null || keys.isEmpty()) {
            return;
        }
        // The list comes from the key array fetched before the loop, so removing keys inside the
        // loop does not change what is being iterated.
        for (String key : keys) {
            Logger.error("AppSharePreferences", key);
            if (!TextUtils.isEmpty(key) && key.startsWith("LAST_MODIFIED_")) {
                remove2(context, key);
            }
        }
    }

    public static void setTimeout(Context context, int timeout) {
        putInt(context, "timeout", timeout);
    }

    public static void setInPlay(Context context, boolean inPlay) {
        putBoolean(context, "in_play", inPlay);
    }

    public static void setMajorTeam(Context context, MajorTeamGsonModel model) {
        if (model == null) {
            // A null model deletes the key, so getMajorTeam then returns null instead of parsing a
            // stale value.
            remove2(context, "major_team");
        } else {
            try {
                putString(context, "major_team", JSON.toJSONString(model));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a missing or empty value and also when parsing fails, because any exception
     * during parsing is caught and logged.
     */
    public static MajorTeamGsonModel getMajorTeam(Context context) {
        String json = getString2(context, "major_team", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        MajorTeamGsonModel teamModel = null;
        try {
            teamModel = JSON.parseObject(json, MajorTeamGsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return teamModel;
    }

    public static boolean setFollowFlag(Context context, boolean flag) {
        // The same "follow_flag" key is read by isFollowFlag and hasFollowTeam, so writing it here
        // changes both readers.
        return putBoolean(context, "follow_flag", flag);
    }

    public static boolean isFollowFlag(Context context) {
        return getBoolean(context, "follow_flag", false);
    }

    public static void setMatchRefresh(Context context, int refresh) {
        putInt(context, "match_refresh", refresh);
    }

    public static int getMatchRefresh(Context context) {
        // 60 is returned when no refresh value has ever been stored.
        return getInt(context, "match_refresh", 60);
    }

    public static void setRegionPosition(Context context, int position) {
        putInt(context, "region_position", position);
    }

    public static int getRegionPosition(Context context) {
        // The -1 default lets callers tell "never chosen" apart from a stored position 0.
        return getInt(context, "region_position", -1);
    }

    public static boolean setRegionLastModify(Context context, String modify) {
        return putString(context, "region_last_modify", modify);
    }

    public static String getRegionLastModify(Context context) {
        return getString2(context, "region_last_modify", null);
    }

    public static boolean setLanguageChoice(Context context, int position) {
        return putInt(context, "language_choice", position);
    }

    public static int getLanguageChoice(Context context) {
        // An unset language choice reads as position 0.
        return getInt(context, "language_choice", 0);
    }

    public static boolean setAtLatestModify(Context context, String modify) {
        return putString(context, "at_latest_modify", modify);
    }

    /**
     * Serializes the ID list to JSON and stores it; false is returned only when serialization
     * throws, otherwise the store's result is passed back.
     */
    public static boolean setGroupExtendIds(Context context, List<Integer> ids) {
        try {
            return putString(context, "group_extend_ids", JSON.toJSONString(ids));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The model is stored as JSON; getNotificationSetting parses it back with the same field
     * layout, so changes to UserNotificationModel fields affect what old stored strings map to.
     */
    public static boolean setNotificationSetting(Context context, UserNotificationModel model) {
        try {
            return putString(context, "notification_setting", JSON.toJSONString(model));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Never returns null: a missing value, an empty value or a parse error all end with a new
     * default UserNotificationModel, so callers can read fields without a null check.
     */
    public static UserNotificationModel getNotificationSetting(Context context) {
        UserNotificationModel model = null;
        String json = getString2(context, "notification_setting", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                model = JSON.parseObject(json, UserNotificationModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This fallback also covers the case where parsing succeeds but yields null.
        if (model == null) {
            model = new UserNotificationModel();
        }
        return model;
    }

    public static void setLiveMatcher(Context context, String regex) {
        putString(context, "live_matcher", regex);
    }

    public static String getLiveMatcher(Context context) {
        String regex = "";
        try {
            // The default argument is computed before the lookup, so the "live_matcher.reg"
            // content is read on every call, even when a value is already stored under
            // "live_matcher".
            regex = getString2(context, "live_matcher", CommonUtils.readFileContent(context, "live_matcher.reg"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return regex;
    }

    public static void setAdMatcher(Context context, String regex) {
        putString(context, "Ad_matcher", regex);
    }

    public static void setPlayerUrl(Context context, String url) {
        putString(context, "player_url", url);
    }

    public static void setPlayerKey(Context context, String key) {
        putString(context, "player_key", key);
    }

    public static void setQrLogin(Context context, Boolean flag) {
        // flag is unboxed with booleanValue(), so a null Boolean throws NullPointerException
        // before anything is stored.
        putBoolean(context, "QrLogin", flag.booleanValue());
    }

    /**
     * Stores only the duration and redirect_url fields of the model, each under its own key;
     * launchImage must be non-null or the first field access throws.
     */
    public static void saveLaunchImage(Context context, LaunchImageModel launchImage) {
        putInt(context, "duration", launchImage.duration);
        putString(context, "redirect_url", launchImage.redirect_url);
    }

    public static Boolean setServerPath(Context context, String value) {
        // putString's boolean result is autoboxed into the Boolean return, and the other
        // Boolean-returning path setters below do the same.
        return putString(context, "SERVER_PATH", value);
    }

    public static Boolean setFeedPath(Context context, String value) {
        return putString(context, "URL_FEED_PATH", value);
    }

    public static Boolean setNodePath(Context context, String value) {
        return putString(context, "URL_NODE_PATH", value);
    }

    public static Boolean setMPath(Context context, String value) {
        return putString(context, "URL_M_PATH", value);
    }

    public static Boolean setStatPath(Context context, String value) {
        return putString(context, "URL_STAT_PATH", value);
    }

    public static void setConfigHotStartTime(Context context, int value) {
        // Start and end values go under separate keys, so a caller updating both makes two
        // independent writes.
        putInt(context, "ConfigHotStartTime", value);
    }

    public static void setConfigHotEndTime(Context context, int value) {
        putInt(context, "ConfigHotEndTime", value);
    }

    public static Boolean setNotifyCount(Context context, int value) {
        // The counter is written as given; getNotifyCount returns 0 when it has never been set.
        return putInt(context, "notify_count", value);
    }

    public static int getNotifyCount(Context context) {
        return getInt(context, "notify_count", 0);
    }

    public static Boolean setNotifyCoupon(Context context, int value) {
        return putInt(context, "notify_coupon", value);
    }

    public static void setShareMine(Context context, String value) {
        putString(context, "SHARE_MINE", value);
    }

    public static void setShareUser(Context context, String value) {
        putString(context, "SHARE_USER", value);
    }

    public static boolean setTimeZone(Context context, String zone) {
        return putString(context, "TimeZone", zone);
    }

    public static String getTimeZone(Context context) {
        return getString2(context, "TimeZone", "");
    }

    public static void clearDeviceId(Context context) {
        remove2(context, "DeviceId");
    }

    public static void setChannel(Context context, String channel) {
        putString(context, "Channel", channel);
    }

    public static String getChannel(Context context) {
        return getString2(context, "Channel", null);
    }

    public static void clearChannel(Context context) {
        remove2(context, "Channel");
    }

    public static void setUserAgent(Context context, String value) {

        // Null, empty and whitespace-only values are ignored, so a blank agent never replaces a
        // stored one and getUserAgent keeps returning the previous value.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return;
        }
        putString(context, "USER_AGENT_64", value);
    }

    public static String getUserAgent(Context context) {
        // Returns "" when no user agent has been stored, because setUserAgent skips blank values.
        return getString2(context, "USER_AGENT_64", "");
    }

    public static int getNotificationTitleColor(Context context) {
        // 0 is returned when no title color has been stored.
        return getInt(context, "NOTIFICATION_TITLE_COLOR", 0);
    }

    public static boolean setNotificationTitleColor(Context context, int color) {
        return putInt(context, "NOTIFICATION_TITLE_COLOR", color);
    }

    public static void setUuid(Context context, String uuid) {
        putString(context, "UUID", uuid);
    }

    public static String getUuid(Context context) {
        // The "" default means an unset UUID reads as an empty string; isUuidChecked below is a
        // separate flag on another key.
        return getString2(context, "UUID", "");
    }

    public static void setDefaultScheme(Context context, String name) {
        putString(context, "APP_DEFAULT_SCHEME", name);
    }

    public static String getDefaultScheme(Context context) {
        return getString2(context, "APP_DEFAULT_SCHEME", "");
    }

    public static void setMenuLastModify(Context context, String last_modify) {
        putString(context, "MENU_LAST_MODIFY_85", last_modify);
    }

    /**
     * The key string must stay exactly as written, since setMenuLastModify, getMenuLastModify and
     * clearMenuLastModify all find the value only by this exact key.
     */
    public static String getMenuLastModify(Context context) {
        return getString2(context, "MENU_LAST_MODIFY_85", null);
    }

    public static void clearMenuLastModify(Context context) {
        remove2(context, "MENU_LAST_MODIFY_85");
    }

    /**
     * Appends to a comma-separated string of IDs: with nothing stored, 4 gives "4"; adding 9 then
     * gives "4,9". No duplicate check is made, so adding 4 again yields "4,9,4".
     */
    public static boolean addDownloadEmojiPackageId(Context context, int packageId) {
        String ids = getString2(context, "DOWNLOAD_EMOJI_PACKAGE_IDS", null);
        if (TextUtils.isEmpty(ids)) {
            ids = String.valueOf(packageId);
        } else {
            ids += "," + packageId;
        }
        return putString(context, "DOWNLOAD_EMOJI_PACKAGE_IDS", ids);
    }

    /**
     * Returns the raw comma-separated string or null; splitting it into IDs is left to the caller.
     */
    public static String getDownloadEmojiPackageIds(Context context) {
        return getString2(context, "DOWNLOAD_EMOJI_PACKAGE_IDS", null);
    }

    public static void clearDownloadEmojiPackageIds(Context context) {
        remove2(context, "DOWNLOAD_EMOJI_PACKAGE_IDS");
    }

    public static boolean setAppPushTagsInit(Context context, boolean flag) {
        return putBoolean(context, "APP_PUSH_TAGS_INIT", flag);
    }

    public static boolean isAppPushTagsInit(Context context) {
        // An unset key reads as false until setAppPushTagsInit stores true; clearAppPushTagsInit
        // removes the key, which brings back that false default.
        return getBoolean(context, "APP_PUSH_TAGS_INIT", false);
    }

    public static void clearAppPushTagsInit(Context context) {
        remove2(context, "APP_PUSH_TAGS_INIT");
    }

    public static boolean isMmkvInit(Context context) {
        // This flag is kept inside MMKV itself, so reading it already requires getMmkv to succeed.
        return getBoolean(context, "MMKV_INIT", false);
    }

    public static void setMmkvInit(Context context, boolean flag) {
        putBoolean(context, "MMKV_INIT", flag);
    }

    /**
     * Lazily loads the limit into AppConfig.errorCount, treating 0 as "not loaded yet". With
     * nothing stored, the first call reads the default 20 and caches it, and later calls return
     * the field without touching the store.
     */
    public static int getUploadLimitTotal(Context context) {
        if (AppConfig.errorCount == 0) {
            AppConfig.errorCount = getInt(context, "upload_limit_total", 20);
        }
        return AppConfig.errorCount;
    }

    public static void setUploadLimitTotal(Context context, int limit) {
        // Non-positive limits are ignored, so this setter never puts 0 into the field and 0 keeps
        // meaning "not loaded" in the getter.
        if (limit <= 0) {
            return;
        }
        // The field is updated together with the store, so getUploadLimitTotal returns the new
        // value immediately without re-reading.
        AppConfig.errorCount = limit;
        putInt(context, "upload_limit_total", limit);
    }

    /**
     * Same lazy pattern on AppConfig.loadState with 0 as the "not loaded" value; an unset key
     * gives 6 on the first call.
     */
    public static int getUploadLimit(Context context) {
        if (AppConfig.loadState == 0) {
            AppConfig.loadState = getInt(context, "upload_limit", 6);
        }
        return AppConfig.loadState;
    }

    /**
     * Values of 0 or below are ignored, so the field and the stored value stay as they were.
     */
    public static void setUploadLimit(Context context, int duration) {
        if (duration <= 0) {
            return;
        }
        AppConfig.loadState = duration;
        putInt(context, "upload_limit", duration);
    }

    public static void setAppMenuModules(Context context, String modules) {
        putString(context, "APP_MENU_MODULES", modules);
    }

    /**
     * Parses a JSON array of ModuleModel; returns null when nothing is stored, and also when
     * parsing throws JSONException, since the exception is logged and list is still null.
     */
    public static List<ModuleModel> getAppMenuModules(Context context) {
        String modules = getString2(context, "APP_MENU_MODULES", null);
        if (TextUtils.isEmpty(modules)) {
            return null;
        }
        List<ModuleModel> list = null;
        try {
            list = JSON.parseArray(modules, ModuleModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean setMenuModuleTip(Context context, int position, boolean flag) {
        // Each position has its own key; position 2 uses "MENU_MODULE_TIP_2".
        return putBoolean(context, "MENU_MODULE_TIP_" + position, flag);
    }

    public static boolean isMenuModuleTip(Context context, int position) {
        // Defaults to true, so a tip counts as shown-needed for any position that was never
        // written.
        return getBoolean(context, "MENU_MODULE_TIP_" + position, true);
    }

    public static boolean setNotifyAtCount(Context context, int count) {
        return putInt(context, "notify_at_count", count);
    }

    public static boolean setNotifyReplyCount(Context context, int count) {
        return putInt(context, "notify_reply_count", count);
    }

    public static int getNotifyReplyCount(Context context) {
        return getInt(context, "notify_reply_count", 0);
    }

    public static boolean setNotifySystemCount(Context context, int count) {
        return putInt(context, "notify_system_count", count);
    }

    public static int getNotifySystemCount(Context context) {
        return getInt(context, "notify_system_count", 0);
    }

    public static boolean setNotifyUpCount(Context context, int count) {
        return putInt(context, "notify_up_count", count);
    }

    public static int getNotifyUpCount(Context context) {
        return getInt(context, "notify_up_count", 0);
    }

    public static void setShowMark(Context context, boolean mark) {
        putBoolean(context, "SHOW_MARK", mark);
    }

    public static boolean isShowMark(Context context) {
        // Defaults to false, so the mark is hidden until setShowMark(true) is stored.
        return getBoolean(context, "SHOW_MARK", false);
    }

    /**
     * setPref, getPref and removePref take the key from the caller, so they can reach any entry in
     * this store, including keys used by the named accessors here.
     */
    public static boolean setPref(Context context, String key, String value) {
        return putString(context, key, value);
    }

    public static String getPref(Context context, String key) {
        return getString2(context, key, null);
    }

    public static void removePref(Context context, String key) {
        remove2(context, key);
    }

    public static void setSpImageSupport(Context context, String value) {
        putString(context, "SP_IMAGE_SUPPORT", value);
    }

    public static String getSpImageSupport(Context context) {
        return getString2(context, "SP_IMAGE_SUPPORT", "");
    }

    /**
     * Stores "{}" instead of removing the key, so a reader of "data_season_name" finds an empty
     * JSON object rather than a missing value.
     */
    public static void clearDataSeasonName(Context context) {
        try {
            putString(context, "data_season_name", JSON.toJSONString(new HashMap<String, Integer>()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reset for "data_season_url": an empty map serialized as "{}".
     */
    public static void clearDataSeasonUrl(Context context) {
        try {
            putString(context, "data_season_url", JSON.toJSONString(new HashMap<String, String>()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setConfigSwitch(Context context, String value) {
        putString(context, "CONFIG_SWITCH", value);
    }

    public static void setConfigTimeLimit(Context context, int value) {
        putInt(context, "CONFIG_TIME_LIMIT", value);
    }

    public static void setConfigRoomSwitch(Context context, String value) {
        putString(context, "CONFIG_ROOM_SWITCH", value);
    }

    /**
     * Returns "" instead of null: the first read checks the stored value for null, and the second
     * read supplies the result.
     */
    public static String getConfigRoomSwitch(Context context) {
        if (getString2(context, "CONFIG_ROOM_SWITCH", "") == null) {
            return "";
        }
        return getString2(context, "CONFIG_ROOM_SWITCH", "");
    }

    public static boolean setTextLiveData(Context context, String data) {
        return putString(context, "TEXT_LIVE_DATA", data);
    }

    /**
     * A null context returns null before any lookup. Otherwise the MMKV value is used, falling
     * back to the default SharedPreferences under the same key when it is empty.
     */
    public static HashMap<String, String> getArticleTemplatePaths(Context context) {
        if (context == null) {
            return null;
        }
        String json = getString2(context, "ARTICLE_TEMPLATE_PATH", null);
        if (TextUtils.isEmpty(json)) {
            json = PreferenceManager.getDefaultSharedPreferences(context).getString("ARTICLE_TEMPLATE_PATH", null);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The TypeReference makes fastjson build a HashMap<String, String>; malformed JSON is
            // logged and gives null.
            return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Merges into the stored map: entries in paths replace the same keys and other stored entries
     * stay. Stored {a:x} merged with {a:y, b:z} gives {a:y, b:z}. paths must be non-null, since
     * putAll dereferences it.
     */
    public static void saveArticleTemplatePaths(Context context, Map<String, String> paths) {
        if (context == null) {
            return;
        }
        Map<String, String> temp = getArticleTemplatePaths(context);
        if (temp == null) {
            temp = new HashMap<>();
        }
        temp.putAll(paths);
        try {
            // The merged map is written to MMKV only, so the SharedPreferences copy read by the
            // fallback is left as it was.
            putString(context, "ARTICLE_TEMPLATE_PATH", JSON.toJSONString(temp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same MMKV-then-SharedPreferences lookup as getArticleTemplatePaths, for the
     * "ARTICLE_TEMPLATE_DOWNLOAD_URL" key, without the null-context check.
     */
    public static HashMap<String, String> getArticleTemplateDownloadUrls(Context context) {
        String json = getString2(context, "ARTICLE_TEMPLATE_DOWNLOAD_URL", null);
        if (TextUtils.isEmpty(json)) {
            json = PreferenceManager.getDefaultSharedPreferences(context).getString("ARTICLE_TEMPLATE_DOWNLOAD_URL", null);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Read-modify-write of one entry: an existing key gets its URL replaced, a new key is added,
     * and the whole map is stored again as JSON.
     */
    public static void saveArticleTemplateDownloadUrl(Context context, String key, String url) {
        Map<String, String> templates = getArticleTemplateDownloadUrls(context);
        if (templates == null) {
            templates = new HashMap<>();
        }
        templates.put(key, url);
        try {
            putString(context, "ARTICLE_TEMPLATE_DOWNLOAD_URL", JSON.toJSONString(templates));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup pattern for the "IS_DOWNLOAD_TEMPLATE_URL" map; null when both sources are empty
     * or parsing fails.
     */
    public static HashMap<String, String> getTemplateDownloadUrls(Context context) {
        String json = getString2(context, "IS_DOWNLOAD_TEMPLATE_URL", null);
        if (TextUtils.isEmpty(json)) {
            json = PreferenceManager.getDefaultSharedPreferences(context).getString("IS_DOWNLOAD_TEMPLATE_URL", null);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts one key to URL entry into the map from getTemplateDownloadUrls and stores the whole
     * map; a parse failure there starts from an empty map, which drops the old entries when
     * written.
     */
    public static void saveTemplateDownloadUrl(Context context, String key, String url) {
        Map<String, String> templates = getTemplateDownloadUrls(context);
        if (templates == null) {
            templates = new HashMap<>();
        }
        templates.put(key, url);
        try {
            putString(context, "IS_DOWNLOAD_TEMPLATE_URL", JSON.toJSONString(templates));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup pattern for the "TEMPLATE_FILEPATH_LIST" map of keys to file paths.
     */
    public static HashMap<String, String> getTemplateFilepathList(Context context) {
        String json = getString2(context, "TEMPLATE_FILEPATH_LIST", null);
        if (TextUtils.isEmpty(json)) {
            json = PreferenceManager.getDefaultSharedPreferences(context).getString("TEMPLATE_FILEPATH_LIST", null);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores or replaces one path; as with the other map savers, two calls that overlap can lose
     * one entry because each writes back the map it read.
     */
    public static void saveTemplateFilepath(Context context, String key, String filepath) {
        Map<String, String> templates = getTemplateFilepathList(context);
        if (templates == null) {
            templates = new HashMap<>();
        }
        templates.put(key, filepath);
        try {
            putString(context, "TEMPLATE_FILEPATH_LIST", JSON.toJSONString(templates));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean setOfflineTime(Context context, String value) {
        return putString(context, "offline_time", value);
    }

    public static String getOfflineTime(Context context) {
        // Returns "" when no offline time is stored.
        return getString2(context, "offline_time", "");
    }

    public static void setOfflineDownloading(Context context, boolean value) {
        putBoolean(context, "offline_is_downloading", value);
    }

    public static boolean isOfflineDownloading(Context context) {
        // Defaults to false; the enable-notify and activity-resume flags below default to true
        // instead.
        return getBoolean(context, "offline_is_downloading", false);
    }

    public static void setOfflineEnableNotify(Context context, boolean value) {
        putBoolean(context, "offline_enable_notify", value);
    }

    public static boolean isOfflineEnableNotify(Context context) {
        return getBoolean(context, "offline_enable_notify", true);
    }

    public static boolean setOfflineActivityResume(Context context, boolean value) {
        return putBoolean(context, "offlineactivity_is_resume", value);
    }

    public static boolean isOfflineActivityResume(Context context) {
        return getBoolean(context, "offlineactivity_is_resume", true);
    }

    public static boolean setNewestVersionCode(Context context, int code) {
        return putInt(context, "newest_version_code", code);
    }

    public static int getNewestVersionCode(Context context) {
        // 0 is returned when no version code has been stored.
        return getInt(context, "newest_version_code", 0);
    }

    public static boolean setShowMatchGuide(Context context, boolean flag) {
        return putBoolean(context, "show_match_guide", flag);
    }

    public static boolean isShowMatchGuide(Context context) {
        // Guide flags such as this one default to true, so each guide counts as still to be shown
        // until its setter stores false.
        return getBoolean(context, "show_match_guide", true);
    }

    public static boolean setMatchRemindNotification(Context context, boolean enable) {
        return putBoolean(context, "match_remind_notification", enable);
    }

    public static boolean isMatchRemindNotification(Context context) {
        return getBoolean(context, "match_remind_notification", true);
    }

    public static boolean setSaveTraceBegin(Context context, long time) {
        return putLong(context, "save_trace_begin", time);
    }

    public static long getSaveTraceBegin(Context context) {
        // 0L means no trace start has been stored.
        return getLong(context, "save_trace_begin", 0L);
    }

    public static boolean setRequestMatchTime(Context context, long time) {
        return putLong(context, "request_match_time", time);
    }

    public static long getRequestMatchTime(Context context) {
        // 0L means no match request time has been stored.
        return getLong(context, "request_match_time", 0L);
    }

    public static boolean setShowCloseNewsGuide(Context context, boolean flag) {
        return putBoolean(context, "show_close_news_guide", flag);
    }

    public static boolean isShowCloseNewsGuide(Context context) {
        return getBoolean(context, "show_close_news_guide", true);
    }

    public static void setNewsFakeBrowser(Context context, boolean showFake) {
        putBoolean(context, "news_fake_browser", showFake);
    }

    public static boolean isNewsFakeBrowser(Context context) {
        return getBoolean(context, "news_fake_browser", false);
    }

    public static void setChatFakeBrowser(Context context, boolean showFake) {
        putBoolean(context, "chat_fake_browser", showFake);
    }

    public static boolean isChatFakeBrowser(Context context) {
        return getBoolean(context, "chat_fake_browser", false);
    }

    public static void setChatLinkType(Context context, String type) {
        putString(context, "chat_link_type", type);
    }

    public static String getChatLinkType(Context context) {
        return getString2(context, "chat_link_type", null);
    }

    /**
     * Reads the same "follow_flag" key as isFollowFlag with the same false default, so both
     * methods always agree.
     */
    public static boolean hasFollowTeam(Context context) {
        return getBoolean(context, "follow_flag", false);
    }

    public static boolean setHttpSign(Context context, String sign) {
        return putString(context, "HTTP_SIGN", sign);
    }

    public static String getHttpSign(Context context) {
        // Returns null, not "", when no signature has been stored.
        return getString2(context, "HTTP_SIGN", null);
    }

    public static boolean setShowCommentGuide(Context context, boolean flag) {
        return putBoolean(context, "show_comment_guide", flag);
    }

    public static boolean isShowCommentGuide(Context context) {
        return getBoolean(context, "show_comment_guide", true);
    }

    public static void setNewAppsflyerData(Context context, String data) {
        putString(context, "new_appsflyer_data", data);
    }

    public static String getNewAppsflyerData(Context context) {
        // Returns null when no data has been stored.
        return getString2(context, "new_appsflyer_data", null);
    }

    public static boolean setAirshipNotificationEnabled(Context context, boolean enabled) {
        return putBoolean(context, "airship_notification_enabled", enabled);
    }

    public static boolean isAirshipNotificationEnabled(Context context) {
        // Defaults to false, so this notification setting is off until explicitly stored as true.
        return getBoolean(context, "airship_notification_enabled", false);
    }

    public static void setHomeTeamRequested(Context context, boolean requested) {
        putBoolean(context, "home_team_requested", requested);
    }

    public static void setLocalLanguage(Context context, String language) {
        putString(context, "local_language", language);
    }

    public static String getLocalLanguage(Context context) {
        // The "" default means an unset language reads as an empty string.
        return getString2(context, "local_language", "");
    }

    public static boolean isTabsChanged(Context context) {
        return getBoolean(context, "tabs_changed", false);
    }

    public static boolean setTabsChanged(Context context, boolean changed) {
        return putBoolean(context, "tabs_changed", changed);
    }

    public static void setMainPagePosition(Context context, int position) {
        putInt(context, "main_page_position", position);
    }

    public static int getMainPagePosition(Context context) {
        // An unset main page position reads as 0.
        return getInt(context, "main_page_position", 0);
    }

    public static Boolean setServerPayPath(Context context, String value) {
        return putString(context, "SERVER_PAY_PATH", value);
    }

    public static Boolean setUrlRacePath(Context context, String value) {
        return putString(context, "url_race_path", value);
    }

    public static Boolean setSportDataPath(Context context, String value) {
        return putString(context, "SPORT_DATA_PATH", value);
    }

    /**
     * Same MMKV-then-SharedPreferences lookup; the TypeReference makes the values OrderDataModel
     * objects keyed by receipt string.
     */
    public static HashMap<String, OrderDataModel> getUncheckedOrders(Context context) {
        String json = getString2(context, "un_check_order", null);
        if (TextUtils.isEmpty(json)) {
            json = PreferenceManager.getDefaultSharedPreferences(context).getString("un_check_order", null);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, new TypeReference<HashMap<String, OrderDataModel>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds or replaces the order stored under this receipt; saving the same receipt twice keeps
     * only the second order.
     */
    public static void saveUncheckedOrder(Context context, String receipt, OrderDataModel order) {
        Map<String, OrderDataModel> map = getUncheckedOrders(context);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(receipt, order);
        try {
            putString(context, "un_check_order", JSON.toJSONString(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes "{}" instead of removing the key; because "{}" is not empty, getUncheckedOrders
     * parses it as an empty map and does not fall back to SharedPreferences.
     */
    public static void clearUncheckedOrders(Context context) {
        try {
            putString(context, "un_check_order", JSON.toJSONString(new HashMap<String, OrderDataModel>()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one receipt and writes the map back; when nothing was stored this still writes "{}",
     * which also stops the SharedPreferences fallback for this key.
     */
    public static void removeUncheckedOrder(Context context, String receipt) {
        Map<String, OrderDataModel> map = getUncheckedOrders(context);
        if (map == null) {
            map = new HashMap<>();
        }
        map.remove(receipt);
        try {
            putString(context, "un_check_order", JSON.toJSONString(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean setLatestNotificationDialogTime(Context context, long time) {
        return putLong(context, "latest_notification_dialog_time", time);
    }

    public static long getLatestNotificationDialogTime(Context context) {
        // 0L means no notification dialog time has been stored.
        return getLong(context, "latest_notification_dialog_time", 0L);
    }

    public static boolean setNotificationDialogShowTimes(Context context, int times) {
        return putInt(context, "notification_dialog_show_times", times);
    }

    public static int getNotificationDialogShowTimes(Context context) {
        // 0 means the dialog has no stored show count.
        return getInt(context, "notification_dialog_show_times", 0);
    }

    public static void setIsUserSetLanguage(Context context, boolean isUserSetLanguage) {
        putBoolean(context, "is_user_set_language", isUserSetLanguage);
    }

    public static boolean setLastUserId(Context context, String userId) {
        return putString(context, "last_user_id", userId);
    }

    public static String getLastUserId(Context context) {
        // "-1" is returned when no user ID has been stored, so callers compare against that string
        // rather than null.
        return getString2(context, "last_user_id", "-1");
    }

    public static HashMap<String, MatchProductModel> getOwnedMatches(Context context) {
        // Uses "" as the default instead of null; TextUtils.isEmpty treats both the same, so the
        // SharedPreferences fallback behaves as in the other map readers.
        String json = getString2(context, "owned_match", "");
        if (TextUtils.isEmpty(json)) {
            json = PreferenceManager.getDefaultSharedPreferences(context).getString("owned_match", null);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, new TypeReference<HashMap<String, MatchProductModel>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds or replaces the product under matchId and writes the whole map back to MMKV.
     */
    public static void saveOwnedMatch(Context context, String matchId, MatchProductModel product) {
        Map<String, MatchProductModel> map = getOwnedMatches(context);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(matchId, product);
        try {
            putString(context, "owned_match", JSON.toJSONString(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setUserTimezone(Context context, String timezone) {
        putString(context, "user_timezone", timezone);
    }

    public static String getUserTimezone(Context context) {
        // Returns "" when no timezone has been stored.
        return getString2(context, "user_timezone", "");
    }

    public static void setSystemLanguage(Context context, String language) {
        putString(context, "system_language", language);
    }

    public static String getSystemLanguage(Context context) {
        return getString2(context, "system_language", "");
    }

    public static void setPushPlatform(Context context, int platform) {
        putInt(context, "push_platform", platform);
    }

    public static void setPushRegisterId(Context context, String registerId) {
        putString(context, "push_register_id", registerId);
    }

    public static String getPushRegisterId(Context context) {
        // Returns "" when no register ID has been stored.
        return getString2(context, "push_register_id", "");
    }

    public static void setReportAppsflyer(Context context, String value) {
        putString(context, "report_appsflyer", value);
    }

    public static String getReportAppsflyer(Context context) {
        return getString2(context, "report_appsflyer", "");
    }

    public static boolean setLanguageList(Context context, String list) {
        return putString(context, "language_list", list);
    }

    public static String getLanguageList(Context context) {
        // The list is kept as one raw string; "" means nothing has been stored.
        return getString2(context, "language_list", "");
    }

    public static void setDeviceInfoVersion(Context context, int version) {
        putInt(context, "device_info_version", version);
    }

    public static int getDeviceInfoVersion(Context context) {
        // 0 means no device info version has been stored.
        return getInt(context, "device_info_version", 0);
    }

    public static void setHasUploadLanguage(Context context, boolean upload) {
        putBoolean(context, "has_upload_language", upload);
    }

    public static boolean hasUploadLanguage(Context context) {
        // Defaults to false until setHasUploadLanguage(true) has been stored.
        return getBoolean(context, "has_upload_language", false);
    }

    public static boolean setLastMenuIndex(Context context, int index) {
        return putInt(context, "last_menu_index", index);
    }

    public static int getLastMenuIndex(Context context) {
        // An unset menu index reads as 0.
        return getInt(context, "last_menu_index", 0);
    }

    public static boolean isUuidChecked(Context context) {
        // Defaults to false; setUuidChecked stores the flag separately from the UUID value itself.
        return getBoolean(context, "UUID_CHECKED", false);
    }

    public static void setUuidChecked(Context context, boolean checked) {
        putBoolean(context, "UUID_CHECKED", checked);
    }

    public static void setUpdateUserAgent(Context context, boolean isUpdate) {
        putBoolean(context, "upadate_user_agent", isUpdate);
    }

    public static boolean isUpdateUserAgent(Context context) {
        // Reads the same key string that setUpdateUserAgent writes; both must keep that exact
        // spelling.
        return getBoolean(context, "upadate_user_agent", false);
    }

    public static boolean setUserDeviceInfo(Context context, String userDeviceInfo) {
        return putString(context, "user_device_info", userDeviceInfo);
    }

    public static String getUserDeviceInfo(Context context) {
        return getString2(context, "user_device_info", "");
    }

    public static boolean setShowMatchLottery(Context context, String time) {
        return putString(context, "show_match_lottery", time);
    }

    public static String getShowMatchLottery(Context context) {
        // null means no value has been stored under "show_match_lottery".
        return getString2(context, "show_match_lottery", null);
    }

    public static boolean setShowSocLottery(Context context, String date) {
        return putString(context, "show_soc_lottery", date);
    }

    public static String getShowSocLottery(Context context) {
        return getString2(context, "show_soc_lottery", null);
    }

    public static boolean setShowMoney(Context context, boolean isShow) {
        return putBoolean(context, "show_money", isShow);
    }

    public static boolean isShowMoney(Context context) {
        return getBoolean(context, "show_money", false);
    }

    public static boolean setRememberTab(Context context, int position) {
        // Turns an int position into a boolean: only position 1 stores true, so 0 or 2 both store
        // false.
        return putBoolean(context, "remember_tab", position == 1);
    }

    public static boolean isRememberTab(Context context) {
        return getBoolean(context, "remember_tab", false);
    }

    public static boolean setDefaultTab(Context context, int position) {
        return putInt(context, "default_tab", position);
    }

    public static int getDefaultTab(Context context) {
        // An unset default tab reads as 0.
        return getInt(context, "default_tab", 0);
    }

    public static boolean setFirstDefaultTab(Context context, boolean flag) {
        return putBoolean(context, "is_first_default_tab", flag);
    }

    public static boolean isFirstDefaultTab(Context context) {
        // Defaults to true, so the first-default-tab state holds until false is stored.
        return getBoolean(context, "is_first_default_tab", true);
    }

    public static boolean setShowInviteCode(Context context, boolean flag) {
        // Stored as an int, 1 for true and 0 for false, and read back by isShowInviteCode.
        return putInt(context, "show_invite_code", flag ? 1 : 0);
    }

    public static boolean isShowInviteCode(Context context) {
        // The -1 default stands for "never set"; only a stored 1 gives true, so both unset and 0
        // read as false.
        int show = getInt(context, "show_invite_code", -1);
        return (show == 1);
    }

    public static boolean setShowShareGuide(Context context, boolean flag) {
        // Same 1/0 int encoding as setShowInviteCode, read back by isShowShareGuide.
        return putInt(context, "show_share_guide", flag ? 1 : 0);
    }

    public static boolean isShowShareGuide(Context context) {
        int show = getInt(context, "show_share_guide", -1);
        // This returns true only when the stored int is 1, which is what setShowShareGuide(true)
        // writes. An unset key (-1) and a stored 0 both read as false.
        return (show == 1);
    }

    public static boolean setShareGuideTips(Context context, String tips) {
        return putString(context, "share_guide_tips", tips);
    }

    public static boolean setShareGuideScheme(Context context, String scheme) {
        return putString(context, "share_guide_scheme", scheme);
    }

    public static boolean setShareCode(Context context, String code) {
        return putString(context, "share_code", code);
    }

    public static String getShareCode(Context context) {
        // null means no share code has been stored; resetDeviceState stores "" instead, which this
        // returns as "".
        return getString2(context, "share_code", null);
    }

    public static boolean setIsFirstStatsGlobal(Context context, boolean flag) {
        return putBoolean(context, "is_first_stats_global", flag);
    }

    public static boolean isFirstStatsGlobal(Context context) {
        // Defaults to true until false is stored.
        return getBoolean(context, "is_first_stats_global", true);
    }

    public static boolean setOpenCoach(Context context, String dataJson) {
        return putString(context, "open_coach", dataJson);
    }

    public static boolean setInstallReferrerCoins(Context context, String coins) {
        return putString(context, "_install_referrer_coins_", coins);
    }

    public static String getInstallReferrerCoins(Context context) {
        // null means no coins value has been stored.
        return getString2(context, "_install_referrer_coins_", null);
    }

    /**
     * Writes four values: the follow flag (read by isFollowFlag and hasFollowTeam) becomes false,
     * both notify counters become 0, and the share code becomes "", which is stored rather than
     * removed.
     */
    public static void resetDeviceState(Context context) {
        setFollowFlag(context, false);
        setNotifyCount(context, 0);
        setNotifyCoupon(context, 0);
        setShareCode(context, "");
    }

    public static boolean setInitGlobal(Context context, boolean flag) {
        return putBoolean(context, "init_global", flag);
    }

    public static boolean isInitGlobal(Context context) {
        // Defaults to true, so the global init state holds until false is stored.
        return getBoolean(context, "init_global", true);
    }

    public static boolean setDeviceInfoUpdate(Context context, long time) {
        return putLong(context, "device_info_update", time);
    }

    public static long getDeviceInfoUpdate(Context context) {
        // 0L means no device info update time has been stored.
        return getLong(context, "device_info_update", 0L);
    }

    public static boolean setShowSsl(Context context, String time) {
        return putString(context, "show_ssl", time);
    }

    public static String getShowSsl(Context context) {
        // Returns "" when no value has been stored.
        return getString2(context, "show_ssl", "");
    }

    public static boolean setSlidingMenuHeadUrl(Context context, String url) {
        return putString(context, "sliding_menu_head_url", url);
    }

    public static String getSlidingMenuHeadUrl(Context context) {
        // Returns "" when no head URL has been stored.
        return getString2(context, "sliding_menu_head_url", "");
    }

    public static String getNewsReportList(Context context) {
        // Returns the raw stored string or null when nothing is stored.
        return getString2(context, "news_report_list", null);
    }

    public static boolean setNewsReportList(Context context, String data) {
        return putString(context, "news_report_list", data);
    }

    public static boolean setRaceMusic(Context context, String music) {
        return putString(context, "race_music", music);
    }

    public static String getRaceMusic(Context context) {
        // Both race music accessors default to "", so a missing file path is an empty string, not
        // null.
        return getString2(context, "race_music", "");
    }

    public static boolean setRaceMusicFilePath(Context context, String filePath) {
        return putString(context, "race_music_file_path", filePath);
    }

    public static String getRaceMusicFilePath(Context context) {
        return getString2(context, "race_music_file_path", "");
    }

    public static boolean setSpDeviceId(Context context, int deviceType) {
        return putInt(context, "sp_device_id", deviceType);
    }

    public static int getSpDeviceId(Context context) {
        // An unset value reads as 0.
        return getInt(context, "sp_device_id", 0);
    }

    public static boolean setMatchGamble(Context context, String json) {
        return putString(context, "match_gamble", json);
    }

    public static String getMatchGamble(Context context) {
        // Returns the stored JSON string unparsed, or null when unset.
        return getString2(context, "match_gamble", null);
    }

    public static boolean setDeviceIdReport(Context context, String deviceId) {
        return putString(context, "S_MAIN_DEVICE_ID_REPORT_2.9.4", deviceId);
    }

    public static String getDeviceIdReport(Context context) {
        // Setter and getter share this exact key string, including its suffix; changing it in one
        // place alone would hide stored values from the other.
        return getString2(context, "S_MAIN_DEVICE_ID_REPORT_2.9.4", null);
    }

    public static boolean setUseTemplate(Context context, boolean use) {
        return putBoolean(context, "use_template", use);
    }

    public static boolean isUseTemplate(Context context) {
        // Defaults to true, so templates are used until false is stored.
        return getBoolean(context, "use_template", true);
    }

    public static boolean setCurrentTemplateVersion(Context context, String version) {
        return putString(context, "current_template_version", version);
    }

    public static String getCurrentTemplateVersion(Context context) {
        // Returns "" when no template version has been stored.
        return getString2(context, "current_template_version", "");
    }

    public static boolean setRaceBackgroundImage(Context context, String path) {
        return putString(context, "RACE_BACKGROOUND_IMAGE", path);
    }

    public static String getRaceBackgroundImage(Context context) {
        // Reads the same key string that setRaceBackgroundImage writes; null means no path has
        // been stored.
        return getString2(context, "RACE_BACKGROOUND_IMAGE", null);
    }

    public static boolean setTeamThemeType(Context context, int themeType) {
        return putInt(context, "team_theme_type", themeType);
    }

    public static int getTeamThemeType(Context context) {
        // An unset theme type reads as 0.
        return getInt(context, "team_theme_type", 0);
    }

    public static int getJobSchedulerIndex(Context context) {
        // An unset scheduler index reads as 0.
        return getInt(context, "job_scheduler_index", 0);
    }

    public static boolean setJobSchedulerIndex(Context context, int index) {
        return putInt(context, "job_scheduler_index", index);
    }

    public static String getAfFcmToken(Context context) {
        // null means no token has been stored.
        return getString2(context, "AF_FCM_TOKEN", null);
    }

    public static boolean setAfFcmToken(Context context, String token) {
        return putString(context, "AF_FCM_TOKEN", token);
    }

    /**
     * Returns null for a missing or empty value and when parsing throws, since every exception is
     * caught and logged.
     */
    public static CountryTeamModel getWorldCupTeam(Context context) {
        String json = getString2(context, "world_cup_team", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        CountryTeamModel teamModel = null;
        try {
            teamModel = JSON.parseObject(json, CountryTeamModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return teamModel;
    }

    /**
     * Stores the team as JSON under "world_cup_team", which getWorldCupTeam parses back into
     * CountryTeamModel.
     */
    public static boolean setWorldCupTeam(Context context, CountryTeamModel team) {
        try {
            putString(context, "world_cup_team", JSON.toJSONString(team));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean setIsWorldCupTime(Context context, boolean isTime) {
        return putBoolean(context, "is_world_cup_time", isTime);
    }

    public static boolean isWorldCupTime(Context context) {
        // Defaults to false until true is stored.
        return getBoolean(context, "is_world_cup_time", false);
    }

    public static boolean setChatIsOpen(Context context, boolean isOpen) {
        return putBoolean(context, "chat_is_open", isOpen);
    }

    public static boolean isChatOpen(Context context) {
        // Defaults to false, so chat counts as closed until setChatIsOpen(true) is stored.
        return getBoolean(context, "chat_is_open", false);
    }

    public static int getTelegramUnreadMessage(Context context) {
        // 0 is returned when no unread count has been stored.
        return getInt(context, "telegram_unread_message", 0);
    }

    public static boolean setLaunchStatus(Context context, boolean status) {
        return putBoolean(context, "launch_status", status);
    }

    public static boolean isLaunchStatus(Context context) {
        // Defaults to true until false is stored.
        return getBoolean(context, "launch_status", true);
    }

    public static boolean setAdDapUrl(Context context, String url) {
        return putString(context, "ad_dap_url", url);
    }

    public static boolean setAdDapDefaultUrl(Context context, String url) {
        return putString(context, "ad_dap_default_url", url);
    }

    public static boolean setAdDabUrl(Context context, String url) {
        return putString(context, "ad_dab_url", url);
    }

    public static int getToolVersion(Context context) {
        // 2 is returned when no tool version has been stored.
        return getInt(context, "is_tool_version", 2);
    }

    public static boolean setToolVersion(Context context, int version) {
        return putInt(context, "is_tool_version", version);
    }

    public static boolean setMainArticalAdDialogData(Context context, String data) {
        return putString(context, "main_artical_ad_dialog_data", data);
    }

    public static String getMainArticalAdDialogData(Context context) {
        // Returns the stored dialog data string, or null when unset.
        return getString2(context, "main_artical_ad_dialog_data", null);
    }

    public static boolean setScopedInt(Context context, int intValue, String key) {
        // Suffixes the key with the current app language, so each language has its own value; key
        // "tab" with language "en" uses "tab_en".
        return putInt(context, key + "_" + LocaleUtils.getAppLanguage(context), intValue);
    }

    public static int getScopedInt(Context context, String key) {
        // After the app language changes, this reads a different key, so a value stored under the
        // old language is not found and 0 is returned.
        return getInt(context, key + "_" + LocaleUtils.getAppLanguage(context), 0);
    }

    public static boolean setActPath(Context context, String act_path) {
        return putString(context, "ACT_PATH", act_path);
    }

    public static boolean setTeamGuideData(Context context, String data) {
        return putString(context, "TEAM_GUIDE_DATA", data);
    }

    public static boolean isShowTeamGuide(Context context) {
        // Defaults to true, so the team guide is shown until false is stored under
        // "SHOW_TEAM_GUIDE".
        return getBoolean(context, "SHOW_TEAM_GUIDE", true);
    }

    public static boolean isTeamGuideNeedRequest(Context context) {
        // Defaults to true, so a request is needed until setTeamGuideNeedRequest(false) is stored.
        return getBoolean(context, "TEAM_GUIDE_NEED_REQUEST", true);
    }

    public static boolean setTeamGuideNeedRequest(Context context, boolean isTime) {
        return putBoolean(context, "TEAM_GUIDE_NEED_REQUEST", isTime);
    }

    public static long getCheckVersionTimestamp(Context context) {
        // 0L means no check timestamp has been stored.
        return getLong(context, "check_version_timestamp", 0L);
    }

    public static boolean setCheckVersionTimestamp(Context context, long time) {
        return putLong(context, "check_version_timestamp", time);
    }

    public static String getAppVersionInfo(Context context) {
        // Returns "" when no version info has been stored.
        return getString2(context, "app_version_info", "");
    }

    public static boolean setAppVersionInfo(Context context, String info) {
        return putString(context, "app_version_info", info);
    }

    public static boolean setShowArticlesId(Context context, String ids) {
        return putString(context, "show_articales_id", ids);
    }

    public static String getShowArticlesId(Context context) {
        // Both article-ID readers return the raw stored string, or null when nothing is stored.
        return getString2(context, "show_articales_id", null);
    }

    public static boolean setShowAssociatedArticlesId(Context context, String ids) {
        return putString(context, "show_associated_articales_id", ids);
    }

    public static String getShowAssociatedArticlesId(Context context) {
        return getString2(context, "show_associated_articales_id", null);
    }

    public static boolean setShowAssociatedArticlesDialogTime(Context context, long time) {
        return putLong(context, "show_associated_articales_dialog_time", time);
    }

    public static long getShowAssociatedArticlesDialogTime(Context context) {
        // 0L means no dialog time has been stored.
        return getLong(context, "show_associated_articales_dialog_time", 0L);
    }

    public static long getPopNewsInterval(Context context) {
        // The default 3 * 60 * 60L is computed as a long and equals 10800.
        return getLong(context, "pop_news_Interal", 3 * 60 * 60L);
    }

    public static boolean setPopNewsInterval(Context context, long time) {
        return putLong(context, "pop_news_Interal", time);
    }

    public static boolean isFirstOpen(Context context) {
        // Defaults to true, so the first open holds until setIsFirstOpen(false) is stored.
        return getBoolean(context, "is_first_open", true);
    }

    public static boolean setIsFirstOpen(Context context, boolean isFirst) {
        return putBoolean(context, "is_first_open", isFirst);
    }

    public static long getHeadlineInterval(Context context) {
        // 0L means no headline interval has been stored.
        return getLong(context, "headline_interval", 0L);
    }

    public static boolean setHeadlineInterval(Context context, long time) {
        return putLong(context, "headline_interval", time);
    }

    public static boolean isNotifiMatch(Context context) {
        // Defaults to true when "Notifi_Match" has never been written.
        return getBoolean(context, "Notifi_Match", true);
    }

    public static boolean setDnsDomainSet(Context context, Set<String> domainSet) {
        // The set is stored through putStringSet; getDnsDomainSet returns null rather than an
        // empty set when nothing has been stored.
        return putStringSet(context, "dns_domain_set", domainSet);
    }

    public static Set<String> getDnsDomainSet(Context context) {
        return getStringSet(context, "dns_domain_set");
    }

    public static boolean setDnsDomainSwitch(Context context, boolean enabled) {
        return putBoolean(context, "dns_domain_switch", enabled);
    }

    public static boolean isDnsDomainSwitch(Context context) {
        // Defaults to true, so the DNS domain switch counts as on until false is stored.
        return getBoolean(context, "dns_domain_switch", true);
    }

    public static String getFantasyGameDomain(Context context) {
        // Returns null when no domain has been stored.
        return getString2(context, "fantasy_game_domain", null);
    }

    public static boolean setFantasyGameDomain(Context context, String domain) {
        // Besides storing the domain, this assigns it to AppConfig.pendingInviteCode before the
        // write, so that field changes even if putString reports failure.
        AppConfig.pendingInviteCode = domain;
        return putString(context, "fantasy_game_domain", domain);
    }

}
