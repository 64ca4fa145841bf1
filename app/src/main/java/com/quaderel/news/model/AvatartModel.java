/*
 * Holds a single icon string, which is read through getIcon.
 */
package com.quaderel.news.model;

/**
 * An avatar the user can pick.
 */
public class AvatartModel {
    public String icon;

    public AvatartModel() {
    }

    public String getIcon() {
        return icon;
    }
}
