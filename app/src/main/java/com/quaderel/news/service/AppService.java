/*
 * Runs app background work on the IntentService worker thread: each public static starter packs an
 * action string and extras into an Intent and starts this service, and onHandleIntent matches the
 * action and calls one private handler. Most handlers send an HTTP request through BaseHttpModel
 * or the VolleyHelper queue, and their callbacks save results to MmkvPrefs or AppDatabaseHelper,
 * update static AppConfig fields, or post EventBus events for the UI. Work that must touch views
 * or show messages goes through one static main-thread Handler shared by all instances. The
 * dispatcher also accepts several actions that no starter in this class sends, and an action with
 * no match is ignored.
 */
package com.quaderel.news.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quaderel.googlepay.util.Purchase;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.http.VolleyHelper;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.NotifyEntity;
import com.quaderel.news.entity.UpdateEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.model.CheckRecommendModel;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.HomeTeamModel;
import com.quaderel.news.model.InviteCodeModel;
import com.quaderel.news.model.OrderModel;
import com.quaderel.news.model.PhotoAuthorityModel;
import com.quaderel.news.model.RegionDbModel;
import com.quaderel.news.model.RegionsListModel;
import com.quaderel.news.model.SetCupTeamModel;
import com.quaderel.news.model.ShareFeedbackModel;
import com.quaderel.news.model.TeamGuideModel;
import com.quaderel.news.model.gson.RegionCityGsonModel;
import com.quaderel.news.model.gson.RegionGsonModel;
import com.quaderel.news.model.gson.TabsGsonModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.receiver.GCMReceiver;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.encoding.SignUtil;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DataCleanManager;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.LocaleWrapper;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.PopupManager;
import com.alnodor.news.core.event.CountryTeamPair;
import com.alnodor.news.core.event.NameHolder;
import com.alnodor.news.core.event.CollectStateChangeEvent;
import com.alnodor.news.core.event.InviteCodeSuccessEvent;
import com.alnodor.news.core.event.PurchaseHolder;
import com.alnodor.news.core.event.SelectedHolder;
import com.alnodor.news.core.event.TeamHolder;
import com.alnodor.news.core.event.VisibleHolder;
import com.alnodor.news.core.threading.TaskExecutor;
import com.android.volley2.NetworkResponse;
import com.android.volley2.error.VolleyError;
import com.appsflyer.h;
import com.google.firebase.iid.FirebaseInstanceId;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.commonsdk.UMConfigure;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
@NBSInstrumented
public class AppService extends IntentService {

    /**
     * Passes "HttpService" to IntentService, which uses it as the name of the worker thread that
     * runs onHandleIntent.
     */
    public AppService() {
        super("HttpService");
    }

    /**
     * Starts the service only for a non-null intent. Every starter below builds a fresh intent, so
     * that guard never skips one of them; the requestCode argument is not read.
     */
    private static void startIntent(Context context, Intent it, int requestCode) {
        if (null != it) {
            context.startService(it);
        }
    }

    /**
     * Only stores the share model locally through MmkvPrefs.saveSharePlatform in the worker;
     * unlike shareFeedback, no network request is made.
     */
    public static void saveShareFeedback(Context context, ShareFeedbackModel model) {
        Intent it = new Intent(context, AppService.class);
        it.setAction("action_platform_share_save");
        it.putExtra("ShareFeedbackModel", model);
        startIntent(context, it, 1);
    }

    /**
     * The dispatcher handles UPLOAD_SHARE_CODE only when the "share_code" extra is present, so
     * this starter always sets it, even to null.
     */
    public static void uploadShareCode(Context context, String code) {
        Intent it = new Intent(context, AppService.class);
        it.setAction("com.quaderel.news.service.action.UPLOAD_SHARE_CODE");
        it.putExtra("share_code", code);
        startIntent(context, it, 4);
    }

    /**
     * clearDatabase must not be null: it is unboxed to fill a primitive boolean extra, which the
     * CLEAR_CACHE branch later reads with a default of false.
     */
    public static void clearCache2(Context context, Boolean clearDatabase) {
        Intent it = new Intent(context, AppService.class);
        it.setAction("CLEAR_CACHE");
        it.putExtra("clear_database", clearDatabase);
        startIntent(context, it, 6);
    }

    /**
     * feedback=true marks a check the user asked for: it skips the 72-hour throttle in
     * checkUpgrade, shows the upgrade dialog directly, and reports "already newest" or a failure
     * message. feedback=false checks quietly and only stores the version JSON.
     */
    public static void checkVersion(Context context, boolean feedback) {
        Intent it = new Intent(context, AppService.class);
        it.setAction("com.quaderel.news.service.action.CHECK_VERSION");
        it.putExtra("newest_version_code_feedback", feedback);
        startIntent(context, it, 7);
    }

    /**
     * Leads to uploadShareFeedback, which sends the model to the server; the dispatcher drops the
     * intent if the model extra is missing.
     */
    public static void shareFeedback(Context context, ShareFeedbackModel model) {
        Intent it = new Intent(context, AppService.class);
        it.setAction("com.quaderel.news.service.action.share_feedback");
        it.putExtra("share_feedback_model", model);
        startIntent(context, it, 8);
    }



    /**
     * Asks requestRegions to refresh the region/city table, with a conditional request based on
     * the stored Last-Modified value.
     */
    public static void updateRegion(Context context) {
        Intent it = new Intent(context, AppService.class);
        it.setAction("update_region");
        startIntent(context, it, 10);
    }

     /**
      * Sends CLEAR_SHOUT_CUT_BADGER; the dispatcher calls clearShortcutBadger with the application
      * context.
      */
     public static void requestClearShortcutBadger(Context context) {
        Intent it = new Intent(context, AppService.class);
        it.setAction("CLEAR_SHOUT_CUT_BADGER");
        startIntent(context, it, 13);
    }

    /**
     * A null or empty type makes addFavourite use the "match" favourites path; otherwise the type
     * becomes a path segment.
     */
    public static void addTag(Context context, String tag, String type) {
        Intent it = new Intent(context, AppService.class);
        it.setAction("ADD_TAG");
        it.putExtra("TAG", tag);
        it.putExtra("TYPE", type);
        startIntent(context, it, 16);
    }

    /**
     * Same path rule as addTag; on network error deleteFavourite puts the row back into the local
     * favourites table.
     */
    public static void deleteTag(Context context, String tag, String type) {
        Intent it = new Intent(context, AppService.class);
        it.setAction("DELETE_TAG");
        it.putExtra("TAG", tag);
        it.putExtra("TYPE", type);
        startIntent(context, it, 18);
    }

    /**
     * Fetches the full favourites list from the server and writes it into the local database off
     * the callback thread.
     */
    public static void getTags(Context context) {
        Intent it = new Intent(context, AppService.class);
        it.setAction("GET_TAGS");
        startIntent(context, it, 19);
    }

    /**
     * downloadMusic names the saved file after the last URL path segment and records its path in
     * MmkvPrefs once the download succeeds.
     */
    public static void downloadRaceMusic(Context context, String url) {
        Intent it = new Intent(context, AppService.class);
        it.setAction("DOWNLOAD_RACE_MUSIC");
        it.putExtra("url", url);
        startIntent(context, it, 23);
    }

    /**
     * 关注球队引导
     * @param context
     */
    public static void followTeamGuide(Context context) {
        // fetchTeamGuide makes no request unless both MmkvPrefs team-guide flags allow it, so
        // repeated calls are cheap once the guide is turned off.
        Intent it = new Intent(context, AppService.class);
        it.setAction("FOLLOW_TEAM_GUIDE");
        startIntent(context, it, 24);
    }

    public static void reportAds(Context context,String id,
                                 String module,String position,String sub,String action) {
        // The extras are read back one for one by the ACTION_ADS_REPORT branch; reportAdsTouch
        // leaves empty values out of the query string and the tracker event.
        Intent it = new Intent(context, AppService.class);
        it.setAction("ACTION_ADS_REPORT");
        it.putExtra("", id);
        it.putExtra("module", module);
        it.putExtra("position", position);
        it.putExtra("sub", sub);
        it.putExtra("action", action);

        startIntent(context, it, 36);
    }

    public static void reportPushPoint(Context context, String action, String url,
                                       String msgId, String platform,
                                       long sendTime, long timeStamp) {
        // sendTime and timeStamp travel as longs and are turned into strings on the worker. The
        // report's duration is timeStamp minus sendTime, so the two must use the same unit.
        Intent it = new Intent(context, AppService.class);
        it.setAction("ACTION_REPORT_PUSH_POINT");
        it.putExtra("action", action);
        it.putExtra("url", url);
        it.putExtra("msg_id", msgId);
        it.putExtra("platform", platform);
        it.putExtra("timestamp", timeStamp);
        it.putExtra("send_time", sendTime);
        startIntent(context, it, 37);
    }

