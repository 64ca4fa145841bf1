/*
 * Wraps a single public int index, set by the constructor.
 */
package com.alnodor.news.core.event;

public class IndexHolder {
    public int index;
    public IndexHolder(int index) {
        this.index = index;
    }
}
