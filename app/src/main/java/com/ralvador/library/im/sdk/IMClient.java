/*
 * Runs a singleton instant-messaging client over Apache MINA, reaching the IM server in two
 * stages. connect() starts AuthRunnable on a new thread, which connects to the configured host and
 * sends a type 0 message. A type 2 reply triggers auth(), and a type 13 reply carries the IM host,
 * port and aid, which loginImServer hands to IMRunnable for a type 14 login. A type 15 reply marks
 * the client ready. Server replies are dispatched in ClientIoHandlerAdapter, and destroyed
 * sessions lead through ClientIoListener to restart(), which waits for the network and begins
 * again from the auth stage. Callers must use getInstance(context), then init(config), then
 * connect(listener), and close() releases everything.
 */
package com.ralvador.library.im.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import com.ralvador.library.im.codec.LoggingServiceListener;
import com.ralvador.library.im.codec.MessageCodecFactory;
import com.ralvador.library.im.codec.MessageEncoder;
import com.ralvador.library.im.sdk.config.IMClientConfig;
import com.ralvador.library.im.sdk.config.IMConstant;
import com.ralvador.library.im.sdk.config.IMConversationConfig;
import com.ralvador.library.im.sdk.listener.IMSessionListener;
import com.ralvador.library.im.sdk.model.IMClientModel;
import com.ralvador.library.im.sdk.model.IMServerModel;
import com.ralvador.library.im.sdk.model.MessageBodyModel;
import com.ralvador.library.im.sdk.model.client.AuthClientModel;
import com.ralvador.library.im.sdk.model.client.HeartBeatClientModel;
import com.ralvador.library.im.sdk.model.client.LoginClientModel;
import com.ralvador.library.im.sdk.model.client.ProtocolClientModel;
import com.ralvador.library.im.sdk.model.client.ReceiveClientModel;
import com.ralvador.library.im.sdk.model.server.AuthServerModel;
import com.ralvador.library.im.sdk.model.server.HeartBeatServerModel;
import com.ralvador.library.im.sdk.model.server.ReceiveServerModel;
import com.ralvador.library.im.sdk.model.server.SendServerModel;

import java.net.InetSocketAddress;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 1.IMClient 为单例。
 * 2.使用前需要先init此类。
 * 3.init之后再通过connect建立连接
 * 4.close则关闭连接，并释放单例
 *
 */
public class IMClient {

    private final String TAG = "IMClient";

    /**
     * Set only by init; connect, heartbeat, auth and close all read it without a null check, so
     * init must run before any of them.
     */
    private IMClientConfig mConfig;
    /**
     * One-shot server callbacks, keyed by the sn of a type 19 message or the msgId of a type 22
     * message.
     */
    private ConcurrentHashMap<String, IMServerCallback> mCallbackMap;

    //建立连接的SESSION
    private IoSession mIoSession;

    //用于获取IECS服务器的IP和PORT
    private ClientIoListener mAuthClientIoListener;

    //用于获取IM server的连接
    private ClientIoListener mIMClientIoListener;
    /**
     * Replaced by a new connector on every connection attempt, so references to it must not be
     * kept across stages.
     */
    public IoConnector mIoConnector;
    /**
     * Handed to every MessageCodecFactory this client builds; each call draws the next number from
     * mAtomicInteger.
     */
    private MessageEncoder.SerialNoProvider mIMMessageEncoderSerialNo;
    /**
     * Reset to 0 at the start of each auth or IM connection attempt, so serial numbers restart for
     * every new connection.
     */
    private AtomicInteger mAtomicInteger = new AtomicInteger(0);

    /**
     * Created with the no-argument Handler constructor in the constructor, so it posts to the
     * Looper of the thread that first calls getInstance(context); listener callbacks and
     * heartbeats run there.
     */
    private Handler mHandler;

    /**
     * Open conversations by cid; they are paused on restart, resumed on a type 15 reply while
     * retrying, and closed by close().
     */
    private ConcurrentHashMap<Integer, IMConversation> mIMConversationMap
            = new ConcurrentHashMap<>();

    /**
     * True from a type 15 reply until the next restart.
     */
    private AtomicBoolean mIsReady = new AtomicBoolean(false);

    private IMSessionListener mIMSessionListener;