    public static void requestRankings(Context context, int startPosition, int endPosition) {
        // Both positions default to 0 on the receiving side; AppDatabaseHelper.swapTabIndex
        // exchanges the stored order of the two tabs with no network call.
        Intent it = new Intent(context, AppService.class);
        it.setAction("ACTION_RANKINGS");
        it.putExtra("startPosition", startPosition);
        it.putExtra("endPosition", endPosition);
        startIntent(context, it, 39);
    }

    /**
     * 获取网页的css
     * @param context
     * @param url
     */
    public static void requestStoreHtmlSource(Context context, String url) {
        // storeHtmlSource checks the content type first and caches the body only for CSS or
        // JavaScript, so other URLs are dropped after one connection.
        Intent it = new Intent(context, AppService.class);
        it.setAction("ACTION_STORE_HTML_SOURCE");
        it.putExtra("url", url);
        startIntent(context, it, 40);
    }

    public static void requestImageAuthority(Context context, String url) {
        // fetchPhotoAuthority posts SelectedHolder(true) only when the server allows comment
        // images and the local image-support pref is also "true".
        Intent it = new Intent(context, AppService.class);
        it.setAction("ACTION_IMAGE_AUTHORITY");
        it.putExtra("url", url);
        startIntent(context, it, 44);
    }

    public static void requestSetNotify(Context context, String type) {
        // The type string is added to the /v2/device/notify/ path as given; the response is
        // ignored.
        Intent it = new Intent(context, AppService.class);
        it.setAction("ACTION_SET_NOTIFY");
        it.putExtra("type", type);
        startIntent(context, it, 45);
    }

    /**
     * 获取国家队信息
     * @param context
     */
    public static void getHomeTeam(Context context) {
        // The HomeTeamModel result is saved as the major team and announced with a TeamHolder
        // event.
        Intent it = new Intent(context, AppService.class);
        it.setAction("ACTION_GET_HOME_TEAM");
        startIntent(context, it, 47);
    }

    /**
     * 订阅支付
     * @param context
     * @param url
     * @param transId
     * @param purchase
     */
    public static void notifyPurchase(Context context, String url, String transId, Purchase purchase, String tag) {
        // purchase must be non-null: requestPayNotifyOrder reads its original JSON and signature
        // while building the request, and a NullPointerException there is caught and printed by
        // onHandleIntent without any PurchaseHolder being posted.
        Intent it = new Intent(context, AppService.class);
        it.setAction("ACTION_PAY_NOTIFY");
        it.putExtra("transId", transId);
        it.putExtra("app_data", purchase);
        it.putExtra("url", url);
        it.putExtra("tag", tag);
        startIntent(context, it, 48);
    }

    /**
     * 检查是否可以翻译
     * @param context
     */
    public static void checkCanTranslate(Context context) {
        Intent it = new Intent(context, AppService.class);
        // The result ends up in AppConfig.loggedIn, which the request callback overwrites on every
        // response or error.
        it.setAction("com.quaderel.news.service.action.check_can_translate");
        startIntent(context, it, 50);
    }

    /**
     * Initialize IM client
     * @param context
     */
    public static void requestInitImClient(Context context) {
        Intent it = new Intent(context, AppService.class);
        // initImClient stops with an error log when the device number from CommonUtils is zero or
        // negative.
        it.setAction("ACTION_INIT_IM_CLIENT");
        startIntent(context, it, 51);
    }

    public static void requestDeviceDetail(Context context) {
        // On success fetchDeviceDetail stores the peer_id it finds in the response as the device
        // id in MmkvPrefs.
        Intent it = new Intent(context, AppService.class);
        it.setAction("ACTION_REQUEST_DEVICE_DETAIL");
        startIntent(context, it, 52);
    }

    public static void uploadFcmToken(Context context){
        // uploadFcmTokenToServer does nothing when the push token is empty; it clears the stored
        // token before uploading and saves it again only after a response.
        Intent it = new Intent(context, AppService.class);
        it.setAction("ACTION_UPLOAD_FCM_TOKEN");
        startIntent(context, it, 57);
    }

    public static void requestMainArticalAdDialogData(Context context, boolean postEvent){
        // The response is saved as raw JSON in MmkvPrefs when not empty; error responses are only
        // logged.
        Intent it = new Intent(context, AppService.class);
        it.setAction("MAIN_ARTICAL_AD_DIALOG_DATA");
        it.putExtra("post_event",postEvent);
        startIntent(context, it, 59);
    }

