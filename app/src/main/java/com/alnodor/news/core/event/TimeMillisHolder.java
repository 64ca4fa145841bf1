/*
 * Holds a long timeMillis; the no-argument constructor leaves it zero.
 */
package com.alnodor.news.core.event;

public class TimeMillisHolder {
    public long timeMillis;
    public TimeMillisHolder() {

    }
    public TimeMillisHolder(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
