/*
 * Wraps a single public int width, set by the constructor.
 */
package com.alnodor.news.core.event;

public class WidthHolder {
    public int width;
    public WidthHolder(int width) {
        this.width = width;
    }
}
