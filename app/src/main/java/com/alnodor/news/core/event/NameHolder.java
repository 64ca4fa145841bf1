/*
 * Wraps a single public String name, set by the constructor.
 */
package com.alnodor.news.core.event;

public class NameHolder {
    public String name;
    public NameHolder(String name) {
        this.name = name;
    }
}
