/*
 * Wraps a single public boolean selected, set by the constructor.
 */
package com.alnodor.news.core.event;

public class SelectedHolder {
    public boolean selected;
    public SelectedHolder(boolean selected) {
        this.selected = selected;
    }
}
