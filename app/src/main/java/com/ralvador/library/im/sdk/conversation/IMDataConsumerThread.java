/*
 * Runs a worker thread that takes server models from a shared blocking queue and turns received
 * command payloads into lists of IMMessage for a listener. For each ReceiveServerModel it reports
 * the online user count, skips request ids already handled, builds messages from the data entries
 * and reports server errors. It then asks the listener to poll again with a delay and the last
 * message id. close ends the loop and wakes a blocked take().
 */
package com.ralvador.library.im.sdk.conversation;

import android.util.Log;

import com.ralvador.library.im.sdk.IMMessage;
import com.ralvador.library.im.sdk.model.DataModel;
import com.ralvador.library.im.sdk.model.IMServerModel;
import com.ralvador.library.im.sdk.model.MessageBodyModel;
import com.ralvador.library.im.sdk.model.server.ReceiveServerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消息队列消费线程
 */
public class IMDataConsumerThread extends Thread {
  private final String TAG = "IMDataConsumerThread";
  private BlockingQueue<IMServerModel> mBlockingQueue;
  private ConsumerListener mConsumerListener;
  private AtomicBoolean mIsRunning = new AtomicBoolean(true);
  private int cid;
  private boolean mDebug;

  /**
   * Holds the request ids whose command produced at least one message; this class never removes
   * entries, and contains() scans the whole list.
   */
  private List<Integer> mRequestMsgIds = new ArrayList<>();

  public IMDataConsumerThread(BlockingQueue<IMServerModel> queue, ConsumerListener listener, int cid) {
    this(queue, listener, cid, false);
  }

  public IMDataConsumerThread(BlockingQueue<IMServerModel> queue, ConsumerListener listener, int cid, boolean debug) {
    super("IMDataConsumer");
    mBlockingQueue = queue;
    mConsumerListener = listener;
    this.cid = cid;
    mDebug = debug;
  }

  @Override public void run() {
    while (mIsRunning.get()) {
      try {
        if (mDebug) {
          Log.d(TAG, "Message Delay:Queue Size " + mBlockingQueue.size());
        }
        // The listener is set only in the constructor, so with a null listener the thread sleeps
        // in one-second steps and never takes from the queue.
        if (mConsumerListener == null) {
          sleep(1000);
          continue;
        }
        IMServerModel imServerModel = mBlockingQueue.take();
        parseServerModel(imServerModel);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    if (mDebug) {
      Log.e(TAG, "IMDataConsumerThread Thread Finished");
    }
  }

  /**
   * 解析数据
   */
  private void parseServerModel(IMServerModel imServerModel) {
    // Models whose content is not a ReceiveServerModel are dropped without calling the listener.
    if (imServerModel != null && imServerModel.content != null && imServerModel.content instanceof ReceiveServerModel) {
      ReceiveServerModel receiveServerModel = (ReceiveServerModel) imServerModel.content;
      List<IMMessage> model = new ArrayList<>();
      MessageBodyModel msgData = receiveServerModel.msgData;
      if (msgData == null){
        return;
      }
      int pollingTime = 0; //下次轮询时长
      int lastMessageId = 0; // 最后一条消息的id
      int errorCode = 0;
      int requestMsgId = 0;
      if (mDebug) {
        Log.v(TAG, "parseServerModel msgId:" + msgData.sn);
      }
      // Only cty 4 fills the list; any other ReceiveServerModel still reaches the listener with an
      // empty list, followed by pollMessage(0, 0).
      if (msgData.dt != null && msgData.dt.cty == 4) { //指令消息
        MessageBodyModel.DataModel.CommendDataModel cdt = msgData.dt.cdt;
        if (cdt != null) {
          // 更新用户数量
          if (mConsumerListener != null) {
            // The count is reported before the duplicate check, so a repeated request still
            // updates it.
            mConsumerListener.onUserCountUpdate(cdt.oln);
          }
          //请求的消息Id，已处理过的直接跳过
          requestMsgId = cdt.mid;
          if (mRequestMsgIds.contains(requestMsgId)) {
            if (mDebug) {
              Log.e(TAG, "parseServerModel request Message Id:" + requestMsgId + " break");
            }
            return;
          }
          // For example, netm 200 becomes 500 and netm 3000 stays 3000, but an mr of 1 then forces
          // 0 in either case.
          pollingTime = cdt.netm;
          if (pollingTime < 500) { // 小于500轮询时间无效
            pollingTime = 500;
          }
          if (cdt.mr == 1) {
            pollingTime = 0;
          }

          errorCode = cdt.erno;
          if (cdt.dt != null && !cdt.dt.isEmpty()) {
            for (DataModel dataModel : cdt.dt) {
              IMMessage message = new IMMessage();
              message.setMsgId(dataModel.id);
              message.setTimestamp(dataModel.tm);
              message.setPriority(cdt.pri);
              message.setMsgType(msgData.type);
              message.setConversationId(cid);
              message.setContent(dataModel.data);
              model.add(message);
              if (mDebug) {
                Log.e(TAG, "msgId:" + dataModel.id);
              }
            }
          }
        }

        if (!model.isEmpty()) {
          // Only ids that yielded messages are recorded, so a repeated id with an empty dt list is
          // processed again.
          mRequestMsgIds.add(requestMsgId);
        }
      }
      if (mConsumerListener == null) {
        return;
      }

      // Called even when the list is empty.
      mConsumerListener.onMessageReceived(model);
      // Server error number 1 is reported as code 5 and 2 as code 2; other values are not
      // reported.
      if (errorCode == 1) {
        mConsumerListener.onServerError(5);
      } else if (errorCode == 2) {
        mConsumerListener.onServerError(2);
      }
      if (!model.isEmpty()) {
        // Takes the id of the last entry in dt order, which is not checked to be the largest.
        lastMessageId = model.get(model.size() - 1).msgId;
        if (mDebug) {
          Log.e(TAG, "lastMsgId:" + lastMessageId);
        }
      }
      mConsumerListener.pollMessage(pollingTime, lastMessageId);
    }
  }

  public void close() {
    // Ends the loop first, then adds an empty model so that a take() blocked on an empty queue
    // returns and the loop sees that it has ended.
    mIsRunning.set(false);
    if (mBlockingQueue != null && mBlockingQueue.size() == 0) {
      mBlockingQueue.add(new IMServerModel());
    }
  }

  public interface ConsumerListener {
    void onMessageReceived(List<IMMessage> message);

    /**
     * 消息轮询
     *
     * @param pollingTime 轮询时间
     * @param msgId       请求消息id
     */
    void pollMessage(int pollingTime, int msgId);

    /**
     * Receives 5 for server error number 1 and 2 for error number 2.
     */
    void onServerError(int code);

    void onUserCountUpdate(int count);
  }
}
