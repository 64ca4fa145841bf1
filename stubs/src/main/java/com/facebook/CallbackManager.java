package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook callback manager: no Facebook screen is ever started, so no result
 * is ever its own.
 */
public class CallbackManager {
    private CallbackManager() {
    }

    /** Hands on an activity result; none belongs to Facebook here. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
