/*
 * Wraps a single public boolean loading, set by the constructor.
 */
package com.alnodor.news.core.event;

public class LoadingHolder {
    public boolean loading;
    public LoadingHolder(boolean loading) {
        this.loading = loading;
    }
}