    /**
     * Set after an IM-stage session is destroyed; the next type 15 reply then resumes
     * conversations and calls onSessionResume instead of onSessionConnectSuccess.
     */
    private AtomicBoolean mIsRetrying = new AtomicBoolean(false);

    /**
     * Once set by close(), restart() returns false without reconnecting.
     */
    private AtomicBoolean mIsClosed = new AtomicBoolean(false);

    /**
     * Milliseconds between heartbeats; starts at 1000 and is replaced by the server's
     * heartBeatTime times 1000.
     */
    private int mHeartBeatDelay = 1000;

    /**
     * True during the auth stage; loginImServer clears it, so a destroyed auth session no longer
     * restarts once the IM server address is known.
     */
    private AtomicBoolean mNeedRetry = new AtomicBoolean(true);

    /**
     * Loaded from storage at construction and replaced by the aid from a type 13 reply, which is
     * also stored.
     */
    private String mAId;

    private static IMClient sIMClient;

    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    public IMClientConfig getConfig() {
        return mConfig;
    }

    public boolean isReady() {
        return mIsReady.get();
    }

    public boolean isIMConversationEmpty() {
        return mIMConversationMap.isEmpty();
    }

    public boolean isClosed() {
        return mIsClosed == null ? false : mIsClosed.get();
    }

    public static boolean isInstanced() {
        return sIMClient != null;
    }

    /**
     * @param context 非Application时会使用其ApplicationContext
     */
    @MainThread
    public static IMClient getInstance(Context context) {
        // Lazily creates the singleton; the context matters only on the first call, and later
        // calls return the existing instance unchanged.
        if (sIMClient == null) {
            sIMClient = new IMClient(context);
        }
        return sIMClient;
    }

    /**
     * Returns null before the first getInstance(context) call and after close().
     */
    public static IMClient getInstance() {
        return sIMClient;
    }

    private IMClient(Context context) {
        // The singleton keeps the application context rather than the passed component, so it
        // holds nothing tied to a shorter-lived component.
        if (context == null) {
            throw new RuntimeException("Context can't be null");
        }
        if (context instanceof Application) {
            mContext = context;
        } else {
            mContext = context.getApplicationContext();
        }
        mAId = Util.getAId(mContext);
        mHandler = new Handler();
    }

    public IMClient init(IMClientConfig config) {
        // Rejects a null config, an empty host or uuid, a port of exactly 0 or a negative uid; any
        // other port value passes. It returns this so connect can be chained.
        if (config == null) {
            throw new RuntimeException("IMClient IMClientConfig can't be null");
        }
        if (TextUtils.isEmpty(config.host)) {
            throw new RuntimeException("IMClient IMClientConfig host can't be empty");
        }
        if (config.port == 0) {
            throw new RuntimeException("IMClient IMClientConfig port can't be zero");
        }
        if (TextUtils.isEmpty(config.uuid)) {
            throw new RuntimeException("IMClient IMClientConfig uuid can't be empty");
        }
        if (config.uid < 0) {
            throw new RuntimeException("IMClient IMClientConfig uid can't be < 0");
        }
        mConfig = config;
        IMConstant.SDK_VERSION = mConfig.version;
        return this;
    }

    public void connect(IMSessionListener listener) {
        // Returns at once; the outcome reaches the listener through mHandler. restart() also calls
        // this with the stored listener.
        mIMSessionListener = listener;
        new Thread(new AuthRunnable()).start();
    }

    {
        // This instance initializer runs before the constructor body, so the listeners and maps
        // exist before any method can use them. It replaces the values set in the field
        // declarations above.
        mAtomicInteger = new AtomicInteger(0);

        // Type 0 marks the listener for the auth-stage session; type 1 marks the IM-server
        // session, and ClientIoListener retries differently for each.
        mAuthClientIoListener = new ClientIoListener(0);

        mIMClientIoListener = new ClientIoListener(1);

        mIMConversationMap = new ConcurrentHashMap<>();

        mCallbackMap = new ConcurrentHashMap<>();
    }

    public void addCallback(IMServerCallback callback , String key) {
        // A later registration for the same key replaces the earlier one. ConcurrentHashMap
        // rejects a null key or callback with NullPointerException.
        if (mCallbackMap == null) {
            return;
        }
        if (mCallbackMap.containsKey(key)) {
            mCallbackMap.remove(key);
        }
        mCallbackMap.put(key , callback);
    }

