/*
 * Pairs a String text with a boolean checked, both set by the constructor.
 */
package com.alnodor.news.core.event;

public class TextFlagHolder {
    public String text;
    public boolean checked;
    public TextFlagHolder(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }
}
