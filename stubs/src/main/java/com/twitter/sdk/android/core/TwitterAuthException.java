package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's sign-in error.
 */
public class TwitterAuthException extends TwitterException {
    public TwitterAuthException(String message) {
        super(message);
    }
}
