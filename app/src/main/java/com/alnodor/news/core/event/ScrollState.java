/*
 * Pairs a scrolling flag with an int position, both set by the constructor.
 */
package com.alnodor.news.core.event;

public class ScrollState {
    public ScrollState(boolean scrolling, int position) {
        this.scrolling = scrolling;
        this.position = position;
    }

    public boolean scrolling;
    public int position;
}
