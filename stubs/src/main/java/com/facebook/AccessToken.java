package com.facebook;

/**
 * Stand-in for the Facebook access token: nobody is signed in to Facebook here, so there is no
 * current token.
 */
public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The current token. */
    public static AccessToken a() {
        return null;
    }

    public String b() {
        return token;
    }

    public String i() {
        return userId;
    }
}
