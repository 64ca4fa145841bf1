/*
 * Describes one image attachment with several URL variants and its pixel size; the fields are
 * public and the constructor is empty, so they are set directly or through the setters.
 */
package com.quaderel.news.entity;

/**
 * A picture attached to a comment or post.
 */
public class AttachmentEntity {
    public String image_id;
    public String url;
    public String thumb;
    public String large;
    public String static_url;
    /**
     * width and height default to 0 when never set, so code that divides one by the other must
     * check for zero first.
     */
    public int width;
    public int height;

    public AttachmentEntity() {
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLarge() {
        return large;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    /**
     * static_url has a setter but no getter, so it is read only through the public field.
     */
    public void setStatic_url(String static_url) {
        this.static_url = static_url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
