/*
 * Runs the IM client library end to end against ChatServer on a local port. Each test starts the
 * server with a heartbeat time, connects clients through connect(), and waits on the callbacks
 * recorded by Events. IMClient keeps one instance per process, reached through getInstance. A
 * second member of a room is built through the private constructor, and tearDown closes it by
 * installing it as the instance before calling the static close. await and pump move the
 * Robolectric main looper in step with the wall clock, so both posted callbacks and the library's
 * socket threads make progress.
 */
package com.ralvador.library.im.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.all.cricketball.stubs.im.ChatServer;
import com.ralvador.library.im.sdk.config.IMClientConfig;
import com.ralvador.library.im.sdk.listener.IMSessionListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The IM client library against the chat server stand-in on a local port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMClientTest {

    /**
     * The quiz message is expected to arrive unchanged at every member, including the one that
     * sent it.
     */
    private static final String QUESTION = "{\"message_type\":\"question\",\"message\":\"Who won?\",\"uuid\":\"u1\"}";

    private ChatServer server;
    private IMClient second;

    /** Records what a client and one of its conversations report. */
    private static class Events implements IMSessionListener, IMConversationListener {
        final List<String> session = new CopyOnWriteArrayList<>();
        final List<String> messages = new CopyOnWriteArrayList<>();
        final List<String> sent = new CopyOnWriteArrayList<>();
        volatile List<IMMessage> history;
        volatile int users;

        @Override public void onSessionConnectSuccess(IMClient c) { session.add("connected"); }
        @Override public void onSessionConnectFailed(IMClient c, IMSessionFailedModel m) { session.add("failed"); }
        @Override public void onSessionPaused(IMClient c) { session.add("paused"); }
        @Override public void onSessionResume(IMClient c) { session.add("resumed"); }
        @Override public void onSessionClosed(IMClient c) { session.add("closed"); }
        @Override public void omMessageReceived(IMMessage m) { messages.add(m.content); }
        /**
         * Errors go into the session list, so any unexpected error breaks the exact-list
         * assertions.
         */
        @Override public void onError(int type) { session.add("error " + type); }
        @Override public void onUserCountUpdate(int count) { users = count; }

        IMSendMessageCallback sendCallback() {
            return new IMSendMessageCallback() {
                @Override public void onSuccess(String id) { sent.add(id); }
                @Override public void onFailed(String id) { sent.add("failed"); }
            };
        }

        IMMessagesCallback historyCallback() {
            return new IMMessagesCallback() {
                @Override public void onSuccess(List<IMMessage> list) { history = list; }
                @Override public void onFailed() { }
            };
        }
    }

    @After
    public void tearDown() throws Exception {
        // The singleton is closed first. Then the second client is installed in its place so that
        // the static close reaches that one too.
        IMClient.close();
        if (second != null) {
            setInstance(second);
            IMClient.close();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void connectsAuthenticatesAndLogsIn() throws Exception {
        // Port 0 picks a free port. A heartbeat time of 30 s means the server closes nothing while
        // the test runs.
        server = ChatServer.start(0, 30);
        Events events = new Events();
        IMClient client = connect(IMClient.getInstance(context()), events, "device-1");
        await(() -> events.session.contains("connected"));
        assertTrue(client.isReady());
        assertFalse(Util.getAId(context()).isEmpty());
        // The exact list shows a single connect, with no error, pause or failure.
        assertEquals("[connected]", events.session.toString());
    }

    @Test
    public void roomMessagesAndQuizMessagesReachEveryMember() throws Exception {
        server = ChatServer.start(0, 30);
        Events a = new Events();
        Events b = new Events();
        IMClient clientA = IMClient.getInstance(context());
        second = newClient();
        connect(clientA, a, "device-a");
        connect(second, b, "device-b");
        await(() -> a.session.contains("connected") && b.session.contains("connected"));

        // Polling fills history with a list, possibly empty, once the room is joined, so a
        // non-null history is the signal that joining is done.
        IMConversation roomA = clientA.openConversation(7).login(a).startPolling(a.historyCallback(), 20);
        await(() -> a.history != null);
        roomA.send(a.sendCallback(), "{\"message\":\"hello\"}");
        // The send callback gives either a message id or "failed", and the test waits for one of
        // them.
        await(() -> a.sent.size() == 1);
        assertNotEquals("failed", a.sent.get(0));

        // The later member gets what was said before it joined, then what is said after.
        IMConversation roomB = second.openConversation(7).login(b).startPolling(b.historyCallback(), 20);
        await(() -> b.history != null);
        // b joined after hello was sent, so its history holds exactly that message.
        assertEquals(1, b.history.size());
        assertEquals("{\"message\":\"hello\"}", b.history.get(0).content);
        roomA.send(QUESTION);
        await(() -> b.messages.size() == 1);
        roomB.send("{\"message\":\"answer A\"}");
        // The sender gets its own messages as well. So a counts 3 (hello, QUESTION, answer A),
        // while b counts only 2, because hello reached it as history.
        await(() -> b.messages.size() == 2 && a.messages.size() == 3);
        assertEquals("[" + QUESTION + ", {\"message\":\"answer A\"}]", b.messages.toString());
        assertEquals(QUESTION, a.messages.get(1));
        assertEquals(2, b.users);
    }

    @Test
    public void heartbeatKeepsTheSessionOpen() throws Exception {
        // The server closes a connection that sends nothing for two heartbeat times (2 s).
        server = ChatServer.start(0, 1);
        Events events = new Events();
        connect(IMClient.getInstance(context()), events, "device-1");
        await(() -> events.session.contains("connected"));
        // Five seconds is well past that limit, so the only thing keeping the session open is the
        // client's heartbeat. Any close would add "paused" to the list.
        pump(5000);
        assertEquals("[connected]", events.session.toString());
    }

    @Test
    public void reconnectsAfterTheServerDropsTheConnection() throws Exception {
        server = ChatServer.start(0, 30);
        Events events = new Events();
        IMClient client = connect(IMClient.getInstance(context()), events, "device-1");
        await(() -> events.session.contains("connected"));
        IMConversation room = client.openConversation(3).login(events).startPolling(events.historyCallback(), 20);
        await(() -> events.history != null);

        // After the drop, the client reports paused and then resumed. The same room object sends
        // again without logging in again.
        server.dropConnections();
        await(() -> events.session.contains("resumed"));
        assertEquals("[connected, paused, resumed]", events.session.toString());
        room.send("{\"message\":\"back\"}");
        await(() -> events.messages.contains("{\"message\":\"back\"}"));
        assertTrue(client.isReady());
    }

    @Test
    public void reconnectKeepsOneMessageConsumerForTheRoom() throws Exception {
        server = ChatServer.start(0, 30);
        Events events = new Events();
        IMClient client = connect(IMClient.getInstance(context()), events, "device-1");
        await(() -> events.session.contains("connected"));
        client.openConversation(3).login(events).startPolling(events.historyCallback(), 20);
        await(() -> events.history != null);
        // Waiting a second before counting lets the consumer threads settle. After the reconnect,
        // the count must be the same, with no second consumer added.
        pump(1000);
        long consumers = messageConsumers();

        server.dropConnections();
        await(() -> events.session.contains("resumed"));
        pump(1000);
        assertEquals(consumers, messageConsumers());
    }

    /**
     * Counts live threads with this name across the whole JVM. Threads left over from earlier
     * tests appear in both counts and cancel out in the comparison.
     */
    private static long messageConsumers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && "IMMessageConsumer".equals(t.getName())).count();
    }

    /**
     * init must come before connect, because connect uses the host and port set here. The port is
     * the one ChatServer was actually given.
     */
    private IMClient connect(IMClient client, Events events, String uuid) {
        client.init(new IMClientConfig.Builder().appId(1001).host(ChatServer.HOST).port(server.getPort())
                .timeout(10000).version(2).userAgent("test-agent").uuid(uuid).builder());
        client.connect(events);
        return client;
    }

    /** A second client as on another device; the library keeps one per process. */
    private static IMClient newClient() throws Exception {
        // The constructor is private, so reflection is the only way to get a client that is not
        // the shared instance.
        Constructor<IMClient> constructor = IMClient.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        return constructor.newInstance(context());
    }

    private static void setInstance(IMClient client) throws Exception {
        // The static field is overwritten so that the static close acts on the client given here.
        Field field = IMClient.class.getDeclaredField("sIMClient");
        field.setAccessible(true);
        field.set(null, client);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper in step with the clock until the condition holds (at most 15 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each check pumps 50 ms. The deadline is wall-clock time, so a stuck condition fails with
        // "timed out" after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pump(50);
        }
    }

    /**
     * Each round sleeps 20 ms of real time and then advances the looper clock by 20 ms, so delayed
     * tasks such as heartbeats run close to the real times the server expects. The count of rounds
     * depends on the wall clock, not on millis / 20.
     */
    private static void pump(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
