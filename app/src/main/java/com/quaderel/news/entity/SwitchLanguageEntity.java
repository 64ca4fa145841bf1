/*
 * Wraps the language list under data; data stays null when the response lacks it.
 */
package com.quaderel.news.entity;

import java.util.List;

/**
 * The languages the app can switch to.
 */
public class SwitchLanguageEntity {
    public List<SwitchLanguageItemEntity> data;

    public SwitchLanguageEntity() {
    }
}
