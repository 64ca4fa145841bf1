/*
 * Carries one comment with its authors, votes, quoted comment, attachments, owning article and
 * nested replies, and doubles as a heading row made by the two-argument constructor. The vote
 * counts up and down are strings, so arithmetic on them needs parsing first, and the setters let
 * the counts and the has_up/has_down flags change in place.
 */
package com.quaderel.news.entity;

import java.util.List;

/**
 * A comment, or a title row of the comment list (type 1 hot, 3 all, 4 and 100 others; 0 is a
 * plain comment). The fields after sub_comments are filled on the client.
 */
public class CommentEntity {
    public String id;
    public String content;
    public String created_at;
    public String up;
    public String down;
    public boolean has_up;
    public boolean has_down;
    public boolean recommend;
    public boolean is_root;
    public UserEntity user;
    public UserEntity sender;
    public CommentEntity quote;
    public List<AttachmentEntity> attachments;
    public int attachments_total;
    public ArticleEntity article;
    public String jump;
    public String scheme;
    public String comment_scheme;
    public SubCommentsEntity sub_comments;
    /**
     * type defaults to 0, the plain-comment value, so any comment built by the no-argument
     * constructor counts as a plain comment unless type is assigned.
     */
    public int type;
    /**
     * commentType is a separate value from type and is written here only through setCommentType.
     */
    public int commentType;
    public CommentEntity suspension;
    public String myComment;
    public List<AttachmentEntity> myAttachments;
    public UserEntity myUser;
    /**
     * openStatus and position default to 0 and have no accessors, so they are used only through
     * the public fields.
     */
    public int openStatus;
    public int position;

    public CommentEntity() {
    }

    /**
     * Builds a heading row: only type and content are set, so id, user, attachments and
     * sub_comments stay null, and code that draws a row must not assume they are present.
     */
    public CommentEntity(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUp() {
        return up;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public UserEntity getUser() {
        return user;
    }

    public UserEntity getSender() {
        return sender;
    }

    public CommentEntity getQuote() {
        return quote;
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public int getAttachments_total() {
        return attachments_total;
    }

    public ArticleEntity getArticle() {
        return article;
    }

    public String getJump() {
        return jump;
    }

    public CommentEntity getSuspension() {
        return suspension;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public void setHas_up(boolean has_up) {
        this.has_up = has_up;
    }

    public void setHas_down(boolean has_down) {
        this.has_down = has_down;
    }

    public void setArticle(ArticleEntity article) {
        this.article = article;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setSuspension(CommentEntity suspension) {
        this.suspension = suspension;
    }
}
