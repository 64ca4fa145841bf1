/*
 * Uses Java Serializable instead of Parcelable, so it travels through Intent extras or Bundles
 * with default serialization.
 */
package com.quaderel.news.model.gson;

import java.io.Serializable;

/**
 * A notification message: its title and content are shown, url opens it.
 */
public class MsgnotifyGsonModel implements Serializable {
    public String title;
    public String content;
    public String url;

    public MsgnotifyGsonModel() {
    }
}
