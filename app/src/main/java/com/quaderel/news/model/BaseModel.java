/*
 * Shared response status fields: errno with errmsg, code with message, plus msg.
 */
package com.quaderel.news.model;

public class BaseModel {

    public int errno;
    public String errmsg;

    public String msg;
    public int code;
    public String message;
}
