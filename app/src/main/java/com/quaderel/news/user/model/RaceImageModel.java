/*
 * Holds three image URL strings as plain public fields.
 */
package com.quaderel.news.user.model;

public class RaceImageModel {
    public String image_url1;
    public String image_url2;
    public String image_url3;
}
