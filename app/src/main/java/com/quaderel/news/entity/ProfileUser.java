/*
 * Being Serializable lets it go into a fragment's arguments Bundle. It declares no
 * serialVersionUID, so Java derives one from the class shape. medal_id is 0 when unset.
 */
package com.quaderel.news.entity;

import java.io.Serializable;

/**
 * The user whose profile is shown; handed to fragments as a Serializable argument.
 */
public class ProfileUser implements Serializable {
    public String id;
    public String username;
    public String avatar;
    public int medal_id;

    public ProfileUser() {
    }

    public String getId() {
        return id;
    }

    public int getMedal_id() {
        return medal_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
