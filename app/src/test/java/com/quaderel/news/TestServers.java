package com.quaderel.news;

import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.config.ApiUrls;

/**
 * The API stand-in for tests: started once per test class loader on a free local port, with every
 * ApiUrls host pointed at it (the class loader keeps app statics between tests, so the hosts are
 * set here rather than read from the system property at class load).
 */
public final class TestServers {
    private static String url;

    private TestServers() {
    }

    public static synchronized String api() throws Exception {
        if (url == null) {
            url = "http://127.0.0.1:" + ApiServer.start(0);
        }
        ApiUrls.apiHost = url;
        ApiUrls.API_HOST = url;
        ApiUrls.host = url;
        ApiUrls.feedHost = url;
        ApiUrls.payHost = url;
        ApiUrls.SPORT_DATA_HOST = url;
        ApiUrls.activityHost = url;
        ApiUrls.statHost = url + "/";
        ApiUrls.ctrHost = url + "/ctr";
        ApiUrls.translateHost = url;
        return url;
    }

    /** The same stand-in, fresh from its seed data on the same port. */
    public static synchronized String fresh() throws Exception {
        String base = api();
        ApiServer.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
        return base;
    }
}
