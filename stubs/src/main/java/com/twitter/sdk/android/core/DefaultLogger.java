package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's logger.
 */
public class DefaultLogger {
    public DefaultLogger(int logLevel) {
    }
}
