/*
 * The four TimeLineEntity fields share one Java type, so only the type string tells a reader which
 * one to use.
 */
package com.quaderel.news.entity;

/**
 * An entry of a user's timeline; type names which of its parts is set.
 */
public class TimeLineListEntity {
    public String type;
    public String event;
    public String created_at;
    public TimeLineEntity topic;
    public TimeLineEntity article;
    public TimeLineEntity reply;
    public TimeLineEntity comment;

    public TimeLineListEntity() {
    }
}
