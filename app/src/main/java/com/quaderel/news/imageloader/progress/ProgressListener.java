/*
 * Callback that receives one image load's progress as a percentage and as byte counts.
 */
package com.quaderel.news.imageloader.progress;

public interface ProgressListener {
    void onProgress(boolean isFinish, int percentage, long bytesRead, long totalBytes);
}
