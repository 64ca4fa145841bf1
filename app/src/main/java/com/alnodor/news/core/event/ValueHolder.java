/*
 * Wraps a single public int value, set by the constructor.
 */
package com.alnodor.news.core.event;

public class ValueHolder {
    public int value;
    public ValueHolder(int value) {
        this.value = value;
    }
}
