/*
 * total counts all replies and can exceed data.size(). The two-argument constructor stores the
 * given list itself, not a copy.
 */
package com.quaderel.news.entity;

import java.util.List;

/**
 * The first replies of a comment and the number of all its replies.
 */
public class SubCommentsEntity {
    public int total;
    public List<CommentEntity> data;

    public SubCommentsEntity() {
    }

    public SubCommentsEntity(int total, List<CommentEntity> data) {
        this.total = total;
        this.data = data;
    }
}
