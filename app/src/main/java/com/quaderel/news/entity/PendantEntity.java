/*
 * Bare holder with no getters. status is text, so it is compared with the string "true" rather
 * than read as a boolean.
 */
package com.quaderel.news.entity;

/**
 * Pendant of a comment list: shown when status is "true", icon opens url.
 */
public class PendantEntity {
    public String status;
    public String icon;
    public String url;

    public PendantEntity() {
    }
}
