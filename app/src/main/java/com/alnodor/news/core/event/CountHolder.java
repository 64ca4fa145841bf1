/*
 * Holds an int count and a boolean flag; the one-argument constructor leaves flag false.
 */
package com.alnodor.news.core.event;

public class CountHolder {
    public int count;
    public boolean flag;
    public CountHolder(int count) {
        this.count = count;
    }
    public CountHolder(int count, boolean flag) {
        this.count = count; this.flag = flag;
    }
}
