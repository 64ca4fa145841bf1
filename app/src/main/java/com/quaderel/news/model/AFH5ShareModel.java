/*
 * Parameters for one share request: content, a target platform, and an optional base64 picture.
 */
package com.quaderel.news.model;

public class AFH5ShareModel {
    public interface SharePlatform {
        String WECHAT = "wechat";
        String FACEBOOK = "facebook";
        String TWITTER = "twitter";
        String WHATSAPP = "whatsapp";
        String GOOGLE = "google";
        String SYSTEM = "system";
    }

    public String title;
    public String picture;
    public String description;
    public String url;
    public String platform;
    public String pictureBase64;
    public boolean screenShot;
    /**
     * Starts true, while screenShot starts false.
     */
    public boolean shareNow = true;
}
