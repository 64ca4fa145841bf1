/*
 * Holds one public String subtitle, null until assigned.
 */
package com.alnodor.news.core.event;

public class SubtitleHolder {
    public String subtitle;
}
