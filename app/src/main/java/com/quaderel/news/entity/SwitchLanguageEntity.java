package com.quaderel.news.entity;

/**
 * The languages the app can switch to.
 */
public class SwitchLanguageEntity {

    public SwitchLanguageEntity() {
    }
}
