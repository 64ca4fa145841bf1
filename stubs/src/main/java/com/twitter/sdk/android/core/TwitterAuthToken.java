package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's OAuth token: token {@code b} and secret {@code c}.
 */
public class TwitterAuthToken {
    public final String b;
    public final String c;

    public TwitterAuthToken(String token, String secret) {
        b = token;
        c = secret;
    }
}
