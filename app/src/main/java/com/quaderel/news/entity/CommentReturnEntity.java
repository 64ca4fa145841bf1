/*
 * Plain holder for a comment-vote reply. Fields are filled from the response and read back through
 * getters, and nothing here checks or changes them.
 */
package com.quaderel.news.entity;

/**
 * Answer to a vote on a comment: the new counts, or an error.
 */
public class CommentReturnEntity {
    public String id;
    public String up;
    public String down;
    public int errCode;
    public String message;
    /**
     * Nested error body; it stays null unless the response fills it.
     */
    public ErrorEntity error;

    public CommentReturnEntity() {
    }

    public String getId() {
        return id;
    }

    public String getUp() {
        return up;
    }

    public String getDown() {
        return down;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public ErrorEntity getError() {
        return error;
    }
}
