package com.quaderel.news.entity;

/**
 * A user profile as the profile request returns it: the name and avatar the header shows.
 */
public class ProfileEntity {
    public String username;
    public String avatar;

    public ProfileEntity() {
    }
}
