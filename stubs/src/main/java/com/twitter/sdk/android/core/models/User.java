package com.twitter.sdk.android.core.models;

/**
 * Stand-in for Twitter Kit's user model: created at {@code a}, description {@code b}, email
 * {@code c}, friends count {@code d}, id {@code e}, name {@code f}, background image {@code g},
 * profile image {@code h}, screen name {@code j}.
 */
public class User {
    public String a;
    public String b;
    public String c;
    public int d;
    public long e;
    public String f;
    public String g;
    public String h;
    public String j;
}
