/*
 * Wraps a single public int offset, set by the constructor.
 */
package com.alnodor.news.core.event;

public class OffsetHolder {
    public int offset;
    public OffsetHolder(int offset) {
        this.offset = offset;
    }
}
