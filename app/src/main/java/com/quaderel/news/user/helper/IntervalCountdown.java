/*
 * Counts down through a Handler on the creating thread's Looper, calling onTick with the remaining
 * time and the percent elapsed, then onFinish. The first message after start is not subtracted, so
 * it ticks at once with the full time, and each later message subtracts one interval. For 3000 ms
 * at 1000 ms the ticks are (3000, 0), (2000, 33) and (1000, 66), then onFinish fires at 3000 ms. A
 * remainder shorter than one interval is waited out without a tick.
 */
package com.quaderel.news.user.helper;

import android.os.Handler;
import android.os.Message;

public abstract class IntervalCountdown {
    private long firstDelay = 0;
    private long totalMillis;
    private final long intervalMillis;
    private long remainingMillis;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (IntervalCountdown.this) {
                if (msg.what == 1) {
                    // 记录第一次触发
                    if (firstDelay == 0) {
                        firstDelay = intervalMillis;
                    } else {
                        remainingMillis -= intervalMillis;
                    }
                    if (remainingMillis <= 0) {
                        onFinish();
                        return;
                    } else if (remainingMillis < intervalMillis) {
                        sendMessageDelayed(obtainMessage(1), remainingMillis);
                    } else {
                        onTick(remainingMillis, new Long(((totalMillis - remainingMillis) * 100) / totalMillis).intValue());
                        sendMessageDelayed(obtainMessage(1), intervalMillis);
                    }
                }
            }
        }
    };
    public IntervalCountdown(long millisInFuture, long countDownInterval) {
        totalMillis = millisInFuture;
        intervalMillis = countDownInterval;
        remainingMillis = millisInFuture;
    }
    public final void cancel() {
        mHandler.removeMessages(1);
    }
    public abstract void onTick(long millisUntilFinished, int percent);
    public abstract void onFinish();

    /**
     * A zero or negative duration finishes at once, which also keeps totalMillis from being zero
     * in the percent division. After the first run firstDelay stays at one interval, so a later
     * start waits that long before its first message.
     */
    public final synchronized IntervalCountdown start() {
        if (remainingMillis <= 0) {
            onFinish();
            return this;
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), firstDelay);
        return this;
    }
}
