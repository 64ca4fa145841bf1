/*
 * Wraps a single public int retries, set by the constructor.
 */
package com.alnodor.news.core.event;

public class RetryHolder {
    public int retries;
    public RetryHolder(int retries) {
        this.retries = retries;
    }
}
