/*
 * Holds process-wide values as public static fields with no accessors, so any class reads and
 * writes them directly and they last only as long as the process. SwitchLanguageActivity, for
 * instance, writes the chosen language code into referrer before it posts LanguageChangedEvent.
 */
package com.quaderel.news.config;

import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.RankingGsonModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state and settings shared by the whole app. Values are filled at start
 * (CommonUtils.onAppCreate / applyConfig), by the global config request and by the screens.
 */
public class AppConfig {

    /** Language codes stored by AppDatabaseHelper.saveLanguage: zh-TW, other, zh-HK. */
    public static final int STATE_LOADING = 1;
    /**
     * STATE_NORMAL 0, STATE_LOADING 1 and STATE_ERROR 2 are distinct ints, so one int field can
     * hold any of the three states.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ERROR = 2;

    /** News tabs (menus.news). */
    public static List<TabsDbModel> homeTabs;
    /** Video tabs (menus.video). */
    public static List<TabsDbModel> matchTabs;
    /** Match league tabs (menus.match_tab). */
    public static List<TabsDbModel> newsTabsList;
    /**
     * Holds RankingGsonModel items, the type AppDatabaseHelper.getRankings reads back; null until
     * assigned.
     */
    public static List<RankingGsonModel> rankings;
    /** Followed matches. */
    public static List<FavModel> favorites;

    /**
     * A UserEntity such as the one AppDatabaseHelper.getCurrentUser builds; null until assigned.
     */
    public static UserEntity currentUser;

    /** Full version: coins, lottery and money features; false in the tool version. */
    public static boolean commentsEnabled;
    /** Current app language code. */
    public static String referrer;
    /** App start time, for the page-consume metric; 0 once reported. */
    public static long lastUpdateTime;
    /** Device uuid / channel. */
    public static String pendingPushUrl;
    /** Cached MMKV upload_limit_total; 0 means not loaded yet. */
    public static int errorCount;
    /** Cached MMKV upload_limit; 0 means not loaded yet. */
    public static int loadState;
    /** App version code. */
    public static int maxRetryCount;
    /** App version name. */
    public static String appVersion;
    /** Global config state: 0 pending, 1 loaded, 2 failed. */
    public static int refreshCount;
    /** DNS override switch. */
    public static boolean notificationsEnabled;
    /** DNS overrides, domain to ip. */
    public static Map<String, String> extraParams = new HashMap<>();
    /** Translation allowed for the user. */
    public static boolean loggedIn;
    /** Local article templates enabled. */
    public static boolean pushEnabled;
    /** Fantasy game domain. */
    public static String pendingInviteCode;
    /** Default font size. */
    public static int defaultPageSize = 100;
    /** HTTP sign key. */
    public static String channelId;
    /** Template key of the pre-warmed web view. */
    public static String cachedPageKey;
    public static String socQuizTab;
    public static String lotteryQuizTab;
    /** Device identifier set by the web view. */
    public static String pendingDeepLink;
    /** Tag of the offline archive request. */
    public static String offlineArchivesUrl;
    /** World cup theme. */
    public static boolean nightMode;
    /**
     * firstLaunch starts true and defaultPageSize starts at 100; extraParams starts as an empty
     * map, and every other field starts at its Java default of null, 0 or false.
     */
    public static boolean firstLaunch = true;
    /** Template folder collected for the article pages. */
    public static String defaultTemplateName;
    /** Payment signing. */
    public static String appId;
    public static String apiSecret;
}
