package com.quaderel.news.entity;

/**
 * A user profile as the profile request returns it.
 */
public class ProfileEntity {

    public ProfileEntity() {
    }
}
