/*
 * Holds one image's width, height, thumb and origin strings, and a type.
 */
package com.quaderel.news.match.model;

public class OverviewEventImageModel {
    public int width;
    public int height;
    public String thumb;
    public String origin;
    public String type;
}