    /**
     * Called by IntentService on its single worker thread, one intent at a time, so handlers here
     * run in order of arrival. Network callbacks they register may run after this method returns.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent can be delivered to an IntentService that the system restarts; it is
        // ignored.
        if (intent == null) {
            return;
        }

        // Any exception a handler throws (a null model, a failed cast, a bad number) is printed
        // and swallowed, so one bad intent never stops the worker from taking the next one.
        try {
            Logger.info("AppService", "onHandleIntent:" + intent.getAction());
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // The action chain is checked in order and the first match wins; an unknown action
            // falls through without doing anything.
            if ("com.quaderel.news.service.action.CHECK_RECOMMEND".equals(action)) {
                checkRecommend(this);
            } else if ("com.quaderel.news.service.action.UPLOAD_SHARE_CODE".equals(action) && intent.hasExtra("share_code")) {
                // The hasExtra check in the condition means an UPLOAD_SHARE_CODE intent without
                // "share_code" matches no branch at all.
                submitInviteCode(this, intent.getStringExtra("share_code"));
            } else if ("com.quaderel.news.service.action.CHECK_VERSION".equals(action)) {
                checkUpgrade(this, intent.getBooleanExtra("newest_version_code_feedback", false));
            } else if ("com.quaderel.news.service.action.share_feedback".equals(action) && intent.hasExtra("share_feedback_model")) {
                // The cast is unchecked: a Parcelable of another type throws ClassCastException,
                // which the outer catch swallows.
                uploadShareFeedback(this, (ShareFeedbackModel) intent.getParcelableExtra("share_feedback_model"));
            } else if ("action_platform_share_save".equals(action)) {
                MmkvPrefs.saveSharePlatform(this, (ShareFeedbackModel) intent.getParcelableExtra("ShareFeedbackModel"));
            } else if ("action_platform_share_delete".equals(action)) {
                MmkvPrefs.deleteSharePlatform(this, intent.getStringExtra("platform"));
            } else if ("CLEAR_CACHE".equals(action)) {
                // Drops the stored last-modified marker for each home tab, keyed by channel id.
                // This is done while AppConfig.homeTabs still holds the tab list, before
                // DataCleanManager runs.
                if (null != AppConfig.homeTabs && !AppConfig.homeTabs.isEmpty()) {
                    for (TabsGsonModel channel : AppConfig.homeTabs) {
                        MmkvPrefs.clearLastModified(getApplicationContext(), channel.id);
                    }
                }
                // The clear_database extra defaults to false, so an intent without it keeps the
                // database.
                DataCleanManager.clearAll(this, intent.getBooleanExtra("clear_database", false));
                // If the in-memory tab lists are now null or empty, they are reloaded from the
                // database so later code that reads AppConfig.homeTabs or matchTabs still finds
                // tabs.
                if (null == AppConfig.homeTabs || AppConfig.homeTabs.isEmpty()) {
                    AppConfig.homeTabs = AppDatabaseHelper.getTabs(getApplicationContext());
                }

                if (null == AppConfig.matchTabs || AppConfig.matchTabs.isEmpty()) {
                    AppConfig.matchTabs = AppDatabaseHelper.getSecondaryTabs(getApplicationContext());
                }
                ImageLoader2.getInstance().clearMemoryCache(BaseApplication.getAppContext());
                final Context appContext = getApplicationContext();
                // A WebView may only be created on the main thread, so the WebView cache and
                // cookie clearing is posted to the main handler. It runs later, while the steps
                // below go on in the worker.
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WebView webView = new WebView(appContext);
                        webView.clearCache(true);
                        appContext.deleteDatabase("");
                        appContext.deleteDatabase("");
                        CookieSyncManager.createInstance(appContext);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                    }
                });
                // Volley's cache is cleared and ClearCacheEvent is posted before offline downloads
                // are stopped and the news table is emptied, so subscribers may react while those
                // two steps are still running.
                VolleyHelper.getInstance().clearCache();
                EventBus.getDefault().post(new ClearCacheEvent());
                OfflineService.stopOfflineService(this);
                AppDatabaseHelper.clearNews(this);
                // Resets the offline state: downloading is marked off and offline notifications
                // are turned back on.
                MmkvPrefs.setOfflineDownloading(this, false);
                MmkvPrefs.setOfflineEnableNotify(this, true);
            }
            else if ("update_region".equals(action)) {
                requestRegions(this);
            } else if ("check_user_follow".equals(action)) {
                checkUserFollow(this);
            } else if ("ACTION_LIVE_CALLBACK".equals(action)) {
                // Both extras go straight into the request parameters; missing extras are sent as
                // null values.
                postVideoCallback(this,
                        intent.getStringExtra("url"),
                        intent.getStringExtra("stream"));
            } else if ("action_upload_video_url".equals(action)) {
                uploadVideoUrl(this,
                        intent.getStringExtra("title"),
                        intent.getStringExtra("url"));
            } else if ("collect_state_chagne".equals(action)) {
                // Only relays a CollectStateChangeEvent to EventBus subscribers, with no network
                // or storage work.
                EventBus.getDefault().post(new CollectStateChangeEvent());
            } else if ("REQUEST_NOTIFY".equals(action)) {
                fetchNotifyCount(this);
            } else if ("CHECK_URL_INVALID".equals(action)) {
                // checkUrlInvalid starts its own thread, so this branch returns at once and the
                // result comes later as a UrlCheckEvent.
                checkUrlInvalid(intent.getStringExtra("type"), intent.getStringExtra("src"), intent.getStringExtra("stream"));
            } else if("NOTIFY_MESSAGE_COUNT".equals(action)){
                // A missing COUNT extra stores 0 as the notification count.
                notifyMessageCount(this,intent.getIntExtra("COUNT",0));
            } else if("CLEAR_SHOUT_CUT_BADGER".equals(action)) {
                clearShortcutBadger(getApplicationContext());
            } else if("ADD_TAGS".equals(action)){
                 // The TAG extra here is a string list; a null list makes the loop in addTags
                 // throw, which the outer catch swallows.
                 final String type = intent.getStringExtra("TYPE");
                 final ArrayList<String> tags = intent.getStringArrayListExtra("TAG");
                 addTags(getApplicationContext(),tags,type);
            } else if("ADD_TAG".equals(action)) {
                final String tag = intent.getStringExtra("TAG");
                final String type = intent.getStringExtra("TYPE");
                // Single-tag add goes to the server only; the error callback in addFavourite
                // removes the matching local row if the request fails.
                addFavourite(this,tag,type);
            } else if ("DELETE_TAG".equals(action)) {
                final String tag = intent.getStringExtra("TAG");
                final String type = intent.getStringExtra("TYPE");
                // The error callback in deleteFavourite re-inserts the row, so the local table
                // follows the server when the delete fails.
                deleteFavourite(getApplicationContext(),tag,type);
            } else if("GET_TAGS".equals(action)) {
                fetchTags(getApplicationContext());
            } else if ("ACTION_ADS_REPORT".equals(action)) {
                // Passes every ad field through unchanged; reportAdsTouch decides which ones go
                // into the URL and the tracker event.
                reportAdsTouch(this, intent.getStringExtra(""),
                                     intent.getStringExtra("module"),
                                     intent.getStringExtra("position"),
                                     intent.getStringExtra("sub"),
                                     intent.getStringExtra("action"));
            } else if ("ACTION_REQUEST_URL".equals(action)) {
                requestUrl(intent.getStringExtra("url"));
            } else if ("ACTION_RANKINGS".equals(action)) {
                // Purely local: swaps the two tab positions in the database.
                AppDatabaseHelper.swapTabIndex(this, intent.getIntExtra("startPosition",0), intent.getIntExtra("endPosition",0));
            } else if ("ACTION_REPORT_PUSH_POINT".equals(action)) {
                // The intent itself is passed along so the report callbacks can end the
                // GCMReceiver wakeful hand-off once the request has finished.
                sendPushPointReport(this, intent,
                                    intent.getStringExtra("action"),
                                    intent.getStringExtra("url"),
                                    intent.getStringExtra("msg_id"),
                                    intent.getStringExtra("platform"),
                                    intent.getLongExtra("send_time", 0l),
                                    intent.getLongExtra("timestamp", 0l));
            } else if ("ACTION_STORE_HTML_SOURCE".equals(action)) {
                // Runs a blocking connection on this worker thread to read the content type before
                // any caching request is queued.
                storeHtmlSource(this, intent.getStringExtra("url"));
            } else if ("ACTION_IMAGE_AUTHORITY".equals(action)) {
                fetchPhotoAuthority(intent.getStringExtra("url"));
            } else if ("ACTION_SET_NOTIFY".equals(action)) {
                setDeviceNotify(intent.getStringExtra("type"));
            } else if ("ACTION_EDIT_FAV".equals(action)) {
                // Edits only the local favourites table, with no network call; the delete extra
                // chooses removal or insertion.
                editFavourites(intent.<FavModel>getParcelableArrayListExtra("list"), intent.getBooleanExtra("delete", false));
            } else if ("ACTION_GET_HOME_TEAM".equals(action)) {
                fetchHomeTeam();
            } else if ("ACTION_PAY_NOTIFY".equals(action)) {
                // The Purchase comes back from the app_data extra; the result reaches listeners as
                // a PurchaseHolder event carrying the caller's tag.
                requestPayNotifyOrder(intent.getStringExtra("url"),
                        intent.getStringExtra("transId"),
                        (Purchase) intent.getParcelableExtra("app_data"),
                        intent.getStringExtra("tag"));
            } else if ("com.quaderel.news.service.action.check_can_translate".equals(action)) {
                // Updates AppConfig.loggedIn from the whitelist response, asynchronously through
                // the Volley queue.
                checkTranslateWhitelist();
            } else if ("DOWNLOAD_RACE_MUSIC".equals(action)) {
                downloadMusic(intent.getStringExtra("url"));
            }
            else if ("ACTION_INIT_IM_CLIENT".equals(action)) {
                initImClient(AppService.this);
            } else if ("ACTION_REQUEST_DEVICE_DETAIL".equals(action)) {
                fetchDeviceDetail(this);
            } else if ("ACTION_REPORT_DEVICE_ID".equals(action)) {
                // Reached only through intents carrying DEVICE_ID and an int TYPE, which defaults
                // to 0; reportDevice skips an empty id or one already reported.
                reportDevice(this, intent.getStringExtra("DEVICE_ID"), intent.getIntExtra("TYPE", 0));
            } else if ("ACTION_UPLOAD_FCM_TOKEN".equals(action)){
                uploadFcmTokenToServer(this);
            } else if ("ACTION_WORLD_CUP_TEAM".equals(action)) {
                // fetchWorldCupTeam returns at once when a World Cup team is already stored.
                fetchWorldCupTeam();
            }  else if ("ACTION_REPORT_UM_UUID".equals(action)){
                // Sends the analytics device id along with the app's own device uuid; nothing
                // happens if the analytics id is empty.
                reportUmUuid(this);
            } else if ("FOLLOW_TEAM_GUIDE".equals(action)) {
                fetchTeamGuide();
            } else if ("MAIN_ARTICAL_AD_DIALOG_DATA".equals(action)) {
                // The post_event extra is passed along to fetchMainArticalAdDialog.
                fetchMainArticalAdDialog(this, intent.getBooleanExtra("post_event",false));
            } else if ("DELETE_HOME_TEAM".equals(action)) {
                // Deletes the home team on the server only; the team saved locally by
                // fetchHomeTeam is not touched here.
                deleteHomeTeam();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the device number kept by CommonUtils and stops with an error log when it is zero or
     * negative.
     */
    private void initImClient(final Context context) {
        int deviceId = CommonUtils.getDeviceNumber(context);
        if(deviceId <= 0) {
           Logger.error("AppService","initIMClient: deviceId can't be "+deviceId);
           return;
        }
    }

    /**
     * Sends one push-delivery report to the stats host. The same intent is kept so the wakeful
     * work that GCMReceiver started can be ended from either callback.
     */
    private void sendPushPointReport(final Context context, final Intent intent, final String action, final String url, final String msgId, final String platform, long sendTime, final long timeStamp) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("action", action);
        // The same timeStamp is sent twice: once formatted by DateFormatUtil as "date" and once
        // raw as "timestamp".
        params.put("date", DateFormatUtil.formatDateTime(timeStamp));
        params.put("platform", platform);
        params.put("msg_id", msgId);
        params.put("timestamp", String.valueOf(timeStamp));
        params.put("send_time", String.valueOf(sendTime));
        // duration is the receive time minus the send time; for example sendTime 1000 and
        // timeStamp 1500 give "500". A sendTime of 0 (the extra's default) makes duration equal to
        // timeStamp.
        params.put("duration", String.valueOf(timeStamp - sendTime));
        String reportUrl = ApiUrls.statHost + "analyse/push";
        // Starts from the shared headers from CommonUtils and adds a JSON content type to them.
        Map<String, String> headers = CommonUtils.getHeaders(context);
        headers.put("Content-Type", "application/json; charset=utf-8");