    private boolean callback(IMServerModel model , String key ) {
        // Returns true only if a non-null callback was registered for the key and has been
        // invoked. It runs on the thread delivering messageReceived, not through mHandler.
        if (mCallbackMap == null || !mCallbackMap.containsKey(key)) {
            return false;
        }
        IMServerCallback callback = mCallbackMap.get(key);
        //先移除，回调只会被触发一次
        mCallbackMap.remove(key);
        if (callback == null) {
            return false;
        }
        callback.callback(model);
        return true;
    }

    private Runnable mHeartBeatRunnable = new Runnable() {
        // Sends one type 16 message carrying aid and appId. It does not reschedule itself; the
        // next beat is scheduled only when a server message arrives.
        @Override
        public void run() {
            if (mIoSession == null) {
                return;
            }
            // Drops any other pending post of this runnable, so a scheduled beat cannot also fire
            // after this one.
            mHandler.removeCallbacks(mHeartBeatRunnable);
            IMClientModel model = new IMClientModel();
            HeartBeatClientModel content = new HeartBeatClientModel();
            content.setAid(mAId).setAppId(mConfig.appId);
            model.setContent(content);
            IMHeader header = new IMHeader.Builder().flag(2).
                    msgType(16).build();
            model.setHeader(header);
            mIoSession.write(model);
        }
    };

    private void startHeartBeat() {
        // Each call pushes the next beat a full delay later, so beats go out only after quiet
        // periods. For example, with 1000 ms and messages at 0 and 600 ms, the beat fires at 1600
        // ms.
        mHandler.removeCallbacks(mHeartBeatRunnable);
        mHandler.postDelayed(mHeartBeatRunnable, mHeartBeatDelay);
    }

    public static void close() {
        // Reads mConfig.debug, so init must have run before close.
        if (sIMClient == null) {
            return;
        }
        sIMClient.mHandler.removeCallbacks(sIMClient.mHeartBeatRunnable);
        // Set before the connector is disposed, so the sessionDestroyed calls caused by disposal
        // reach restart() with the closed flag already set and do not reconnect.
        sIMClient.mIsClosed.set(true);
        if (sIMClient.mIMConversationMap != null && !sIMClient.mIMConversationMap.isEmpty()) {
            for (int cid : sIMClient.mIMConversationMap.keySet()) {
                sIMClient.mIMConversationMap.get(cid).close();
                if (sIMClient.mConfig.debug) {
                    Log.e(sIMClient.TAG, "close conversation "+cid);
                }
            }
        }
        if (sIMClient.mIoConnector != null && sIMClient.mIoConnector.isActive()) {
            sIMClient.mIoConnector.dispose();
        }
        sIMClient.mCallbackMap.clear();
        sIMClient.mIMSessionListener = null;
        if (sIMClient.mConfig.debug) {
            Log.e(sIMClient.TAG , "closed");
        }
        // After this, getInstance() returns null and a later getInstance(context) builds a fresh
        // client.
        sIMClient = null;
    }

    public void removeConversation(int conversationID) {

        // Does nothing if the cid is not registered; the conversation is only removed from the
        // map, not closed.
        if (mIMConversationMap == null || mIMConversationMap.isEmpty() || !mIMConversationMap.containsKey(conversationID)) {
            return;
        }

        mIMConversationMap.remove(conversationID);
    }

    /**
     * 发送鉴权请求
     */
    private void auth() {
        // Sent in answer to a type 2 reply on the auth session. It carries appId, uid, userAgent,
        // uuid and the current aid under type 12, and the server answers with type 13.
        AuthClientModel authClientModel = new AuthClientModel();
        authClientModel.setAppId(mConfig.appId).
                setUid(mConfig.uid).
                setUserAgent(mConfig.userAgent).
                setUuid(mConfig.uuid).
                setUid(mConfig.uid).setAid(mAId);
        IMHeader header = new IMHeader.Builder().flag(2)
                .msgType(12).build();
        IMClientModel requestModel = new IMClientModel();
        requestModel.setContent(authClientModel);
        requestModel.setHeader(header);
        mIoSession.write(requestModel);
    }

