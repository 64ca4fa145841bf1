/*
 * Maps image URLs to ProgressListeners for the whole process and supplies the callback that
 * ProgressResponseBody calls with byte counts. The callback finds the URL's listener, turns the
 * bytes into a percentage, passes it on, and drops the listener at 100 percent, so each
 * registration serves one finished load.
 */
package com.quaderel.news.imageloader.progress;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class ProgressRegistry {
    /**
     * Synchronized map; adding a second listener for the same URL replaces the first.
     */
    private static Map<String, ProgressListener> listeners = Collections.synchronizedMap(new HashMap<String, ProgressListener>());

    public static void addListener(String url, ProgressListener listener) {
        if (!TextUtils.isEmpty(url) && listener != null) {
            listeners.put(url, listener);
        }
    }

    public static void removeListener(String url) {
        if (!TextUtils.isEmpty(url)) {
            listeners.remove(url);
        }
    }

    public static ProgressListener getListener(String url) {
        // An empty URL or an empty map returns null without a lookup.
        if (TextUtils.isEmpty(url) || listeners == null || listeners.size() == 0) {
            return null;
        }
        ProgressListener listener = listeners.get(url);
        if (listener != null) {
            return listener;
        }
        return null;
    }

    public static final ProgressResponseBody.ProgressCallback progressCallback = new ProgressResponseBody.ProgressCallback() {
        @Override public void onProgress(String url, long bytesRead, long totalBytes) {
            ProgressListener listener = getListener(url);
            if (listener != null) {
                // Float division, then truncation: 512 of 1024 bytes gives 50, and 1023 of 1024
                // gives 99.
                int percentage = (int) ((bytesRead * 1.0f / totalBytes) * 100f);
                boolean isFinish = percentage >= 100;
                listener.onProgress(isFinish, percentage, bytesRead, totalBytes);
                if (isFinish) {
                    // Removing the listener once the load is finished keeps the map from holding
                    // listeners for completed loads.
                    removeListener(url);
                }
            }

        }
    };

}
