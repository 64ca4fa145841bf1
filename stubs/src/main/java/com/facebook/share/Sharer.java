package com.facebook.share;

/**
 * Stand-in for the Facebook sharer and its result.
 */
public interface Sharer {
    class Result {
    }
}
