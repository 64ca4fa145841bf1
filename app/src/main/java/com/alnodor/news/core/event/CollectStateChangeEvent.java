package com.alnodor.news.core.event;

/**
 * A favourite was added or removed; reaches the FavouriteChangedEvent subscribers.
 */
public class CollectStateChangeEvent extends FavouriteChangedEvent {
}
