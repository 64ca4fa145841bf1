/*
 * Runs a worker thread that delivers queued IMMessage objects to a listener one at a time,
 * sleeping before each take to pace delivery. The pause comes from mMessageDelay, 100 ms by
 * default, which updateMessageQueueDelay can change from another thread. close clears the
 * listener, wakes a blocked take() with an empty message if the queue is empty, and ends the loop.
 */
package com.ralvador.library.im.sdk.conversation;

import android.util.Log;

import com.ralvador.library.im.sdk.IMMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息消费线程
 */
public class IMMessageConsumerThread extends Thread {
  private final String TAG = "IMMessageConsumerThread";
  private BlockingQueue<IMMessage> mBlockingQueue;
  private ConsumerListener mConsumerListener;
  private AtomicBoolean mIsRunning = new AtomicBoolean(true);
  private AtomicInteger mMessageDelay = new AtomicInteger(100);
  private boolean mDebug;

  public IMMessageConsumerThread(BlockingQueue<IMMessage> queue, ConsumerListener listener) {
    this(queue, listener, false);
  }

  public IMMessageConsumerThread(BlockingQueue<IMMessage> queue, ConsumerListener listener, boolean debug) {
    super("IMMessageConsumer");
    mBlockingQueue = queue;
    mConsumerListener = listener;
    mDebug = debug;
  }

  @Override public void run() {
    while (mIsRunning.get()) {
      try {
        if (mDebug) {
          Log.d(TAG, "Message Delay:" + mMessageDelay.get() + "   Queue Size" + mBlockingQueue.size());
        }
        // A delay of 0 or less falls back to a 1000 ms pause, so setting 0 slows delivery to about
        // one message per second.
        if (mMessageDelay.get() > 0) {
          sleep(mMessageDelay.get());
        } else {
          sleep(1000);
        }
        IMMessage imServerModel = mBlockingQueue.take();
        if (imServerModel != null) {
          if (mDebug) {
            Log.d(TAG, "Message Content:" + imServerModel.content);
          }
          // Reads the field once so the null check and the call use the same reference even if
          // close() clears it in between.
          ConsumerListener listener = mConsumerListener;
          if (listener != null) {
            listener.onMessageReceived(imServerModel);
          }
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    if (mDebug) {
      Log.e(TAG, "IMMessageConsumerThread Thread finished");
    }
  }

  public void updateMessageQueueDelay(int delay) {
    mMessageDelay.set(delay);
  }

  public void close() {
    // Clearing the listener before adding the wake-up message keeps that empty message from being
    // delivered.
    mConsumerListener = null;
    if (mBlockingQueue != null && mBlockingQueue.size() == 0) {
      mBlockingQueue.add(new IMMessage());
    }
    mIsRunning.set(false);
  }

  public interface ConsumerListener {
    void onMessageReceived(IMMessage imServerModel);
  }
}
