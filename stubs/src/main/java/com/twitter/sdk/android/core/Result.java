package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's call result: the data {@code a} and the raw response {@code b}.
 */
public class Result<T> {
    public final T a;
    public final Object b;

    public Result(T data, Object response) {
        a = data;
        b = response;
    }
}
