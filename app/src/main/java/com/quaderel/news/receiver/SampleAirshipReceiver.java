/*
 * Overrides AirshipReceiver callbacks to log channel and notification activity and to record push
 * points. The two callbacks taking a channel id broadcast ACTION_UPDATE_CHANNEL locally; the first
 * also starts a device info upload and tracks event_registration_id, but only when MmkvPrefs
 * reports Airship notifications enabled. The four overrides that read the message bundle take url,
 * comes_from and the canonical push id from it and call CommonUtils.recordPush under "airship_job"
 * plus comes_from, falling back to AppService.reportPushPoint when that returns zero or less. The
 * two that return boolean open the url through NotificationHelper and return true, or return false
 * when the bundle has no url.
 */
package com.quaderel.news.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.quaderel.news.managers.NotificationHelper;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.Logger;
import com.quaderel.news.util.MmkvPrefs;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleAirshipReceiver extends AirshipReceiver {

    @Override
    protected void a(@NonNull Context context, @NonNull String channelId) {
        Logger.info("SampleAirshipReceiver", "-==Channel created. Channel Id:" + channelId + ".");
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_CHANNEL"));
        // The channel id is uploaded and tracked only when this flag is set, while the local
        // ACTION_UPDATE_CHANNEL broadcast above goes out either way.
        boolean isAirshipNotificationEnabled = MmkvPrefs.isAirshipNotificationEnabled(context);
        if(isAirshipNotificationEnabled) {
            MmkvPrefs.setPushPlatform(context, 1);
            AppJobService.startDeviceInfoUploadDefault(context, "", channelId);
            // Create a registration success event
            JSONObject data = new JSONObject();
            try {
                data.put("registration_id", channelId);
                data.put("type", "airship");
                data.put("from", "receive");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventTracker.trackEvent(context, "event_registration_id", data);
        }
    }

    @Override
    protected void b(@NonNull Context context, @NonNull String channelId) {
        Logger.info("SampleAirshipReceiver", "-==Channel updated. Channel Id:" + channelId + ".");
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_CHANNEL"));
    }

    @Override
    protected void a(@NonNull Context context) {
        Logger.info("SampleAirshipReceiver", "-==Channel registration failed.");
    }

    @Override
    protected void a(@NonNull Context context, @NonNull PushMessage message, boolean notificationPosted) {
        Logger.info("SampleAirshipReceiver", "Received push message. Alert: " + message.h() + ". posted notification: " + notificationPosted);
        Bundle bundle = message.k();
        String url = bundle.getString("url");
        String comes_from = bundle.getString("comes_from");
        // An empty string replaces a null comes_from so the concatenated key reads "airship_job"
        // rather than "airship_jobnull".
        if(TextUtils.isEmpty(comes_from)) {
            comes_from = "";
        }
        String msg_id = bundle.getString("com.urbanairship.push.CANONICAL_PUSH_ID");
        // getLong returns 0 for an absent sent time, and the receive time is the current clock in
        // milliseconds.
        long sent_time = bundle.getLong("google.sent_time");
        final long receive_time = System.currentTimeMillis();
        if(CommonUtils.recordPush(context, "airship_job" + comes_from, url, "RECEIVED", msg_id, sent_time, receive_time) <= 0) {
            AppService.reportPushPoint(context, "RECEIVED", url, msg_id, "airship_job" + comes_from, sent_time, receive_time);
        }
    }

    @Override
    protected void a(@NonNull Context context, @NonNull b notification) {
        Logger.info("SampleAirshipReceiver", "Notification posted. Alert: " + notification.a().h() + ". NotificationId: " + notification.b());

    }

    @Override
    protected boolean b(@NonNull Context context, @NonNull b notification) {
        Logger.info("SampleAirshipReceiver", "Notification opened. Alert: " + notification.a().h() + ". NotificationId: " + notification.b());
        Bundle bundle = notification.a().k();
        String url = bundle.getString("url");
        // With no url, nothing is opened and no OPENED point is recorded.
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        Logger.info("SampleAirshipReceiver", "url:" + url);
        String push_id = bundle.getString("com.urbanairship.push.CANONICAL_PUSH_ID");
        String comes_from = bundle.getString("comes_from");
        if(TextUtils.isEmpty(comes_from)) {
            comes_from = "";
        }
        NotificationHelper.openNotificationTarget(context, url);
        // Opened points pass 0 for both sent and receive time, unlike the received path, which
        // passes real clock values.
        if(CommonUtils.recordPush(context, "airship_job" + comes_from, url, "OPENED", push_id, 0, 0) <= 0) {
            AppService.reportPushPoint(context, "OPENED", url, push_id, "airship_job" + comes_from, 0, 0);
        }
        return true;
    }

    /**
     * Apart from its log line and the platform string in the fallback report, this follows the
     * same steps as the override above.
     */
    @Override
    protected boolean a(@NonNull Context context, @NonNull b notification, @NonNull a actionButtonInfo) {
        Logger.info("SampleAirshipReceiver",
                "Notification action button opened. Button ID: " + actionButtonInfo.a() + ". NotificationId: " + notification.b());
        Bundle bundle = notification.a().k();
        String url = bundle.getString("url");
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        Logger.info("SampleAirshipReceiver", "url:" + url);
        String push_id = bundle.getString("com.urbanairship.push.CANONICAL_PUSH_ID");
        String comes_from = bundle.getString("comes_from");
        if(TextUtils.isEmpty(comes_from)) {
            comes_from = "";
        }
        NotificationHelper.openNotificationTarget(context, url);
        if(CommonUtils.recordPush(context, "airship_job" + comes_from, url, "OPENED", push_id, 0, 0) <= 0) {
            // This report uses platform "airship" plus comes_from, while the recordPush key above
            // uses "airship_job" plus comes_from; the override below does the same.
            AppService.reportPushPoint(context, "OPENED", url, push_id, "airship" + comes_from, 0, 0);
        }
        return true;
    }

    @Override
    protected void c(@NonNull Context context, @NonNull b notification) {
        Bundle bundle = notification.a().k();
        String url = bundle.getString("url");
        // Without a url this returns before recordPush, so no DISMISSED point is kept for such
        // notifications.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        Logger.info("SampleAirshipReceiver", "url:" + url);
        String push_id = bundle.getString("com.urbanairship.push.CANONICAL_PUSH_ID");
        String comes_from = bundle.getString("comes_from");
        if(TextUtils.isEmpty(comes_from)) {
            comes_from = "";
        }
        if(CommonUtils.recordPush(context, "airship_job" + comes_from, url, "DISMISSED", push_id, 0, 0) <= 0) {
            AppService.reportPushPoint(context, "DISMISSED", url, push_id, "airship" + comes_from, 0, 0);
        }
    }
}
