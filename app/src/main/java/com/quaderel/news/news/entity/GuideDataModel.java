package com.quaderel.news.news.entity;

/**
 * Guide payload with separate content for logged-in and logged-out users.
 */
public class GuideDataModel {
    public GuideDataItemModel login;
    public GuideDataItemModel not_login;

    // True: Only when the country_support equals true show this guide
    public boolean country_support;

    /**
     * Visibility rests only on country_support, so a missing flag reads as false and hides the
     * guide.
     */
    public boolean isShow() {
        return country_support;
    }
}
