/*
 * Launch-time helper for the splash screen. It reads intent values defensively, works out the
 * incoming message type in a fixed fallback order, caches the WebView user agent and creates a
 * shortcut while the stored flag is unset. It also makes the system bars transparent on API 21+,
 * starts background requests, and stores a channel value before asking the attached view to
 * continue. saveChannel calls getView(), so it needs a view attached through BasePresenter.
 */
package com.quaderel.news.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BadParcelableException;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.contract.LauncherContract;
import com.quaderel.news.model.BaseSplashModelImpl;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.ReadNewsIdHelper;
import com.quaderel.news.util.ShortcutCreator;
import com.quaderel.news.view.gestures.ListenerWebView;

public class SplashPresenter extends BasePresenter<LauncherContract.LauncherPresenter> implements LauncherContract.LauncherView {

    private BaseSplashModelImpl model;

    public SplashPresenter(String url) {
        super(url);
        model = new BaseSplashModelImpl(url);
    }

    @Override
    public String getStringExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        // Reading an extra unparcels the bundle, so a BadParcelableException becomes null.
        try {
            return intent.getStringExtra(key);
        } catch (BadParcelableException e) {
            return null;
        }
    }

    @Override
    public String getDataString(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getDataString();
        } catch (BadParcelableException e) {
            return null;
        }
    }

    @Override
    public boolean getBooleanExtra(Intent intent, String key) {
        if (intent == null) return false;
        try {
            // A missing key, a null intent and an unreadable bundle all give false.
            return intent.getBooleanExtra(key, false);
        } catch (BadParcelableException e) {
            return false;
        }
    }

    @Override
    public boolean hasExtra(Intent intent, String key) {
        if (intent == null) return false;
        try {
            return intent.hasExtra(key);
        } catch (BadParcelableException e) {
            return false;
        } catch (Throwable jobQueue) {
            return false;
        }
    }


    @Override
    public String getMessageType(Intent intent) {
        String messageType = null;
        // The sources are tried in order: the intent's data string, then
        // flag_extra_external_message, then new_msg_type, each only while the result is still
        // empty. For example, an intent with no data and new_msg_type "x" returns "x"; if no
        // source has a value, the result is null or empty.
        messageType = getDataString(intent);
        if (TextUtils.isEmpty(messageType) && hasExtra(intent,
                "flag_extra_external_message")) {
            messageType = getStringExtra(intent, "flag_extra_external_message");
        }
        if (TextUtils.isEmpty(messageType) && hasExtra(intent,
                "new_msg_type")) {
            messageType = getStringExtra(intent, "new_msg_type");
        }
        return messageType;
    }

    @Override
    public void initUserAgent(Context context) {
        String ua = MmkvPrefs.getUserAgent(context);
        // The user agent is read once from a throwaway inflated WebView and then kept in
        // MmkvPrefs, so later launches skip the inflation. Creating the WebView ties this call to
        // the main thread.
        if (TextUtils.isEmpty(ua)) {
            ListenerWebView v = (ListenerWebView) LayoutInflater.from(context).inflate(R.layout.view_webview, null);
            WebSettings setting = v.getSettings();
            String uagent = setting.getUserAgentString();
            MmkvPrefs.setUserAgent(context, uagent);
        }

    }

    @Override
    public void createShortcut() {
        BaseApplication application = BaseApplication.getInstance();
        if (application != null) {
            // Skipped when there is no application instance or when iscreate_shortcut is true; a
            // missing flag counts as false.
            if (!MmkvPrefs.getBoolean(application, "iscreate_shortcut", false)) {
                ShortcutCreator shortcutCreator = new ShortcutCreator();
                shortcutCreator.create(application);
            }
        }
    }

    @Override
    public void setupStatusBar(Window window) {
        if (window == null) {
            return;
        }
        // The bar color setters exist only from Lollipop on. The translucent flags are cleared
        // because they would override the colors, the layout flags let content draw under both
        // bars, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void initServices(Context context) {
        // Push tags are fetched only while the stored init flag says they are not yet set up.
        if (!MmkvPrefs.isAppPushTagsInit(context)) {
            AppService.getTags(context);
        }
        AppJobService.startUpdateMenus(context.getApplicationContext());
        AppService.getHomeTeam(context);
        ReadNewsIdHelper.getInstance().loadReadNewsIds(context.getApplicationContext());
        // Cached ad dialog data is emptied before a fresh request, so a stale value is not read
        // during the request.
        MmkvPrefs.setMainArticalAdDialogData(context.getApplicationContext(), "");
        AppService.requestMainArticalAdDialogData(context.getApplicationContext(), false);
        AppJobService.startRequestDnsDomainList(context);
        AppJobService.startRequestCheckFcmToken(context);
    }

    @Override
    public void saveChannel(Context context, String c) {
        // The same string is stored as the uuid and as the pending push URL before the view
        // continues on its main-thread setup.
        MmkvPrefs.setUuid(context, c);
        AppConfig.pendingPushUrl = c;
        getView().setupMainThread();
    }


}
