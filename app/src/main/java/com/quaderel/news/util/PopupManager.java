/*
 * Chooses and shows at most one popup at a time: an article ad dialog, a related-article dialog,
 * the upgrade screen, a notification-settings prompt, or a full-screen guide overlay. The lazily
 * created singleton's isShowing flag is the shared lock. Each show method except showFeedGuide
 * returns early while it is set, sets it once its popup is up, and relies on a dismiss or click
 * listener to clear it. Eligibility comes from MmkvPrefs counters, timestamps and JSON id lists.
 * The list of shown article ids is shared by both article dialogs, so showing one suppresses the
 * same article in the other. checkUpdate chains the popups in priority order.
 */
package com.quaderel.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.common.activity.DownloadActivity;
import com.quaderel.news.entity.UpdateEntity;
import com.quaderel.news.model.DownloadModel;
import com.quaderel.news.model.MainArticalAdDialogDataModel;
import com.quaderel.news.model.MainArticalAdDialogModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.view.MainArticalAdDialog;
import com.quaderel.news.view.NotificationSettingDialog;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.model.MajorTeamGsonModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.xiao.nicevideoplayer.d;

import java.util.ArrayList;
import java.util.List;

public class PopupManager {
    /**
     * reset() nulls this reference, so the next getInstance builds a fresh manager with isShowing
     * false and enabled true.
     */
    private static PopupManager instance;
    /**
     * Read only by checkUpdate; the individual show methods ignore it.
     */
    public boolean enabled = true;
    public boolean isShowing;

    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    // 依次尝试显示文章弹窗、升级框或推送提醒
    public void checkUpdate(Activity context, int type) {
        // Tries the popups in order: article ad (type 0 only), then upgrade, then notification
        // guide. The first one that claims the turn ends the chain.
        if (isShowing || !enabled) {
            return;
        }
        if (type == 0 && showArticleAdDialog(context)) {
            return;
        }

        String result = MmkvPrefs.getAppVersionInfo(context);
        if (!TextUtils.isEmpty(result)) {
            try {
                UpdateEntity updateEntity = JSON.parseObject(result, UpdateEntity.class);
                // Returns once stored version info parses, even when showUpgradeDialog declines
                // because of its 3-day interval. In that case the notification guide is not tried;
                // it is reached only with no stored info or malformed JSON.
                if (updateEntity != null) {
                    showUpgradeDialog(context, updateEntity);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showNotificationGuide(context);
    }

    /**
     * 显示跟主文章无关的广告弹窗
     */
    public boolean showArticleAdDialog(Activity context) {
        //判断有没有已经显示的弹窗
        if (isShowing) {
            return false;
        }
        // Only the first entry of the stored response is considered, and only when errno is 0 and
        // act_type is 2.
        String dialogData = MmkvPrefs.getMainArticalAdDialogData(context);
        if (TextUtils.isEmpty(dialogData)) {
            return false;
        }

        MainArticalAdDialogModel dialogModel = null;
        try {
            dialogModel = JSON.parseObject(dialogData, MainArticalAdDialogModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        if (dialogModel == null) {
            return false;
        }

        if (dialogModel.errno != 0 || dialogModel.data == null || dialogModel.data.isEmpty()) {
            return false;
        }

        MainArticalAdDialogDataModel dialogDataModel = dialogModel.data.get(0);

        if (dialogDataModel == null || dialogDataModel.act_type != 2) {
            return false;
        }

        // Per-campaign show count keyed by act_id. With show_total 3, a stored count of 3 refuses
        // the dialog, while a count of 2 shows it and stores 3.
        int showCount = MmkvPrefs.getScopedInt(context, dialogDataModel.act_id + "");
        //显示次数
        if (dialogDataModel.show_total <= showCount) {
            return false;
        }
        //是否在显示时间段内
        long nowTime = System.currentTimeMillis() / 1000;
        // The window is inclusive and measured in seconds. With start 100 and end 200, now=200
        // shows the dialog and now=201 does not.
        if (dialogDataModel.start_time > nowTime || nowTime > dialogDataModel.end_time) {
            return false;
        }

        List<String> articlesIds = null;
        String showAssociatedArticlesId = MmkvPrefs.getShowArticlesId(context);
        //检查记录
        if (!TextUtils.isEmpty(dialogDataModel.aid) && !"0".equals(dialogDataModel.aid) && !TextUtils.isEmpty(showAssociatedArticlesId)) {
            try {
                articlesIds = JSON.parseArray(showAssociatedArticlesId, String.class);
                //如果已读 或者 是曝光过的广告，那么主文章就不显示了
                if (articlesIds != null && !articlesIds.isEmpty() && (ReadNewsIdHelper.getInstance().isRead(dialogDataModel.aid) || articlesIds.contains(dialogDataModel.aid))) {
                    return false;
                }

            } catch (JSONException e) {
                // If the stored list is malformed, articlesIds stays null. It is then rebuilt from
                // empty below and saved over the stored value.
                e.printStackTrace();
            }
        }

        // Type 0 marks this as the standalone ad dialog; showRelationAdDialog passes 1.
        final MainArticalAdDialog articalAdDialog = new MainArticalAdDialog(context, 0);
        articalAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });

        articalAdDialog.show();
        isShowing = true;

        //设置图片
        if (dialogDataModel.image_info != null && !dialogDataModel.image_info.isEmpty()) {
            articalAdDialog.setImageView(dialogDataModel.image_info.get(0));
        } else {
            articalAdDialog.setImageView(null);
        }
        articalAdDialog.setStatisticsType(TextUtils.isEmpty(dialogDataModel.statistics_type) ? "flow_window_article" : dialogDataModel.statistics_type);
        articalAdDialog.setTextContent(dialogDataModel.title);
        articalAdDialog.setReadMoreBtn(dialogDataModel.button_text, dialogDataModel.scheme, String.valueOf(dialogDataModel.act_id));

        // The count is incremented when the dialog appears, not when it is tapped. The timestamp
        // also restarts the cool-down that showRelationAdDialog checks.
        MmkvPrefs.setScopedInt(context, (showCount + 1), dialogDataModel.act_id + "");
        MmkvPrefs.setShowAssociatedArticlesDialogTime(context, System.currentTimeMillis());

        if (articlesIds == null) {
            articlesIds = new ArrayList<>();
        }
        // Records the aid in the shared shown list, so showRelationAdDialog will mark it is_show
        // and skip it.
        if (!TextUtils.isEmpty(dialogDataModel.aid) && !"0".equals(dialogDataModel.aid) && !articlesIds.contains(dialogDataModel.aid)) {
            articlesIds.add(dialogDataModel.aid);
            try {
                MmkvPrefs.setShowArticlesId(context, JSON.toJSONString(articlesIds));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        EventTracker.EventBuilder mainEvent = new EventTracker.EventBuilder()
                .put("action", "show")
                .put("af_id", dialogDataModel.act_id)
                .put("scheme", dialogDataModel.scheme);
        mainEvent.setEventName("af_pop_window").send(BaseApplication.getInstance());

        final NewsGsonModel adsModel = new NewsGsonModel();
        //上报统计
        if (!TextUtils.isEmpty(dialogDataModel.aid) && TextUtils.isDigitsOnly(dialogDataModel.aid)) {
            adsModel.setId(Long.parseLong(dialogDataModel.aid));
            adsModel.statistics_type = TextUtils.isEmpty(dialogDataModel.statistics_type) ? "flow_window_article" : dialogDataModel.statistics_type;
            AppJobService.startNewsShowReport(BaseApplication.getInstance(), new ArrayList<NewsGsonModel>() {
                {
                    add(adsModel);
                }
            }, 0);
        }
        return true;
    }

    /**
     * 显示关联文章弹窗
     */
    public boolean showRelationAdDialog(Activity activity, List<MainArticalAdDialogDataModel> data, String mainId) {
        // Needs a main article id, because the dedup below keys on it.
        if (TextUtils.isEmpty(mainId) || isShowing) {
            return false;
        }

        if (data == null || data.isEmpty()) {
            return false;
        }

        // Collects only the excluded items, read or already shown, for the error event.
        JSONArray infoJson = new JSONArray();
        String isRepeat = "0";
        String isTime = "0";
        boolean hasUnshown = false;
        String showAssociatedArticlesId = MmkvPrefs.getShowAssociatedArticlesId(activity);
        String showArticlesId = MmkvPrefs.getShowArticlesId(activity);
        // The stored interval is in seconds, so 600 becomes 600000 ms.
        long interval = MmkvPrefs.getPopNewsInterval(activity) * 1000L;
        MainArticalAdDialogDataModel firstDialogDataModel = null;
        // This is the earliest time another relation dialog may appear. For example, a last show
        // at 1000000 ms with a 600000 ms interval blocks until 1600000, and isTime is "1" before
        // then.
        long showAssociatedArticlesDialogTime = MmkvPrefs.getShowAssociatedArticlesDialogTime(activity) + interval;
        try {
            long currentTime = System.currentTimeMillis();
            if (showAssociatedArticlesDialogTime > currentTime) {
                isTime = "1";
            }
            List<String> articlesIds = null;
            if (!TextUtils.isEmpty(showArticlesId)) {
                articlesIds = JSON.parseArray(showArticlesId, String.class);
            }

            for (MainArticalAdDialogDataModel dialogDataModel : data) {
                if (dialogDataModel == null) {
                    continue;
                }
                JSONObject childItem = new JSONObject();
                boolean isRead = ReadNewsIdHelper.getInstance().isRead(dialogDataModel.aid);  //检查记录
                String isShow = "0";
                childItem.put("id", dialogDataModel.aid);
                if (isRead) {
                    childItem.put("is_read", "1");
                } else {
                    childItem.put("is_read", "0");
                }
                //记录没过期, 弹窗没显示过
                if (articlesIds != null && !articlesIds.isEmpty() && articlesIds.contains(dialogDataModel.aid)) {
                    isShow = "1";
                    childItem.put("is_show", "1");
                } else {
                    childItem.put("is_show", "0");
                }
                //弹窗去重逻辑
                if (!isRead && "0".equals(isShow)) {
                    // The first unread, unshown item in list order is the one displayed; later
                    // candidates are only counted.
                    hasUnshown = true;
                    if (firstDialogDataModel == null) {
                        firstDialogDataModel = dialogDataModel;
                    }
                } else {
                    infoJson.add(childItem);
                }

            }
            List<String> associatedIds = null;
            if (!TextUtils.isEmpty(showAssociatedArticlesId)) {
                associatedIds = JSON.parseArray(showAssociatedArticlesId, String.class);
                // isRepeat is "1" when this main article already triggered a relation dialog
                // before.
                if (associatedIds != null && !associatedIds.isEmpty() && associatedIds.contains(mainId)) {
                    isRepeat = "1";
                }
            }

            // A repeat, an active cool-down, or no unread unshown item each log the error event
            // with the excluded items and return false. No dialog appears in any of these cases.
            if (!"0".equals(isRepeat) || !"0".equals(isTime) || !hasUnshown) {
                String info = JSON.toJSONString(infoJson);
                EventTracker.EventBuilder mainEvent = new EventTracker.EventBuilder()
                        .put("action", "show")
                        .put("main_id", mainId)
                        .put("count", data.size())
                        .put("info", info)
                        .put("is_repeat", isRepeat)
                        .put("is_time", isTime)
                        .put("statistics_type", firstDialogDataModel != null ? firstDialogDataModel.statistics_type : null);
                mainEvent.setEventName("af_relation_pop_window_error").send(BaseApplication.getInstance());
                return false;
            }
            final MainArticalAdDialog articalAdDialog = new MainArticalAdDialog(activity, 1);
            articalAdDialog.show();
            articalAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowing = false;
                }
            });
            isShowing = true;

            //设置图片
            if (firstDialogDataModel.image_info != null && !firstDialogDataModel.image_info.isEmpty()) {
                articalAdDialog.setImageView(firstDialogDataModel.image_info.get(0));
            } else {
                articalAdDialog.setImageView(null);
            }
            articalAdDialog.setReadMoreBtn(firstDialogDataModel.button_text, firstDialogDataModel.scheme, String.valueOf(firstDialogDataModel.act_id));
            articalAdDialog.setTextContent(firstDialogDataModel.title);
            articalAdDialog.setReadMoreBtn(firstDialogDataModel.button_text, firstDialogDataModel.scheme, mainId, firstDialogDataModel.aid);
            articalAdDialog.setStatisticsType(TextUtils.isEmpty(firstDialogDataModel.statistics_type) ? "relation_article" : firstDialogDataModel.statistics_type);

            // Restarts the cool-down from this show. showArticleAdDialog writes the same
            // timestamp, so either dialog delays the next relation dialog.
            MmkvPrefs.setShowAssociatedArticlesDialogTime(activity, currentTime);
            if (associatedIds == null) {
                associatedIds = new ArrayList<>();
            }
            //记录
            if (!TextUtils.isEmpty(mainId) && !"0".equals(mainId) && !associatedIds.contains(mainId)) {
                // Storing mainId makes a later call for the same main article set isRepeat and
                // show nothing.
                associatedIds.add(mainId);
                MmkvPrefs.setShowAssociatedArticlesId(activity, JSON.toJSONString(associatedIds));
            }
            if (articlesIds == null) {
                articlesIds = new ArrayList<>();
            }

            // Adds the shown aid to the shared list, which also blocks it in showArticleAdDialog.
            if (!TextUtils.isEmpty(firstDialogDataModel.aid) && !"0".equals(firstDialogDataModel.aid) && !articlesIds.contains(firstDialogDataModel.aid)) {
                articlesIds.add(firstDialogDataModel.aid);
                MmkvPrefs.setShowArticlesId(activity, JSON.toJSONString(articlesIds));
            }

            EventTracker.EventBuilder mainEvent = new EventTracker.EventBuilder()
                    .put("action", "show")
                    .put("main_id", mainId)
                    .put("af_id", firstDialogDataModel.aid)
                    .put("scheme", firstDialogDataModel.scheme)
                    .put("statistics_type", firstDialogDataModel.statistics_type);
            mainEvent.setEventName("af_relation_pop_window").send(BaseApplication.getInstance());

            final NewsGsonModel adsModel = new NewsGsonModel();
            //上报统计
            if (!TextUtils.isEmpty(firstDialogDataModel.aid) && TextUtils.isDigitsOnly(firstDialogDataModel.aid)) {
                adsModel.setId(Long.parseLong(firstDialogDataModel.aid));
                adsModel.statistics_type = TextUtils.isEmpty(firstDialogDataModel.statistics_type) ? "relation_article" : firstDialogDataModel.statistics_type;
                AppJobService.startNewsShowReport(BaseApplication.getInstance(), new ArrayList<NewsGsonModel>() {
                    {
                        add(adsModel);
                    }
                }, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 显示推送提醒弹窗
     */
    public void showNotificationGuide(final Activity context) {
        if (isShowing) {
            return;
        }
        // Counter of prompts shown, capped at 3 by the check below.
        int dialogTimes = MmkvPrefs.getNotificationDialogShowTimes(context);
        long dialogTime = MmkvPrefs.getLatestNotificationDialogTime(context);
        long currentTimestamp = System.currentTimeMillis();
        int notificationState = CommonUtils.getNotificationState(context);
        // The notification state is reported on every call, before the count and time gates.
        new EventTracker.EventBuilder()
                .setEventName("af_notification_state")
                .put("af_state", String.valueOf(notificationState))
                .send(context);
        // Prompts only when the state is 0 and fewer than 3 prompts have been shown.
        if (0 == notificationState && dialogTimes < 3) {  //强提醒
            // The first eligible call only records a timestamp, so the first prompt appears at the
            // earliest 7 days (604800000 ms) later.
            if (dialogTime == 0) {
                MmkvPrefs.setLatestNotificationDialogTime(context, (System.currentTimeMillis()));
            } else if (currentTimestamp - dialogTime > 604800000L) {  //距上次显示超过7天
                NotificationSettingDialog dialog = new NotificationSettingDialog(context, "", context.getString(R.string.notification_guide_text)) {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        try {
                            // From Lollipop on, and outside special ROMs, opens the app's
                            // notification settings; otherwise it opens the app details screen. A
                            // failed launch is caught and logged.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !CommonUtils.isSpecialRom()) {
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("app_package", getContext().getPackageName());
                                intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
                            }else {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                            }
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isShowing = false;
                    }
                });
                dialog.show();
                // Records the show time and count, so the third prompt stores 3 and ends
                // prompting.
                MmkvPrefs.setLatestNotificationDialogTime(context, (currentTimestamp));
                MmkvPrefs.setNotificationDialogShowTimes(context, (dialogTimes + 1));
                isShowing = true;
            }
        }
    }

    /**
     * 升级弹窗
     */
    public void showUpgradeDialog(Context context, UpdateEntity updateEntity) {
        if (isShowing) {
            return;
        }
        // The interval is 1000*60*60*24*3 = 259200000 ms. With no stored timestamp (0) the check
        // passes at once.
        long lastCheckVersionTimestamp = MmkvPrefs.getCheckVersionTimestamp(BaseApplication.getInstance());
        //检查升级时间间隔为3天
        if (System.currentTimeMillis() - lastCheckVersionTimestamp < 1000L * 60 * 60 * 24 * 3) {
            return;
        }
        // The timestamp is saved before the screen launches, so a declined upgrade still waits the
        // full 3 days.
        MmkvPrefs.setNewestVersionCode(BaseApplication.getInstance(), updateEntity.getVersion());

        MmkvPrefs.setCheckVersionTimestamp(BaseApplication.getInstance(), System.currentTimeMillis());

        // The default title appends the display version in parentheses, e.g. "<title> (2.1)". A
        // non-empty server title replaces it entirely.
        String title = context.getString(com.quaderel.news.businessbase.R.string.app_version_upgrade_title) + (TextUtils.isEmpty(updateEntity.getVersion_display()) ? "" : " (" + updateEntity.getVersion_display() + ")");
        if (!TextUtils.isEmpty(updateEntity.getTitle())) {
            title = updateEntity.getTitle();
        }
        DownloadModel downloadModel = new DownloadModel();
        downloadModel.setDesc(updateEntity.getDesc());
        downloadModel.setTitle(title);
        downloadModel.setUpgrade(true);
        downloadModel.setNotificationTitle(title);
        downloadModel.setNotificationDesc(context.getString(com.quaderel.news.businessbase.R.string.app_version_upgrade_notif_desc));
        downloadModel.setFilename("newsapp_" + updateEntity.getVersion() + ".apk");
        downloadModel.setUrl(updateEntity.getUrl());
        downloadModel.setMarket_url(updateEntity.getMarket_url());
        downloadModel.setMarket_upgrade(updateEntity.isMarket_upgrade());
        downloadModel.setConfirm_button(TextUtils.isEmpty(updateEntity.getConfirm_button()) ? context.getString(com.quaderel.news.businessbase.R.string.upgrade_currently) : updateEntity.getConfirm_button());
        downloadModel.setCancel_button(TextUtils.isEmpty(updateEntity.getCancel_button()) ? context.getString(com.quaderel.news.businessbase.R.string.upgrade_next_time) : updateEntity.getCancel_button());
        Intent intent = new Intent(context, DownloadActivity.class);
        // NEW_TASK allows starting from a non-Activity context, since this method takes a plain
        // Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("download_model", downloadModel);
        intent.putExtra("action_has_googleplay", CommonUtils.hasGooglePlay(context));
        context.startActivity(intent);
        isShowing = true;
    }

    /**
     * 显示赛程引导
     */
    public void showMatchGuide(Activity activity) {
        if (isShowing) {
            return;
        }
        // The one-time flag is checked before any view work.
        if (!MmkvPrefs.isShowMatchGuide(activity)) {
            return;
        }

        final ViewGroup root = (ViewGroup) d.a(activity).findViewById(android.R.id.content);
        // An existing view with this id means the guide is already attached, so a second copy is
        // not added.
        if (root.findViewById(R.id.match_guide) != null) {
            return;
        }
        final View guide = LayoutInflater.from(activity).inflate(R.layout.match_guide, null);
        guide.setId(R.id.match_guide);
        root.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The flag is cleared as soon as the overlay is added, so the guide shows once even if it
        // is never tapped.
        MmkvPrefs.setShowMatchGuide(activity, false);

        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                root.removeView(guide);
                isShowing = false;
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        isShowing = true;
    }

    /**
     * 首页　引导
     */
    public void showFeedGuide(final Activity activity) {
        // Does not consult or set isShowing, so this guide can overlap another popup.
        if (!MmkvPrefs.isShowCloseNewsGuide(activity)) {
            return;
        }
        final ViewGroup root = (ViewGroup) d.a(activity).findViewById(android.R.id.content);
        if (root.findViewById(R.id.feed_guide) != null) {
            return;
        }
        final View guide = LayoutInflater.from(activity).inflate(R.layout.main_feed_guide_layout, null);
        guide.setId(R.id.feed_guide);
        root.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MmkvPrefs.setShowCloseNewsGuide(activity, false);

        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                root.removeView(guide);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        MajorTeamGsonModel teamModel = MmkvPrefs.getMajorTeam(activity);
        String img_url = null;
        // With a stored major-team avatar, the follow view is hidden and the avatar is shown;
        // otherwise the layout's default views remain.
        if (teamModel != null && !TextUtils.isEmpty(teamModel.avatar)) {
            img_url = teamModel.avatar;
        }

        View followView = guide.findViewById(R.id.feed_guide_follow);
        UnifyImageView backgroundImage = (UnifyImageView) guide.findViewById(R.id.icon);
        TextView guideTextView = (TextView) guide.findViewById(R.id.feed_guide_text);
        if (!TextUtils.isEmpty(img_url)) {
            followView.setVisibility(View.GONE);
            backgroundImage.setImageURI(img_url);
            backgroundImage.setVisibility(View.VISIBLE);
        }
        guideTextView.setText(R.string.news_close_guide);
    }

    /**
     * Only drops the static reference; a manager already held by a caller keeps its isShowing
     * state.
     */
    public void reset() {
        instance = null;
    }

}