        new BaseHttpModel("").httpStr(1, reportUrl, params, headers, new HttpCallbacks.StringListener() {
            @Override
            public void onSuccess(String response) {
                Logger.debug("AppService","reportPushPoint onResponse:"+response);
                // Only reports whose platform is "airship_gcm" came in through GCMReceiver. They
                // call completeWakefulIntent in both onSuccess and onError, so the hand-off is
                // ended whatever the outcome.
                if ("airship_gcm".equals(platform)) {
                    GCMReceiver.completeWakefulIntent(intent);
                }
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {
                Logger.debug("AppService","reportPushPoint onErrorResponse:"+error);
                if ("airship_gcm".equals(platform)) {
                    GCMReceiver.completeWakefulIntent(intent);
                }
            }
        }, false, null);
    }

    /**
     * Fetches whether this user has already been recommended and keeps the invite-code prompt in
     * MmkvPrefs in step with that.
     */
    private void checkRecommend(final Context context) {
        String url = ApiUrls.apiHost + "/score/app/recommended/check";
        new BaseHttpModel("").httpGet(url, CheckRecommendModel.class, new HttpCallbacks.ResponseListener() {
            @Override
            public void onCache(Object result) {
                handleCache((CheckRecommendModel) result);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((CheckRecommendModel) response);
            }

            public void handleResponse(CheckRecommendModel response) {
                // Only errno 0 updates the flag: the prompt is shown when is_recommended is false
                // and hidden when it is true. Other errno values leave the previous setting in
                // place.
                if (response.errno == 0) {
                    MmkvPrefs.setShowInviteCode(context, !response.data.is_recommended);
                }
            }

            public void handleCache(CheckRecommendModel result) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onNotModify() {
            }
        });
    }

