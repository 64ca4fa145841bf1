package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's conversion listener (install attribution data, app-open attribution,
 * and the two failures).
 */
public interface f {
    void a(Map<String, String> conversionData);

    void b(Map<String, String> attributionData);

    void a(String error);

    void b(String error);
}
