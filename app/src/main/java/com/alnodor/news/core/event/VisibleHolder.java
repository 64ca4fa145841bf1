/*
 * Wraps a single public boolean visible, set by the constructor.
 */
package com.alnodor.news.core.event;

public class VisibleHolder {
    public boolean visible;
    public VisibleHolder(boolean visible) {
        this.visible = visible;
    }
}
