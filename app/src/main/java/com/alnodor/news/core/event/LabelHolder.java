/*
 * Wraps a single public String label, set by the constructor.
 */
package com.alnodor.news.core.event;

public class LabelHolder {
    public String label;
    public LabelHolder(String label) {
        this.label = label;
    }
}
