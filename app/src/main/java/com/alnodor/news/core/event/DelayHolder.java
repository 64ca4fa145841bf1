/*
 * Wraps a single public long delayMillis, set by the constructor.
 */
package com.alnodor.news.core.event;

public class DelayHolder {
    public long delayMillis;
    public DelayHolder(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
