/*
 * Holds the answered topic's text and the group it belongs to, which reuses TimeLineGroupEntity.
 */
package com.quaderel.news.entity;

/**
 * The topic a timeline reply answers.
 */
public class TimeLineReplyEntity {
    public String content;
    public TimeLineGroupEntity group;

    public TimeLineReplyEntity() {
    }
}
