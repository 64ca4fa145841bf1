/*
 * Holds the video's url, title and team text as public fields that the constructor assigns
 * unchanged.
 */
package com.alnodor.news.core.event;

/**
 * Asks the match screen to play a video.
 */
public class VideoPlayEvent {
    public String url;
    public String title;
    public String teamString;

    public VideoPlayEvent(String url, String title, String teamString) {
        this.url = url;
        this.title = title;
        this.teamString = teamString;
    }
}
