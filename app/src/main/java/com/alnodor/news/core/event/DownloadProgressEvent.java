/*
 * Carries one offline-download progress update in three public fields that the constructor sets
 * once; subscribers read them directly.
 */
package com.alnodor.news.core.event;

/**
 * Offline download progress: percent (-1 on failure), the number of articles and whether the
 * last image was downloaded.
 */
public class DownloadProgressEvent {
    public int percent;
    public int count;
    public boolean success;

    public DownloadProgressEvent(int percent, int count, boolean success) {
        this.percent = percent;
        this.count = count;
        this.success = success;
    }
}
