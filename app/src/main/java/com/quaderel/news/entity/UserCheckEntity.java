/*
 * Pairs a login flag with a user record; both are public fields that the getters and setters
 * simply read and write.
 */
package com.quaderel.news.entity;

public class UserCheckEntity {
    public boolean is_login;
    public UserEntity user;

    public boolean isIs_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

}
