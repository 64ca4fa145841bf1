/*
 * Handles push intents, and only a RECEIVE action that carries extras leads to any work. Fields
 * from the push bundle are recorded through CommonUtils.recordPush, handed to AppService under a
 * wake lock when that returns zero or less, and sent with FirebaseAnalytics as an af_push_receive
 * event. A null action or null extras ends the call, setting result code 0 when the broadcast is
 * ordered.
 */
package com.quaderel.news.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.quaderel.news.service.AppService;
import com.quaderel.news.util.CommonUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.urbanairship.Autopilot;
import com.urbanairship.l;
import com.urbanairship.push.PushMessage;

public class GCMReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Autopilot.b(context);
        // Result codes only apply to ordered broadcasts, so each setResultCode call below is
        // guarded by this flag.
        boolean ordered = isOrderedBroadcast();
        String action = intent.getAction();
        if(action == null) {
            if(ordered) {
                this.setResultCode(0);
            }

        } else {
            // The action is matched by hashCode first and then by equals, because distinct strings
            // can share a hash; an unmatched action keeps -1 and passes through both switches
            // without work.
            byte result = -1;
            switch(action.hashCode()) {
                case 366519424:
                    if(action.equals("com.google.android.c2dm.intent.RECEIVE")) {
                        result = 0;
                    }
                    break;
                case 1111963330:
                    if(action.equals("com.google.android.gms.iid.InstanceID")) {
                        result = 1;
                    }
                    break;
                case 1736128796:
                    if(action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
                        result = 2;
                    }
            }

            // Only result 0 has a branch here, so the InstanceID and REGISTRATION actions, mapped
            // to 1 and 2, end the call with nothing done.
            switch(result) {
                case 0:
                    if(intent.getExtras() == null) {
                        l.a("GcmPushReceiver - Received push with null extras, dropping message");
                        if(ordered) {
                            this.setResultCode(0);
                        }

                        return;
                    }

                    PushMessage pushMessage = new PushMessage(intent.getExtras());
                    Bundle data = pushMessage.k();
                    String url = data.getString("url");
                    String comes_from = data.getString("comes_from");
                    // A missing or empty comes_from becomes "airship", so in that case the
                    // recordPush key below reads "airship_gcmairship".
                    if (TextUtils.isEmpty(comes_from)) {
                        comes_from = "airship";
                    }
                    String msg_id = data.getString("com.urbanairship.push.CANONICAL_PUSH_ID");
                    // When the canonical push id is missing or empty, the Google message id is
                    // used instead.
                    if (TextUtils.isEmpty(msg_id)) {
                        msg_id = data.getString("google.message_id");
                    }
                    // Bundle.getLong yields 0 when the key is absent, and the duration check
                    // further down relies on that.
                    long sent_time = data.getLong("google.sent_time");
                    final long receive_time = System.currentTimeMillis();
                    // When recordPush returns zero or less, the same point goes to AppService; its
                    // platform extra is plain "airship_gcm", without the comes_from suffix used in
                    // the key here.
                    if (CommonUtils.recordPush(context, "airship_gcm" + comes_from, url, "RECEIVED", msg_id, sent_time, receive_time) <= 0) {
                        Intent serviceIntent = new Intent(context, AppService.class);
                        serviceIntent.setAction("ACTION_REPORT_PUSH_POINT");
                        serviceIntent.putExtra("action", "RECEIVED");
                        serviceIntent.putExtra("url", url);
                        serviceIntent.putExtra("msg_id", msg_id);
                        serviceIntent.putExtra("platform", "airship_gcm");
                        serviceIntent.putExtra("timestamp", receive_time);
                        serviceIntent.putExtra("send_time", sent_time);
                        // startWakefulService holds a wake lock for this intent so the device
                        // stays awake while the service starts.
                        startWakefulService(context, serviceIntent);
                    }

                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    if (mFirebaseAnalytics != null) {
                        Bundle param = new Bundle();
                        param.putString("af_push_type", comes_from);
                        param.putString("af_push_url", url);
                        param.putString("af_push_id", msg_id);
                        param.putLong("af_push_send_time", sent_time);
                        param.putLong("af_push_receive_time", receive_time);
                        // A missing sent time of 0 leaves out the duration; otherwise sent 1000
                        // and received 1500 give an af_push_duration of 500 milliseconds.
                        if (sent_time != 0 && receive_time != 0) {
                            param.putLong("af_push_duration", receive_time - sent_time);
                        }
                        mFirebaseAnalytics.a("af_push_receive", param);
                    }
            }
        }
    }
}
