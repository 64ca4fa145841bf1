package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's entry point: there is no Twitter service to set up.
 */
public class Twitter {
    public static void initialize(TwitterConfig config) {
    }
}
