/*
 * Wraps a single public String text, set by the constructor.
 */
package com.alnodor.news.core.event;

public class TextHolder {
    public String text;
    public TextHolder(String text) {
        this.text = text;
    }
}
