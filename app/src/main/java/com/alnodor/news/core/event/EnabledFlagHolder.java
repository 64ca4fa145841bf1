/*
 * Wraps a single public boolean enabled, set by the constructor.
 */
package com.alnodor.news.core.event;

public class EnabledFlagHolder {
    public boolean enabled;
    public EnabledFlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