    private void feedback(String msgID) {
        // Acknowledges a type 19 message that asked for feedback by sending type 18 with the aid
        // and that message's id.
        IMClientModel model = new IMClientModel();
        IMHeader header = new IMHeader.Builder().flag(2).msgType(18).build();
        ReceiveClientModel receiveClientModel = new ReceiveClientModel();
        receiveClientModel.setAid(mAId).setMsgId(msgID);
        model.setHeader(header);
        model.setContent(receiveClientModel);
        mIoSession.write(model);
    }

    /**
     * Reuses an existing conversation for the cid and hands it the current session; otherwise it
     * builds one from the aid, cid, debug flag, uuid as sid, and version. The session may still be
     * null if called before connecting.
     */
    @MainThread
    public IMConversation openConversation(int cid) {
        IMConversation imConversation;
        if (mIMConversationMap.containsKey(cid)) {
            imConversation = mIMConversationMap.get(cid);
            imConversation.onResumed(mIoSession);
        } else {
            IMConversationConfig conversationConfig = new IMConversationConfig.Builder().aid(mAId).
                    cid(cid).
                    debug(mConfig.debug).
                    sid(mConfig.uuid).
                    version(mConfig.version).build();
            imConversation = new IMConversation(this, mIoSession, conversationConfig);
        }
        mIMConversationMap.put(cid, imConversation);
        return imConversation;
    }

    /**
     * 处理鉴权服务器返回的结果，连接IM Server
     */
    private void loginImServer(String host, String aid, int port) {
        // Persists the new aid before starting IMRunnable, so a reconnect after a restart presents
        // it from storage.
        this.mAId = aid;
        Util.storeAId(mContext, this.mAId);
        // Cleared before IMRunnable disposes the auth connector, so that the auth session's
        // sessionDestroyed does not start a new auth cycle.
        mNeedRetry.set(false);
        new Thread(new IMRunnable(host, port)).start();
    }

    public boolean canDebug() {
        // Returns false before init instead of reading a null config.
        if (mConfig != null) {
            return mConfig.debug;
        }
        return false;
    }

