/*
 * Callback that ListenerTimerTask invokes each time its timer fires.
 */
package com.quaderel.news.util.timer;

/**
 * Timer的回调接口
 */
public interface TimerListener {

    public void onTimer();
}
