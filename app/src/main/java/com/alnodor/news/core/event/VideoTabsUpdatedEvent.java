package com.alnodor.news.core.event;

/**
 * The video tabs were replaced; reaches the TabsUpdatedEvent subscribers.
 */
public class VideoTabsUpdatedEvent extends TabsUpdatedEvent {
}
