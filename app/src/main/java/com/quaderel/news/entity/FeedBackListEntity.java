/*
 * Unlike most entities here, the feedback message has a setter for every field, so code can build
 * one as well as fill it from a response. None of the setters checks its value.
 */
package com.quaderel.news.entity;

/**
 * A feedback message: type 1 text, 2 picture, 3 system; status tells how it was sent.
 */
public class FeedBackListEntity {
    public int type;
    public int status;
    public String message;
    /**
     * Picture address, which goes with type 2; text entries carry their content in message
     * instead.
     */
    public String thumb;
    public String simple_created_at;

    public FeedBackListEntity() {
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSimple_created_at() {
        return simple_created_at;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setSimple_created_at(String simple_created_at) {
        this.simple_created_at = simple_created_at;
    }
}
