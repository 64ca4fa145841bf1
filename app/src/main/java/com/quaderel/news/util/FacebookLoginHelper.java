/*
 * Each helper creates its own CallbackManager when constructed and always returns that same
 * instance, so callers that register callbacks and forward results must share one helper.
 */
package com.quaderel.news.util;

import com.facebook.CallbackManager;

/**
 * Holds the Facebook callback manager that the login screen's results go through.
 */
public class FacebookLoginHelper {

    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
