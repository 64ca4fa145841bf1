/*
 * Holds one public String title, null until assigned.
 */
package com.alnodor.news.core.event;

public class TitleHolder {
    public String title;
}
