/*
 * Runs one-off background jobs for the news app: each static start method packs an action string
 * and extras into an Intent and queues it, and onHandleWork dispatches on that action to a private
 * handler. Most handlers send an HTTP request, write the result into MmkvPrefs, AppDatabaseHelper
 * or static AppConfig fields, and post EventBus events so screens can refresh. The global config
 * sync in updateMenus feeds several other flows: device-info upload, emoji package reconciliation
 * and article template download. Emoji packages are fetched as a chain, because each finished
 * download or parse asks the database helper for another package of the same type. Handlers often
 * queue further actions on this same service instead of calling them directly. Callbacks move work
 * onto TaskExecutor, a raw thread or the main-looper handler, so much of the work runs outside
 * onHandleWork's catch.
 */
package com.quaderel.news.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.http.VolleyHelper;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.encoding.Base64Encoder;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.entity.UserCheckEntity;
import com.quaderel.news.model.CheckFCMModel;
import com.quaderel.news.model.ConfigTraceModel;
import com.quaderel.news.model.DNSLookupModel;
import com.quaderel.news.model.EmojiCategoryModel;
import com.quaderel.news.model.EmojiModel;
import com.quaderel.news.model.EmojiPackageModel;
import com.quaderel.news.model.EmojiPackagesModel;
import com.quaderel.news.model.JsTemplateModel;
import com.quaderel.news.model.ModuleModel;
import com.quaderel.news.model.UpdateDeviceInfoModel;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.GlobalGsonModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.CrashHandler;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.EmojiDelegate;
import com.quaderel.news.util.EmojiManager;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.GlobalConfigFailedEvent;
import com.alnodor.news.core.event.GlobalConfigLoadedEvent;
import com.alnodor.news.core.event.LanguageChangeFailedEvent;
import com.alnodor.news.core.event.LanguageChangedEvent;
import com.alnodor.news.core.event.RankingTabsUpdatedEvent;
import com.alnodor.news.core.event.TabSelection;
import com.alnodor.news.core.event.UserCheckHolder;
import com.alnodor.news.core.event.VideoTabsUpdatedEvent;
import com.alnodor.news.core.threading.TaskExecutor;
import com.android.volley2.NetworkResponse;
import com.android.volley2.a.d;
import com.android.volley2.c;
import com.android.volley2.error.VolleyError;
import com.appsflyer.h;
import com.google.firebase.iid.FirebaseInstanceId;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.urbanairship.UAirship;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends JobIntentService, so queued intents are handled one after another on a worker thread by
 * onHandleWork. The constants below are the contract between the static start methods, which write
 * them into intents, and the dispatcher, which reads them back.
 */
@NBSInstrumented
public class AppJobService extends JobIntentService {

    /**
     * Action strings. onHandleWork compares the incoming action against these exact values, and an
     * intent whose action matches none of them is dropped without any work or log beyond the entry
     * line.
     */
    private static final String ACTION_TIME_REPORT = "ACTION_TIME_REPORT";
    private static final String ACTION_DELETE_LOG = "action_delete_log";
    private static final String OPEN_PUSH = "OPEN_PUSH";
    private static final String CLOSE_PUSH = "CLOSE_PUSH";
    private static final String ACTION_UPDATE_USER_INFO = "com.quaderel.news.service.action.UPDATE_USERINFO";
    private static final String ACTION_UPDATE_MENUS = "com.quaderel.news.service.action.UPDATE_MENUS";
    private static final String ACTION_UPLOAD_DEVICE_INFO = "ACTION_UPLOAD_DEVICE_INFO";
    private static final String ACTION_DOWNLOAD_TEMPLATE = "ACTION_DOWNLOAD_TEMPLATE";
    private static final String ACTION_RESUME_EXPRESSIONS = "ACTION_RESUME_EXPRESSIONS";
    private static final String ACTION_CHECK_EXPRESSIONS = "ACTION_CHECK_EXPRESSIONS";
    private static final String ACTION_INIT_NOTIFICATION = "ACTION_INIT_NOTIFICATION";
    private static final String ACTION_DOWNLOAD_SMALL_EMOJI_PACKAGE = "ACTION_DOWNLOAD_SMALL_EMOJI_PACKAGE";
    private static final String REQUEST_NEWS_SHOW_REPORT = "REQUEST_NEWS_SHOW_REPORT";
    private static final String REQUEST_CTR_CLICK_REPORT = "REQUEST_CTR_CLICK_REPORT";
    private static final String ACTION_PAY_REPORT = "ACTION_PAY_REPORT";
    private static final String INIT_EXPRESSION_PARSER = "INIT_EXPRESSION_PARSER";
    private static final String ACTION_REQUEST_LAUNCH_IMAGES = "ACTION_REQUEST_LAUNCH_IMAGES";
    private static final String ACTION_REQUEST_DNS_DOMAIN_LIST = "ACTION_REQUEST_DNS_DOMAIN_LIST";
    private static final String ACTION_REQUEST_CHECK_FCM_TOKEN = "ACTION_REQUEST_CHECK_FCM_TOKEN";
    private static final String INIT_SHARE_PREFERENCES = "INIT_SHARE_PREFERENCES";
    private static final String REQUSET_LAUNCH_IMAGES_TAG = "REQUSET_LAUNCH_IMAGES_TAG";

    /**
     * Extra keys, each written by a start method and read back under the same key in onHandleWork.
     * Several double as request field names: USERID, TRANSID, MATCHID and ERROR_MESSAGE are the
     * pay report's parameter names, and LANGUAGE is both a device-info field and a scope entry.
     * Changing their values changes what the server receives.
     */
    private static final String URL = "url";
    private static final String DELETE = "delete";
    private static final String REGISTRATION_ID = "registration_id";
    private static final String LANGUAGE = "language";
    private static final String IS_USER_LANGUAGE_CHANGE = "is_user_language_change";
    private static final String TEMPLATE = "template";
    private static final String NEED_DOWNLOAD_EXPRESSION_PACKAGE_ID = "NEED_DOWNLOAD_EXPRESSION_PACKAGE_ID";
    private static final String TRANSID = "transId";
    private static final String USERID = "userId";
    private static final String MATCHID = "matchId";
    private static final String ERROR_MESSAGE = "errorMessage";

    /**
     * TRIGGER_UPDATE carries the force flag that lets a device-info upload go out even when no
     * local field changed. TAB_ID holds the value the start methods call template_id, and the
     * reports send it as tab_id or stat_tab_id.
     */
    private static final String TRIGGER_UPDATE = "trigger_update";
    private static final String NEWS_LIST = "news_list";
    private static final String TAB_ID = "tab_id";
    private static final String NEWS = "news";
    private final String logTag = "AppJobService";



