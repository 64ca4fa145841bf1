/*
 * Declares one callback that is handed a boolean about showing a mark.
 */
package com.quaderel.news.listener;

public interface MarkDisplayListener {
    void showMark(boolean showMark);
}
