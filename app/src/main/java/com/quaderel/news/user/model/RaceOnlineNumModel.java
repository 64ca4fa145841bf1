/*
 * Holds a single online count, which starts at zero.
 */
package com.quaderel.news.user.model;

public class RaceOnlineNumModel {
    public int count = 0;
}
