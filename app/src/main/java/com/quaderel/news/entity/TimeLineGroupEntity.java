/*
 * Shared shape for every link target of a timeline item: id, title, channel and a scheme to open.
 */
package com.quaderel.news.entity;

/**
 * The group, article or external post a timeline entry points at.
 */
public class TimeLineGroupEntity {
    public String id;
    public String title;
    public String channel;
    public String scheme;

    public TimeLineGroupEntity() {
    }
}