    /**
     * Every start method funnels through here. JobIntentService requires one fixed job id for all
     * work queued for the same service class, so 2001 must stay the same for every call.
     */
    private static void enqueueIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        enqueueWork(context, AppJobService.class, 2001, intent);
    }

    /**
     * Created on first use and then shared by all instances, because the field is static. It is
     * bound to the main looper, so runnables posted through it run on the UI thread, which the
     * push open and close handlers rely on.
     */
    private static android.os.Handler handler = null;

    private android.os.Handler getHandler() {
        if (handler == null) handler = new android.os.Handler(getMainLooper());
        return handler;
    }

    /**
     * Queues a plain GET to the given URL. requestTimeReport only logs the response or the error.
     */
    public static void startTimeReport(Context context, String url) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_TIME_REPORT);
        intent.putExtra(URL, url);
        enqueueIntent(context, intent);
    }

    /**
     * With delete true the crash log is removed outright. With false it is removed only when its
     * size exceeds 1,000,000 bytes (see deleteLogFile).
     */
    public static void startDeleteLog(Context context, boolean delete) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_DELETE_LOG);
        intent.putExtra(DELETE, delete);
        enqueueIntent(context, intent);
    }

    /**
     * Push toggling is queued here and then posted again to the main thread by
     * openPushNotification. checkLoginStatus and fetchNotificationSettings call this and
     * startClosePush to apply a changed notification setting.
     */
    public static void startOpenPush(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(OPEN_PUSH);
        enqueueIntent(context, intent);
    }

    public static void startClosePush(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(CLOSE_PUSH);
        enqueueIntent(context, intent);
    }

    /**
     * Default upload: no user language change and no force flag. The request therefore goes out
     * only if uploadDeviceInfo finds at least one changed field.
     */
    public static void startDeviceInfoUploadDefault(Context context, String language, String registration_id) {
        requestDeviceInfoUpload(context, false, language, registration_id);
    }

    /**
     * Same as startDeviceInfoUploadDefault, kept as a second entry point.
     */
    public static void startReport(Context context, String language, String registration_id) {
        startDeviceInfoUploadDefault(context, language, registration_id);
    }

    /**
     * Lets callers mark a user-driven language change. The success and failure callbacks of
     * uploadDeviceInfo branch on that flag.
     */
    public static void requestDeviceInfoUpload(Context context, boolean isUserLanguageChange, String language, String registration_id) {
        sendDeviceInfoUpload(context, isUserLanguageChange, false, language, registration_id);
    }

    /**
     * Full form used by the other upload starters. updateMenus passes is_update true with an empty
     * language and id when the server's up_device_info value changes, which forces a request even
     * with an empty scope.
     */
    public static void sendDeviceInfoUpload(Context context, boolean isUserLanguageChange, boolean is_update, String language, String registration_id) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_UPLOAD_DEVICE_INFO);
        intent.putExtra(REGISTRATION_ID, registration_id);
        intent.putExtra(LANGUAGE, language);
        intent.putExtra(TRIGGER_UPDATE, is_update);
        intent.putExtra(IS_USER_LANGUAGE_CHANGE, isUserLanguageChange);
        enqueueIntent(context, intent);
    }

    /**
     * Queues a global config sync. uploadDeviceInfo also calls updateMenus directly after a
     * successful user language change.
     */
    public static void startUpdateMenus(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_UPDATE_MENUS);
        enqueueIntent(context, intent);
    }

    /**
     * Static, queued counterpart of the private downloadTemplate. The worker always calls it with
     * reload true, so the template folder is emptied before the new zip is unpacked.
     */
    public static void downloadTemplate(Context context, String url, String template) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_DOWNLOAD_TEMPLATE);
        intent.putExtra(URL, url);
        intent.putExtra(TEMPLATE, template);
        enqueueIntent(context, intent);
    }

    /**
     * Downloads one emoji package again by id. checkEmojiFiles queues this for every category that
     * has no emojis or has too many missing files.
     */
    public static void startResumeExpressions(Context context, int pkg_id) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_RESUME_EXPRESSIONS);
        intent.putExtra(NEED_DOWNLOAD_EXPRESSION_PACKAGE_ID, pkg_id);
        enqueueIntent(context, intent);
    }

    /**
     * Queues checkEmojiFiles, which checks stored emoji files against the disk.
     */
    public static void startCheckExpressions(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_CHECK_EXPRESSIONS);
        enqueueIntent(context, intent);
    }

    /**
     * Queues checkLoginStatus. That method returns at once for a logged-out user, so queuing it
     * then costs one job and nothing else.
     */
    public static void startUpdateUserInfo(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_UPDATE_USER_INFO);
        enqueueIntent(context, intent);
    }

    /**
     * Queues fetchNotificationSettings, which may in turn queue an open or close push job.
     */
    public static void startInitNotification(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_INIT_NOTIFICATION);
        enqueueIntent(context, intent);
    }

    /**
     * Starts the emoji download chain from loadPrimaryEmojiPackages without a config sync.
     */
    public static void startEmojiPackagesUpdate(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_DOWNLOAD_SMALL_EMOJI_PACKAGE);
        enqueueIntent(context, intent);
    }

    /**
     * The list travels inside the intent as a parcelable list, so NewsGsonModel must stay
     * Parcelable for this to work. template_id is stored under TAB_ID.
     */
    public static void startNewsShowReport(Context context, ArrayList<NewsGsonModel> models, int template_id) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(REQUEST_NEWS_SHOW_REPORT);
        intent.putParcelableArrayListExtra(NEWS_LIST, models);
        intent.putExtra(TAB_ID, template_id);
        enqueueIntent(context, intent);
    }

    /**
     * Same transport as startNewsShowReport, for a single clicked item.
     */
    public static void startCtrClickReport(Context context, NewsGsonModel model, int template_id) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(REQUEST_CTR_CLICK_REPORT);
        intent.putExtra(NEWS, model);
        intent.putExtra(TAB_ID, template_id);
        enqueueIntent(context, intent);
    }

    /**
     * The arguments are ordered userId, transId, but sendPayReport takes transId first. This
     * causes no mix-up because onHandleWork reads each value back by its key.
     */
    public static void reportPayResult(Context context, String userId, String transId, String matchId, String errorMessage) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_PAY_REPORT);
        intent.putExtra(TRANSID, transId);
        intent.putExtra(USERID, userId);
        intent.putExtra(MATCHID, matchId);
        intent.putExtra(ERROR_MESSAGE, errorMessage);
        enqueueIntent(context, intent);
    }

    /**
     * Queues a reload of EmojiDelegate on the worker thread.
     */
    public static void startEmojiInfoUpdate(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(INIT_EXPRESSION_PARSER);
        enqueueIntent(context, intent);
    }

    public static void startRequestLaunchImages(String tag, Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_REQUEST_LAUNCH_IMAGES);
        intent.putExtra(REQUSET_LAUNCH_IMAGES_TAG, tag);
        enqueueIntent(context, intent);
    }

    /**
     * Queues requestDnsDomainList, which starts its own thread for the lookup.
     */
    public static void startRequestDnsDomainList(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_REQUEST_DNS_DOMAIN_LIST);
        enqueueIntent(context, intent);
    }

    /**
     * Queues the FCM token check against the server's push status.
     */
    public static void startRequestCheckFcmToken(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(ACTION_REQUEST_CHECK_FCM_TOKEN);
        enqueueIntent(context, intent);
    }

    /**
     * Queues the one-time preference migration.
     */
    public static void startMmkvInit(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction(INIT_SHARE_PREFERENCES);
        enqueueIntent(context, intent);
    }

    /**
     * Each branch reads its extras with defaults (false, 0 or null), so a missing extra never
     * throws here. The whole body sits in one catch: an exception in any handler is printed and
     * the job finishes normally. Work that a handler passes to network callbacks, TaskExecutor or
     * a new thread runs outside this catch.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Logger.info(logTag, "onHandleIntent:" + intent.getAction());
            final String action = intent.getAction();
            // An intent without an action has no handler.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (ACTION_TIME_REPORT.equals(action)) {
                final String url = intent.getStringExtra(URL);
                requestTimeReport(url);
            } else if (ACTION_DELETE_LOG.equals(action)) {
                boolean delete = intent.getBooleanExtra(DELETE, false);
                deleteLogFile(delete);
            } else if (ACTION_UPLOAD_DEVICE_INFO.equals(action)) {
                boolean isUserLanguageChange = intent.getBooleanExtra(IS_USER_LANGUAGE_CHANGE, false);
                boolean is_update = intent.getBooleanExtra(TRIGGER_UPDATE, false);
                String language = intent.getStringExtra(LANGUAGE);
                String registrationId = intent.getStringExtra(REGISTRATION_ID);
                // Passes the service itself as the context, which the request callbacks keep using
                // after this job returns.
                uploadDeviceInfo(this, isUserLanguageChange, is_update, language, registrationId);
            } else if (ACTION_UPDATE_MENUS.equals(action)) {
                updateMenus(this);
            } else if (ACTION_DOWNLOAD_TEMPLATE.equals(action)) {
                String url = intent.getStringExtra(URL);
                String template = intent.getStringExtra(TEMPLATE);
                downloadTemplate(url, template, true);
            } else if (ACTION_RESUME_EXPRESSIONS.equals(action)) {
                // A missing extra yields 0, and removeEmojiPackage then runs for package id 0.
                int pkg_id = intent.getIntExtra(NEED_DOWNLOAD_EXPRESSION_PACKAGE_ID, 0);
                removeEmojiPackage(getApplicationContext(), pkg_id);
            } else if (ACTION_CHECK_EXPRESSIONS.equals(action)) {
                checkEmojiFiles(getApplicationContext());
            } else if (OPEN_PUSH.equals(action)) {
                openPushNotification();
            } else if (CLOSE_PUSH.equals(action)) {
                closePushNotification();
            } else if (ACTION_UPDATE_USER_INFO.equals(action)) {
                checkLoginStatus(this);
            } else if (ACTION_INIT_NOTIFICATION.equals(action)) {
                fetchNotificationSettings();
            } else if (ACTION_DOWNLOAD_SMALL_EMOJI_PACKAGE.equals(action)) {
                loadPrimaryEmojiPackages(getApplicationContext());
            } else if (REQUEST_NEWS_SHOW_REPORT.equals(action)) {
                List<NewsGsonModel> models = intent.getParcelableArrayListExtra(NEWS_LIST);
                int template_id = intent.getIntExtra(TAB_ID, 0);
                reportNewsShow(this, models, template_id);
            } else if (REQUEST_CTR_CLICK_REPORT.equals(action)) {
                NewsGsonModel model = intent.getParcelableExtra(NEWS);
                int template_id = intent.getIntExtra(TAB_ID, 0);
                reportCtrClick(this, model, template_id);
            } else if (ACTION_PAY_REPORT.equals(action)) {
                // The extras are read by key and passed in sendPayReport's own order (transId,
                // userId, matchId, errorMessage).
                sendPayReport(intent.getStringExtra(TRANSID), intent.getStringExtra(USERID),
                        intent.getStringExtra(MATCHID), intent.getStringExtra(ERROR_MESSAGE));
            } else if (INIT_EXPRESSION_PARSER.equals(action)) {
                initExpressionParser();
            } else if (ACTION_REQUEST_LAUNCH_IMAGES.equals(action)) {
                String tag = intent.getStringExtra(REQUSET_LAUNCH_IMAGES_TAG);
                handleLaunchImagesTag(tag, getApplicationContext());
            } else if (ACTION_REQUEST_DNS_DOMAIN_LIST.equals(action)) {
                requestDnsDomainList(getApplicationContext());
            } else if (ACTION_REQUEST_CHECK_FCM_TOKEN.equals(action)) {
                requestFcmToken(getApplicationContext());
            } else if (INIT_SHARE_PREFERENCES.equals(action)) {
                initSharePreferences(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget GET. Both callbacks only log, so nothing here records or retries a failure.
     */
    private void requestTimeReport(final String url) {
        new BaseHttpModel(logTag).httpGetStr(url, null, false, new HttpCallbacks.StringListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.debug(logTag, response);
                Logger.error(logTag, "-==url:" + url);
            }

            @Override
            public void onError(VolleyError error) {
                Logger.error(logTag, "-==error:" + error);
                Logger.error(logTag, "-==error:" + url);
            }

            @Override
            public void onFinish(String s) {

            }
        });
    }

    /**
     * Example: with delete false, a 1,500,000-byte log is removed and a 900,000-byte one is kept.
     * The size must be strictly greater than 1,000,000 bytes. The result of File.delete is
     * ignored.
     */
    private void deleteLogFile(boolean delete) {
        File f = new File(CrashHandler.logFilePath);
        if (f.exists()) {
            if (delete) {
                f.delete();
            } else {
                long size = f.length();
                if (size > 1000000L) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Builds a request whose params hold only the fields that differ from what MmkvPrefs last
     * recorded; the scope query lists those fields, comma-separated. The appsflyer, channel and
     * sys_language prefs are updated before the request is sent. Timezone, push register id,
     * device info version and the user-agent flag are saved only in the success callback, so after
     * a failed request only those fields are detected as changed again.
     */
    private void uploadDeviceInfo(final Context context, final boolean isUserLanguageChange, final boolean is_update,
                                  final String language, final String registration_id) {
        Map<String, String> params = new HashMap<>();
        // Unix time in seconds; it is sent only together with the timezone fields below.
        String time_stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String representation = DateFormatUtil.getUtcOffsetLabel();
        String scope = "";
        // 'ua' joins the scope after an app version change (saved device info version differs from
        // the current version code) or while the update-user-agent flag is set. The success
        // callback resets both conditions.
        boolean hasUpdate = MmkvPrefs.getDeviceInfoVersion(context) != CommonUtils.getAppVersionCode(context);
        if (hasUpdate) {
            scope = scope + "ua,";
        } else if (MmkvPrefs.isUpdateUserAgent(context)) {
            scope = scope + "ua,";
        }
        // Timezone fields are sent only when the current UTC offset label differs from the one
        // saved after the last successful upload. timezone_offset is the raw offset in
        // milliseconds, e.g. 10800000 for a zone at plus three hours.
        if (!MmkvPrefs.getTimeZone(context).equals(representation)) {
            params.put("timezone", representation);
            TimeZone tz = TimeZone.getDefault();
            if (tz != null) {
                params.put("timezone_offset", String.valueOf(tz.getRawOffset()));
                params.put("timezone_display", tz.getDisplayName(false, TimeZone.SHORT));
            }
            scope = scope + "timezone,";
            params.put("timestamp", time_stamp);
            scope = scope + "timestamp,";
        }

        // A non-empty language is sent whenever it is passed, without comparing it to a saved
        // value. sys_language is also added here; the block further down may put the same key
        // again with the same value.
        if (!TextUtils.isEmpty(language)) {
            params.put(LANGUAGE, language);
            params.put("sys_language", LocaleUtils.getLocaleTag(context));
            scope = scope + LANGUAGE + ",";
        }
        // Sent only when the new AppsFlyer data differs from the last reported copy. The reported
        // copy is replaced now, before the request succeeds, so a failed upload does not send this
        // data again.
        String newAppsflyerData = MmkvPrefs.getNewAppsflyerData(context);
        if (!TextUtils.isEmpty(newAppsflyerData) &&
                !MmkvPrefs.getReportAppsflyer(context).equals(newAppsflyerData)) {
            MmkvPrefs.setReportAppsflyer(BaseApplication.getInstance(), newAppsflyerData);
            String appId = h.c().c(context);
            params.put("appsflyer_id", appId);
            params.put("appsflyer", newAppsflyerData);
            scope = scope + "appsflyer,";
        }
        // An empty channel is treated as 'googleplay'. The saved channel is updated before the
        // request, so a failed upload does not resend it.
        String channel = com.meituan.android.walle.f.a(getApplicationContext());
        if (TextUtils.isEmpty(channel)) channel = "googleplay";

        if (!channel.equals(MmkvPrefs.getChannel(context))) {
            MmkvPrefs.setChannel(context, channel);
            params.put("channel", channel);
            scope = scope + "channel,";
        }
        // Compared against the saved system language and saved immediately on change, like the
        // channel.
        String sys_language = LocaleUtils.getLocaleTag(context);
        if (!sys_language.equals(MmkvPrefs.getSystemLanguage(context))) {
            MmkvPrefs.setSystemLanguage(context, sys_language);
            params.put("sys_language", sys_language);
            scope = scope + "sys_language,";
        }

        // Only a non-empty id that differs from the saved push register id is sent, tagged as
        // platform 'airship'. The local update and an event_registration_id event marked 'upload'
        // happen now. The saved id is replaced only in the success callback, with the id the
        // server returns.
        if (!TextUtils.isEmpty(registration_id)) {
            if (!MmkvPrefs.getPushRegisterId(context).equals(registration_id)) {
                params.put("platform", "airship");
                params.put("registration_id", registration_id);
                scope = scope + "push,";
                CommonUtils.updateRegistrationId(context, MmkvPrefs.getPushRegisterId(context), registration_id);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("registration_id",registration_id);
                    obj.put("type","airship");
                    obj.put("from","upload");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.trackEvent(BaseApplication.getInstance(),"event_registration_id",obj);
            }
        }
        // Nothing changed and not forced: no request is sent. A forced upload with nothing changed
        // goes out as 'scope=' with no fields.
        if (TextUtils.isEmpty(scope) && !is_update) return;
        // Drops the trailing separator, e.g. 'ua,timezone,timestamp,' becomes
        // 'ua,timezone,timestamp'.
        if (scope.endsWith(",")) {
            scope = scope.substring(0, scope.length() - 1);
        }
        // Marked as uploaded before the server has answered.
        CommonUtils.markDeviceInfoUploaded(context);
        MmkvPrefs.getNewAppsflyerData(context);
        String url = ApiUrls.apiHost + "/device/info?scope=" + scope;
        // init_language is 0 for a user-triggered language change and 1 otherwise. It is appended
        // only when a language is being sent.
        if(!TextUtils.isEmpty(language)){
            url = url + "&init_language=" + (isUserLanguageChange ? "0" : "1");
        }
        Map<String, String> headers = CommonUtils.getCommonHeaders(context);

        // A response with code 0 counts as success. Anything else, including a null response,
        // takes the failure branch.
        com.android.volley2.h.b<UpdateDeviceInfoModel> successListener = new com.android.volley2.h.b<UpdateDeviceInfoModel>() {
            @Override
            public void a(UpdateDeviceInfoModel response) {
                if (response != null && response.getCode() == 0) {
                    // On success after a user language change, updateMenus runs directly inside
                    // this callback rather than through the job queue.
                    if (isUserLanguageChange) {
                        updateMenus(context);
                    }
                    UpdateDeviceInfoModel.Data dataModel = response.getData();
                    if (dataModel != null) {
                        // Only an automatic, non-user language upload records that the language
                        // has been uploaded.
                        if (!TextUtils.isEmpty(language) && !isUserLanguageChange) {
                            MmkvPrefs.setHasUploadLanguage(context, true);
                        }
                        if (!TextUtils.isEmpty(dataModel.getLanguage())) {
                            // The server language is lower-cased and split on '-'. With fewer than
                            // three parts, its first part must equal the current locale's language
                            // before it is adopted, in the server's original casing. Example:
                            // 'ar-EG' gives ['ar', 'eg'] and is adopted when the device language
                            // is 'ar'; a value with three parts such as 'zh-hans-cn' is ignored.
                            String[] lans = dataModel.getLanguage().toLowerCase().split("-");
                            if (lans.length < 3) {
                                String lan = lans[0];
                                if (lan.equals(LocaleUtils.getCurrentLocale().getLanguage())) {
                                    AppConfig.referrer = dataModel.getLanguage();
                                    MmkvPrefs.setLocalLanguage(BaseApplication.getInstance(), dataModel.getLanguage());
                                    Logger.error(logTag, "-==server language:" + AppConfig.referrer);
                                    EventBus.getDefault().post(new LanguageChangedEvent());
                                }
                            }
                        }
                        // Overwritten with the server's id on every successful response, whether
                        // or not an id was sent.
                        MmkvPrefs.setPushRegisterId(BaseApplication.getInstance(), dataModel.getRegistration_id());
                        // The local offset label is saved only when the server returns a timezone.
                        // Otherwise the timezone fields count as changed again on the next upload.
                        if (!TextUtils.isEmpty(dataModel.getTimezone())) {
                            MmkvPrefs.setUserTimezone(BaseApplication.getInstance(), dataModel.getTimezone());
                            MmkvPrefs.setTimeZone(BaseApplication.getInstance(), representation);
                        }
                        // Logs request and response values side by side as a
                        // device_info_difference event.
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("req_language", language);
                            obj.put("res_language", dataModel.getLanguage());
                            obj.put("req_appsflyer", newAppsflyerData);
                            obj.put("res_appsflyer", dataModel.getAppsflyer());
                            obj.put("req_registration_id",registration_id);
                            obj.put("res_registration_id",dataModel.getRegistration_id());
                            obj.put("req_timezone", representation);
                            obj.put("local_timestamp", time_stamp);
                            obj.put("res_timezone", dataModel.getTimezone());
                            EventTracker.trackEvent(BaseApplication.getInstance(), "device_info_difference", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A second event_registration_id event, marked 'response', carries the
                        // server's id.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("registration_id",dataModel.getRegistration_id() + "");
                            obj.put("type","airship");
                            obj.put("from","response");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventTracker.trackEvent(BaseApplication.getInstance(),"event_registration_id",obj);
                    }
                    // Stores the current version code and clears the user-agent flag, so 'ua' is
                    // not sent again until the next app update or flag change.
                    MmkvPrefs.setDeviceInfoVersion(context, CommonUtils.getAppVersionCode(context));
                    MmkvPrefs.setUpdateUserAgent(context, false);
                } else {
                    // Shows any server message, reports a failed user language change, and logs an
                    // event_registration_id event with an empty id.
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        CommonUtils.showMessage(response.getMessage());
                    }
                    if (isUserLanguageChange) {
                        EventBus.getDefault().post(new LanguageChangeFailedEvent());
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("registration_id","");
                        obj.put("type","airship");
                        obj.put("from","response");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventTracker.trackEvent(BaseApplication.getInstance(),"event_registration_id",obj);
                }
            }
        };

        // Network errors only notify language-change listeners. The fields saved only on success
        // are detected as changed again on the next upload.
        com.android.volley2.h.a errorListener = new com.android.volley2.h.a() {
            @Override
            public void a(VolleyError error) {
                if (isUserLanguageChange) {
                    EventBus.getDefault().post(new LanguageChangeFailedEvent());
                }
            }
        };

        d<UpdateDeviceInfoModel> request = new d<UpdateDeviceInfoModel>(1, url, UpdateDeviceInfoModel.class,
                headers, params, successListener, errorListener);
        VolleyHelper.getInstance().addRequest(request);
    }

    /**
     * Fetches the global config conditionally, with If-Modified-Since taken from the last saved
     * Last-Modified header. On success it fans the result out into the tab database, many
     * preference values, emoji packages, app menu modules and the article template.
     * AppConfig.refreshCount tracks progress: 0 while in flight, 1 after a non-null result, 2
     * after a null result or an error.
     */
    private void updateMenus(final Context context) {
        Map<String, String> header = CommonUtils.getCommonHeaders(context);
        header.put("If-Modified-Since", MmkvPrefs.getMenuLastModify(context));
        String url = ApiUrls.apiHost + "/app/global/2/android.json?mark=gif&version=" + AppConfig.maxRetryCount + "&app=";
        // The first call after setInitGlobal(true) adds init=1 and a random UUID, which makes that
        // URL unique. The flag is cleared before any response arrives, so a failed first request
        // is not repeated with init=1.
        if (MmkvPrefs.isInitGlobal(context)) {
            url = url + "&init=1&unique=" + UUID.randomUUID();
            MmkvPrefs.setInitGlobal(context, false);
        }
        AppConfig.refreshCount = 0;
        new BaseHttpModel(logTag).httpParse(0, url, GlobalGsonModel.class, null, header, false, new HttpCallbacks.ResponseCacheCallback<GlobalGsonModel>() {
            @Override
            public void onCacheLoaded(GlobalGsonModel response) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final GlobalGsonModel resultModel) {
                // A null model is handled like an error: the emoji download chain still starts and
                // listeners get GlobalConfigFailedEvent.
                if (resultModel == null) {
                    loadPrimaryEmojiPackages(getApplicationContext());
                    EventBus.getDefault().post(new GlobalConfigFailedEvent());
                    AppConfig.refreshCount = 2;
                    return;
                }
                AppConfig.refreshCount = 1;
                // Everything below runs on TaskExecutor and reads only resultModel and the
                // context.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Each menu group is replaced only when the server sends a non-empty list;
                        // a missing or empty list leaves the stored tabs untouched. Tabs are saved
                        // and then read back, so AppConfig.homeTabs reflects what the database
                        // holds. The first tab of type 'local' is announced with its index; if
                        // there is none, an empty TabSelection is posted.
                        if (resultModel.menus != null && resultModel.menus.news != null && !resultModel.menus.news.isEmpty()) {
                            Logger.error(logTag, "news:" + AppDatabaseHelper.saveTabs(context, resultModel.menus.news));
                            AppConfig.homeTabs = AppDatabaseHelper.getTabs(context);
                            AppConfig.firstLaunch = false;
                            boolean isFirst = false;
                            if(AppConfig.homeTabs != null) {
                                for (int i = 0; i < AppConfig.homeTabs.size(); i++) {
                                    TabsDbModel model = AppConfig.homeTabs.get(i);
                                    if("local".equals(model.type)){
                                        EventBus.getDefault().post(new TabSelection(model,i));
                                        isFirst = true;
                                        break;
                                    }
                                }
                            }
                            if(!isFirst){
                                EventBus.getDefault().post(new TabSelection());
                            }
                        }
                        // The video list is stored as secondary tabs in AppConfig.matchTabs, and
                        // listeners get VideoTabsUpdatedEvent.
                        if (resultModel.menus != null && resultModel.menus.video != null && !resultModel.menus.video.isEmpty()) {
                            Logger.error(logTag, "news:" + AppDatabaseHelper.saveSecondaryTabs(context, resultModel.menus.video));
                            AppConfig.matchTabs = AppDatabaseHelper.getSecondaryTabs(context);
                            EventBus.getDefault().post(new VideoTabsUpdatedEvent());
                        }
                        // ranking_new replaces the rankings and posts RankingTabsUpdatedEvent.
                        if(resultModel.menus != null && resultModel.menus.ranking_new != null && !resultModel.menus.ranking_new.isEmpty()){
                            Logger.error(logTag, "ranking:" + AppDatabaseHelper.saveRankings(context,resultModel.menus.ranking_new));
                            AppConfig.rankings = AppDatabaseHelper.getRankings(context);
                            EventBus.getDefault().post(new RankingTabsUpdatedEvent());
                        }
                        //game infos
                        if (resultModel.menus != null && resultModel.menus.match_tab != null && !resultModel.menus.match_tab.isEmpty()) {
                            Logger.error(logTag, "match:" + AppDatabaseHelper.saveLeagueTabs(context, resultModel.menus.match_tab));
                            AppConfig.newsTabsList = AppDatabaseHelper.getLeagueTabs(context);
                        }
                        if (resultModel.config != null) {
                            if(resultModel.config.gif_max_size > 0){
                                MmkvPrefs.setUploadLimit(getApplicationContext(),resultModel.config.max_upload_files);
                            }
                            MmkvPrefs.setUploadLimitTotal(getApplicationContext(),resultModel.config.max_upload_files_size);
                            if(resultModel.config.comment != null){
                                MmkvPrefs.setSpImageSupport(getApplicationContext(),resultModel.config.comment.image_support);
                            }
                            // A zero interval or timeout keeps the stored value. Many other
                            // fields, such as default_scheme, in_player and qr_login, are written
                            // as received, so a missing value overwrites the stored one.
                            if (resultModel.config.match_refresh_interval != 0) {
                                MmkvPrefs.setMatchRefresh(getApplicationContext(), resultModel.config.match_refresh_interval);
                            }
                            if (resultModel.config.chat_connect_timeout != 0) {
                                MmkvPrefs.setTimeout(context, resultModel.config.chat_connect_timeout);
                            }
                            if (resultModel.config.player != null) {
                                MmkvPrefs.setLiveMatcher(context, resultModel.config.player.live);
                                MmkvPrefs.setAdMatcher(context, resultModel.config.player.ad);
                                MmkvPrefs.setPlayerUrl(context, resultModel.config.player.url);
                                MmkvPrefs.setPlayerKey(context, resultModel.config.player.key);
                            }
                            if (resultModel.config.launch_image != null) {
                                MmkvPrefs.saveLaunchImage(context, resultModel.config.launch_image);
                            }
                            if (resultModel.config.share != null) {
                                MmkvPrefs.setShareMine(context, resultModel.config.share.mine);
                                MmkvPrefs.setShareUser(context, resultModel.config.share.user);
                            }
                            if(resultModel.config.trace != null){
                                ConfigTraceModel model = resultModel.config.trace;
                                MmkvPrefs.setConfigSwitch(context,model.switch_on);
                                MmkvPrefs.setConfigTimeLimit(context,model.time_limit);
                            }
                            if(resultModel.config.room_trace != null){
                                MmkvPrefs.setConfigRoomSwitch(context,resultModel.config.room_trace.switch_on);
                            }
                            MmkvPrefs.setDefaultScheme(context,resultModel.config.default_scheme);
                            MmkvPrefs.setInPlay(getApplicationContext(),resultModel.config.in_player);
                            MmkvPrefs.setQrLogin(context,resultModel.config.qr_login);
                            if (resultModel.config.hot != null) {
                                if (!TextUtils.isEmpty(resultModel.config.hot.show_time_start)) {
                                    // An unparsable start or end time is printed and skipped, and
                                    // the stored value is kept.
                                    try {
                                        MmkvPrefs.setConfigHotStartTime(context, Integer.parseInt(resultModel.config.hot.show_time_start));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!TextUtils.isEmpty(resultModel.config.hot.show_time_end)) {
                                    try {
                                        MmkvPrefs.setConfigHotEndTime(context, Integer.parseInt(resultModel.config.hot.show_time_end));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (resultModel.config.fake_browser != null) {
                                MmkvPrefs.setNewsFakeBrowser(context, resultModel.config.fake_browser.android_news);
                                MmkvPrefs.setChatFakeBrowser(context, resultModel.config.fake_browser.android_chatroom);
                            }
                            if(resultModel.config.chatroom != null){
                                MmkvPrefs.setChatLinkType(context,resultModel.config.chatroom.android_link_type);
                            }
                            // Without a default_tab block, the remember flag falls back to 1 and
                            // the default tab to 0.
                            if (resultModel.config.default_tab != null) {
                                MmkvPrefs.setRememberTab(context, resultModel.config.default_tab.is_remember);
                                MmkvPrefs.setDefaultTab(context, resultModel.config.default_tab.default_tab);
                            } else {
                                MmkvPrefs.setRememberTab(context,1);
                                MmkvPrefs.setDefaultTab(context,0);
                            }
                            Logger.error(logTag, "is_show_share_guide:" + resultModel.config.is_show_share_guide);
                            // Once the share guide is stored as shown, this code does not
                            // overwrite its tips or scheme again. Until then they are copied only
                            // when the server turns the guide on.
                            if (!MmkvPrefs.isShowShareGuide(context)) {
                                if (resultModel.config.is_show_share_guide) {
                                    MmkvPrefs.setShowShareGuide(context, resultModel.config.is_show_share_guide);
                                    MmkvPrefs.setShareGuideTips(context, resultModel.config.share_guide_tips);
                                    MmkvPrefs.setShareGuideScheme(context, resultModel.config.share_guide_scheme);
                                }
                            }
                            MmkvPrefs.setMatchGamble(context,resultModel.config.match_gamble);
                            MmkvPrefs.setSlidingMenuHeadUrl(context,resultModel.config.sliding_menu_head_url);
                            MmkvPrefs.setShowMatchLottery(context,resultModel.config.match_lottery);
                            MmkvPrefs.setShowSocLottery(context,resultModel.config.soc_is_open);
                            MmkvPrefs.setOpenCoach(context,resultModel.config.open_coach);
                            MmkvPrefs.setShowMoney(context,resultModel.config.money_open);
                            if (resultModel.config.world_cup != null) {
                                MmkvPrefs.setIsWorldCupTime(context, resultModel.config.world_cup.open);
                            }
                            // Parsed as an integer, giving 0 for empty or unparsable text. Only
                            // the value 8 stores 'true' for the SSL flag; every other value stores
                            // 'false'.
                            int google_play_review = 0;
                            if (!TextUtils.isEmpty(resultModel.config.google_play_review)) {
                                try {
                                    google_play_review = Integer.parseInt(resultModel.config.google_play_review);
                                } catch (Exception e) {
                                }
                            }
                            if (google_play_review == 8) {
                                MmkvPrefs.setShowSsl(context, "true");
                            } else {
                                MmkvPrefs.setShowSsl(context, "false");
                            }

                            // A changed non-zero server timestamp forces a new device info upload
                            String up_device_info = resultModel.config.up_device_info;
                            // Example: saved value 0 and server text '12345' both pass the checks,
                            // so 12345 is saved, and an upload is forced with empty language and
                            // id. Its scope then holds only fields that changed locally. Text such
                            // as '-5' fails isDigitsOnly and is skipped.
                            if(!TextUtils.isEmpty(up_device_info)) {
                                if(TextUtils.isDigitsOnly(up_device_info)) {
                                    try {
                                        long timestamp = Long.parseLong(up_device_info);
                                        long old = MmkvPrefs.getDeviceInfoUpdate(context);
                                        if(timestamp != old && timestamp != 0) {
                                            MmkvPrefs.setDeviceInfoUpdate(context,timestamp);
                                            sendDeviceInfoUpload(context,false,true,"","");
                                            JSONObject obj = new JSONObject();
                                            obj.put("timestamp",up_device_info);
                                            EventTracker.trackEvent(BaseApplication.getInstance()
                                                    ,"device_info_update",obj);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // tool_version is a boolean in the model and is stored as 1 or 0.
                            MmkvPrefs.setTeamThemeType(BaseApplication.getInstance(),resultModel.config.team_theme_is_open);
                            MmkvPrefs.setChatIsOpen(BaseApplication.getInstance(),resultModel.config.groupchat_is_open);
                            MmkvPrefs.setToolVersion(BaseApplication.getInstance(),resultModel.config.tool_version ? 1 : 0);
                            MmkvPrefs.setPopNewsInterval(BaseApplication.getInstance(),resultModel.config.relate_news_interval);
                        }

                        // Passes the emoji block on for reconciliation. A missing block starts the
                        // chat emoji chain instead (see syncEmojiList).
                        syncEmojiList(context, resultModel.emoji);
                        // The new-module mark is hidden only when every new module id was already
                        // in the saved list; an empty saved list always shows it. Example: saved
                        // [1,2,3] and new [2,3] hide the mark; new [2,4] shows it. A module with
                        // firstTip 1 keeps that flag only while isMenuModuleTip is true for its
                        // id, and such a module also forces the mark on. When the server sends no
                        // modules, the saved list is cleared.
                        if (resultModel.modules != null && !resultModel.modules.isEmpty()) {
                            List<ModuleModel> oldModules = MmkvPrefs.getAppMenuModules(getApplicationContext());
                            List<Integer> newIds = new ArrayList<>();
                            List<Integer> oldIds = new ArrayList<>();
                            for (int i = 0; i < resultModel.modules.size(); i++) {
                                if (resultModel.modules.get(i) != null) {
                                    newIds.add(resultModel.modules.get(i).id);
                                }
                            }
                            if (oldModules != null) {
                                for (int i = 0; i < oldModules.size(); i++) {
                                    if (oldModules.get(i) != null) {
                                        oldIds.add(oldModules.get(i).id);
                                    }
                                }
                            }
                            if (oldIds.size() > 0 && newIds.size() > 0 && oldIds.containsAll(newIds)) {
                                MmkvPrefs.setShowMark(getApplicationContext(), false);
                            } else {
                                MmkvPrefs.setShowMark(getApplicationContext(), true);
                            }
                            boolean needMark = false;
                            for (ModuleModel md : resultModel.modules) {
                                if (md != null) {
                                    if (md.firstTip == 1) {
                                        boolean hasTip = MmkvPrefs.isMenuModuleTip(getApplicationContext(), md.id);
                                        if (!hasTip) {
                                            md.setFirstTip(0);
                                        } else {
                                            needMark = true;
                                        }
                                    }
                                }
                            }
                            if (needMark) {
                                MmkvPrefs.setShowMark(getApplicationContext(), true);
                            }
                            String data = null;
                            try {
                                data = JSON.toJSONString(resultModel.modules);
                                MmkvPrefs.setAppMenuModules(getApplicationContext(), data);
                            } catch (com.alibaba.fastjson.JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            MmkvPrefs.setAppMenuModules(getApplicationContext(), null);
                        }
                        // Posted after tabs, prefs and modules are saved but before the template
                        // check, so listeners may see an old template version.
                        EventBus.getDefault().post(new GlobalConfigLoadedEvent());
                        // A full download from /zip/ with reload happens when no template version
                        // is stored, the 'af' feature is off, or the server sends no
                        // template_version. Otherwise a matching version ends the task here. A
                        // different version downloads from /zip/<server version>/<current version>
                        // without reload, so that zip is unpacked over the existing files.
                        String templateVersion = MmkvPrefs.getCurrentTemplateVersion(context);
                        MmkvPrefs.setFantasyGameDomain(context, resultModel.fantasy_game_domain);
                        boolean isFeature = CommonUtils.isFeatureEnabled("af");
                        if(TextUtils.isEmpty(templateVersion) || !isFeature || TextUtils.isEmpty(resultModel.template_version)){
                            downloadTemplate(ApiUrls.apiHost + "/zip/", "af", true);
                            MmkvPrefs.saveArticleTemplateDownloadUrl(getApplicationContext(), "af", ApiUrls.apiHost + "/zip/");
                        }else{
                            if(TextUtils.isEmpty(resultModel.template_version)) return;
                            if (templateVersion.equals(resultModel.template_version)) return;
                            String templateBaseUrl = ApiUrls.apiHost + "/zip/" + resultModel.template_version;
                            if(!TextUtils.isEmpty(MmkvPrefs.getCurrentTemplateVersion(context))){
                                templateBaseUrl += "/" + MmkvPrefs.getCurrentTemplateVersion(context);
                            }
                            downloadTemplate(templateBaseUrl, "af", false);
                            MmkvPrefs.saveArticleTemplateDownloadUrl(getApplicationContext(), "af", templateBaseUrl);
                        }
                    }
                });
            }

            @Override
            public void onError(final VolleyError error) {
                // A failed request is handled like a null result: the emoji chain starts,
                // refreshCount becomes 2, and GlobalConfigFailedEvent is posted.
                Logger.error(logTag, error.getMessage());
                loadPrimaryEmojiPackages(context);
                AppConfig.refreshCount = 2;
                EventBus.getDefault().post(new GlobalConfigFailedEvent());
            }

            @Override
            public NetworkResponse onNetworkResponse(NetworkResponse response) {
                // When b is non-null and the map c holds a non-empty Last-Modified value, that
                // value is saved and sent as If-Modified-Since by the next updateMenus call. The
                // response is returned unchanged in every case.
                if (response != null && response.b != null) {
                    if (response.c != null && response.c.containsKey("Last-Modified")) {
                        String last = response.c.get("Last-Modified");
                        if (!TextUtils.isEmpty(last)) {
                            MmkvPrefs.setMenuLastModify(context, last);
                        }
                    }
                }
                return response;
            }
        });

        // Clears the set of downloading emoji package ids as soon as this method runs, whatever
        // the outcome of the request.
        MmkvPrefs.clearDownloadEmojiPackageIds(context);
    }

    /**
     * Takes one package from getSecondaryPackage and downloads it. The download and parse
     * callbacks call back into this method for type 0 packages, so the chain stops only when the
     * database returns null.
     */
    private void loadPrimaryEmojiPackages(Context context){
        EmojiPackagesModel model = AppDatabaseHelper.getSecondaryPackage(context);
        if(model != null){
            downloadEmojiPackage(context,model);
        }
    }

    /**
     * Mirror of loadPrimaryEmojiPackages, drawing from getPrimaryPackage and used for packages
     * whose type is not 0.
     */
    private void loadChatEmojiPackages(Context context){
        EmojiPackagesModel model = AppDatabaseHelper.getPrimaryPackage(context);
        if(model != null){
            downloadEmojiPackage(context,model);
        }
    }

    /**
     * The server's 'emojis' and 'chat' lists are merged and reconciled with the stored packages.
     * When the save reports 0 or fewer, loadPrimaryEmojiPackages runs. With no emoji block at all,
     * only loadChatEmojiPackages runs.
     */
    private void syncEmojiList(Context context, EmojiPackageModel emoji) {
        if (emoji != null) {
            List<EmojiPackagesModel> packages = new ArrayList<>();
            if (emoji.emojis != null && !emoji.emojis.isEmpty()) {
                packages.addAll(emoji.emojis);
            }
            if (emoji.chat != null && !emoji.chat.isEmpty()) {
                packages.addAll(emoji.chat);
            }
            int result = refreshEmojiPackages(context, packages);
            if (result <= 0) {
                loadPrimaryEmojiPackages(context);
            }
        } else {
            loadChatEmojiPackages(context);
        }
    }

    /**
     * The file name is the last path segment of the URL including its leading '/', so it attaches
     * straight to the download dir. Example: a pkg ending in '/e/pack1.zip' saves to
     * '<downloadDir>/pack1.zip'. The id is added to the downloading set once the request has been
     * handed off. On error the package is marked with markPackageRetryOk and the chain moves on
     * according to its type.
     */
    private void downloadEmojiPackage(final Context context, final EmojiPackagesModel model) {
        Logger.info("AppJobService", "emoji start download");
        final String url = model.pkg;
        String fileName = url.substring(url.lastIndexOf("/"));
        final String path = CommonUtils.getDownloadDir(context) + fileName;

        new BaseHttpModel(logTag).download(url, path, new HttpCallbacks.StringListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.info("AppJobService", "emoji downloaded");
                parseEmojiPackage(context, model, path);
            }

            @Override
            public void onError(VolleyError error) {
                Logger.error(logTag, error.toString());
                AppDatabaseHelper.markPackageRetryOk(context, model.id);
                if (model.type == 0) {
                    loadPrimaryEmojiPackages(context);
                }else{
                    loadChatEmojiPackages(context);
                }
            }

            @Override
            public void onFinish(String s) {

            }
        });
        MmkvPrefs.addDownloadEmojiPackageId(context, model.id);
    }

    /**
     * Runs on TaskExecutor. It unzips into the emoji root under a folder named after the package
     * id, reads info.json as a JSON array of objects with filename, alias and name, and saves one
     * EmojiModel per entry. Each entry takes the package's icon, scenario, type and id. hasError
     * stays true on any exception, a missing info.json or a non-zero save result, and picks
     * markPackageRetryFailed over markPackageRetryOk. In both cases the next package of the same
     * type is requested afterwards.
     */
    private void parseEmojiPackage(final Context context, final EmojiPackagesModel model, final String zipPath) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean hasError = true;
                InputStreamReader isr = null;
                BufferedReader br = null;
                try {
                    String path = CommonUtils.unzipFile(zipPath, CommonUtils.getEmojiRootDir(context), String.valueOf(model.id)) + "/";
                    if(!TextUtils.isEmpty(path)) {
                        String infoJson = path + "info.json";
                        File file = new File(infoJson);
                        if (file.exists()) {
                            FileInputStream is = new FileInputStream(file);
                            isr = new InputStreamReader(is, "UTF-8");
                            br = new BufferedReader(isr);
                            StringBuilder builder = new StringBuilder();
                            String temp;
                            while ((temp = br.readLine()) != null) {
                                builder.append(temp);
                            }
                            JSONArray array = new JSONArray(builder.toString());
                            List<EmojiModel> emojis = new ArrayList<>();
                            for (int i = 0, size = array.length(); i < size; i++) {
                                JSONObject obj = array.getJSONObject(i);
                                EmojiModel emoji = new EmojiModel();
                                // Filenames in info.json are relative to the unzip folder, e.g.
                                // '<unzip path>/' + 'smile.png', and are stored as full paths.
                                String newPath = path + obj.getString("filename");
                                emoji.filename = newPath;
                                emoji.alias = obj.getString("alias");
                                emoji.name = obj.getString("name");
                                emoji.icon = model.icon;
                                emoji.scenario = model.scenario;
                                emoji.type = model.type;
                                emoji.setPkgId(model.id);
                                emojis.add(emoji);
                            }
                            int result = AppDatabaseHelper.saveEmojis(context, emojis);
                            // saveEmojis returns how many emojis it could not save, so 0 is success.
                            if (result == 0) {
                                hasError = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the InputStreamReader also closes the FileInputStream it wraps. If
                    // the reader was never created, that stream is not closed here.
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(br != null){
                        try {
                            br.close();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                }
                if (hasError) {
                    AppDatabaseHelper.markPackageRetryFailed(context, model.id);
                } else {
                    AppDatabaseHelper.markPackageRetryOk(context, model.id);
                }
                if(model.type == 0){
                    loadPrimaryEmojiPackages(context);
                }else{
                    loadChatEmojiPackages(context);
                }
            }
        });

    }

    /**
     * Walks every category from EmojiManager. A category with no emojis is queued for download
     * again at once. Otherwise each emoji's file is checked on disk; a missing parent folder means
     * the package folder is gone, so its emojis are deleted and the scan of that category stops.
     * Each category that adds to errorCount gets one startResumeExpressions, and if any did,
     * listeners get an EmojiState event.
     */
    private void checkEmojiFiles(Context context) {
        List<EmojiCategoryModel> models = EmojiManager.getEmojiCategories(context);
        if(models == null || models.isEmpty()) return;
        int errorCount = 0;
        for(EmojiCategoryModel model : models){
            if (model.data == null || model.data.isEmpty()) {
                if(model != null) {
                    startResumeExpressions(context, model.pkgId);
                }
                continue;
            }
            // erroFileCount counts null entries, empty filenames and missing files whose folder
            // still exists. prevErrorCount shows whether this category added an error.
            int erroFileCount = 0;
            int prevErrorCount = errorCount;
            for (EmojiModel emoji : model.data) {
                if (emoji == null || TextUtils.isEmpty(emoji.filename)) {
                    erroFileCount++;
                    continue;
                }
                File f = new File(emoji.filename);
                if (f.exists()) continue;
                if (!f.getParentFile().exists()) {
                    AppDatabaseHelper.deletePackageEmojis(context, model.pkgId);
                    errorCount++;
                    break;
                }
                erroFileCount++;
            }
            // Half or more of the files missing counts the package as broken
            if (erroFileCount >= model.data.size() / 2) {
                // Example: a category of 10 emojis reaches the threshold of 10 / 2 = 5 with 5 bad
                // entries, but not with 4.
                AppDatabaseHelper.deletePackageEmojis(context, model.pkgId);
                errorCount++;
            }
            if (errorCount > prevErrorCount) {
                startResumeExpressions(context, model.pkgId);
            }
        }
        if (errorCount > 0) {
            EventBus.getDefault().post(new EmojiManager.EmojiState());
        }
    }

    /**
     * Reconciles the server list with stored packages by id. Same id and version: only sort, name
     * and icon are updated. Different version: the stored row, files and emojis are removed and
     * the package is queued to be saved. Unknown id: queued. An empty or null server list removes
     * every stored package and returns 0. Example: stored {1 v1, 2 v1} and server {1 v2, 3 v1}
     * re-save 1, save 3 and delete 2.
     */
    private int refreshEmojiPackages(Context context, List<EmojiPackagesModel> packages) {
        if (packages == null || packages.isEmpty()) {
            List<EmojiPackagesModel> models = AppDatabaseHelper.getAllPackages(context);
            if (models != null && !models.isEmpty()) {
                for (EmojiPackagesModel md : models) {
                    AppDatabaseHelper.deletePackage(context, md.id);
                    deleteDirectoryContents(CommonUtils.getEmojiRootDir(context) + "/" + md.id + "/");
                    AppDatabaseHelper.deletePackageEmojis(context, md.id);
                }
            }
            return 0;
        }
        List<EmojiPackagesModel> models = AppDatabaseHelper.getAllPackages(context);
        List<EmojiPackagesModel> updateModels = new ArrayList<>();
        for (int i = 0, size = packages.size(); i < size; i++) {
            EmojiPackagesModel pkg = packages.get(i);
            boolean needUpdate = true;
            if (models != null && !models.isEmpty()) {
                for (int j = 0, mSize = models.size(); j < mSize; j++) {
                    EmojiPackagesModel per = models.get(j);
                    if (pkg.id == per.id) {
                        if (pkg.version != per.version) {
                            AppDatabaseHelper.deletePackage(context, pkg.id);
                            deleteDirectoryContents(CommonUtils.getEmojiRootDir(context) + "/" + pkg.id + "/");
                            AppDatabaseHelper.deletePackageEmojis(context, pkg.id);
                            updateModels.add(pkg);
                        } else {
                            AppDatabaseHelper.updatePackage(context, pkg.id, pkg.sort, pkg.name, pkg.icon);
                        }
                        // Removing each matched stored entry leaves only unlisted packages for the
                        // deletion pass below. The loop breaks right after, so the shifted indices
                        // are never read.
                        models.remove(j);
                        needUpdate = false;
                        break;
                    }
                }
            }
            if (needUpdate) {
                updateModels.add(pkg);
            }
        }
        // Stored packages the server no longer lists are removed
        if (models != null && !models.isEmpty()) {
            for (EmojiPackagesModel del : models) {
                AppDatabaseHelper.deletePackage(context, del.id);
                deleteDirectoryContents(CommonUtils.getEmojiRootDir(context) + "/" + del.id + "/");
                AppDatabaseHelper.deletePackageEmojis(context, del.id);
            }
        }
        // Returns whatever saveEmojiPackages reports for the queued packages. syncEmojiList starts
        // the emoji chain when this is 0 or less.
        return AppDatabaseHelper.saveEmojiPackages(context, updateModels);
    }

    /**
     * Clears the retry mark and the stored emojis for the id, then downloads the package again
     * from its stored record. The package folder itself is not deleted here.
     */
    private void removeEmojiPackage(Context context, int pkgId) {
        AppDatabaseHelper.markPackageRetryOk(context, pkgId);
        AppDatabaseHelper.deletePackageEmojis(context, pkgId);
        EmojiPackagesModel model = AppDatabaseHelper.getPackage(context, pkgId);
        downloadEmojiPackage(context, model);
    }

    /**
     * Saves to '<downloadDir>/<templateName>', e.g. '<downloadDir>/af'. On success the URL is
     * remembered, a 'template' event with download 1 is logged, and unzipping moves to
     * TaskExecutor. On error a 'template' event with download 0 carries the message and, when
     * error.a is set, the code from error.a.a. Empty url or template name skips everything.
     */
    private void downloadTemplate(final String url, final String templateName, final boolean reload) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(templateName)) return;
        final String savePath = CommonUtils.getDownloadDir(getApplicationContext()) + "/" + templateName;
        BaseHttpModel baseHttpModel = new BaseHttpModel(logTag);
        baseHttpModel.download(url, savePath, new HttpCallbacks.StringListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.debug(logTag, "download:" + savePath);
                        MmkvPrefs.saveTemplateDownloadUrl(getApplicationContext(), templateName, url);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("download",1);
                            obj.put("template_name",templateName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventTracker.trackEvent(BaseApplication.getInstance(),"template",obj);
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                loadTemplate(savePath, templateName, reload);
                            }
                        });
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Logger.error(logTag, error.toString());
                        if (error == null) return;
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("download",0);
                            obj.put("template_name",templateName);
                            if(error != null) {
                                obj.put("template_error_message", error.getMessage());
                                if(error.a != null) {
                                    obj.put("template_error_code", error.a.a);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventTracker.trackEvent(BaseApplication.getInstance(),"template",obj);
                    }

                    @Override
                    public void onFinish(String s) {

                    }
                },
                new c(10000, 3, 2.0F));
    }

    /**
     * With reload the template folder is emptied first, so only the new zip's files remain;
     * without it the zip is unpacked over the existing files. A version.json found by
     * findFilesByName sets the current template version and its file list. If none is found or it
     * parses to null, the version is cleared, which makes the next updateMenus pick a full
     * download. The HTML entry pages are collected at the end.
     */
    private void loadTemplate(String downPath, String templateName, boolean reload) {
        try{
            if(reload){
                deleteDirectoryContents(CommonUtils.getTemplateRootDir(getApplicationContext()) + "/" + templateName);
            }
            String percentPath = CommonUtils.unzipFile(downPath, CommonUtils.getTemplateRootDir(getApplicationContext()) + "/" + templateName, "");
            String path = percentPath + "/";
            if(TextUtils.isEmpty(path)) return;
            if(!new File(path).exists()) return;
            String jsonPath = null;
            Map<String, String> files = findFilesByName(path,"version.json");
            if(files != null && files.size() > 0 && files.containsKey("version.json")){
                jsonPath = files.get("version.json");
                String content = CommonUtils.readFileText(jsonPath);
                JsTemplateModel model = JSON.parseObject(content, JsTemplateModel.class);
                if(model == null){
                    MmkvPrefs.setCurrentTemplateVersion(BaseApplication.getInstance(),null);
                }else{
                    MmkvPrefs.setCurrentTemplateVersion(BaseApplication.getInstance(),model.version);
                    // Rewrites each listed file as an absolute path under the unzip folder, e.g.
                    // 'js/a.js' under '/t/af/' becomes '/t/af/js/a.js'.
                    for(int i = 0,size = model.files.size();i < size;i++){
                        String filePath = model.files.get(i);
                        filePath = path + filePath;
                        model.files.set(i,filePath);
                    }
                    String strFiles = JSON.toJSONString(model.files);
                    MmkvPrefs.saveTemplateFilepath(BaseApplication.getInstance(),templateName,strFiles);
                }
            }else{
                MmkvPrefs.setCurrentTemplateVersion(BaseApplication.getInstance(),null);
            }
            collectTemplateHtml(path,AppConfig.defaultTemplateName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Depth-first search for a path ending in fileName. A direct file match returns at once with
     * whatever was merged so far; matches from subdirectories are merged under the single key, so
     * the later one wins. endsWith is used, so 'old_version.json' also matches 'version.json'.
     * Returns null for an empty or missing path and an empty map for an empty directory or no
     * match.
     */
    public Map<String, String> findFilesByName(String buidPath, final String fileName) {
        if(TextUtils.isEmpty(buidPath)) return null;
        File pathFile = new File(buidPath);
        if (!pathFile.exists()) return null;
        if (pathFile.isFile() && pathFile.getAbsolutePath().endsWith(fileName)) {
            return new HashMap<String, String>() {
                {
                    put(fileName, pathFile.getAbsolutePath());
                }
            };
        } else if (pathFile.isDirectory()) {
            Map<String, String> paths = new HashMap<>();
            File[] files = pathFile.listFiles();
            if (files == null || files.length <= 0) return paths;
            for (File file : files) {
                if(file == null) continue;
                if(file.isFile() && file.getAbsolutePath().endsWith(fileName)){
                    paths.put(fileName, file.getAbsolutePath());
                    return paths;
                }else if(file.isDirectory()){
                    Map<String, String> subFiles = findFilesByName(file.getAbsolutePath(),fileName);
                    if(subFiles == null || subFiles.isEmpty()) continue;
                    paths.putAll(subFiles);
                }
            }
            return paths;
        }
        return null;
    }

    /**
     * Searches depth-first, in listFiles order, for a directory named templateName. At a match,
     * every sibling directory, including the match itself, is scanned for an .html file, and the
     * results, keyed by directory name, are saved as the article template paths. A match ends the
     * loop at its level, but recursion into earlier siblings may already have saved a deeper
     * match. Example: 'default/index.html' and 'video/index.html' next to each other with
     * templateName 'default' give {default: .../default/index.html, video: .../video/index.html}.
     */
    public void collectTemplateHtml(String buildPath,String templateName){
        if(TextUtils.isEmpty(buildPath)) return;
        File file = new File(buildPath);
        if(!file.exists()) return;
        if(file.isDirectory()){
            File[] subFiles = file.listFiles();
            if(subFiles == null || subFiles.length <= 0) return;
            for(File subFile : subFiles){
                if(subFile == null) continue;
                if(subFile.isDirectory() && subFile.getName().equals(templateName)){
                    File parentFile = subFile.getParentFile();
                    File[] fs = parentFile.listFiles();
                    Map<String, String> filepaths = new HashMap<>();
                    for(File bf : fs){
                        if(bf.isDirectory()){
                            Map<String, String> pathsTemp = findHtmlFiles(bf.getAbsolutePath(),bf.getName());
                            if(pathsTemp == null) continue;
                            filepaths.putAll(pathsTemp);
                        }
                    }
                    MmkvPrefs.saveArticleTemplatePaths(this,filepaths);
                    return;
                }else{
                    collectTemplateHtml(subFile.getAbsolutePath(),templateName);
                }
            }
        }
    }

    /**
     * Same walk as findFilesByName but matches any path ending in '.html', and every hit is stored
     * under the given key. A directory therefore contributes at most one entry: the first direct
     * .html in listing order, or else the last one merged from its subfolders.
     */
    public static Map<String, String> findHtmlFiles(String buidPath, final String fileName) {
        if(TextUtils.isEmpty(buidPath)) return null;
        File pathFile = new File(buidPath);
        if (!pathFile.exists()) return null;
        if (pathFile.isFile() && pathFile.getAbsolutePath().endsWith(".html")) {
            return new HashMap<String, String>() {
                {
                    put(fileName, pathFile.getAbsolutePath());
                }
            };
        } else if (pathFile.isDirectory()) {
            Map<String, String> paths = new HashMap<>();
            File[] files = pathFile.listFiles();
            if (files == null || files.length <= 0) return paths;
            for (File file : files) {
                if(file == null) continue;
                if(file.isFile() && file.getAbsolutePath().endsWith(".html")){
                    paths.put(fileName, file.getAbsolutePath());
                    return paths;
                }else if(file.isDirectory()){
                    Map<String, String> subFiles = findHtmlFiles(file.getAbsolutePath(),fileName);
                    if(subFiles == null || subFiles.isEmpty()) continue;
                    paths.putAll(subFiles);
                }
            }
            return paths;
        }
        return null;
    }

    /**
     * Deletes everything inside filePath but keeps filePath itself. Returns true only if at least
     * one subdirectory was met; a missing path, a plain file, or a folder holding only files gives
     * false. Each entry has its own try, so one failure does not stop the rest.
     */
    public boolean deleteDirectoryContents(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] filelist = file.list();
        boolean flag = false;
        for (int i = 0; i < filelist.length; i++) {
            try {
                File temp = null;
                // filePath may or may not end with a separator; both branches build the same child
                // path.
                if (filePath.endsWith(File.separator)) {
                    temp = new File(filePath + filelist[i]);
                } else {
                    temp = new File(filePath + File.separator + filelist[i]);
                }

                if (temp.isFile()) {
                    temp.delete();
                }
                if (temp.isDirectory()) {
                    // The subfolder is emptied before it is removed, because File.delete only
                    // removes empty directories.
                    deleteDirectoryContents(filePath + "/" + filelist[i]);
                    deleteDirectory(filePath + "/" + filelist[i]);
                    flag = true;
                }
            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
            }
        }
        return flag;
    }

    /**
     * Empties the folder, then deletes it. Any exception is printed and swallowed.
     */
    public void deleteDirectory(String filePath) {
        try {
            deleteDirectoryContents(filePath);
            String filePath2 = filePath.toString();
            File myDelFile = new File(filePath2);
            myDelFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread through the shared handler. It sets push platform 1 and queues a
     * default device-info upload with an empty language, using the value from UAirship.a().o().x()
     * as the registration id. It then passes 'not silent' (true when no setting is saved) to e and
     * f.
     */
    private void openPushNotification() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                UserNotificationModel model = MmkvPrefs.getNotificationSetting(getApplicationContext());
                String channelId = UAirship.a().o().x();
                MmkvPrefs.setPushPlatform(BaseApplication.getInstance(),1);
                startDeviceInfoUploadDefault(BaseApplication.getInstance(),"",channelId);
                UAirship.a().o().e(model == null || !model.isSilent());
                UAirship.a().o().f(model == null || !model.isSilent());
                if (UAirship.a().q() != null) {
                    UAirship.a().q().c(false);
                    UAirship.a().q().d(false);
                }
            }
        });
    }

    /**
     * Main-thread call, skipped when UAirship.a() or its o() returns null.
     */
    private void closePushNotification() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (UAirship.a() != null) {
                    if (UAirship.a().o() != null) {
                        UAirship.a().o().c(false);
                    }
                }
            }
        });
    }

    /**
     * Does nothing for a logged-out user. On success the response is parsed on TaskExecutor at
     * background priority. A user block updates the stored user, posts UserCheckHolder and saves
     * the follow flag. When the user carries notify settings, push is opened or closed from the
     * locally saved notification setting, and opened when none is saved.
     */
    public void checkLoginStatus(final Context context) {
        if (!CommonUtils.isLoggedIn(context)) return;
        String url = ApiUrls.apiHost + "/v2/user/is_login";

        Map<String, String> headParams = CommonUtils.getCommonHeaders(context);
        new BaseHttpModel(logTag).httpStr(0, url, null, headParams, new HttpCallbacks.StringListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final String response) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                        try {
                            UserCheckEntity entity = JSON.parseObject(response, UserCheckEntity.class);
                            if (entity != null && entity.user != null) {
                                AppDatabaseHelper.updateUser(context, entity.user);
                                EventBus.getDefault().post(new UserCheckHolder(entity));
                                MmkvPrefs.setFollowFlag(context, entity.user.isFollow_flag());
                                if (entity.user.getNotify() != null) {
                                    UserNotificationModel model = MmkvPrefs.getNotificationSetting(getApplicationContext());
                                    if (model == null || model.isNotice()) {
                                        startOpenPush(getApplicationContext());
                                    } else {
                                        startClosePush(getApplicationContext());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(VolleyError error) {
                Logger.error("errinfo", error.toString());
            }

            @Override
            public void onFinish(String s) {

            }
        }, false, null);
    }

    /**
     * Reads 'notify' and 'mute' from the JSON body; a missing key throws, is caught below, and
     * nothing is saved. notify turns notices off only for a non-empty value other than 'true';
     * mute turns silent on only for a non-empty value other than 'false'. Example: notify 'false'
     * and mute '1' give notices off and silent on. Push is opened or closed only when the notice
     * flag changed or no setting was saved; a mute change is saved but not applied here.
     */
    private void fetchNotificationSettings() {
        String url = ApiUrls.apiHost + "/v2/device/notify";
        new BaseHttpModel(logTag).httpGetStr(url, null, false, new HttpCallbacks.StringListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.error(logTag, response);
                if (TextUtils.isEmpty(response)) return;
                try {
                    JSONObject obj = NBSJSONObjectInstrumentation.init(response);
                    if (obj != null) {
                        String notify = obj.getString("notify");
                        String receipt = obj.getString("mute");
                        UserNotificationModel model = new UserNotificationModel();
                        if (!TextUtils.isEmpty(notify) && !notify.equals("true")) {
                            model.setNotice(false);
                        } else {
                            model.setNotice(true);
                        }
                        if (!TextUtils.isEmpty(receipt) && !receipt.equals("false")) {
                            model.setSilent(true);
                        } else {
                            model.setSilent(false);
                        }
                        UserNotificationModel oldModel = MmkvPrefs.getNotificationSetting(getApplicationContext());
                        MmkvPrefs.setNotificationSetting(getApplicationContext(), model);
                        if (oldModel == null || oldModel.isNotice() != model.isNotice()) {
                            if (!model.isNotice()) {
                                startClosePush(getApplicationContext());
                            } else {
                                startOpenPush(getApplicationContext());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.error(logTag, "" + error);
            }

            @Override
            public void onFinish(String s) {

            }
        });
    }

    /**
     * For each non-null item an af_cell_stat event is sent at once, and CTR entries are added to
     * one batch. A match item adds one entry per non-null match, with sub_position counting only
     * those; for example [m1, null, m2] gives 0 and 1. An article adds a single entry. A
     * JSONException skips the rest of that item but not the loop. The batch is sent as one request
     * only when it is non-empty.
     */
    private void reportNewsShow(Context context, List<NewsGsonModel> models, int template_id) {
        if (models == null || models.isEmpty()) return;
        JSONArray array = new JSONArray();
        for(NewsGsonModel model : models){
            if(model == null) continue;
            EventTracker.EventBuilder builder = new EventTracker.EventBuilder()
                    .put("tab_id",String.valueOf(template_id))
                    .put("position",String.valueOf(model.pos))
                    .put("statistics_type",model.statistics_type)
                    .put("article_id",String.valueOf(model.id));
            // A subPosition of -1 leaves the field out of both the event and the CTR entry.
            if(model.subPosition != -1) {
                builder.put("sub_position", String.valueOf(model.subPosition));
            }
                builder.setEventName("af_cell_stat")
                        .send(context);
            try {
                if(model.isMatch()){
                    int index = 0;
                    for(MatchEntity entity : model.matchMap){
                        if(entity == null) continue;
                        JSONObject obj = new JSONObject();
                        obj.put("relate_id",String.valueOf(entity.getMatch_id()));
                        obj.put("relate_type","match");
                        obj.put("sub_position",String.valueOf(index));
                        obj.put("event","show");
                        array.put(obj);
                        index++;
                    }
                }else {
                    JSONObject obj = new JSONObject();
                    obj.put("stat_tab_id",String.valueOf(template_id));
                    obj.put("stat_position",String.valueOf(model.pos));
                    obj.put("stat_type",model.statistics_type);
                    obj.put("relate_id",String.valueOf(model.id));
                    if(model.subPosition != -1) {
                        obj.put("sub_position", String.valueOf(model.subPosition));
                    }
                    obj.put("relate_type","article");
                    obj.put("event","show");
                    array.put(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(array.length() > 0){
            sendCtrReport(context,array);
        }
    }

    /**
     * Same entry shapes as reportNewsShow with event 'click', sent as its own request per click. A
     * match item whose matches are all null produces an empty array, which sendCtrReport drops.
     */
    private void reportCtrClick(Context context,NewsGsonModel model,int template_id){
        if (model == null) return;
        try {
            JSONArray array = new JSONArray();
            if(model.isMatch()){
                int index = 0;
                for(MatchEntity entity : model.matchMap){
                    if(entity == null) continue;
                    JSONObject obj = new JSONObject();
                    obj.put("relate_id",String.valueOf(entity.getMatch_id()));
                    obj.put("relate_type","match");
                    obj.put("sub_position",String.valueOf(index));
                    obj.put("event","click");
                    array.put(obj);
                    index++;
                }
            }else{
                JSONObject obj = new JSONObject();
                obj.put("stat_tab_id",String.valueOf(template_id));
                obj.put("stat_position",String.valueOf(model.pos));
                obj.put("stat_type",model.statistics_type);
                obj.put("relate_id",String.valueOf(model.id));
                if(model.subPosition != -1) {
                    obj.put("sub_position", String.valueOf(model.subPosition));
                }
                obj.put("relate_type","article");
                obj.put("event","click");
                array.put(obj);
            }
            sendCtrReport(context,array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or null arrays return without a request. The array's JSON text is Base64-encoded, with
     * getBytes using the platform default charset, and is handed to the request as a 'data'
     * parameter along with the common headers. Responses and errors are only logged.
     */
    private void sendCtrReport(Context context,JSONArray array){
        if(array == null || array.length() < 1) return;
        com.android.volley2.a.h request = new com.android.volley2.a.h(1, ApiUrls.ctrHost
                , new com.android.volley2.h.b<String>() {
            @Override
            public void a(String s) {
                Logger.debug(logTag, "requestCTRReport:" + s);
            }
        }, new com.android.volley2.h.a() {
            @Override
            public void a(VolleyError error) {
                Logger.debug(logTag, "requestCTRReport error:" + error);
            }
        });
        String encoded = Base64Encoder.encode(array.toString().getBytes());
        Logger.debug(logTag, "requestCTRReport:" + encoded);
        Map<String, String> header = CommonUtils.getCommonHeaders(context);
        request.a(header);
        Map<String, String> params = new HashMap<>();
        params.put("data", encoded);
        request.b(params);
        VolleyHelper.getInstance().addRequest(request);
    }

    /**
     * Sends the four report values plus a device id to payHost's /app/trace/log. Unlike
     * sendCtrReport, no common headers are attached, and both outcomes are only logged.
     */
    private void sendPayReport(String transId,String userId,String matchId,String errorMessage){
        com.android.volley2.a.h request = new com.android.volley2.a.h(1,ApiUrls.payHost + "/app/trace/log",
                new com.android.volley2.h.b<String>() {
                    @Override
                    public void a(String s) {
                        Logger.info(logTag,s);
                    }
                }, new com.android.volley2.h.a() {
            @Override
            public void a(VolleyError error) {
                Logger.info(logTag,"error");
            }
        });
        Map<String,String> params = new HashMap<>();
        params.put(USERID,userId);
        params.put(TRANSID,transId);
        params.put(MATCHID,matchId);
        params.put(ERROR_MESSAGE,errorMessage);
        params.put("device",CommonUtils.getDeviceId(BaseApplication.getInstance()));
        request.b(params);
        VolleyHelper.getInstance().addRequest(request);
    }

    /**
     * Reloads the emoji parser on the worker thread that handles this job.
     */
    private void initExpressionParser(){
        EmojiDelegate.getInstance().reload();
    }

    private void handleLaunchImagesTag(String tag,Context context){
    }

    /**
     * Uses a plain HttpURLConnection on a new thread instead of the Volley queue, with 10-second
     * connect and read timeouts and no redirects followed. The body is read only for status 200.
     * on_off equal to 'on' turns AppConfig.notificationsEnabled and the saved switch on; any other
     * value turns both off.
     */
    private void requestDnsDomainList(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                HttpURLConnection conn = null;
                ByteArrayOutputStream out = null;
                try {
                    conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(ApiUrls.apiHost + "/dnslookup").openConnection());
                    Map<String,String> header = CommonUtils.getCommonHeaders(context);
                    Set<String> keys = header.keySet();
                    for(String key : keys){
                        if(TextUtils.isEmpty(key))continue;
                        String value = header.get(key);
                        if(TextUtils.isEmpty(value)) continue;
                        conn.addRequestProperty(key,value);
                    }
                    conn.setRequestMethod("GET");
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(10000);
                    conn.setInstanceFollowRedirects(false);
                    conn.connect();
                    if (conn.getResponseCode() == 200) {
                         in = conn.getInputStream();
                        out = new ByteArrayOutputStream();
                        int len = 0;
                        byte[] buf = new byte[1024];
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        String json = out.toString();
                        Logger.debug(logTag,"requestDnsDomainList:" + json);
                        DNSLookupModel model = JSON.parseObject(json, DNSLookupModel.class);
                        if(model != null){
                            AppConfig.notificationsEnabled = "on".equals(model.on_off);
                            MmkvPrefs.setDnsDomainSwitch(context,AppConfig.notificationsEnabled);
                            Map<String,String> domainKv = new HashMap<>();
                            Map<String,String> filterKv = new HashMap<>();
                            if(model.records != null && !model.records.isEmpty()){
                                // All records are stored; only new or changed ones go into the in-memory map
                                for(DNSLookupModel.RecordsModel md : model.records){
                                    // Records without a domain or an ip are skipped.
                                    if(md == null || TextUtils.isEmpty(md.domain) || TextUtils.isEmpty(md.ip)) continue;
                                    filterKv.put(md.domain,md.ip);
                                    if(AppConfig.extraParams.containsKey(md.domain)){
                                        if(md.ip.equals(AppConfig.extraParams.get(md.domain))) {
                                            continue;
                                        }
                                    }
                                    domainKv.put(md.domain,md.ip);
                                }

                                // Each domain's ip is saved under the domain as its own key, and
                                // the domain set records which keys exist. Domains missing from
                                // this response are not removed from extraParams here.
                                if(!filterKv.isEmpty()){
                                    Set<String> domainKeys = filterKv.keySet();
                                    for(String key : domainKeys){
                                        MmkvPrefs.putString(context,key,filterKv.get(key));
                                    }
                                    MmkvPrefs.setDnsDomainSet(context,filterKv.keySet());
                                }
                                if(!domainKv.isEmpty()) {
                                    AppConfig.extraParams.putAll(domainKv);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(in != null){
                       try{
                           in.close();
                       }catch (IOException e){
                           e.printStackTrace();
                       }
                    }
                    if(out != null){
                       try{
                           out.close();
                       }catch (IOException e){
                           e.printStackTrace();
                       }
                    }
                    if(conn != null){
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns early when there is no context or no token. The server check stops on an errno other
     * than '0', missing data, or status '1'. Otherwise AppService uploads the token when the
     * server has no fcm id or a different one. When the ids match, FirebaseInstanceId.a().d() is
     * called and then e().
     */
    private void requestFcmToken(final Context context){
        if(context == null) return;
        final String fcmToken = FirebaseInstanceId.a().e();
        if(TextUtils.isEmpty(fcmToken)) return;
        Logger.debug(logTag,"FCM TOKEN:" + fcmToken);
        // The common headers map doubles as this request's parameter map, with fcm_token added to
        // it.
        Map<String, String> param = CommonUtils.getCommonHeaders(context);
        param.put("fcm_token", fcmToken);
        d request = new d(ApiUrls.apiHost + "/afuser/app/device/getPushStatus",
                CheckFCMModel.class, param,
                new com.android.volley2.h.b<CheckFCMModel>() {
                    @Override
                    public void a(CheckFCMModel checkFCMModel) {
                        if(checkFCMModel == null) return;
                        if(!"0".equals(checkFCMModel.errno)) return;
                        if(checkFCMModel.data == null) return;
                        if("1".equals(checkFCMModel.data.status)) return;
                        final String fcmId = checkFCMModel.data.fcm_id;
                        Logger.debug(logTag,"FCM TOKEN Server:" + fcmId);
                        if(TextUtils.isEmpty(fcmId)){
                            AppService.uploadFcmToken(context);
                        }else{
                            if(!fcmId.equals(fcmToken)){
                                AppService.uploadFcmToken(context);
                            }else{
                                if(fcmId.equals(fcmToken)){
                                    try {
                                        FirebaseInstanceId.a().d();
                                        if(FirebaseInstanceId.a() != null){
                                            FirebaseInstanceId.a().e();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }, new com.android.volley2.h.a() {
            @Override
            public void a(VolleyError error) {
                Logger.debug(logTag, "requestCheckFCMToken error:" + error);
            }
        });
        VolleyHelper.getInstance().addRequest(request);
    }

    /**
     * One-time migration: migratePreferences runs only while the MMKV init flag is false, and the
     * flag is set afterwards, so later calls return at once. If migration throws, the flag stays
     * false and the next call tries again.
     */
    private void initSharePreferences(Context context){
        if(!MmkvPrefs.isMmkvInit(getApplicationContext())) {
            AppDatabaseHelper.migratePreferences(context);
            MmkvPrefs.setMmkvInit(context,true);
        }
    }
}