    /**
     * Submits an invite code as a POST form with a single "code" field.
     */
    private void submitInviteCode(final Context context, String code) {
        String url = ApiUrls.apiHost + "/score/app/recommend/code";
        BaseHttpModel httpModel = new BaseHttpModel("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        httpModel.httpPost(url, InviteCodeModel.class, params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onCache(Object result) {
                handleCache((InviteCodeModel) result);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((InviteCodeModel) response);
            }

            public void handleResponse(InviteCodeModel response) {
                // On errno 0 the invite prompt is turned off, the stored install-referrer coin
                // value is replaced, and InviteCodeSuccessEvent tells the UI the code was
                // accepted. A non-zero errno changes nothing.
                if (response.errno == 0) {
                    MmkvPrefs.setShowInviteCode(context, false);
                    MmkvPrefs.setInstallReferrerCoins(context, "");
                    EventBus.getDefault().post(new InviteCodeSuccessEvent());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only network-level failures are tracked: an af_share_for_coin event with step
                // "submit_auto" and success "0". A JSON put that fails is ignored and the event is
                // still sent.
                JSONObject jo = new JSONObject();
                try {
                    jo.put("step", "submit_auto");
                    jo.put("success", "0");
                } catch (Exception e) {
                }
                EventTracker.trackEvent(BaseApplication.getAppContext(), "af_share_for_coin", jo);
            }

            public void handleCache(InviteCodeModel result) {
            }

            @Override
            public void onNotModify() {
            }
        });
    }

    /**
     * Checks the server for a newer app build and either shows the upgrade dialog or stores the
     * version JSON for later.
     */
    private void checkUpgrade(final Context context, final boolean feedback) {
        long timestamp = MmkvPrefs.getCheckVersionTimestamp(BaseApplication.getAppContext());
        // Throttle: 72 * 3600 * 1000 = 259,200,000 ms (3 days), which fits in an int. A check
        // stored 100,000,000 ms ago returns early unless feedback is true, which always bypasses
        // the throttle.
        if (System.currentTimeMillis() - timestamp < 72 * 3600 * 1000 && !feedback) {
            return;
        }
        //获取当前版本号
        PackageManager pm = getPackageManager();
        try {
            // versionCode from PackageInfo is the installed build number that entity.getVersion()
            // is compared against; NameNotFoundException for the app's own package is only
            // printed.
            final int versionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
            String url = ApiUrls.apiHost + "/upgrade?platform=android";
            new BaseHttpModel("").httpGetStr(url, null, false, new HttpCallbacks.StringListener() {
                @Override
                public void onSuccess(final String response) {
                    // An empty body returns without touching prefs, so a user-started check
                    // (feedback) then shows no message at all.
                    if(TextUtils.isEmpty(response)) {
                        return;
                    }

                    // Region check from CommonUtils; true here blocks the not_google_play branch
                    // below.
                    final boolean isCH = CommonUtils.isRestrictedRegion(context);
                    UpdateEntity entity = null;

                    // A body fastjson cannot parse leaves entity null, which skips both upgrade
                    // branches and leads to the "already newest" message when feedback is true.
                    try {
                        entity = JSON.parseObject(response,UpdateEntity.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    MmkvPrefs.setNewestVersionCode(BaseApplication.getAppContext(), 8);
                    // First branch: a newer build marked not_google_play "true", outside the
                    // restricted region, is offered even when the server sets no update or alert
                    // flag. A user-started check opens the dialog; otherwise the raw response is
                    // saved.
                    if (null != entity && entity.getVersion() > versionCode && !TextUtils.isEmpty(entity.not_google_play)
                            && entity.not_google_play.equals("true") && !isCH) {
                        if (feedback) {
                            PopupManager.getInstance().showUpgradeDialog(context, entity);
                        } else {
                            MmkvPrefs.setAppVersionInfo(BaseApplication.getAppContext(), response);
                        }
                    } else if (null != entity && entity.getVersion() > versionCode && entity.isUpdate() && (entity.isAlert() || feedback)) {
                        if (feedback) {
                            PopupManager.getInstance().showUpgradeDialog(context, entity);
                        } else {
                            MmkvPrefs.setAppVersionInfo(BaseApplication.getAppContext(), response);
                        }
                    } else if (feedback) {
                        // The "already newest" message is posted through the main handler, so it
                        // runs on the main thread whatever thread delivered this callback.
                        mainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showMessage(context, getString(R.string.app_version_upgrade_allready_new));
                            }
                        });

                    }
                }

                @Override
                public void onError(final VolleyError error) {
                    // Errors are shown only for user-started checks. A parsed server error with a
                    // non-zero code and a non-empty message replaces the generic upgrade-failed
                    // text; any exception while showing it is printed.
                    if (feedback) {
                        mainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = getString(R.string.app_version_upgrade_failed);
                                try {
                                    ErrorEntity errorEntity = CommonUtils.parseError(error);
                                    if (errorEntity != null && 0 != errorEntity.getErrCode() && !TextUtils.isEmpty(errorEntity.getMessage())) {
                                        msg = errorEntity.getMessage();
                                    }
                                    CommonUtils.showMessage(context, msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }

                @Override
                public void onCache(String result) {
                }

                @Override
                public void onStart() {

                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends share feedback to /share/create when api is 0 and to /share/update/0 otherwise; status
     * is included only for api 1. An empty feedback id is sent as "0".
     */
    private void uploadShareFeedback(final Context context, final ShareFeedbackModel feedback) {
        String  url = ApiUrls.apiHost + "/share/" +(feedback.api==0?"create":"update/0");
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", feedback.platform);
        params.put("type", feedback.type);
        if(feedback.api==1)params.put("status", feedback.status);
        params.put("", TextUtils.isEmpty(feedback.id)?"0":feedback.id);
        params.put("timestamp", feedback.timestamp);
        Map<String, String> headers = CommonUtils.getHeaders(context);

        // The response body is ignored; only feedback.status, fixed before the request was sent,
        // decides the success actions.
        new BaseHttpModel("").httpStr(1, url, params, headers, new HttpCallbacks.StringListener() {
            @Override
            public void onSuccess(String response) {

                // Only a "succ" status posts a NameHolder carrying the feedback id and triggers
                // the extra call below; every other status is a no-op on success.
                if(null != feedback.status && "succ".equals(feedback.status)) {
                    Logger.error("AppService", "-==share result:" + feedback.platform + ":" + feedback.status);
                    EventBus.getDefault().post(new NameHolder(feedback.id));
                    h.c().a(getApplicationContext(), (new StringBuilder()).append("share_").append(feedback.platform).append("_successed").toString(), null);
                }



            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, false, null);
    }

    /**
     * Requests the region list from the server. A copy of the shared headers is used so the
     * If-Modified-Since header added here does not change the map returned by CommonUtils.
     */
    private void requestRegions(final Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.putAll(CommonUtils.getHeaders(context));

        String lastModify = MmkvPrefs.getRegionLastModify(context);
        // With no stored value no condition is sent and the server returns the full list; after
        // the first success, parseNetworkResponse stores a value for the next call.
        if (!TextUtils.isEmpty(lastModify)) {
            headers.put("If-Modified-Since", lastModify);
        }

        String url = ApiUrls.apiHost + "/regions";
        new BaseHttpModel("").httpParse(0, url, RegionsListModel.class, null, headers, false, new HttpCallbacks.ResponseCacheCallback<RegionsListModel>() {
            @Override
            public void onSuccess(RegionsListModel response) {
                if (response == null) {
                    return;
                }
                // Only a positive position is stored, so 0 or a missing value keeps the previous
                // region position.
                if (response.position > 0) {
                    MmkvPrefs.setRegionPosition(context, response.position);
                }
                if (response.regions != null && !response.regions.isEmpty()) {
                    List<RegionDbModel> dataList = new ArrayList<>();
                    int length = response.regions.size();
                    for (int i = 0; i < length; i++) {
                        RegionGsonModel region = response.regions.get(i);
                        // Regions that are null or have no cities are skipped, but the index i
                        // still counts them.
                        if (region == null || region.list == null || region.list.isEmpty()) {
                            continue;
                        }
                        for (RegionCityGsonModel city : region.list) {
                            RegionDbModel model = new RegionDbModel();
                            // type is the region's index in the server list, not a running count.
                            // Example: regions [A with 2 cities, null, B with 1 city] give three
                            // rows with types 0, 0 and 2.
                            model.setType(i);
                            model.setRegion(region.province);
                            model.setCity(city.city);
                            model.setPosition(city.id);
                            dataList.add(model);
                        }
                    }
                    // If every region was empty nothing is saved, so the table keeps its earlier
                    // contents.
                    if(!dataList.isEmpty()) {
                        AppDatabaseHelper.saveRegions(context,dataList);
                    }
                }
            }

            @Override
            public void onCache(RegionsListModel result) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public NetworkResponse parseNetworkResponse(NetworkResponse response) {
                if (response != null && response.b != null) {
                    if (response.c != null && response.c.containsKey("Last-Modified")) {
                        String lastModified = response.c.get("Last-Modified");
                        if (!TextUtils.isEmpty(lastModified)) {
                            MmkvPrefs.setRegionLastModify(context, lastModified);
                        }
                    }
                }
                return response;
            }
        });
    }


    /**
     * Asks the server whether the user follows anything and keeps the local follow flag in step
     * with the answer.
     */
    private void checkUserFollow(final Context context) {
        String url = ApiUrls.apiHost + "/user/follow_exist";
        Map<String,String> headers = CommonUtils.getHeaders(context);
        new BaseHttpModel("").httpStr(0, url,null,headers, new HttpCallbacks.StringListener() {
            @Override
            public void onSuccess(String response) {
                if(TextUtils.isEmpty(response)) return;
                try {
                    JSONObject jo = NBSJSONObjectInstrumentation.init(response);
                    // A body without "existed" changes nothing; a body that is not valid JSON
                    // throws and the exception is printed.
                    if(jo.has("existed")) {
                        boolean flag = jo.getBoolean("existed");
                        // VisibleHolder is posted only when the flag actually changes, so repeated
                        // calls with the same answer cause no UI update.
                        if(MmkvPrefs.isFollowFlag(context)!=flag) {
                            MmkvPrefs.setFollowFlag(context,flag);
                            EventBus.getDefault().post(new VisibleHolder(flag));
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {

            }
        }, false,null);
    }

    /**
     * Posts url and stream as form fields to /video/callback with no extra headers; the result is
     * only logged.
     */
    private void postVideoCallback(final Context context,final String url,final String stream) {
        String  reportUrl = ApiUrls.apiHost + "/video/callback";
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("stream", stream);
        new BaseHttpModel("").httpPostStr(reportUrl, params, false, new HttpCallbacks.StringListener() {

            @Override
            public void onSuccess(String result) {
                Logger.debug("AppService",result);
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {
                Logger.error("AppService",""+error);
            }
        });
    }

    /**
     * Loads notification counters and stores their total as the unread count in MmkvPrefs.
     */
    private void fetchNotifyCount(final Context context) {
        String url = ApiUrls.apiHost + "/users/notify";
        new BaseHttpModel("").httpGet(url, NotifyEntity.class, new HttpCallbacks.ResponseListener() {
            @Override
            public void onCache(Object result) {
                handleCache((NotifyEntity) result);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((NotifyEntity) response);
            }

            public void handleResponse(NotifyEntity response) {
                if(response!=null) {
                    // Sums five counters, three of them parsed from strings. Example: follow 2,
                    // mention "3", quote "0", message 1, up "4" gives 10. A counter string that is
                    // not an integer throws NumberFormatException from this callback, and nothing
                    // is stored.
                    int count = response.getFollow() + Integer.parseInt(response.getMention())
                              + Integer.parseInt(response.getQuote()) + response.getMessage()
                              + Integer.parseInt(response.getUp());
                    MmkvPrefs.setNotifyCount(context, count);
                }
            }

            public void handleCache(NotifyEntity result) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onNotModify() {
            }
        });
    }

    /**
     * Posts to the same /video/callback endpoint as postVideoCallback, but through httpStr with
     * the shared headers from CommonUtils; title goes in the url field and url in stream.
     */
    public void uploadVideoUrl(final Context context,final String title,final String url) {
        String  reportUrl = ApiUrls.apiHost + "/video/callback";
        HashMap<String, String> params = new HashMap<>();
        params.put("url", title);
        params.put("stream", url);
        Map<String, String> headers = CommonUtils.getHeaders(context);
        new BaseHttpModel("").httpStr(1, reportUrl, params, headers, new HttpCallbacks.StringListener() {
            @Override
            public void onSuccess(String response) {
                Logger.error("AppService","response:"+response);
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {
                Logger.error("AppService","error:"+error);
            }
        }, false, null);
    }

    /**
     * Checks a stream address on a new thread and reports the outcome as UrlCheckEvent. An empty
     * stream returns with no event at all.
     */
    private void checkUrlInvalid(final String type,final String src,final String stream) {
        if(TextUtils.isEmpty(stream)) return;
        Thread thread =new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                     // 对推流地址校验
                    URL url = new URL(stream);
                    HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                    // Redirects are not followed automatically, so a 302 response can be seen and
                    // its Location header read here.
                    connection.setInstanceFollowRedirects(false);
                    // Only the connect phase has a 10-second limit; reading the response code has
                    // no timeout set here.
                    connection.setConnectTimeout(10 * 1000);
                    connection.connect();
                    // 200: a success event carrying the final URL of the connection is posted,
                    // then the thread returns.
                    if (connection.getResponseCode() == 200) {
                        // 地址正常，返回
                        EventBus.getDefault().post(new UrlCheckEvent(true, type, stream, src, connection.getURL().toString()));
                        Logger.error("AppService", connection.getResponseCode() + "    " + connection.getURL().toString());
                        return;
                    } else if (connection.getResponseCode() == 302) {
                        // 地址重定向，跳转到新地址进行校验
                        String location = connection.getHeaderField("Location");
                        // 302: a success event with the Location is posted before that address is
                        // checked. If the second request answers anything other than 200 or 302, a
                        // failure event follows, so listeners can get a success and then a failure
                        // for one stream.
                        Logger.error("AppService", connection.getResponseCode() + "    " + location);
                        // 地址重定向，返回新地址进行校验
                        EventBus.getDefault().post(new UrlCheckEvent(true, type, stream, src, location));
                        url = new URL(location);
                        connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                        connection.setInstanceFollowRedirects(false);
                        connection.setConnectTimeout(10 * 1000);
                        connection.connect();
                        if (connection.getResponseCode() == 200 || connection.getResponseCode() == 302) {
                        } else {
                            EventBus.getDefault().post(new UrlCheckEvent(false, type, stream, src));
                        }
                        Logger.error("AppService", "checkUrlInvalidThread:"+connection.getResponseCode() + "    " + location);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for any first status other than 200 or 302 (such as 404), or after any
                // exception, including a malformed stream or a missing Location; all of these post
                // a failure event.
                EventBus.getDefault().post(new UrlCheckEvent(false, type, stream, src));
            }
        });
        thread.start();
    }

    /**
     * Stores the count pushed by the caller directly, with no server request.
     */
    private void notifyMessageCount(final Context context,int count) {
        MmkvPrefs.setNotifyCount(context,count);
    }


    /**
     * Adds several favourites in one POST by joining the ids into the path. Example: tags
     * ["12","34"] with type "team" give /v2/favourites/team/12,34, including a trailing comma
     * after the last id.
     */
    private void addTags(final Context context,ArrayList<String> tags,String type) {
        String path;
        if(TextUtils.isEmpty(type)) {
            path = "/v2/favourites/match/";
        } else{
            path = "/v2/favourites/"+type+"/";
        }

        StringBuilder str = new StringBuilder();
        for(String tag:tags) {
            str.append(tag+",");
        }
        String url = ApiUrls.apiHost + path+str.toString();
        new BaseHttpModel("").httpPostStr(url, null, false, new HttpCallbacks.StringListener() {
            @Override
            public void onSuccess(String response) {
                 Logger.error("AppService",response);
                 List<FavModel> favModels = new ArrayList<>();
                 // The empty-body check comes after the log call and the list creation. The JSON
                 // array response is turned into FavModels that are written to the local database.
                 if(TextUtils.isEmpty(response)) return;
                 try {
                     JSONArray array = NBSJSONArrayInstrumentation.init(response);
                     int size = array.length();
                     for(int i=0;i<size;i++) {
                         FavModel fm = new FavModel();
                         JSONObject tmp = array.getJSONObject(i);
                         fm.id = tmp.getString("");
                         fm.type = tmp.getString("type");
                         favModels.add(fm);
                     }
                     // Only a non-empty list is saved. An element missing a key throws, so a bad
                     // element stops the whole save, and the exception is only printed.
                     if(!favModels.isEmpty()) {
                         saveFavourites(context,favModels);
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {
                Logger.error("AppService",""+error);
            }
        });
    }

    /**
     * Adds one favourite on the server using the same type-to-path rule as addTags, with the tag
     * appended as the last path segment.
     */
    private void addFavourite(final Context context,final String tag,final String type) {
        String path;
        if(TextUtils.isEmpty(type)) {
            path = "/v2/favourites/match/";
        } else{
            path = "/v2/favourites/"+type+"/";
        }

        String url = ApiUrls.apiHost + path+tag;
        new BaseHttpModel("").httpPostStr(url, null, false, new HttpCallbacks.StringListener() {
            @Override
            public void onSuccess(String response) {
               Logger.error(tag,response);
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {
                Logger.error(tag,""+error);
                try {
                    AppDatabaseHelper.deleteFavorite(context, Long.parseLong(tag));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes one favourite on the server with method code 3, the same code deleteHomeTeam uses
     * for its delete.
     */
    private void deleteFavourite(final Context context,final String tag,final String type) {
        String path;
        if(TextUtils.isEmpty(type)) {
            path = "/v2/favourites/match/";
        } else{
            path = "/v2/favourites/"+type+"/";
        }

        String url = ApiUrls.apiHost + path+tag;
        new BaseHttpModel("").httpStr(3, url, null, null, new HttpCallbacks.StringListener() {
            @Override
            public void onSuccess(String response) {
                Logger.error(tag, response);
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {
                Logger.error(tag,""+error);
                FavModel fm = new FavModel();
                fm.id = tag;
                fm.type = type;
                AppDatabaseHelper.insertFavorite(context,fm);
            }
        }, false, null);
    }

    /**
     * Downloads all favourites and writes them to the local database on a background TaskExecutor
     * thread.
     */
    private void fetchTags(final Context context) {
        String url = ApiUrls.apiHost + "/v2/favourites/items";
        new BaseHttpModel("").httpGetStr(url, null, false, new HttpCallbacks.StringListener() {
            @Override
            public void onSuccess(final String response) {
                 TaskExecutor.execute(new Runnable() {
                     @Override
                     public void run() {
                         // The JSON parsing and database writes run at background thread priority,
                         // away from the thread that delivered the callback.
                         android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                         // The tags-initialised flag is set before the empty check, so even an
                         // empty response marks the tags as loaded.
                         MmkvPrefs.setAppPushTagsInit(context,true);
                         Logger.error("AppService","GET_TAGS:"+response);
                         List<FavModel> favModels = new ArrayList<>();
                         if(TextUtils.isEmpty(response)) return;
                         try {
                             JSONArray array = NBSJSONArrayInstrumentation.init(response);
                             int size = array.length();
                             for(int i=0;i<size;i++) {
                                 FavModel fm = new FavModel();
                                 JSONObject tmp = array.getJSONObject(i);
                                 fm.id = tmp.getString("");
                                 fm.type = tmp.getString("type");
                                 favModels.add(fm);
                             }
                             // An empty array writes nothing, so favourites already stored stay;
                             // non-empty results are added through insertFavorites.
                             if(!favModels.isEmpty()) {
                                 saveFavourites(context,favModels);
                             }
                         } catch (Exception e) {
                             e.printStackTrace();
                         }

                     }
                 });
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {
                Logger.error("AppService","GET_TAGS:"+error);
            }
        });
    }


    private void clearShortcutBadger(Context context) {
     }

    /**
     * Thin wrapper so addTags and fetchTags write their lists with the same insertFavorites call.
     */
    private void saveFavourites(Context context, List<FavModel> favourites) {
        AppDatabaseHelper.insertFavorites(context, favourites);
    }

    /**
     * Builds an ads/touch query on the stats host and a tracker event side by side; each non-empty
     * field is appended as "&name=value" and also put into the event as af_name. Example: module
     * "home" with an empty position gives "...?id=<id>&module=home".
     */
    private void reportAdsTouch(final Context context,String id,String module,String position,String sub,String action) {
        StringBuilder sb = new StringBuilder(ApiUrls.statHost+"ads/touch?id="+id);
        EventTracker.EventBuilder builder = new EventTracker.EventBuilder();
        builder.setEventName("");
        Map<String,String> params = new HashMap<>();
        if(!TextUtils.isEmpty(module)) {
            sb.append("&module="+module);
            builder.put("af_module",module);
        }
        if(!TextUtils.isEmpty(position)) {
            sb.append("&position="+position);
            params.put("position",position);
            builder.put("af_position",position);
        }
        if(!TextUtils.isEmpty(sub)) {
            sb.append("&sub="+sub);
            params.put("sub",sub);
            builder.put("af_sub",sub);
        }
        if(!TextUtils.isEmpty(action)) {
            sb.append("&action="+action);
            params.put("action",action);
            builder.put("af_action",action);
        }

        if(!TextUtils.isEmpty(id)) {
            params.put("",id);
            builder.put("",id);
        }

        // The tracker event is sent before the HTTP request and does not depend on its outcome.
        builder.send(context);
        new BaseHttpModel("").httpGetStr(sb.toString(), null, false, new HttpCallbacks.StringListener() {

            @Override
            public void onSuccess(String response) {
                Logger.debug("AppService", "requestAdsReport onResponse: " + response);
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {
                Logger.debug("AppService", "requestAdsReport onErrorResponse: " + error);
            }
        });
    }


    /**
     * Sends a plain GET to any given URL and only logs the reply; an empty URL makes no request.
     */
    private void requestUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        new BaseHttpModel("").httpGetStr(url, null, false, new HttpCallbacks.StringListener() {
            @Override
            public void onSuccess(String response) {
                Logger.error("AppService" ,"requestUrl:"+response);
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    private void fetchPhotoAuthority(String url) {
        new BaseHttpModel("").httpGet(url, PhotoAuthorityModel.class, new HttpCallbacks.ResponseListener() {
            @Override
            public void onCache(Object result) {
                handleCache((PhotoAuthorityModel) result);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((PhotoAuthorityModel) response);
            }

            // Both conditions must be the literal string "true". A missing allow_comment_image or
            // any other value posts SelectedHolder(false), so listeners always get a decision.
            public void handleResponse(PhotoAuthorityModel data) {
                if (data != null && data.getAllow_comment_image() != null && data.getAllow_comment_image().equals("true")
                        && MmkvPrefs.getSpImageSupport(BaseApplication.getAppContext()).equals("true")) {
                    EventBus.getDefault().post(new SelectedHolder(true));
                } else {
                    EventBus.getDefault().post(new SelectedHolder(false));
                }
            }

            public void handleCache(PhotoAuthorityModel result) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onNotModify() {
            }
        });
    }

    /**
     * Shared by all instances of the service and created on first use from the main looper; every
     * main-thread step in this class posts through it.
     */
    private static Handler mainHandler;

    private Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Opens a connection only to read the content type, synchronously on the worker, then caches
     * the body through httpBytes. The match is exact apart from case, so "text/css; charset=utf-8"
     * is not cached.
     */
    private void storeHtmlSource(final Context context, final String url) {
        try {
            final String type = NBSInstrumentation.openConnection(new URL(url).openConnection()).getContentType();
            if("text/css".equalsIgnoreCase(type) || "application/javascript".equalsIgnoreCase(type)) {
                new BaseHttpModel("").httpBytes(0, url, null, null, null, true, new HttpCallbacks.CacheListener() {
                    @Override
                    public void onSuccess(com.android.volley2.a.a.a_2 response) {
                        // On a non-null response whose field a is also non-null, the content type
                        // is saved in MmkvPrefs under the URL itself as the key.
                        if (null != response && null != response.a) {
                            Logger.debug("AppService", "storeHtmlSource success:" + url);
                            MmkvPrefs.setPref(context, url, type);
                        } else {
                            Logger.debug("AppService", "storeHtmlSource null:" + url);
                        }
                    }

                    @Override
                    public void onCache(com.android.volley2.a.a.a_2 result) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Logger.debug("AppService", "storeHtmlSource failed:" + url);
                    }
                });
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts to /v2/device/notify/<type> with no body; every callback is empty, so the result is
     * not checked.
     */
    private void setDeviceNotify(String type) {
        String url = ApiUrls.apiHost + "/v2/device/notify/" + type;
        new BaseHttpModel("").httpPostStr(url, null, false, new HttpCallbacks.StringListener() {

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * A null or empty list returns at once; otherwise the whole list is removed from, or added to,
     * the local favourites table depending on delete.
     */
    private void editFavourites(ArrayList<FavModel> list, boolean delete) {
        if (list == null || list.size() <= 0) {
            return;
        }
        if (delete) {
            AppDatabaseHelper.deleteFavorites(getApplicationContext(), list);
        } else {
            AppDatabaseHelper.insertFavorites(getApplicationContext(), list);
        }
    }

    /**
     * Fetches the device's home team from the feed host, saves it as the major team and announces
     * it.
     */
    private void fetchHomeTeam() {
        String url = ApiUrls.feedHost + "/device/hometeam";
        new BaseHttpModel("").httpGet(url, HomeTeamModel.class, new HttpCallbacks.ResponseListener() {
            @Override
            public void onCache(Object result) {
                handleCache((HomeTeamModel) result);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((HomeTeamModel) response);
            }

            public void handleResponse(HomeTeamModel response) {
                if (response != null && response.data != null) {
                    // When the server gives a team id but channel_id 0, the id is used as the
                    // channel. Example: id 57 with channel_id 0 is saved with channel_id 57; id 0
                    // stays as it is.
                    if (response.data.id != 0 && response.data.channel_id == 0) {
                        response.data.channel_id = response.data.id;
                    }
                    MmkvPrefs.setMajorTeam(BaseApplication.getAppContext(), response.data);
                    // Sets the requested flag only after a response with data; errors and empty
                    // responses leave it as it was.
                    MmkvPrefs.setHomeTeamRequested(BaseApplication.getAppContext(), true);
                    EventBus.getDefault().post(new TeamHolder(response.data));
                }
            }

            public void handleCache(HomeTeamModel result) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onNotModify() {
            }
        });
    }

    /**
     * Reports a completed purchase to the given url so the server can process the order. The
     * outcome goes back to whoever started it as a PurchaseHolder event tagged with the caller's
     * tag.
     */
    private void requestPayNotifyOrder(String url, String transId, Purchase purchase, final String tag) {

        // Time in whole seconds; for example 12,345,678 ms gives "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The signature covers app id, transaction id, that seconds timestamp and the API secret,
        // joined in that order with no separators, and is computed by SignUtil over the bytes.
        String content = AppConfig.appId + transId + timestamp + AppConfig.apiSecret;
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", AppConfig.appId);
        map.put("trans_id", transId);
        map.put("timestamp", timestamp);
        map.put("time_zone", DateFormatUtil.getUtcOffsetLabel());
        map.put("timestamp", timestamp);
        map.put("sign", SignUtil.sign(content.getBytes()));
        // The purchase's original JSON and signature are passed on unchanged.
        map.put("ad_inapp_data", purchase.getOriginalJson());
        map.put("ad_inapp_sign", purchase.getSignature());
        map.put("user_id", MmkvPrefs.getLastUserId(BaseApplication.getAppContext()));
        final Purchase finalPurchase = purchase;
        final String finalTransId = transId;
        com.android.volley2.a.d<OrderModel> request = new com.android.volley2.a.d<OrderModel>(1, url,
                OrderModel.class, CommonUtils.getHeaders(null), map, new com.android.volley2.h.b<OrderModel>() {
            @Override
            public void a(OrderModel response) {
                // A non-zero errno with a message reports that message. A missing response or
                // missing data shows the generic failure message and reports failure. Otherwise
                // the purchase and transaction id are reported as success.
                if (response != null && response.errno != 0 && !TextUtils.isEmpty(response.errmsg)) {
                    EventBus.getDefault().post(new PurchaseHolder(tag, "[requestPayNotify onResponse errorMessage]" + response.errmsg));
                } else if (response == null || response.data == null) {
                    CommonUtils.showMessage(getString(R.string.request_fail));
                    EventBus.getDefault().post(new PurchaseHolder(tag, "[requestPayNotify onResponse null data]"));
                } else {
                    EventBus.getDefault().post(new PurchaseHolder(finalPurchase, finalTransId, tag));
                }
            }
        }, new com.android.volley2.h.a() {
            @Override
            public void a(VolleyError error) {
                // A message parsed from the error body replaces the generic request_fail text when
                // it is not empty.
                ErrorEntity errorEntity = CommonUtils.parseError(error);
                String message = getString(R.string.request_fail);
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    message = errorEntity.getMessage();
                }
                EventBus.getDefault().post(new PurchaseHolder(tag, "[requestPayNotify onErrorResponse]" + message));
            }
        });
        // Queued directly on the shared VolleyHelper queue instead of going through BaseHttpModel.
        VolleyHelper.getInstance().addRequest(request);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale, so getString calls in this service
        // use the app language rather than the system one.
        super.attachBaseContext(LocaleWrapper.wrap(newBase, LocaleUtils.getAppLocale()));
    }

    private void checkTranslateWhitelist() {
        // The current user's name is appended to the username query parameter when known;
        // otherwise the parameter is sent empty.
        String url = ApiUrls.apiHost + "/v2/device/translation_whitelist?username=";
        UserEntity user = CommonUtils.getCurrentUser(this);
        if (null != user && !TextUtils.isEmpty(user.getUsername())) {
            url += user.getUsername();
        }
        com.android.volley2.a.h request = new com.android.volley2.a.h(url,
                new com.android.volley2.h.b<String>() {
                    @Override
                    public void a(String response) {
                        // Every response overwrites AppConfig.loggedIn, and an error always sets
                        // it to false.
                        AppConfig.loggedIn = "".equals(response);
                    }
                },
                new com.android.volley2.h.a() {
                    @Override
                    public void a(VolleyError error) {
                        AppConfig.loggedIn = false;
                    }
                });

        VolleyHelper.getInstance().addRequest(request);
    }

    /**
     * Downloads a sound file into the app's download directory and records its path once the
     * download succeeds.
     */
    private void downloadMusic(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The file name is the last non-empty path segment: "a/b/goal.mp3" gives "goal.mp3". A URL
        // made only of slashes splits into an empty array and falls back to "race.mp3".
        String[] paths = url.split("/");
        String fileName = "race.mp3";
        if(null != paths && paths.length > 0) {
            fileName = paths[paths.length-1];
        }
        final String path = CommonUtils.getDownloadDir(getApplicationContext()) + "/" + fileName;
        new BaseHttpModel("").download(url, path, new HttpCallbacks.StringListener() {
            @Override
            public void onSuccess(String response) {
                Logger.debug("AppService", "music download:" + path);
                // The path is stored only after onSuccess; a failed download leaves any earlier
                // path in place.
                MmkvPrefs.setRaceMusicFilePath(getApplicationContext(), path);
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(VolleyError error) {
                Logger.error("AppService", error.toString());
            }
        });
    }

    /**
     * Reads device details and keeps the peer_id as the device id in MmkvPrefs.
     */
    private void fetchDeviceDetail(final Context context) {
        String url = ApiUrls.apiHost + "/v2/device/detail";
        com.android.volley2.a.h request = new com.android.volley2.a.h(url, new com.android.volley2.h.b<String>() {
            @Override
            public void a(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    com.alibaba.fastjson.JSONObject result = JSON.parseObject(response);
                    // The id is read only when code is 0 and the nested objects and the peer_id
                    // key are all present; otherwise nothing is stored. Malformed JSON is caught
                    // and printed.
                    if (result.getInteger("code") == 0 && result.containsKey("data")) {
                        com.alibaba.fastjson.JSONObject data = result.getJSONObject("data");
                        if (data.containsKey("")) {
                            com.alibaba.fastjson.JSONObject deviceData = data.getJSONObject("");
                            if (deviceData.containsKey("peer_id")) {
                                int peerId = deviceData.getInteger("peer_id");
                                MmkvPrefs.setSpDeviceId(context, peerId);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley2.h.a() {
            @Override
            public void a(VolleyError error) {
            }
        });
        // Attaches the shared headers from CommonUtils before the request is queued.
        request.a(CommonUtils.getHeaders(context));
        VolleyHelper.getInstance().addRequest(request);
    }

    /**
     * Result of checkUrlInvalid, posted on EventBus from the checking thread.
     */
    public static class UrlCheckEvent {
        /**
         * For a success event redirectUrl is the final URL or the 302 Location; the four-argument
         * constructor used for failures leaves it null.
         */
        public boolean succeeded;
        public String type;
        public String stream;
        public String src;
        public String redirectUrl;

        public UrlCheckEvent(boolean succeeded, String type, String stream, String src) {
            this.succeeded = succeeded;
            this.type = type;
            this.stream = stream;
            this.src = src;
        }

        public UrlCheckEvent(boolean succeeded, String type, String stream, String src, String redirectUrl) {
            this.succeeded = succeeded;
            this.type = type;
            this.stream = stream;
            this.src = src;
            this.redirectUrl = redirectUrl;
        }
    }

    /**
     * Marker event with no data, posted by the CLEAR_CACHE branch after the Volley cache is
     * cleared.
     */
    public static class ClearCacheEvent {

    }

    /**
     * Reports a device id once for each uuid and id pair, remembering the last pair that
     * succeeded.
     */
    private void reportDevice(final Context context, String deviceId, int type) {
        if(TextUtils.isEmpty(deviceId)) return;
        // The key is the device uuid joined to the device id; a null uuid is written as the text
        // "null". If it matches the last stored key, nothing is sent.
        final String fingerprint = CommonUtils.getDeviceUuid(context)+""+ deviceId;
        if (!TextUtils.isEmpty(fingerprint) && fingerprint.equals(MmkvPrefs.getDeviceIdReport(context))) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The fingerprints parameter is "<type>:<id>"; for example type 2 with id "abc" gives
        // "2:abc".
        params.put("fingerprints", String.valueOf(type) + ":" + deviceId);
        params.put("uuid", CommonUtils.getDeviceUuid(context));
        String url = ApiUrls.apiHost + "/v2/device/report";
        com.android.volley2.a.h request = new com.android.volley2.a.h(1, url, new com.android.volley2.h.b<String>() {
            @Override
            public void a(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    com.alibaba.fastjson.JSONObject result = JSON.parseObject(response);
                    // The key is saved only for a response with code 0, so failed or rejected
                    // reports are sent again next time.
                    if (result.containsKey("code") && result.getInteger("code") == 0) {
                        MmkvPrefs.setDeviceIdReport(context, fingerprint);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley2.h.a() {
            @Override
            public void a(VolleyError error) {

            }
        });
        request.a(CommonUtils.getHeaders(context));
        request.b(params);
        VolleyHelper.getInstance().addRequest(request);
    }

    /**
     * Uploads the current push token to the server, with "airship" as the platform.
     */
    private void uploadFcmTokenToServer(final Context context) {
        if(context==null) return;
        final String token = FirebaseInstanceId.a().e();
        if(TextUtils.isEmpty(token)) return;

        // The stored token is cleared before the upload and written back only in handleResponse,
        // so an error leaves no stored token.
        MmkvPrefs.setAfFcmToken(context,null);
        Logger.debug("AppService","uploadFCMToken:"+token);
        // A tracker event is sent with the token before the HTTP request, whatever the request's
        // outcome.
        new EventTracker.EventBuilder().put("",token).setEventName("").send(context);
        String url = ApiUrls.apiHost + "/afuser/app/device/updatePush";
        BaseHttpModel httpModel = new BaseHttpModel("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("", token);
        params.put("platform", "airship");
        httpModel.httpPost(url, CommonUtils.getHeaders(context), params, String.class, new HttpCallbacks.ResponseListener() {
            @Override
            public void onCache(Object result) {
                handleCache((String) result);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                MmkvPrefs.setAfFcmToken(context, token);
                Logger.debug("AppService","uploadFCMToken onResponse:"+response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("AppService","uploadFCMToken onErrorResponse:"+error);
            }

            public void handleCache(String result) {
            }

            @Override
            public void onNotModify() {
            }
        });
    }


    /**
     * Fetches the user's World Cup team only while none is stored locally; after one success this
     * returns without a request.
     */
    private void fetchWorldCupTeam () {
        if (MmkvPrefs.getWorldCupTeam(BaseApplication.getAppContext()) != null) {
            return;
        } else  {
            String url = ApiUrls.feedHost + "/worldcup/getMyTeam";
            new BaseHttpModel("").httpGet(url, SetCupTeamModel.class, new HttpCallbacks.ResponseListener() {
                @Override
                public void onCache(Object result) {
                    handleCache((SetCupTeamModel) result);
                }

                @Override
                public void onResponse(Object response) {
                    handleResponse((SetCupTeamModel) response);
                }

                // Any non-null response saves its data, even when that data is null, and posts a
                // CountryTeamPair with the stored major team so listeners get both at once.
                public void handleResponse(SetCupTeamModel response) {
                    if (response != null) {
                        //获取世界杯成功
                        MmkvPrefs.setWorldCupTeam(BaseApplication.getAppContext(),response.data);

                        CountryTeamPair pair = new CountryTeamPair(response.data,MmkvPrefs.getMajorTeam(BaseApplication.getAppContext()));
                        EventBus.getDefault().post(pair);
                    }
                }

                public void handleCache(SetCupTeamModel result) {
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onNotModify() {
                }
            });
        }
    }


    /**
     * Sends the analytics id together with the app's own device uuid for daily-open reporting;
     * only the log shows the result.
     */
    private void reportUmUuid(final Context context) {

        String uuid = UMConfigure.getUMIDString(context);
        // The analytics id may still be empty right after start-up; in that case nothing is sent.
        if(TextUtils.isEmpty(uuid)) return;

        BaseHttpModel httpModel = new BaseHttpModel("");

        Map<String, String> params = new HashMap<String, String>();

        params.put("af_uuid", CommonUtils.getDeviceUuid(context));
        params.put("um_uuid",uuid);
        params.put("action","");
        String url = ApiUrls.apiHost +"/afuser/app/open/daily";

        httpModel.httpPost(url, CommonUtils.getHeaders(context), params, String.class, new HttpCallbacks.ResponseListener() {
            @Override
            public void onCache(Object result) {
                handleCache((String) result);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                Logger.debug("AppService","reportUMUUID onResponse:"+response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("AppService","reportUMUUID onErrorResponse:"+error);
            }

            public void handleCache(String result) {
            }

            @Override
            public void onNotModify() {
            }
        });

    }

    /**
     * Fetches the followable channels for the team guide, only while requests are still needed and
     * the guide may be shown.
     */
    private void fetchTeamGuide() {
        boolean flag = MmkvPrefs.isTeamGuideNeedRequest(BaseApplication.getAppContext());
        if (!flag || !MmkvPrefs.isShowTeamGuide(BaseApplication.getAppContext())) {
            return;
        }
        String url = ApiUrls.feedHost + "/catalog/channelsFollow";
         new BaseHttpModel("").httpGetStr(url, null, false, new HttpCallbacks.StringListener() {
             @Override
             public void onSuccess(String result) {
                 // Any non-null result is saved raw first. An unparseable body, or one with no
                 // channels in its list, then turns off later requests so the guide is not fetched
                 // again. Network errors leave the flag alone, so the next call tries again.
                 if (result != null) {
                     MmkvPrefs.setTeamGuideData(BaseApplication.getAppContext(), result);
                     try {
                         TeamGuideModel model = JSON.parseObject(result, TeamGuideModel.class);
                         if (model == null || model.data == null || model.data.list == null || model.data.list.isEmpty()) {
                             MmkvPrefs.setTeamGuideNeedRequest(BaseApplication.getAppContext(), false);
                         }
                     } catch (Exception e) {
                         e.printStackTrace();
                         MmkvPrefs.setTeamGuideNeedRequest(BaseApplication.getAppContext(), false);
                     }
                 } else {
                     MmkvPrefs.setTeamGuideNeedRequest(BaseApplication.getAppContext(), false);
                 }
             }

             @Override
             public void onCache(String result) {

             }

             @Override
             public void onStart() {

             }

             @Override
             public void onError(VolleyError error) {

             }
         });
    }

    /**
     * Loads the data for the main-screen pop-up window from the activity host and stores the raw
     * JSON when it is not empty.
     */
    private void fetchMainArticalAdDialog(final Context context, boolean postEvent) {
        String url = ApiUrls.activityHost + "/flow_window/index";
        new BaseHttpModel("").httpGetStr(url, null, false, new HttpCallbacks.StringListener<String>() {
            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response))
                    MmkvPrefs.setMainArticalAdDialogData(BaseApplication.getAppContext(),response);
            }

            @Override
            public void onError(VolleyError error) {
                Logger.debug("AppService","requestMainArticalAdDialogData onErrorResponse:"+error);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCache(String result) {

            }
        });
    }

    /**
     * Deletes the device's home team at the same feed endpoint that fetchHomeTeam reads, with
     * method code 3; all callbacks are empty.
     */
    private void deleteHomeTeam() {
        String url = ApiUrls.feedHost + "/device/hometeam";
        new BaseHttpModel("").httpStr(3, url, null, null, new HttpCallbacks.StringListener() {

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCache(String result) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, false, null);
    }
}
