package com.quaderel.news.model.gson;

import java.io.Serializable;

/**
 * A notification message; url opens it.
 */
public class MsgnotifyGsonModel implements Serializable {
    public String url;

    public MsgnotifyGsonModel() {
    }
}
