/*
 * Holds one page of a comment listing: recommended and ordinary comments arrive in separate lists,
 * prev and next are the paging cursors, and total is the overall count.
 */
package com.quaderel.news.entity;

import com.quaderel.news.model.ArticleCommentModel;
import java.util.List;

/**
 * One page of comments: the hot ones, the others, the comment replied to and paging cursors.
 */
public class CommentListEntity {
    public String title;
    public int total;
    public String prev;
    public String next;
    public CommentEntity parent;
    public List<CommentEntity> recommends;
    public List<CommentEntity> comments;
    /**
     * article uses ArticleCommentModel from the model package, not ArticleEntity.
     */
    public ArticleCommentModel article;
    public PendantEntity pendant;

    public CommentListEntity() {
    }

    public int getTotal() {
        return total;
    }

    public CommentEntity getParent() {
        return parent;
    }

    /**
     * Neither list is initialised, so either getter can return null when that part is absent.
     */
    public List<CommentEntity> getRecommends() {
        return recommends;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }
}
