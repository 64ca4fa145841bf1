/*
 * The sign-in flow fills this holder through setters, and the login request reads it back through
 * getters. name has a setter but no getter, so it can only be read as a public field. No value is
 * checked here.
 */
package com.quaderel.news.entity;

/**
 * A social sign-in result handed to the login request.
 */
public class QQReturnEntity {
    public String platform;
    public String openid;
    public String access_token;
    public String secret;
    public String name;

    public QQReturnEntity() {
    }

    public String getPlatform() {
        return platform;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getSecret() {
        return secret;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setName(String name) {
        this.name = name;
    }
}
