/*
 * The hosts are read once, when the class loads; the fields are not final, so code can still point
 * any of them elsewhere later.
 */
package com.quaderel.news.config;

/**
 * Hosts of the app's API. All of them come from one setting: the system property "cricket.api",
 * else "http://127.0.0.1:18080" (this machine).
 */
public class ApiUrls {

    /**
     * Every host below starts from this one value, so setting the property before first use moves
     * them all together.
     */
    private static final String BASE = System.getProperty("cricket.api", "http://127.0.0.1:18080");

    /**
     * WebActivity sends apiHost as the Origin header of its direct page loads.
     */
    public static String apiHost = BASE;
    public static String API_HOST = BASE;
    public static String host = BASE;
    public static String feedHost = BASE;
    public static String payHost = BASE;
    public static String SPORT_DATA_HOST = BASE;
    public static String activityHost = BASE;
    /** Ends with "/". */
    public static String statHost = BASE + "/";
    /** Full URL of the CTR report. */
    public static String ctrHost = BASE + "/ctr";
    /** The comment translation service (the code's own is https://translation.googleapis.com). */
    public static String translateHost = BASE;
}
