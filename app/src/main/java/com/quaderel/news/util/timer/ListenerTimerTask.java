/*
 * Adapts a TimerListener to java.util.TimerTask: each time the scheduled task runs, it calls the
 * listener's onTimer, and with a null listener a run does nothing.
 */
package com.quaderel.news.util.timer;

import java.util.TimerTask;

/**
 * 带有定时器监听的自动回调的TimerTask
 */
public class ListenerTimerTask extends TimerTask {
    private TimerListener listener = null;

    public ListenerTimerTask(TimerListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        if(listener != null) {
            listener.onTimer();
        }
    }
}
