package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's signed-in session: its token ({@code a()}) and user name ({@code c()}).
 */
public class TwitterSession {
    private final TwitterAuthToken token;
    private final String userName;

    public TwitterSession(TwitterAuthToken token, String userName) {
        this.token = token;
        this.userName = userName;
    }

    public TwitterAuthToken a() {
        return token;
    }

    public String c() {
        return userName;
    }
}
