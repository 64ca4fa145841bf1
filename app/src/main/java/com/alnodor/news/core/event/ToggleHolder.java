/*
 * Wraps a single public boolean on, set by the constructor.
 */
package com.alnodor.news.core.event;

public class ToggleHolder {
    public boolean on;
    public ToggleHolder(boolean on) {
        this.on = on;
    }
}
