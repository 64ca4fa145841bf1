/*
 * Bare holder of three strings with no getters. Choosing between nickname and username is left to
 * its readers.
 */
package com.quaderel.news.entity;

/**
 * A user profile as the profile request returns it: the name (the nickname, else the username) and
 * avatar the header shows.
 */
public class ProfileEntity {
    public String username;
    public String nickname;
    public String avatar;

    public ProfileEntity() {
    }
}