    private boolean restart() {
        // Blocks the calling thread until the network is back and then restarts from the auth
        // stage. It returns false if the client was closed before it started or if it was
        // interrupted.
        try {
            if (mIsClosed.get()) {
                return false;
            }
            if (mIMSessionListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIMSessionListener != null) {
                            mIMSessionListener.onSessionPaused(IMClient.this);
                        }
                    }
                });
            }
            mIsReady.set(false);
            mIsRetrying.set(false);
            // Detaching both listeners from the old connector keeps its later session teardown
            // from calling restart again.
            mIoConnector.removeListener(mAuthClientIoListener);
            mIoConnector.removeListener(mIMClientIoListener);
            if (!mIMConversationMap.isEmpty()) {
                for (IMConversation conversation : mIMConversationMap.values()) {
                    if (conversation != null) {
                        conversation.onPaused();
                    }
                }
            }
            // Polls every 2 s until the network is up or close() is called, then waits 1 s more
            // before reconnecting.
            while (!Util.isNetworkAvailable(mContext) && !mIsClosed.get()) {
                Thread.sleep(2000);
            }
            Thread.sleep(1000);
            connect(mIMSessionListener);
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    private class ClientIoHandlerAdapter extends IoHandlerAdapter {
        @Override
        public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
            // Exceptions are only logged; reconnection happens through the sessionDestroyed
            // listeners.
            cause.printStackTrace();
            if (canDebug()) {
                Log.e(TAG, "客户端发生异常" + cause.getMessage());
            }
        }

        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            IMServerModel serverModel = (IMServerModel) message;

            if (canDebug()) {
                Log.i(TAG, "messageReceived:" + serverModel.toString());
            }

            // Every message except type 17 reschedules the heartbeat; type 17 schedules its own
            // beat with the delay the server sent.
            if (17 != serverModel.header.getMsgType()) {
                startHeartBeat();
            }

            IMHeader header = serverModel.header;
            switch (header.msgType) {
                // A type 13 reply moves the client from the auth server to the IM server. When
                // retrying with a non-empty aid, each open conversation's config takes the new
                // aid.
                case 13:
                    //获取到IM的服务器，
                    AuthServerModel authServerModel = (AuthServerModel) serverModel.content;
                    loginImServer(authServerModel.host, authServerModel.aid, authServerModel.port);
                    if (!TextUtils.isEmpty(authServerModel.aid) && mIsRetrying.get() && !mIMConversationMap.isEmpty()) {
                        for (IMConversation conversation : mIMConversationMap.values()) {
                            if (conversation != null && conversation.getConfig() != null)
                                conversation.getConfig().aid = authServerModel.aid;
                        }
                    }
                    break;
                // The message is acknowledged before dispatch, so feedback is sent even when a
                // registered callback consumes it.
                case 19:
                    //IECS发送了一条消息
                    ReceiveServerModel imServerModel = (ReceiveServerModel) serverModel.content;

                    if (imServerModel.msgData == null) {
                        break;
                    }

                    String sn = imServerModel.msgData.sn;
                    if (imServerModel.feedback == 1) {
                        feedback(imServerModel.msgId);
                    }
                    //统一走回调
                    if (!TextUtils.isEmpty(sn) && callback(serverModel , sn)) {
                        break;
                    }

                    // Without a registered callback for its sn, only a message with cty 6 and a
                    // cdt block reaches a conversation, through onServerError with erno.
                    // Everything else stops here.
                    if (imServerModel.msgData == null || imServerModel.msgData.dt == null || imServerModel.msgData.dt.cdt == null) {
                        break;
                    }
                    MessageBodyModel msgData = imServerModel.msgData;
                    int curCid = msgData.dt.cdt.cid;
                    if (msgData.dt.cty == 6) {
                        IMConversation conversation = mIMConversationMap.get(curCid);
                        if (conversation == null) {
                            break;
                        }
                        conversation.onServerError(msgData.dt.cdt.erno);
                    }
                    break;
                case 17:
                    HeartBeatServerModel heartBeatServerModel =
                            (HeartBeatServerModel) serverModel.content;
                    // The server gives seconds; for example, a heartBeatTime of 30 becomes 30000
                    // ms here, and that delay is also used by later startHeartBeat calls.
                    mHeartBeatDelay = heartBeatServerModel.heartBeatTime * 1000;
                    mHandler.postDelayed(mHeartBeatRunnable, mHeartBeatDelay);

                    break;
                case 22:
                    // The msgId of a type 22 reply selects the one-shot callback registered under
                    // that key; it is ignored when none is registered.
                    SendServerModel serverSendModel = (SendServerModel) serverModel.content;
                    String msgID = serverSendModel.msgId;
                    callback(serverModel , msgID);
                    break;
                case 2:
                    auth();
                    break;
                case 15:
                    // Type 15 ends the IM login. Types not listed in this switch are ignored apart
                    // from the heartbeat rescheduling above.
                    mIsReady.set(true);
                    if (mIsRetrying.get()) {
                        mIsRetrying.set(false);
                        if (!mIMConversationMap.isEmpty()) {
                            for (IMConversation conversation : mIMConversationMap.values()) {
                                // Each conversation gets the new session before polling, since the
                                // old session is gone after a restart.
                                conversation.onResumed(mIoSession).polling();
                            }
                        }
                        if (mIMSessionListener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mIMSessionListener != null) {
                                        mIMSessionListener.onSessionResume(IMClient.this);
                                    }
                                }
                            });
                        }
                    } else if (mIMSessionListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIMSessionListener != null) {
                                    mIMSessionListener.onSessionConnectSuccess(IMClient.this);
                                }
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public void messageSent(IoSession session, Object message) throws Exception {
            if (canDebug()) {
                Log.d(TAG, "messageSent:" + message.toString());
            }
            IoBuffer ioBuffer;
            IMClientModel clientModel = (IMClientModel) message;
            byte[] data = clientModel.encode();
            ioBuffer = IoBuffer.allocate(data.length);
            ioBuffer.order(ByteOrder.BIG_ENDIAN);
            ioBuffer.put(data);
            ioBuffer.flip();
            super.messageSent(session, ioBuffer);
        }
    }

    /**
     * Registered on a connector as type 0 for the auth session or type 1 for the IM session, never
     * both at once.
     */
    private class ClientIoListener extends LoggingServiceListener {

        private int type;

        public ClientIoListener(int type) {
            this.type = type;
        }

        @Override
        public void sessionDestroyed(IoSession session) throws Exception {
            super.sessionDestroyed(session);
            // An IM-stage loss always restarts and then marks the client as retrying; an
            // auth-stage loss restarts only while mNeedRetry is still set.
            if (type == 1) {
                restart();
                mIsRetrying.set(true);
            } else {
                if (mNeedRetry.get())
                    restart();
            }
        }
    }

    private class AuthRunnable implements Runnable {
        /**
         * Runs on its own thread and stays blocked for the whole life of the auth session.
         */
        @Override
        public void run() {
            try {
                mAtomicInteger.set(0);
                mNeedRetry.set(true);
                if (mIoConnector != null) {
                    // Detached first, so that closing its sessions does not start another retry.
                    mIoConnector.removeListener(mAuthClientIoListener);
                    mIoConnector.removeListener(mIMClientIoListener);
                    mIoConnector.dispose();
                }
                mIoConnector = new NioSocketConnector();
                mIoConnector.setConnectTimeoutMillis(mConfig.timeout);
                mIoConnector.getFilterChain().addLast("codec",
                        new ProtocolCodecFilter(new MessageCodecFactory(mIMMessageEncoderSerialNo,
                                mConfig.debug)));
                mIoConnector.setHandler(new ClientIoHandlerAdapter());
                mIoConnector.setDefaultRemoteAddress(new InetSocketAddress(mConfig.host, mConfig.port));
                // Removing both listeners before adding one keeps a listener from being registered
                // twice; only the auth listener is active for this stage.
                mIoConnector.removeListener(mIMClientIoListener);
                mIoConnector.removeListener(mAuthClientIoListener);
                mIoConnector.addListener(mAuthClientIoListener);
                ConnectFuture future = mIoConnector.connect();

                // The wait is bounded by the timeout from config. If the connect fails, MINA's
                // getSession throws, which sends control to the catch block with failure type 1
                // and a restart.
                future.awaitUninterruptibly();// 等待连接创建成功
                mIoSession = future.getSession();
                // This branch reports failure type 0 but does not restart from here.
                if (mIoSession == null || !mIoSession.isConnected()) {
                    if (mIMSessionListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIMSessionListener != null) {
                                    mIMSessionListener.onSessionConnectFailed(IMClient.this, new IMSessionListener.IMSessionFailedModel.Builder().host(mConfig.host).
                                            post(mConfig.port).aID(mAId).uuid(mConfig.uuid).uid(mConfig.uid).type(0).build());
                                }
                            }
                        });
                    }
                } else {
                    IMClientModel requestModel = null;
                    requestModel = new IMClientModel();
                    ProtocolClientModel protocolClientModel = new ProtocolClientModel();
                    // Protocol version 0 in a type 0 message opens the exchange; the server's type
                    // 2 reply then leads to auth().
                    protocolClientModel.setProtocolVersion(0);
                    IMHeader header = new IMHeader.Builder().msgType(0)
                            .flag(2).build();
                    requestModel.setHeader(header);
                    requestModel.setContent(protocolClientModel);
                    mIoSession.write(requestModel);//发送请求
                    // Holds this thread until the auth session closes, normally when IMRunnable
                    // disposes this connector after a type 13 reply.
                    mIoSession.getCloseFuture().awaitUninterruptibly();//等待连接断开
                    if (canDebug())
                        Log.e(TAG, "IM AUTH Connection Broken");
                }
            } catch (final Exception e) {
                if (mConfig.debug) {
                    e.printStackTrace();
                }

                // 判断是否已关闭
                if (mIoSession != null && !mIoSession.isClosing()) {
                    try {
                        mIoSession.closeNow();
                    } catch (Exception ce) {
                        if (mConfig.debug)
                            ce.printStackTrace();
                    }
                }

                if (mIoConnector != null && !mIoConnector.isDisposing()) {
                    try {
                        mIoConnector.dispose();
                    } catch (Exception de) {
                        if (mConfig.debug)
                            e.printStackTrace();
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIMSessionListener != null) {
                            mIMSessionListener.onSessionConnectFailed(IMClient.this, new IMSessionListener.IMSessionFailedModel.Builder().host(mConfig.host).
                                    post(mConfig.port).aID(mAId).uuid(mConfig.uuid).uid(mConfig.uid).e(e).type(1).build());
                        }
                    }
                });
                // Reached from a failed connect or any other exception; reconnection goes through
                // the same path as a lost session.
                restart();
            }
        }
    }

    private class IMRunnable implements Runnable {

        private String host;

        private int port;

        public IMRunnable(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            try {
                mAtomicInteger.set(0);
                // Disposing the auth connector closes the auth session; because mNeedRetry is
                // already false, that close does not restart. The field is never null here, since
                // this runnable starts only from a reply on that connector.
                mIoConnector.dispose();
                mIoConnector = new NioSocketConnector();
                mIoConnector.setConnectTimeoutMillis(mConfig.timeout);
                mIoConnector.getFilterChain().addLast("codec",
                        new ProtocolCodecFilter(new MessageCodecFactory(mIMMessageEncoderSerialNo
                                , mConfig.debug)));
                mIoConnector.setHandler(new ClientIoHandlerAdapter());
                mIoConnector.setDefaultRemoteAddress(new InetSocketAddress(host, port));
                mIoConnector.removeListener(mIMClientIoListener);
                mIoConnector.removeListener(mAuthClientIoListener);
                // Only the IM listener is attached, so losing this session always triggers restart
                // and retry mode.
                mIoConnector.addListener(mIMClientIoListener);
                ConnectFuture future = mIoConnector.connect();
                future.awaitUninterruptibly();// 等待连接创建成功
                mIoSession = future.getSession();
                if (mIoSession == null || !mIoSession.isConnected()) {
                    if (mIMSessionListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIMSessionListener != null) {
                                    mIMSessionListener.onSessionConnectFailed(IMClient.this, new IMSessionListener.IMSessionFailedModel.Builder().host(host).
                                            post(port).aID(mAId).uuid(mConfig.uuid).uid(mConfig.uid).type(2).build());
                                }
                            }
                        });
                    }
                } else {
                    IMClientModel requestModel = null;
                    requestModel = new IMClientModel();
                    LoginClientModel loginClientServer = new LoginClientModel();
                    loginClientServer.setAid(mAId);
                    loginClientServer.setAppId(mConfig.appId);
                    // Type 14 logs in with the aid from the type 13 reply and the appId; the
                    // server's type 15 reply marks the client ready.
                    IMHeader header = new IMHeader.Builder().msgType(14).flag(2).build();
                    requestModel.setHeader(header);
                    requestModel.setContent(loginClientServer);
                    mIoSession.write(requestModel);
                    mIoSession.getCloseFuture().awaitUninterruptibly();//等待连接断开
                    if (canDebug()) {
                        Log.e(TAG, "IM Client Connection Broken");
                    }
                }
            } catch (final Exception e) {
                if (mConfig.debug) {
                    e.printStackTrace();
                }

                // 判断是否已关闭
                if (mIoSession != null && !mIoSession.isClosing()) {
                    try {
                        mIoSession.closeNow();
                    } catch (Exception ce) {
                        if (mConfig.debug)
                            ce.printStackTrace();
                    }
                }

                if (mIoConnector != null && !mIoConnector.isDisposing()) {
                    try {
                        mIoConnector.dispose();
                    } catch (Exception de) {
                        if (mConfig.debug)
                            e.printStackTrace();
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIMSessionListener != null) {
                            mIMSessionListener.onSessionConnectFailed(IMClient.this, new IMSessionListener.IMSessionFailedModel.Builder().host(host).
                                    post(port).aID(mAId).uuid(mConfig.uuid).uid(mConfig.uid).e(e).type(3).build());
                        }
                    }
                });
                // Failure types 2 and 3 tell the listener the IM stage failed, as opposed to 0 and
                // 1 for the auth stage.
                restart();
            }
        }
    }

    {
        // Each message the codec encodes gets the next value, 0, 1, 2 and so on, from
        // mAtomicInteger, which each connection attempt resets to 0.
        mIMMessageEncoderSerialNo = new MessageEncoder.SerialNoProvider() {
            @Override
            public int getSerialNo() {
                if (canDebug()) {
                    Log.d(TAG, "getSerialNo:" + mAtomicInteger.get() + "\nThread Name:" + Thread.currentThread().getName());
                }
                return mAtomicInteger.getAndIncrement();
            }
        };
    }
}
