/*
 * Static helpers used across the app, grouped by concern: start-up and stored settings, device and
 * user identity, request headers and error bodies, push subscriptions and push-report jobs,
 * analytics events, toasts, sharing, view sizing and text, images, and files. Much of it reads or
 * fills static fields in AppConfig, backed by values stored through MmkvPrefs. For example,
 * applyConfig fills AppConfig.extraParams, which formatUrl later reads, and getCurrentUser caches
 * the user that getCommonHeaders and the login checks use. shouldInitialize lets callers limit
 * start-up work to the main process, where onAppCreate and applyConfig set the global fields. Many
 * public methods are aliases that forward to one implementation, so changing that implementation
 * changes every alias.
 */
package com.quaderel.news.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.app.NotificationManagerCompat;
import com.quaderel.news.view.CircularProgressDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alnodor.news.core.scheme.LivingEventScheme;
import com.alnodor.news.core.scheme.LoginScheme;
import com.alnodor.news.core.scheme.PersonalInfoScheme;
import com.android.volley2.error.VolleyError;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.AttachmentEntity;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.SwitchLanguageItemEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.service.PushAnalyseJobService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;

/**
 * Static helpers shared by the whole app.
 */
public class CommonUtils {

    /**
     * Tag that log() passes to Logger; logConsoleMessage passes its caller's tag instead.
     */
    private static final String TAG = "CommonUtils";

    // ---------------------------------------------------------------- start and settings

