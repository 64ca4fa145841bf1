/*
 * Runs one chat channel over a shared MINA session: it builds join, leave, send, history and poll
 * requests, writes them, and matches each reply through a short generated msgId registered with
 * the client. Poll replies go into a bounded data queue drained by a data consumer thread, which
 * reports back through mDataConsumerListener. New messages then pass through a second queue and a
 * message consumer thread, and reach the listener on the handler's thread. The expected order is
 * login to set the listener, startPolling to fetch the first page and begin polling, and close to
 * leave. Send and query callbacks wait in maps keyed by msgId, settled by the reply or by a 5000
 * ms timeout.
 */
package com.ralvador.library.im.sdk;

import android.os.Handler;
import android.support.annotation.MainThread;
import android.util.Log;

import org.apache.mina.core.session.IoSession;
import com.ralvador.library.im.sdk.config.IMConversationConfig;
import com.ralvador.library.im.sdk.conversation.IMDataConsumerThread;
import com.ralvador.library.im.sdk.conversation.IMMessageConsumerThread;
import com.ralvador.library.im.sdk.model.DataModel;
import com.ralvador.library.im.sdk.model.IMClientModel;
import com.ralvador.library.im.sdk.model.IMServerModel;
import com.ralvador.library.im.sdk.model.MessageBodyModel;
import com.ralvador.library.im.sdk.model.client.SendClientModel;
import com.ralvador.library.im.sdk.model.server.ReceiveServerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Description:IM会话层,可支持多会话
 */


public class IMConversation {

