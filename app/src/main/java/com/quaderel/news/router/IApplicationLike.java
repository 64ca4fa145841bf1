/*
 * Lifecycle contract that Router calls on components it registers or removes.
 */
package com.quaderel.news.router;

public interface IApplicationLike {
    void onCreate();
    void onStop();
}