    /**
     * True only in the app's main process; other processes (push, dex optimisation) skip the
     * start work.
     */
    public static boolean shouldInitialize(Context context) {
        String processName = null;
        // Application.getProcessName exists from API 28; older devices, or an empty result, fall
        // through to scanning the running processes.
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Both a missing service and a null process list leave processName null.
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // Matches this process by pid; the loop does not stop early, so the last
                    // matching entry wins.
                    if (process.pid == android.os.Process.myPid()) {
                        processName = process.processName;
                    }
                }
            }
        }
        // The main process is named after the package unless the manifest names it otherwise.
        String mainProcess = context.getApplicationInfo().processName;
        // When no name could be found the answer is true, so start-up work runs rather than being
        // skipped; otherwise the name must equal the manifest's process name, or the package name
        // when that is empty.
        return TextUtils.isEmpty(processName) || processName.equals(TextUtils.isEmpty(mainProcess) ? context.getPackageName() : mainProcess);
    }

    /**
     * Version, start time and the analytics sink, once the application is created.
     */
    public static void onAppCreate(Application application) {
        // A package that cannot be read leaves "" here and 0 on the next line (see
        // getPackageInfo).
        AppConfig.appVersion = getVersionName(application);
        // maxRetryCount receives the version code, exactly as getAppVersionCode returns it.
        AppConfig.maxRetryCount = getAppVersionCode(application);
        // Wall-clock milliseconds at the moment the application is created.
        AppConfig.lastUpdateTime = System.currentTimeMillis();
        // EventTracker.init runs once per application creation; all the event helpers further down
        // send through EventTracker.
        EventTracker.init(application);
    }

    /**
     * Loads the stored server settings into AppConfig: features, theme, templates, the fantasy
     * domain and the DNS overrides.
     */
    public static void applyConfig(Context context) {
        // Each AppConfig flag is taken straight from the pref read on its line; commentsEnabled is
        // true for every tool version except 1.
        AppConfig.commentsEnabled = MmkvPrefs.getToolVersion(context) != 1;
        AppConfig.nightMode = MmkvPrefs.isWorldCupTime(context);
        AppConfig.pushEnabled = MmkvPrefs.isUseTemplate(context);
        AppConfig.pendingInviteCode = MmkvPrefs.getFantasyGameDomain(context);
        // Each domain in the stored set is also the key of its override value; a null set skips
        // the loop.
        Set<String> domains = MmkvPrefs.getDnsDomainSet(context);
        if (domains != null) {
            for (String domain : domains) {
                String ip = MmkvPrefs.getString2(context, domain, null);
                // Domains with no stored value are skipped, and this loop only adds or replaces
                // entries in extraParams, never removing them, so an earlier override stays in the
                // map.
                if (!TextUtils.isEmpty(ip)) {
                    AppConfig.extraParams.put(domain, ip);
                }
            }
        }
    }

    /**
     * With the DNS override on, a host that has an override address is replaced by it.
     */
    public static String formatUrl(String url) {
        // The URL comes back untouched when the notificationsEnabled flag is off, when the URL is
        // empty, or when applyConfig has stored no overrides.
        if (!AppConfig.notificationsEnabled || TextUtils.isEmpty(url) || AppConfig.extraParams.isEmpty()) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        // A URL without a host, or whose host has no entry, is returned as is.
        String ip = host == null ? null : AppConfig.extraParams.get(host);
        if (TextUtils.isEmpty(ip)) {
            return url;
        }
        int start = url.indexOf(host);
        return url.substring(0, start) + ip + url.substring(start + host.length());
    }

    /**
     * Each tab list is filled only when it is null or empty, so tabs that are already loaded win;
     * the fallback lists are immutable single-element lists.
     */
    public static void loadDefaultTabs(Context context) {
        if (AppConfig.homeTabs == null || AppConfig.homeTabs.isEmpty()) {
            AppConfig.homeTabs = Collections.singletonList(defaultTab(1, context.getString(R.string.core_default_news_tab), "news"));
        }
        if (AppConfig.matchTabs == null || AppConfig.matchTabs.isEmpty()) {
            AppConfig.matchTabs = Collections.singletonList(defaultTab(2, context.getString(R.string.core_default_video_tab), "video"));
        }
    }

    /**
     * The api of a fallback tab is apiHost + "/app/tabs/android/" + id + ".json?mark=gif", so id 1
     * ends in "/1.json?mark=gif" under the current apiHost.
     */
    private static TabsDbModel defaultTab(int id, String label, String type) {
        TabsDbModel tab = new TabsDbModel();
        tab.id = id;
        tab.label = label;
        tab.type = type;
        tab.api = ApiUrls.apiHost + "/app/tabs/android/" + id + ".json?mark=gif";
        return tab;
    }

    /**
     * The league tabs come with the menus of the global config.
     */
    public static void fetchNewsTabs(Context context) {
        // Hands the work to AppJobService.startUpdateMenus; nothing is returned or waited for
        // here.
        AppJobService.startUpdateMenus(context);
    }

    /**
     * A feature counts as on when a file or folder with that name exists in the template root;
     * getTemplateRootDir creates the root first, and a root that cannot be made just yields false.
     */
    public static boolean isFeatureEnabled(String name) {
        return new File(getTemplateRootDir(BaseApplication.getInstance()), name).exists();
    }

    /**
     * Fixed answer; like the three switches below it, it reads no setting and ignores any context
     * argument.
     */
    public static boolean isRotationEnabled() {
        return true;
    }

    public static boolean useCustomNotificationLayout() {
        return false;
    }

    public static boolean isRelativeTimeEnabled(Context context) {
        return true;
    }

    public static boolean isDateWithYearEnabled(Context context) {
        return false;
    }

    /**
     * Follows the device's 12/24-hour clock setting, the same check getTimeFormat makes.
     */
    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * Time pattern of the device's clock setting.
     */
    public static String getTimeFormat(Context context) {
        // The time 13:05 formats as "13:05" under the 24-hour setting and as "1:05 PM" in an
        // English locale otherwise.
        return DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
    }

    public static boolean isNoImageMode(Context context) {
        return MmkvPrefs.isPicMode(context);
    }

    public static boolean isSslCheckEnabled(Context context) {
        // The pref is stored as text; only the exact string "true" turns it on, so "TRUE", "" or
        // null all count as off.
        return "true".equals(MmkvPrefs.getShowSsl(context));
    }

    public static boolean isSpecialRom() {
        // Case-insensitive check of the manufacturer against four fixed maker names; a null
        // manufacturer matches none of them.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return maker.contains("xiaomi") || maker.contains("meizu") || maker.contains("oppo") || maker.contains("vivo");
    }

    public static boolean isRestrictedRegion(Context context) {
        // Uses the country of the app's configured locale, so changing the device language and
        // region changes the answer.
        return "CN".equalsIgnoreCase(context.getResources().getConfiguration().locale.getCountry());
    }

    public static SwitchLanguageItemEntity getSwitchLanguageItem(Context context, String languageCode) {
        String json = MmkvPrefs.getLanguageList(context);
        // A missing stored list or a missing code gives null without any parsing.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(languageCode)) {
            return null;
        }
        try {
            // The stored JSON array is parsed on every call. The first item whose location code
            // equals languageCode, ignoring case, wins, and null items are skipped. A parse error
            // is printed and ends in null.
            for (SwitchLanguageItemEntity item : JSON.parseArray(json, SwitchLanguageItemEntity.class)) {
                if (item != null && languageCode.equalsIgnoreCase(item.getLocation_code())) {
                    return item;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ---------------------------------------------------------------- identity and user

    public static String getVersionName(Context context) {
        // Returns an empty string rather than null, so callers can concatenate the result
        // directly.
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for no extra sections; a NameNotFoundException for the app's own package
            // turns into null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A random id made on first use and kept.
     */
    public static String getDeviceUuid(Context context) {
        // Stored under "DeviceId". The first call with nothing stored makes a random UUID and
        // saves it, and later calls return the same text until the stored value is cleared.
        String id = MmkvPrefs.getString2(context, "DeviceId", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            MmkvPrefs.putString(context, "DeviceId", id);
        }
        return id;
    }

    /**
     * Returns the same value as getDeviceUuid, as does getDeviceIdentifier below.
     */
    public static String getDeviceId(Context context) {
        return getDeviceUuid(context);
    }

    public static String getDeviceIdentifier(Context context) {
        return getDeviceUuid(context);
    }

    /**
     * The uuid saved at start, else the device uuid.
     */
    public static String getUuid(Context context) {
        // Prefers the uuid stored through MmkvPrefs.getUuid; an empty value falls back to the
        // device uuid, which is created if missing.
        String uuid = MmkvPrefs.getUuid(context);
        return TextUtils.isEmpty(uuid) ? getDeviceUuid(context) : uuid;
    }

    public static String getPendingPushUrl(Context context) {
        // Reads the same stored value as getUuid but without its fallback, so the result can be
        // empty or null.
        return MmkvPrefs.getUuid(context);
    }

    /**
     * The IM peer id the server gave this device.
     */
    public static int getDeviceNumber(Context context) {
        // The stored int is returned unchanged.
        return MmkvPrefs.getSpDeviceId(context);
    }

    public static void markDeviceInfoUploaded(Context context) {
        // Stores the time in whole seconds, not milliseconds.
        MmkvPrefs.setDeviceInfoUpdate(context, System.currentTimeMillis() / 1000);
    }

    public static void updateRegistrationId(Context context, String oldId, String newId) {
        // Sends one analytics event carrying both ids; nothing is stored locally.
        new EventTracker.EventBuilder().put("old_id", oldId).put("new_id", newId)
                .setEventName("event_registration_id_change").send(context);
    }

    public static String getUserAgentSuffix(Context context) {
        // The leading space lets the suffix be appended directly to an existing user agent;
        // version code 42 gives " NewsApp/42".
        return " NewsApp/" + getAppVersionCode(context);
    }

    /**
     * The signed-in user, or null.
     */
    public static UserEntity getCurrentUser(Context context) {
        // AppConfig.currentUser caches the database row, and the database is read only while that
        // cache is null. A signed-out state therefore queries again on every call, and a change in
        // the database is not seen until the field is reset.
        if (AppConfig.currentUser == null) {
            AppConfig.currentUser = AppDatabaseHelper.getCurrentUser(context);
        }
        return AppConfig.currentUser;
    }

    public static UserEntity getUser(Context context) {
        return getCurrentUser(context);
    }

    public static UserEntity getUserEntity(Context context) {
        return getCurrentUser(context);
    }

    public static int getUserId(Context context) {
        UserEntity user = getCurrentUser(context);
        // The id is narrowed to int, and a signed-out state gives 0.
        return user == null ? 0 : (int) user.getId();
    }

    /**
     * A user counts as signed in with an access token.
     */
    public static boolean isEntityValid(UserEntity user) {
        // A null or empty token means signed out, even when a user row exists.
        return user != null && !TextUtils.isEmpty(user.getAccess_token());
    }

    public static boolean isLoggedIn(Context context) {
        return isEntityValid(getCurrentUser(context));
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    public static void startLogin(Activity activity) {
        // When the scheme builder yields no intent, nothing is started.
        Intent intent = new LoginScheme.Builder().build().toIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void openUserProfile(Context context, String username, String userId, String avatar) {
        // userId is passed as text, and the profile is started through the private startActivity,
        // which adds NEW_TASK for non-Activity contexts.
        Intent intent = new PersonalInfoScheme.Builder().setId(userId).setUsername(username)
                .setAvatar(avatar).build().toIntent(context);
        startActivity(context, intent);
    }

    public static void openCommentUser(Context context, CommentEntity comment) {
        // A comment without a user is ignored.
        if (comment == null || comment.getUser() == null) {
            return;
        }
        UserEntity user = comment.getUser();
        // The numeric id is turned into its decimal string for the profile intent.
        openUserProfile(context, user.getUsername(), String.valueOf(user.getId()), user.getAvatar());
    }

    public static Intent buildChatGroupIntent(Context context, String id) {
        // Only builds the intent; the caller decides how to launch it.
        return new LivingEventScheme.LivingEventBuilder().setId(id).build().toIntent(context);
    }

    private static void startActivity(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Starting an activity from an application or service context requires
        // FLAG_ACTIVITY_NEW_TASK; without it Android throws at start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Password as sent to the server: MD5, lower-case hex.
     */
    public static String encryptPassword(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            // Hashes the UTF-8 bytes, so a non-ASCII password gives the same hash on every device.
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))) {
                // Masking with 0xff turns a negative byte into 0..255 so it prints as two digits:
                // byte -1 becomes 255, then "ff", and byte 10 becomes "0a". The result is always
                // 32 characters.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null password, reaches the caller as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static String encodePassword(String password) {
        return encryptPassword(password);
    }

    /**
     * The HTTP sign key the server handed out, which is also the request secret.
     */
    public static String getAppSecret() {
        // The key is loaded lazily into AppConfig.channelId; while the stored key is empty, every
        // call reads the prefs again.
        if (TextUtils.isEmpty(AppConfig.channelId)) {
            AppConfig.channelId = MmkvPrefs.getHttpSign(BaseApplication.getInstance());
        }
        return AppConfig.channelId;
    }

    /**
     * The server sends the sign key Base64-encoded.
     */
    public static String transformSignKey(String sign) throws Exception {
        // Decodes with NO_WRAP. Invalid Base64 makes Base64.decode throw IllegalArgumentException,
        // which reaches callers through the declared Exception.
        return new String(Base64.decode(sign, Base64.NO_WRAP), "UTF-8");
    }

    // ---------------------------------------------------------------- HTTP

    /**
     * Headers of every API request: platform, version, device uuid, time zone and, when signed
     * in, the user's token. The map may be changed by the caller.
     */
    public static Map<String, String> getCommonHeaders(Context context) {
        // A null context falls back to the application instance.
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        // A fresh map is built on every call, so headers a caller adds never leak into other
        // requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("platform", "android");
        // The version header carries the version code as text, not the version name.
        headers.put("version", String.valueOf(getAppVersionCode(context)));
        headers.put("uuid", getDeviceUuid(context));
        headers.put("timezone", DateFormatUtil.getGmtOffsetLabel());
        UserEntity user = getCurrentUser(context);
        // When signed out, the token header is left out entirely rather than sent empty.
        if (isEntityValid(user)) {
            headers.put("token", user.getAccess_token());
        }
        return headers;
    }

    public static Map<String, String> getRequestHeaders(Context context) {
        return getCommonHeaders(context);
    }

    public static Map<String, String> getHeaders(Context context) {
        return getCommonHeaders(context);
    }

    /**
     * Returns the common header map; no parser is built here.
     */
    public static Map<String, String> createParser(Context context) {
        return getCommonHeaders(context);
    }

    /**
     * Headers of a multipart request (the HTTP layer sends this map as its headers); the image
     * parts come from the request callback.
     */
    public static Map<String, String> getMultipartFiles(Context context) {
        return getRequestHeaders(context);
    }

    public static void addHeader(Request.Builder builder, String name, String value) {
        // An empty name or a null value is skipped, so no header with an empty name or the text
        // "null" is added; an empty value is still sent.
        if (!TextUtils.isEmpty(name) && value != null) {
            builder.addHeader(name, value);
        }
    }

    /**
     * The error body the server sent, or null.
     */
    public static ErrorEntity parseError(VolleyError error) {
        // A missing link anywhere in error.a.b gives null instead of throwing.
        if (error == null || error.a == null || error.a.b == null) {
            return null;
        }
        try {
            // The bytes are read as UTF-8 and parsed into an ErrorEntity; text that is not valid
            // JSON for it gives null.
            return JSON.parseObject(new String(error.a.b, "UTF-8"), ErrorEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static ErrorEntity parseErrorEntity(VolleyError error) {
        return parseError(error);
    }

    public static ErrorEntity getErrorEntity(VolleyError error) {
        return parseError(error);
    }

    /**
     * True when the request got no answer at all.
     */
    public static boolean isNetworkError(VolleyError error) {
        // A null error also counts as a network error.
        return error == null || error.a == null;
    }

    /**
     * 0 Wi-Fi, 1 mobile (or other), 2 no network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and a network that exists
        // but is not yet connected also counts as none.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 2;
        }
        // Every connected type other than Wi-Fi, such as mobile, Ethernet or VPN, maps to 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 2;
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isValidUrl(String url) {
        // URLUtil.isNetworkUrl accepts only http and https URLs.
        return URLUtil.isNetworkUrl(url);
    }

    /**
     * "quaderel:///type/value" links become the "allcricket://type/value" links the scheme
     * dispatcher reads.
     */
    public static String convertScheme(String scheme) {
        if (scheme != null && scheme.startsWith("quaderel:///")) {
            return "allcricket://" + scheme.substring("quaderel:///".length());
        }
        return scheme;
    }

    /**
     * Splits on the first "/": "a/b/c" gives ["a", "b/c"], "a" gives ["a", ""].
     */
    public static String[] splitParams(String value) {
        // Null gives two empty strings, so callers can read both slots without null checks.
        if (value == null) {
            return new String[]{"", ""};
        }
        int index = value.indexOf('/');
        if (index < 0) {
            return new String[]{value, ""};
        }
        return new String[]{value.substring(0, index), value.substring(index + 1)};
    }

    public static boolean isVideoUrl(String url) {
        // The pattern comes from the stored live matcher and is compiled on every call. find()
        // lets a match anywhere in the URL count, and an empty URL or empty pattern gives false.
        String regex = MmkvPrefs.getLiveMatcher(BaseApplication.getInstance());
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(regex) && Pattern.compile(regex).matcher(url).find();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Probing the package info is the check: a found package means installed, and
            // NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean hasGooglePlay(Context context) {
        // Checks for the Play Store package by name.
        return isAppInstalled(context, "com.android.vending");
    }

    public static void installApk(Context context, String url) {
        try {
            // Opens the URL with ACTION_VIEW; a failure to resolve or start, such as
            // ActivityNotFoundException, is only printed.
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- push and matches

    public static void subscribeMatch(Context context, long matchId, String relateType) {
        // The match id reaches AppService as a decimal-string tag, together with relateType.
        AppService.addTag(context, String.valueOf(matchId), relateType);
    }

    public static void unsubscribeMatch(Context context, long matchId, String relateType) {
        // Removes the same tag text that subscribeMatch adds.
        AppService.deleteTag(context, String.valueOf(matchId), relateType);
    }

    /**
     * Tells the user that pushes of the followed match will come, when match pushes are on.
     */
    public static void enablePush(Context context, String message) {
        // No toast is shown when match pushes are off; the subscription itself is not touched
        // here.
        if (MmkvPrefs.isNotifiMatch(context)) {
            showToast(context, message);
        }
    }

    public static void turnOnNotification(Context context, UserNotificationModel model) {
        if (model == null) {
            // A null model becomes a fresh one so that the flag can still be stored.
            model = new UserNotificationModel();
        }
        // Sets the notice flag, stores the whole model, then schedules the open-push job.
        model.notice = true;
        MmkvPrefs.setNotificationSetting(context, model);
        AppJobService.startOpenPush(context);
    }

    /**
     * 1 when the app may show notifications, 0 when they are turned off.
     */
    public static int getNotificationState(Context context) {
        // Reads the app-level notification switch through NotificationManagerCompat.
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    /**
     * Schedules the push report job, as job 3000 + index: ids no other job of the app uses (the
     * FCM token upload takes 1000 + index, AppJobService's work 2001). Returns the scheduler's
     * result: above 0 when scheduled, 0 when the caller has to report by itself.
     */
    public static int recordPush(Context context, String platform, String url, String action, String msgId,
                                 long sendTime, long receiveTime) {
        // JobScheduler exists only from Lollipop on; older devices get 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With 100 or more of the app's jobs pending, nothing is scheduled and RESULT_FAILURE (0)
        // is returned, leaving the stored index unchanged.
        if (scheduler == null || scheduler.getAllPendingJobs().size() >= 100) {
            return JobScheduler.RESULT_FAILURE;
        }
        // The stored index cycles through 0..99, and a value above 99 restarts at 0, so job ids
        // stay within 3000..3099. After 100 pushes an id comes round again, and scheduling it
        // replaces an older job with that id that is still pending.
        int jobId = MmkvPrefs.getJobSchedulerIndex(context);
        if (jobId > 99) {
            jobId = 0;
        }
        // The date uses receiveTime when it is positive and the current time otherwise. The
        // duration is receive minus send only when both are positive: send 1000 and receive 1500
        // give 500, and any non-positive time gives 0.
        PushAnalyseJobService.PushAnalyseModel model = new PushAnalyseJobService.PushAnalyseModel.PushAnalyseModelBuilder()
                .setUrl(url).setAction(action).setMsgId(msgId).setPlatform(platform)
                .setDate(DateFormatUtil.formatDateTime(receiveTime > 0 ? receiveTime : System.currentTimeMillis()))
                .setTimestamp(receiveTime).setSendTime(sendTime)
                .setDuration(sendTime > 0 && receiveTime > 0 ? receiveTime - sendTime : 0)
                .build();
        // Binds the job to PushAnalyseJobService; the model travels as the job's extras bundle,
        // and any network type satisfies the job.
        JobInfo job = new JobInfo.Builder(3000 + jobId, new ComponentName(context.getPackageName(), PushAnalyseJobService.class.getName()))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(model.toBundle())
                .build();
        // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), which is passed straight
        // back.
        int result = scheduler.schedule(job);
        // The index advances even when scheduling failed; after index 99 it stores 100, which the
        // next call wraps to 0.
        MmkvPrefs.setJobSchedulerIndex(context, jobId + 1);
        return result;
    }

    public static long getMillisUntil(String startPlay) throws ParseException {
        // Parses "yyyy-MM-dd HH:mm:ss" as UTC, so a start one hour ahead gives about 3,600,000 and
        // a past start gives a negative value; text in any other format throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(startPlay).getTime() - System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- analytics

    public static void trackEvent(String eventName) {
        // Uses the application instance as context, so this can be called without a context at
        // hand.
        EventTracker.onEvent(BaseApplication.getInstance(), eventName);
    }

    public static void logEvent(String eventName) {
        trackEvent(eventName);
    }

    public static void onPageDestroyed(Context context) {
        EventTracker.onEvent(context, "match_page_destroy");
    }

    public static void reportRequestTime(Context context, long start, long end, String url) {
        // The duration is end minus start in the caller's units; this event and logRequestDuration
        // share one event name but key the request by "url" and "id" respectively.
        new EventTracker.EventBuilder().put("url", url).put("duration", end - start)
                .setEventName("af_apm_request_time").send(context);
    }

    public static void logRequestDuration(Context context, long start, long end, String id) {
        new EventTracker.EventBuilder().put("id", id).put("duration", end - start)
                .setEventName("af_apm_request_time").send(context);
    }

    public static void recordTrace(Context context, String id, int status, long begin, long request, long parse,
                                   long render, int count) {
        // Sends the timing values exactly as given; unlike the request-time events, no differences
        // are computed here.
        new EventTracker.EventBuilder().put("id", id).put("status", status).put("begin", begin)
                .put("request", request).put("parse", parse).put("render", render).put("count", count)
                .setEventName("af_apm_trace").send(context);
    }

    public static void reportOfflineResult(Context context, long seconds, int articleCount, List<String> downloadedUrls) {
        // The image count is the size of the list, or 0 when the list is null; the URLs themselves
        // are not sent.
        new EventTracker.EventBuilder().put("duration", seconds).put("article_count", articleCount)
                .put("image_count", downloadedUrls == null ? 0 : downloadedUrls.size())
                .setEventName("af_offline_result").send(context);
    }

    public static void log(Object message) {
        // String.valueOf turns a null message into "null" instead of throwing.
        Logger.debug(TAG, String.valueOf(message));
    }

    public static void logConsoleMessage(Context context, ConsoleMessage message, String tag) {
        // Formats the line as "message (source:line)".
        Logger.debug(tag, message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")");
    }

    // ---------------------------------------------------------------- toasts

    public static void showToast(Object message) {
        // Every toast overload ends here and goes through the application instance; the context
        // arguments of the other overloads are ignored.
        BaseApplication.getInstance().showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, Object message) {
        showToast(message);
    }

    public static void showToastMessage(Object message) {
        showToast(message);
    }

    /**
     * A toast from any thread.
     */
    public static void showMessage(final String message) {
        // Posts to the main looper so a toast can be requested from a background thread; the toast
        // appears later, after this returns.
        new Handler(Looper.getMainLooper()).post(new ToastTask(message));
    }

    public static void showMessage(Context context, String message) {
        showMessage(message);
    }

    private static class ToastTask implements Runnable {
        /**
         * Holds the text until the main thread runs the task.
         */
        private final String message;

        ToastTask(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            showToast(message);
        }
    }

    // ---------------------------------------------------------------- sharing

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain-text send, shown in a chooser with no title.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Started from the given activity, so no NEW_TASK flag is needed.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Shares the user's invite code.
     */
    public static void shareInvite(Activity activity) {
        String code = MmkvPrefs.getShareCode(activity);
        // The app's label from its manifest, used either alone or inside the invite text.
        String label = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        // With no stored invite code, only the app label is shared; otherwise the invite string
        // resource is filled with the label, then the code.
        shareText(activity, TextUtils.isEmpty(code) ? label : activity.getString(R.string.core_share_invite, label, code));
    }

    /**
     * Shares the app's store page.
     */
    public static void openSystemShare(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store page address is built from the running package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // Goes through the private startActivity, which adds NEW_TASK when the context is not an
        // activity.
        startActivity(context, Intent.createChooser(intent, null));
    }

    // ---------------------------------------------------------------- sizes and views

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels of the current display metrics as [width, height], following the current
        // configuration.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name; returns 0 when that
        // resource is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusHeight(Activity activity) {
        return getStatusBarHeight(activity);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without a manager or a view; the view only supplies the window token.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static CircularProgressDrawable createProgressDrawable(Context context) {
        return new CircularProgressDrawable(context);
    }

    public static void setText(TextView textView, String text) {
        // Null is passed to the view as "".
        textView.setText(text == null ? "" : text);
    }

    public static void setAdjustedText(TextView textView, String text) {
        setText(textView, text);
    }

    /**
     * The text with its line spacing scaled.
     */
    public static void setScaledText(TextView textView, String text, float scale) {
        setText(textView, text);
        // Extra spacing is 0 and the multiplier is scale, so 1.5 gives one and a half times the
        // line height.
        textView.setLineSpacing(0f, scale);
    }

    /**
     * At most maxChars characters, with "…" when cut.
     */
    public static void setLimitedText(Context context, TextView textView, String text, int maxChars) {
        // Counts UTF-16 chars: with maxChars 5, "abcdefg" becomes "abcde…", six characters in all,
        // while a text of exactly 5 stays as is.
        if (text != null && text.length() > maxChars) {
            text = text.substring(0, maxChars) + "…";
        }
        setText(textView, text);
    }

    public static void setCompoundDrawable(Context context, TextView textView, int leftRes, int rightRes) {
        // The two ids are drawable resources for the left and right sides, where 0 clears that
        // side; top and bottom are always cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(leftRes, 0, rightRes, 0);
    }

    /**
     * A medal mark beside a user name for a medal id above 0: after the name at position 0,
     * before it otherwise.
     */
    public static void setMedal(Context context, TextView textView, int position, int medalId) {
        GradientDrawable medal = null;
        // medalId only decides whether a mark is drawn: 0 or below leaves medal null and removes
        // any mark. The mark is a 12dp circle in a fixed colour.
        if (medalId > 0) {
            medal = new GradientDrawable();
            medal.setShape(GradientDrawable.OVAL);
            medal.setColor(0xffe0a800);
            int size = dip2px(context, 12);
            medal.setSize(size, size);
        }
        // A 4dp gap between the text and the mark.
        textView.setCompoundDrawablePadding(dip2px(context, 4));
        // setCompoundDrawablesWithIntrinsicBounds replaces all four sides, so a drawable on the
        // other side is cleared too.
        if (position == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, medal, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(medal, null, null, null);
        }
    }

    public static void setMedalIcon(Context context, TextView textView, int position, int medalId) {
        setMedal(context, textView, position, medalId);
    }

    public static void showMedalIcon(Context context, TextView textView, int position, int medalId) {
        setMedal(context, textView, position, medalId);
    }

    // ---------------------------------------------------------------- texts

    public static String formatLeagueName(String competition, String round, String gameweek) {
        // Joins the non-empty parts in order with single spaces: ("A", "", "C") gives "A C", and
        // all empty gives "".
        StringBuilder name = new StringBuilder();
        for (String part : new String[]{competition, round, gameweek}) {
            if (!TextUtils.isEmpty(part)) {
                name.append(name.length() == 0 ? "" : " ").append(part);
            }
        }
        return name.toString();
    }

    public static String buildLeagueTitle(String competition, String round, String gameweek) {
        return formatLeagueName(competition, round, gameweek);
    }

    public static String formatInput(String input) {
        // Trims leading and trailing whitespace; null becomes "".
        return input == null ? "" : input.trim();
    }

    /**
     * A chat message as HTML: escaped, line breaks kept.
     */
    public static String formatMessage(String message) {
        if (message == null) {
            return null;
        }
        // Escaping runs before the line-break swap; in the other order the inserted <br/> tags
        // would themselves be escaped into text. A null message stays null.
        return TextUtils.htmlEncode(message).replace("\n", "<br/>");
    }

    /**
     * A pattern matching any of the placeholders, or null when there are none.
     */
    public static Pattern compilePattern(List<String> placeholders) {
        StringBuilder regex = new StringBuilder();
        if (placeholders != null) {
            for (String placeholder : placeholders) {
                if (!TextUtils.isEmpty(placeholder)) {
                    // Each placeholder is quoted, so characters such as "{" or "." match
                    // literally: ["{a}", "b.c"] builds a pattern matching either text. Null and
                    // empty entries are skipped.
                    regex.append(regex.length() == 0 ? "" : "|").append(Pattern.quote(placeholder));
                }
            }
        }
        // Callers must handle null when no usable placeholder was given.
        return regex.length() == 0 ? null : Pattern.compile(regex.toString());
    }

    // ---------------------------------------------------------------- images

    public static Uri parseUri(String url) {
        // Null or empty input gives null rather than an empty Uri.
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public static Uri getImageUri(String url) {
        return parseUri(url);
    }

    public static Uri toImageUri(String url) {
        return parseUri(url);
    }

    public static Uri getImageUrl(String url) {
        return parseUri(url);
    }

    public static Uri convertImageUrl(String url) {
        return parseUri(url);
    }

    public static Uri parseLogoUri(String url) {
        return parseUri(url);
    }

    public static Uri toUri(String url) {
        return parseUri(url);
    }

    public static boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Checks the path part so a query cannot hide the extension, meaning ".../x.GIF?w=1"
        // counts as a GIF; when Uri gives no path, the whole URL is checked.
        String path = Uri.parse(url).getPath();
        return (path == null ? url : path).toLowerCase(Locale.US).endsWith(".gif");
    }

    public static boolean isGif(String url) {
        return isGifUrl(url);
    }

    public static boolean isGif(AttachmentEntity attachment) {
        // A null attachment is never a GIF.
        return attachment != null && isGifUrl(attachment.getUrl());
    }

    public static boolean isGifAttachment(AttachmentEntity attachment) {
        return isGif(attachment);
    }

    public static int getRotationDegree(String path) {
        try {
            // Only the three rotation values map to degrees; normal, mirrored and transposed
            // orientations, and a missing tag, all give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read also gives 0.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // For null or 0 degrees the very same bitmap comes back; otherwise a new filtered bitmap
        // is returned, and the original stays the caller's to release.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 0 for a picture that can be uploaded; 1 missing, 2 not a picture, 4 larger than the upload
     * limit (MB).
     */
    public static int validatePicture(String path) {
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        // The checks run in order, so a missing file reports 1 before any decoding is tried.
        if (file == null || !file.isFile()) {
            return 1;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the size without allocating pixels; a file that cannot be
        // decoded leaves width or height at 0 or below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return 2;
        }
        // The MB limit is converted to bytes in long arithmetic: a limit of 5 gives 5,242,880
        // bytes, so a 6,000,000-byte file returns 4.
        if (file.length() > getUploadLimit(BaseApplication.getInstance()) * 1024L * 1024L) {
            return 4;
        }
        return 0;
    }

    public static boolean isSupportedPicture(Context context, String path) {
        return validatePicture(path) == 0;
    }

    /**
     * Upload limit of one picture in MB.
     */
    public static int getUploadLimit(Context context) {
        return MmkvPrefs.getUploadLimit(context);
    }

    /**
     * Whether the pictures together stay within the total upload limit (MB).
     */
    public static boolean checkUploadLimit(Context context, List<String> paths) {
        // Sums the file sizes on disk; a missing file adds 0 because File.length returns 0 for it,
        // and an empty list totals 0.
        long total = 0;
        for (String path : paths) {
            total += new File(path).length();
        }
        // Uses the same MB-to-bytes conversion as validatePicture, but against the total limit.
        return total <= MmkvPrefs.getUploadLimitTotal(context) * 1024L * 1024L;
    }

    public static int getBucketId(Context context, String path) {
        // Looks up the media store row whose DATA column equals the path exactly and reads its
        // bucket id.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID}, MediaStore.Images.Media.DATA + " = ?",
                new String[]{path}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // Returns -1 when no row matches or the query gives no cursor; the cursor is closed in
            // every case.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public static Uri getPickedUri(Context context, Intent data) {
        // The URI the picker put in the result intent, or null when there is no data.
        return data == null ? null : data.getData();
    }

    // ---------------------------------------------------------------- files

    public static String getAppDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files dir is used instead.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        // The mkdirs result is not checked, so the path is returned whether or not the folder
        // could be made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getDownloadDir(Context context) {
        return dir(new File(getAppDirectory(context)), "Download");
    }

    public static String getEmojiRootDir(Context context) {
        return dir(context.getFilesDir(), "emoji");
    }

    public static String getTemplateRootDir(Context context) {
        return dir(context.getFilesDir(), "template");
    }

    public static String getCacheDirPath(Context context) {
        // The cache root itself; no subfolder is created.
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getCachePath(Context context) {
        return dir(context.getCacheDir(), "web_cache");
    }

    public static String getAppCachePath(Context context) {
        return getCachePath(context);
    }

    public static long getAvailableSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Bytes free to the app on shared external storage: available blocks times block size,
        // multiplied as long to avoid int overflow.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only the last path segment is examined, so dots in folder names are ignored: "a.b/c"
        // gives "" and "x/Photo.JPG" gives "jpg".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Whether a multipart part carries a picture file ("p1", "p2", ...).
     */
    public static boolean isFilePart(String partName) {
        // The whole name must match, so "p1" and "p12" are file parts while "p" and "P1" are not.
        return partName != null && partName.matches("p\\d+");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // Reads to the end in 8 KiB chunks and closes the stream even when reading fails; the
        // caller hands over ownership of the stream.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static byte[] readFileBytes(String path) throws IOException {
        return readAll(new FileInputStream(path));
    }

    public static String readFileText(String path) {
        try {
            // Any read failure, including a missing file, gives null instead of throwing.
            return new String(readFileBytes(path), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Text of a file in the app's assets.
     */
    public static String readFileContent(Context context, String assetName) throws IOException {
        // Opens the asset and decodes it as UTF-8; a missing asset throws IOException to the
        // caller.
        return new String(readAll(context.getAssets().open(assetName)), "UTF-8");
    }

    private static String write(File file, byte[] bytes) {
        // Creates the parent folders first, since FileOutputStream does not; every caller here
        // builds the file with a parent folder.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            // The path is returned only after the write completes; an existing file of that name
            // is overwritten.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // A failure is printed and reported as null.
            return null;
        }
    }

    /**
     * Saves a JPEG into the app directory; with addToGallery the media store learns of it.
     * Returns the path, or null.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dirName, String fileName, boolean addToGallery) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90, compressed fully into memory before anything is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The file goes to getAppDirectory/dirName/fileName, and write creates the folders.
        String path = write(new File(new File(getAppDirectory(context), dirName), fileName), out.toByteArray());
        if (path != null && addToGallery) {
            // Scanning with no MIME types and no callback only tells the media store about the
            // file; the scan is not awaited.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
        return path;
    }

    /**
     * Saves a Base64 image ("data:image/...;base64," prefix allowed) and returns its path.
     */
    public static String saveBase64Image(Context context, String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        // With a "data:" prefix, everything up to and including the first comma is dropped, so
        // "data:image/png;base64,<data>" decodes only "<data>"; other input is decoded whole.
        int comma = base64.indexOf(',');
        // Invalid Base64 makes decode throw IllegalArgumentException, which is not caught here.
        byte[] bytes = Base64.decode(base64.startsWith("data:") ? base64.substring(comma + 1) : base64, Base64.DEFAULT);
        // The file is named after the current millisecond under share_image and ends in .jpg
        // whatever the decoded format is; two saves in the same millisecond write the same file.
        return write(new File(new File(getAppDirectory(context), "share_image"), "share_" + System.currentTimeMillis() + ".jpg"), bytes);
    }

    /**
     * Downloads an image (blocking) and returns its local path, or null.
     */
    public static String downloadImage(Context context, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 15-second limits for connecting and for each read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                // Any status other than 200, including a redirect the connection does not follow,
                // gives null.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                byte[] bytes = readAll(connection.getInputStream());
                // The name comes from the URL's hash, so the same URL always writes the same file
                // and overwrites the earlier copy.
                return write(new File(getDownloadDir(context), "img_" + Math.abs(url.hashCode()) + ".jpg"), bytes);
            } finally {
                // The connection is released whether the read succeeds or fails.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unpacks a zip into destDir/subDir (destDir when subDir is empty) and returns that folder.
     */
    public static String unzipFile(String zipPath, String destDir, String subDir) throws IOException {
        // An empty subDir unpacks straight into destDir.
        File target = TextUtils.isEmpty(subDir) ? new File(destDir) : new File(destDir, subDir);
        target.mkdirs();
        // The trailing separator stops a sibling folder such as "dest2" from passing the prefix
        // check for "dest".
        String root = target.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // An entry whose resolved path leaves the target, such as "../x", stops the unpack
                // with an IOException; files already written stay on disk.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry outside the folder: " + entry.getName());
                }
                // Directory entries only create folders.
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made for every file, because an archive need not list
                // directory entries before their files.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    // zip.read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((length = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }
            }
        } finally {
            zip.close();
        }
        // Returns the absolute path of the target folder, not its canonical path.
        return target.getAbsolutePath();
    }
}