    private final String TAG = getClass().getName();
    private IoSession mIoSession;
    private IMClient mIMClient;
    private IMConversationListener mIMMessageListener;
    private Handler mHandler;
    private IMConversationConfig mConfig;
    /**
     * Highest message id seen so far, with -1 meaning none yet. The poll runnable sends it
     * unchanged while it is 0 or below, and adds 1 otherwise.
     */
    private AtomicInteger mIdAtomicInteger = new AtomicInteger(-1);
    /**
     * Capacity 2000. addMessageQueue empties it once more than 1000 messages are waiting, before
     * it adds the next batch.
     */
    private LinkedBlockingQueue<IMMessage> mIMMessageBlockingQueue = new LinkedBlockingQueue<>(2000);
    /**
     * Poll replies waiting for the data consumer thread. add on a full 100-slot
     * LinkedBlockingQueue throws IllegalStateException instead of blocking the caller.
     */
    private LinkedBlockingQueue<IMServerModel> mIMDataBlockingQueue = new LinkedBlockingQueue<>(100);
    private IMMessageConsumerThread mIMMessageConsumerThread;
    private IMDataConsumerThread mIMDataConsumerThread;
    /**
     * Wall-clock time at which the last poll was written. pollMessage subtracts it from now, so
     * the wait that the server asks for counts from the send and not from the reply.
     */
    private AtomicLong mSendMessageTimestamp = new AtomicLong();
    /**
     * 消息消费回调,通知主线程回调
     */
    private IMMessageConsumerThread.ConsumerListener mMessageConsumerListener = new IMMessageConsumerThread.ConsumerListener() {
        @Override
        public void onMessageReceived(final IMMessage message) {

            // Messages are dropped here until login has set a listener. The listener is reached
            // only through mHandler, so it always runs on the thread that built this conversation.
            if (mIMMessageListener == null || message == null) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mIMMessageListener.omMessageReceived(message);
                }
            });
        }
    };

    /**
     * History and first-page callbacks keyed by request msgId. The reply runnable and the 5000 ms
     * timeout both run on the handler thread, and whichever runs first removes the entry, so the
     * other returns at its check.
     */
    private Map<String, IMMessagesCallback> mQueryCallbackMap = new HashMap<>();
    /**
     * Send callbacks, settled by the same reply-or-timeout scheme as mQueryCallbackMap.
     */
    private Map<String, IMSendMessageCallback> mSendCallbackMap = new HashMap<>();

    /**
     * Handed to the data consumer thread in polling(). Its scheduling work goes through mHandler,
     * so the poll and timeout runnables only ever run on the handler thread.
     */
    private IMDataConsumerThread.ConsumerListener mDataConsumerListener = new IMDataConsumerThread.ConsumerListener() {

        @Override
        public void onMessageReceived(List<IMMessage> messages) {
            addMessageQueue(messages);
        }

        @Override
        public void pollMessage(int delayTime, int maxId) {
            // The stored id only grows. With 120 stored, a reported maxId of 118 leaves 120, so an
            // older page cannot pull the next poll backwards.
            if (maxId > mIdAtomicInteger.get()) {
                mIdAtomicInteger.set(maxId);
            }
            // Cancelling both pending runnables before rescheduling keeps exactly one poll or
            // timeout queued. Without this, a timeout armed by the previous poll could fire a
            // duplicate request.
            mHandler.removeCallbacks(mMessageCountDownRunnable);
            mHandler.removeCallbacks(mPollMessageRunnable);

            if (mConfig.debug) {
                Log.d(TAG, "polling message delay:" + delayTime);
            }

            //立即发送拉取消息请求
            if (delayTime <= 0) {
                mHandler.post(mPollMessageRunnable);
            }
            //等待delay时间后，向服务器发送拉取消息请求
            else {
                //计算耗时
                int timeConsume = (int) (System.currentTimeMillis() - mSendMessageTimestamp.get());
                if (mConfig.debug) {
                    Log.d(TAG, "polling message consume:" + timeConsume);
                }

                // If 4000 ms have already passed against a 3000 ms delay, the poll is posted at
                // once.
                if (timeConsume > delayTime) { // 如果耗时比等待时间还长,就立即请求
                    mHandler.post(mPollMessageRunnable);
                } else {
                    // When the elapsed time equals the delay (3000 against 3000), the difference
                    // is 0, which is not above 0, so the full 3000 ms is kept.
                    delayTime = delayTime - timeConsume > 0 ? delayTime - timeConsume : delayTime;
                    if (mConfig.debug) {
                        Log.d(TAG, "polling message delay1:" + delayTime);
                    }
                    mHandler.postDelayed(mPollMessageRunnable, delayTime);
                }
            }
        }

        @Override
        public void onServerError(int type) {
            // The type reported by the consumer thread is not forwarded; the listener always
            // receives error type 2.
            IMConversation.this.onServerError(2);
        }

        @Override
        public void onUserCountUpdate(int count) {
            IMConversation.this.onUserCountUpdate(count);
        }
    };

    private IMServerCallback mIMServerCallback = new IMServerCallback() {

        @Override
        public void callback(IMServerModel model) {
            // Registered under each poll's msgId, so server replies are queued here and parsed
            // later on the consumer thread.
            mIMDataBlockingQueue.add(model);
        }
    };

    /**
     * 拉取消息倒数计时器
     */
    private Runnable mMessageCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 5000 ms after a poll if no reply has rescheduled polling.
            mHandler.removeCallbacks(mMessageCountDownRunnable);
            // 消息拉取超时,清空当前拉取任务
            mHandler.removeCallbacks(mPollMessageRunnable);
            // 重新拉取
            mHandler.post(mPollMessageRunnable);
        }
    };
    /**
     * 拉取消息具体执行代码,根据当前最大mid,向服务器请求
     */
    private Runnable mPollMessageRunnable = new Runnable() {
        @Override
        public void run() {

            if (canDebug())
                Log.i(TAG, "polling");

            // When there is no session or the client is closed, the polling chain stops here,
            // because no further poll or timeout is scheduled.
            if (mIoSession == null || mIMClient == null || mIMClient.isClosed())
                return;
            //消息序号
            final String msgId = Util.generateShortUuid();
            //拉取消息或新消息最大id值,需要+1
            int handleMid = mIdAtomicInteger.get() > 0 ? mIdAtomicInteger.get() + 1 : mIdAtomicInteger.get();
            //拼装poll参数
            IMClientModel clientModel = new IMClientModel();
            // handleMid is the next id after the newest one seen: 41 becomes 42, while -1 or 0
            // pass through unchanged. The request asks for up to 100 messages with fr 0 from that
            // mid.
            MessageBodyModel messageBodyDataStruct = new MessageBodyModel.Builder()
                    .sn(msgId)
                    .aid(mConfig.aid)
                    .dt(new MessageBodyModel.DataModel.Builder()
                            .cty(4)//消息代码
                            .cdt(new MessageBodyModel.DataModel.CommendDataModel.Builder()
                                    .fr(0)    //0是fromId ,1是ToId
                                    .mid(handleMid)    //mid记录
                                    .len(100)    //每页多少条数据
                                    .cid(mConfig.cid)    //频道号
                                    .build())
                            .build())
                    .sid(mConfig.sid)
                    .ver(mConfig.version)
                    .build();
            clientModel.setContent(new SendClientModel()
                    .setFeedback(0)
                    .setMsgData(messageBodyDataStruct)
                    .setMsgId(msgId));
            clientModel.setHeader(new IMHeader.Builder()
                    .msgType(21)
                    .flag(2)
                    .build());
            // The reply is routed to mIMServerCallback and so into the data queue, and is not
            // handled inline.
            mIMClient.addCallback(mIMServerCallback, msgId);

            // Clears any poll queued by pollMessage or by the timeout, so this run is the only
            // poll in flight.
            mHandler.removeCallbacks(mMessageCountDownRunnable);
            mHandler.removeCallbacks(mPollMessageRunnable);
            // Arms the 5000 ms timeout that re-sends the poll if no response triggers pollMessage;
            // the send time is recorded too so pollMessage can deduct elapsed time. The poll is
            // written last, so a quick reply finds its callback and the next poll stays scheduled.
            mHandler.postDelayed(mMessageCountDownRunnable, 5000);
            mSendMessageTimestamp.set(System.currentTimeMillis());
            mIoSession.write(clientModel);
        }
    };


    /**
     * new Handler() binds to the constructing thread's Looper, so the constructor must run on a
     * Looper thread. Every listener and callback runnable in this class is posted there.
     */
    @MainThread
    public IMConversation(IMClient client, IoSession ioSession, IMConversationConfig config) {
        this.mIoSession = ioSession;
        this.mIMClient = client;
        this.mConfig = config;
        this.mHandler = new Handler();
    }

    public IMConversationConfig getConfig() {
        return mConfig;
    }

    /**
     * 暂停
     */
    public IMConversation onPaused() {
        // Stops only the polling chain. The consumer threads, pending send and query timeouts, the
        // listener and the session stay as they are.
        mHandler.removeCallbacks(mPollMessageRunnable);
        mHandler.removeCallbacks(mMessageCountDownRunnable);
        return this;
    }

    /**
     * 恢复(断线重连)
     */
    public IMConversation onResumed(IoSession ioSession) {
        // Only swaps in the new session. Polling is not rescheduled here.
        mIoSession = ioSession;
        return this;
    }

    /**
     * 发送消息
     */
    public String send(final IMSendMessageCallback callback, String content) {
        //消息序号
        final String msgId = Util.generateShortUuid();
        //消息体
        MessageBodyModel messageBodyDataStruct = new MessageBodyModel.Builder()
                .aid(mConfig.aid)
                .sid(mConfig.sid)
                .sn(msgId)
                .dt(new MessageBodyModel.DataModel.Builder()
                        .cty(3)//消息代码
                        .cdt(new MessageBodyModel.DataModel.CommendDataModel.Builder()
                                .tdt(content)
                                .pri(2)
                                .cid(mConfig.cid)
                                .build())
                        .build())
                .ver(mConfig.version)
                .build();

        // Text is sent as cty 3 with priority 2 and feedback 1, under the same header as the other
        // requests.
        IMClientModel clientModel = new IMClientModel.Builder()
                .content(new SendClientModel()
                        .setFeedback(1) //需要mid
                        .setMsgData(messageBodyDataStruct)
                        .setMsgId(msgId))
                .header(new IMHeader.Builder()
                        .msgType(21)
                        .flag(2)
                        .build())
                .build();

        if (callback != null) {
            // The reply arrives off the handler thread, so the map lookup is moved onto the
            // handler. When send runs on that thread, this posted runnable can only run after the
            // put below.
            mIMClient.addCallback(new IMServerCallback() {
                @Override
                public void callback(IMServerModel serverModel) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSendCallbackMap == null || mSendCallbackMap.isEmpty() ||
                                    !mSendCallbackMap.containsKey(msgId) || mSendCallbackMap.get(msgId) == null) {
                                return;
                            }
                            mSendCallbackMap.get(msgId).onSuccess(msgId);
                            mSendCallbackMap.remove(msgId);
                        }
                    });
                }
            }, msgId);

            mSendCallbackMap.put(msgId, callback);

            // If no reply has removed the entry within 5000 ms, onFailed fires instead, and the
            // entry is removed so a late reply does nothing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSendCallbackMap == null || mSendCallbackMap.isEmpty() ||
                            !mSendCallbackMap.containsKey(msgId) || mSendCallbackMap.get(msgId) == null) {
                        return;
                    }
                    mSendCallbackMap.get(msgId).onFailed(msgId);
                    mSendCallbackMap.remove(msgId);
                }
            }, 5000);
        }

        // The callback is registered before the write, so a quick reply cannot arrive before it.
        // With no session the message is never written, and the callback fails after the 5000 ms
        // timeout.
        if (mIoSession != null) {
            mIoSession.write(clientModel);
        }

        // The msgId is returned even without a callback, so callers can match later messages
        // against it.
        return msgId;
    }

    /**
     * 发送字符串内容
     *
     * @param content
     * @return 消息序号
     */
    public String send(String content) {
        // No reply callback and no timeout are registered for this form.
        return send(null, content);
    }

    public void onServerError(final int errorType) {
        // Posted so the listener runs on the handler thread. The call is ignored while no listener
        // is set.
        if (mIMMessageListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mIMMessageListener.onError(errorType);
                }
            });
        }
    }

    public void onUserCountUpdate(final int count) {
        if (mIMMessageListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mIMMessageListener.onUserCountUpdate(count);
                }
            });
        }
    }

    /**
     * 获取某条消息之前的消息
     */
    public void query(final IMMessagesCallback callback, final int length, final int lastMsgId) {
        // An id of 1 or lower leaves nothing earlier to fetch, so the request fails at once. The
        // failure is still posted, so onFailed runs asynchronously as a real failure would.
        if (lastMsgId <= 1) {
            if (callback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed();
                    }
                });
            }
            return;
        }

        final String msgId = Util.generateShortUuid();
        IMClientModel clientModel = new IMClientModel();
        // Asks, with fr 1, for length messages from mid lastMsgId - 1; for example, lastMsgId 50
        // sends mid 49.
        MessageBodyModel messageBodyDataStruct = new MessageBodyModel.Builder()
                .aid(mConfig.aid)
                .sn(msgId)
                .sid(mConfig.sid)
                .dt(new MessageBodyModel.DataModel.Builder()
                        .cty(4)//消息代码
                        .cdt(new MessageBodyModel.DataModel.CommendDataModel.Builder()
                                .fr(1)    //0是fromId ,1是ToId
                                .mid(lastMsgId - 1)    //mid记录
                                .len(length)    //每页多少条数据
                                .cid(mConfig.cid)    //频道号
                                .build())
                        .build())
                .ver(mConfig.version)
                .build();
        clientModel.setContent(new SendClientModel()
                .setFeedback(0)
                .setMsgData(messageBodyDataStruct)
                .setMsgId(msgId));
        clientModel.setHeader(new IMHeader.Builder()
                .msgType(21)
                .flag(2)
                .build());
        // The reply is parsed on the handler thread. parseServerModel can hand null to onSuccess
        // when the reply is not a cty 4 receive model.
        mIMClient.addCallback(new IMServerCallback() {
            @Override
            public void callback(final IMServerModel model) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canDebug()) {
                            Log.d(TAG, "query callback, msgId:" + msgId);
                        }
                        if (mQueryCallbackMap == null || mQueryCallbackMap.isEmpty() ||
                                !mQueryCallbackMap.containsKey(msgId) || mQueryCallbackMap.get(msgId) == null) {
                            return;
                        }
                        if (canDebug()) {
                            Log.d(TAG, "query callback, msgId:" + msgId);
                        }
                        mQueryCallbackMap.get(msgId).onSuccess(parseServerModel(model));
                        mQueryCallbackMap.remove(msgId);
                    }
                });
            }
        }, msgId);
        if (mIoSession != null) {
            mIoSession.write(clientModel);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canDebug()) {
                    Log.d(TAG, "query handler, msgId:" + msgId);
                }
                if (mQueryCallbackMap == null || mQueryCallbackMap.isEmpty() ||
                        !mQueryCallbackMap.containsKey(msgId) || mQueryCallbackMap.get(msgId) == null) {
                    return;
                }
                if (canDebug()) {
                    Log.d(TAG, "query handler, failed msgId:" + msgId);
                }
                mQueryCallbackMap.get(msgId).onFailed();
                mQueryCallbackMap.remove(msgId);
            }
        }, 5000);
        // The put comes last, but the reply and the timeout only look it up inside handler
        // runnables, so when query runs on the handler thread the entry exists before either runs.
        // A null callback is stored too, and both checks then return.
        mQueryCallbackMap.put(msgId, callback);
    }

    public boolean canDebug() {
        // Returns false when there is no config as well as when debug is off.
        return mConfig != null && mConfig.debug;
    }

    private List<IMMessage> parseServerModel(IMServerModel model) {
        // Returns null for anything other than a cty 4 receive model, and an empty list when such
        // a reply holds no entries.
        if (model == null || model.content == null || !(model.content instanceof ReceiveServerModel)) {
            return null;
        }
        ReceiveServerModel receiverModel = (ReceiveServerModel) model.content;
        MessageBodyModel bodyModel = receiverModel.msgData;
        if (bodyModel.dt == null || bodyModel.dt.cty != 4) {
            return null;
        }
        List<IMMessage> list = new ArrayList<>();

        MessageBodyModel.DataModel dataModel = bodyModel.dt;
        MessageBodyModel.DataModel.CommendDataModel commendDataModel = dataModel.cdt;
        if (commendDataModel == null || commendDataModel.dt == null || commendDataModel.dt.isEmpty()) {
            return list;
        }

        // Each entry becomes one IMMessage. Priority and type come from the shared body, and the
        // conversation id comes from the config rather than from the entry.
        for (DataModel dm : commendDataModel.dt) {
            IMMessage dd = new IMMessage();
            dd.setContent(dm.data);
            dd.setMsgId(dm.id);
            dd.setTimestamp(dm.tm);
            dd.setPriority(commendDataModel.pri);
            dd.setMsgType(bodyModel.type);
            dd.setConversationId(mConfig.cid);
            list.add(dd);
        }

        return list;
    }

    /**
     * 登录频道,得到频道的消息
     *
     * @param listener 消息监听器
     */
    public IMConversation login(IMConversationListener listener) {
        //消息序号
        final String msgId = Util.generateShortUuid();
        //消息体
        MessageBodyModel messageBodyDataStruct = new MessageBodyModel.Builder()
                .aid(mConfig.aid)
                .sn(msgId)
                .dt(new MessageBodyModel.DataModel.Builder()
                        .cty(1)//消息代码,加入频道
                        .cdt(new MessageBodyModel.DataModel.CommendDataModel.Builder()
                                .cid(mConfig.cid)    //频道号
                                .build())
                        .build())
                .sid(mConfig.sid)
                .ver(mConfig.version)
                .build();

        //消息实体
        IMClientModel clientModel = new IMClientModel();
        // Join request with cty 1 and feedback 1. No reply callback is registered, so nothing here
        // waits for the server to confirm the join.
        clientModel.setContent(new SendClientModel()
                .setFeedback(1)    //服务器需要返回mid
                .setMsgData(messageBodyDataStruct)
                .setMsgId(msgId));
        clientModel.setHeader(new IMHeader.Builder()
                .msgType(21)
                .serialNo(1)
                .flag(2)
                .build());

        if (mIoSession != null) {
            mIoSession.write(clientModel);
        }

        // Set after the write, replacing any earlier listener. Until then, consumer messages,
        // errors and user counts are dropped.
        mIMMessageListener = listener;
        return this;
    }

    /**
     * 获取会话信息
     */
    public IMConversation startPolling(final IMMessagesCallback messageCallback, int length) {
        final String msgId = Util.generateShortUuid();
        IMClientModel clientModel = new IMClientModel();
        // Sends mid -1 with fr 0 to ask for the latest page of chat data; the reply seeds
        // mIdAtomicInteger so later polls continue after it.
        MessageBodyModel messageBodyDataStruct = new MessageBodyModel.Builder()
                .aid(mConfig.aid)
                .sn(msgId)
                .sid(mConfig.sid)
                .dt(new MessageBodyModel.DataModel.Builder()
                        .cty(4)//消息代码
                        .cdt(new MessageBodyModel.DataModel.CommendDataModel.Builder()
                                .fr(0)    //0是fromId ,1是ToId
                                .mid(-1)    //初始化的时候,-1,则获取聊天数据
                                .len(length)    //每页多少条数据
                                .cid(mConfig.cid)    //频道号
                                .build())
                        .build())
                .ver(mConfig.version)
                .build();
        clientModel.setContent(new SendClientModel()
                .setFeedback(0)
                .setMsgData(messageBodyDataStruct)
                .setMsgId(msgId));
        clientModel.setHeader(new IMHeader.Builder()
                .msgType(21)
                .flag(2)
                .build());
        // Shared by the reply callback and the timeout, so only the first of them to reach
        // compareAndSet calls polling().
        final AtomicBoolean pollingStarted = new AtomicBoolean(false);
        mIMClient.addCallback(new IMServerCallback() {
            @Override
            public void callback(final IMServerModel model) {
                // Parsed on the reply thread before posting, because the id update below has to
                // land before polling() sends the first poll.
                final List<IMMessage> messages = parseServerModel(model);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canDebug()) {
                            Log.d(TAG, "startPolling callback delay callback, msgId:" + msgId);
                        }
                        if (mQueryCallbackMap == null || mQueryCallbackMap.isEmpty() ||
                                !mQueryCallbackMap.containsKey(msgId) || mQueryCallbackMap.get(msgId) == null) {
                            return;
                        }
                        if (canDebug()) {
                            Log.d(TAG, "startPolling callback delay callback, msgId:" + msgId);
                        }
                        mQueryCallbackMap.get(msgId).onSuccess(messages);
                        mQueryCallbackMap.remove(msgId);
                    }
                });
                if (messages != null && !messages.isEmpty()) {
                    // The last message's id is taken as the newest. Negative ids are ignored,
                    // leaving -1 when nothing usable came back.
                    int mid = messages.get(messages.size() - 1).msgId;
                    if (mid >= 0) {
                        mIdAtomicInteger.set(mid);
                    }
                }
                // Polling starts here from the response thread; if no response comes, the timeout
                // below starts it instead, so it starts once either way.
                if (pollingStarted.compareAndSet(false, true)) {
                    polling();
                }
            }
        }, msgId);
        if (mIoSession != null) {
            mIoSession.write(clientModel);
        }
        // With no reply within 5000 ms, the callback fails and polling starts anyway. With a null
        // messageCallback the map holds null, so this returns at the check, and then only a reply
        // starts polling.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canDebug()) {
                    Log.d(TAG, "startPolling handler delay callback, msgId:" + msgId);
                }
                if (mQueryCallbackMap == null || mQueryCallbackMap.isEmpty() ||
                        !mQueryCallbackMap.containsKey(msgId) || mQueryCallbackMap.get(msgId) == null) {
                    return;
                }
                if (canDebug()) {
                    Log.d(TAG, "startPolling handler delay callback, failed msgId:" + msgId);
                }
                mQueryCallbackMap.get(msgId).onFailed();
                mQueryCallbackMap.remove(msgId);
                if (pollingStarted.compareAndSet(false, true)) {
                    polling();
                }
            }
        }, 5000);
        // Stored after the write; the same ordering argument as in query applies.
        mQueryCallbackMap.put(msgId, messageCallback);
        return this;
    }

    protected IMConversation polling() {
        // Drops any pending delayed poll or timeout and polls immediately.
        mHandler.removeCallbacks(mMessageCountDownRunnable);
        mHandler.removeCallbacks(mPollMessageRunnable);
        mHandler.post(mPollMessageRunnable);

        // The consumer threads are started by the first call only and keep running across pauses
        // and reconnects, until clearConversation closes them.
        if (mIMMessageConsumerThread == null) {
            mIMMessageConsumerThread = new IMMessageConsumerThread(mIMMessageBlockingQueue, mMessageConsumerListener, mConfig.debug);
            mIMMessageConsumerThread.start();
        }

        if (mIMDataConsumerThread == null) {
            mIMDataConsumerThread = new IMDataConsumerThread(mIMDataBlockingQueue, mDataConsumerListener, mConfig.cid, mConfig.debug);
            mIMDataConsumerThread.start();
        }

        return this;
    }

    /**
     * 退出频道,会清空所有缓存
     *
     * @param callback 回调
     */
    public void close(final Runnable callback) {
        String msgId = Util.generateShortUuid();
        IMClientModel clientModel = new IMClientModel();
        // Leave request, cty 2, with feedback 0.
        MessageBodyModel messageBodyDataStruct = new MessageBodyModel.Builder()
                .aid(mConfig.aid)
                .sn(msgId)
                .sid(mConfig.sid)
                .dt(new MessageBodyModel.DataModel.Builder()
                        .cty(2)
                        .cdt(new MessageBodyModel.DataModel.CommendDataModel.Builder()
                                .cid(mConfig.cid)
                                .build())
                        .build())
                .ver(mConfig.version)
                .build();
        clientModel.setContent(new SendClientModel()
                .setFeedback(0)    //是否需要mid
                .setMsgData(messageBodyDataStruct)
                .setMsgId(msgId));
        clientModel.setHeader(new IMHeader.Builder()
                .msgType(21)
                .flag(2)
                .build());
        // Without a callback, local teardown happens before the leave request is written, and
        // nothing waits for the server. With a callback, teardown waits for the reply.
        if (callback == null) {
            clearConversation();
            if (mConfig.debug)
                Log.e(TAG, "close");
        } else {
            mIMClient.addCallback(new IMServerCallback() {
                @Override
                public void callback(IMServerModel serverModel) {
                    // Runs on the reply thread rather than the handler thread; only the caller's
                    // callback is posted.
                    clearConversation();
                    if (callback != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.run();
                                if (mConfig.debug)
                                    Log.e(TAG, "close with callback");
                            }
                        });
                    } else if (mConfig.debug)
                        Log.e(TAG, "close callback is null");
                }
            }, msgId);
        }
        if (mIoSession != null) {
            mIoSession.write(clientModel);
        }
    }

    public void close() {
        close(null);
    }

    /**
     * Leaves the session open. It only empties local state, stops the consumer threads and
     * unregisters the channel from the client.
     */
    private void clearConversation() {
        if (mIMMessageBlockingQueue != null) {
            mIMMessageBlockingQueue.clear();
        }

        // Guarded by the data thread, so the data queue is emptied only once polling() has started
        // that thread.
        if (mIMDataConsumerThread != null) {
            mIMDataBlockingQueue.clear();
        }

        if (mIMMessageConsumerThread != null) {
            mIMMessageConsumerThread.close();
        }

        if (mIMDataConsumerThread != null) {
            mIMDataConsumerThread.close();
        }

        mQueryCallbackMap.clear();
        mSendCallbackMap.clear();

        mHandler.removeCallbacks(mPollMessageRunnable);
        mHandler.removeCallbacks(mMessageCountDownRunnable);
        // Removes every runnable pending on this handler, including send, query and startPolling
        // timeouts and queued listener posts. Callers still waiting get neither onSuccess nor
        // onFailed.
        mHandler.removeCallbacksAndMessages(null);

        // The client keys conversations by channel id, the same cid sent in every request.
        mIMClient.removeConversation(mConfig.cid);
    }

    private void addMessageQueue(List<IMMessage> messages) {
        // Batches that arrive before polling() has started the message thread are dropped.
        if (mIMMessageConsumerThread == null) {
            return;
        }
        // The backlog is measured before the batch is added. The delay, in milliseconds, shrinks
        // as the backlog grows: 30 waiting gives 100, 300 gives 20, 800 gives 10, and 1001 clears
        // the queue and resets to 200.
        int size = mIMMessageBlockingQueue.size();
        int delay = 200;// 默认200ms

        if (size > 10) {
            if (size > 50) {
                if (size > 100) {
                    if (size > 500) {
                        if (size > 1000) {
                            // 清空所有信息
                            mIMMessageBlockingQueue.clear();
                            delay = 200;
                        } else delay = 10;// 超过一定容量,加速消费
                    } else delay = 20;
                } else delay = 50;
            } else delay = 100;
        }
        if (messages != null && !messages.isEmpty()) {
            mIMMessageBlockingQueue.addAll(messages);
        }
        // Sent on every call, even for an empty batch, so the consumer's pace follows the current
        // backlog.
        mIMMessageConsumerThread.updateMessageQueueDelay(delay);
    }

}
