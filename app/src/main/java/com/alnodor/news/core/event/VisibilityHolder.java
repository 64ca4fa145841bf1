/*
 * Wraps a single public boolean visible, set by the constructor.
 */
package com.alnodor.news.core.event;

public class VisibilityHolder {
    public boolean visible;
    public VisibilityHolder(boolean visible) {
        this.visible = visible;
    }
}
