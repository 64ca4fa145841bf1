package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's app credentials.
 */
public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
