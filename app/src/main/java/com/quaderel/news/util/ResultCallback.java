package com.quaderel.news.util;

/**
 * Callback reporting either an error message or completion.
 */
public interface ResultCallback {
    void onError(String msg);

    void onComplete();
}
