/*
 * Creates, configures and connects the process-wide IMClient on first use. Later calls return the
 * existing instance without re-initialising or reconnecting, so the listener and uuid passed to
 * them are ignored.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.UserEntity;
import com.ralvador.library.im.sdk.IMClient;
import com.ralvador.library.im.sdk.config.IMClientConfig;
import com.ralvador.library.im.sdk.listener.IMSessionListener;

public class IMClientHelper {
    public static IMClient connectIMClient(Context context, IMSessionListener listener, String uuidParam) {
        if (IMClient.isInstanced()) {
            return IMClient.getInstance(context);
        }
        // Picks the environment by substring of apiHost, and "dev" is tested before "beta", so a
        // host containing both counts as dev.
        boolean isDevDNS = ApiUrls.apiHost.contains("dev");
        boolean isBeta = ApiUrls.apiHost.contains("beta");

        int port;
        String host;
        if (isDevDNS) {
            host = "203.0.113.10";
            port = 8901;
        } else if (isBeta) {
            host = "203.0.113.11";
            port = 8787;
        } else {
            host = "auth-im.sportsapp.example";
            port = 8787;
        }
        // Every run talks to the IM auth server on this machine: system properties
        // cricket.im.host (default 127.0.0.1) and cricket.im.port (default 18901).
        host = System.getProperty("cricket.im.host", "127.0.0.1");
        port = Integer.getInteger("cricket.im.port", 18901);
        UserEntity userEntity = CommonUtils.getCurrentUser(context.getApplicationContext());
        int userid = 0;
        if (userEntity != null) {
            // The user id is cast from its getter's type to int, and with no current user the
            // client connects as uid 0.
            userid = (int) userEntity.getId();
        }
        String uuid = uuidParam;
        // An empty uuid or the literal "0" counts as absent and is replaced by the device uuid.
        if (TextUtils.isEmpty(uuidParam) || uuidParam.equals("0")) {
            uuid = CommonUtils.getDeviceUuid(context);
        }

        // Uses the application context so the singleton client does not hold on to the caller's
        // context.
        IMClient imClient = IMClient.getInstance(context.getApplicationContext());
        imClient.init(new IMClientConfig.Builder()
                .appId(1001)
                .host(host)
                .port(port)
                .timeout(10000)
                .uid(userid)
                .version(2)
                .userAgent(MmkvPrefs.getUserAgent(context.getApplicationContext()))
                .debug(false)
                .uuid(uuid)
                .builder());
        // connect must follow init, because the config supplies the host, port and identity used
        // for the session.
        imClient.connect(listener);
        return imClient;
    }
}
