/*
 * Wraps the returned UserEntity; getUser returns null until user is filled in.
 */
package com.quaderel.news.model;

import com.quaderel.news.entity.UserEntity;

/**
 * Answer of login and register: the user.
 */
public class UserModel {
    public UserEntity user;

    public UserModel() {
    }

    public UserEntity getUser() {
        return user;
    }
}
