/*
 * Reads the install referrer string, tracks it as an install_referrer_invite_code event,
 * URL-decodes it and pulls an invite code from its utm_content pair. When a code is found, the
 * decoded referrer is tracked again under the same event name, the code is saved through MmkvPrefs
 * and an InstallReferrerEvent is posted on the default EventBus.
 */
package com.quaderel.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.InstallReferrerEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if(TextUtils.isEmpty(referrer)) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("referrer", referrer);
            EventTracker.trackEvent(BaseApplication.getInstance(), "install_referrer_invite_code", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If decoding fails, the raw referrer is kept and parsing carries on with it.
        try {
            referrer = URLDecoder.decode(referrer, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        String[] referrers = referrer.split("&");
        // split drops trailing empty strings, so a referrer made only of ampersands, such as "&&",
        // gives an empty array and ends here.
        if(referrers == null || referrers.length == 0) {
            return;
        }

        String inviteCode = "";
        // Any pair containing utm_content counts and the last match wins; for
        // "utm_source=a&utm_content=XY7" the code is "XY7", and only the text between the first
        // and second "=" is kept.
        for (String pair : referrers) {
            if (pair.contains("utm_content")) {// Invite
                String[] codes = pair.split("=");
                if (codes != null && codes.length>1) {
                    inviteCode = codes[1];
                }
            }
        }
        if(TextUtils.isEmpty(inviteCode)) {
            return;
        }

        data = new JSONObject();
        try {
            data.put("referrer", referrer);
            EventTracker.trackEvent(context, "install_referrer_invite_code", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MmkvPrefs.setInstallReferrerCoins(context, inviteCode);
        EventBus.getDefault().post(new InstallReferrerEvent());
    }
}
