/*
 * One timeline item whose link target arrives in one of several fields sharing
 * TimeLineGroupEntity, one per source, while topic uses TimeLineReplyEntity. The int counts
 * default to 0 when missing.
 */
package com.quaderel.news.entity;

import java.util.List;

/**
 * A post, article, reply or comment in a user's timeline.
 */
public class TimeLineEntity {
    public String id;
    public String type;
    public String scheme;
    public String title;
    public String content;
    public String channel;
    public int up;
    public int total_replies;
    public int comments_total;
    public List<AttachmentEntity> attachments;
    public TimeLineGroupEntity group;
    public TimeLineGroupEntity article;
    public TimeLineGroupEntity weibo;
    public TimeLineGroupEntity twitter;
    public TimeLineGroupEntity instagram;
    public TimeLineReplyEntity topic;

    public TimeLineEntity() {
    }
}
