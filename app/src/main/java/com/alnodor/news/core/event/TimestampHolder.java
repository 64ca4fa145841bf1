/*
 * Wraps a single public long timestamp, set by the constructor.
 */
package com.alnodor.news.core.event;

public class TimestampHolder {
    public long timestamp;
    public TimestampHolder(long timestamp) {
        this.timestamp = timestamp;
    }
}
