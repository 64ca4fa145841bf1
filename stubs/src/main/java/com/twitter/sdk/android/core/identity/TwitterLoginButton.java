package com.twitter.sdk.android.core.identity;

/**
 * Stand-in for Twitter Kit's login button (the app only uses its class as a lock).
 */
public class TwitterLoginButton {
}
