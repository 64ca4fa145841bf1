/*
 * Bundles one removal request into public fields that the constructor assigns as given, in the
 * order tag, channel name, index, count, with no checks.
 */
package com.alnodor.news.core.event;

/**
 * Asks to remove a followed module from the list: its tag, channel name, position and row count.
 */
public class FavouriteRemoveEvent {
    public String tag;
    public String channelName;
    public int index;
    public int count;

    public FavouriteRemoveEvent(String tag, String channelName, int index, int count) {
        this.tag = tag;
        this.channelName = channelName;
        this.index = index;
        this.count = count;
    }
}
