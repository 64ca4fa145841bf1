/*
 * Wraps a single public boolean dismissed, set by the constructor.
 */
package com.alnodor.news.core.event;

public class DismissHolder {
    public boolean dismissed;
    public DismissHolder(boolean dismissed) {
        this.dismissed = dismissed;
    }
}
