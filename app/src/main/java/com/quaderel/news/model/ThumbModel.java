/*
 * Mutable holder for one album picture; select is read through isSelect, while path and bucketId
 * are set through the setters.
 */
package com.quaderel.news.model;

/**
 * A picture picked from the album.
 */
public class ThumbModel {
    public String path;
    public int bucketId;
    public boolean select;

    public ThumbModel() {
    }

    public boolean isSelect() {
        return select;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }
}
