/*
 * Drives the race detail screen's prize quiz end to end against a local chat server and the API
 * test server. The test opens the screen, joins the same chat room as a second IM client, and
 * sends question, answer and result messages into it. It then checks the question text, the answer
 * buttons, the answer posted to the API and the result line. Two smaller tests check that a
 * message keeps its answer options through generateMessage and parse, and that the answer
 * countdown ticks and finishes on time. IMClient holds one shared instance, so the test swaps that
 * static instance by reflection and closes both clients in tearDown.
 */
package com.quaderel.news.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.all.cricketball.stubs.api.ApiServer;
import com.all.cricketball.stubs.im.ChatServer;
import com.quaderel.news.R;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.user.activity.RaceDetailActivity;
import com.quaderel.news.user.helper.IntervalCountdown;
import com.ralvador.library.im.sdk.IMClient;
import com.ralvador.library.im.sdk.IMConversation;
import com.ralvador.library.im.sdk.IMConversationListener;
import com.ralvador.library.im.sdk.IMMessage;
import com.ralvador.library.im.sdk.IMMessagesCallback;
import com.ralvador.library.im.sdk.config.IMClientConfig;
import com.ralvador.library.im.sdk.listener.IMSessionListener;
import com.alnodor.news.core.scheme.RaceDetailScheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The prize quiz against the chat server stand-in: the quiz host (here the test, as a second
 * client in the quiz's room) posts a question, the answer and the result.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceQuizTest {
    /**
     * Chat server for the quiz room; setUp and tearDown scope it to one test.
     */
    private ChatServer chat;
    /**
     * The screen's own client, taken from getInstance in hostRoom.
     */
    private IMClient app;
    /**
     * A second client built through the private constructor; it plays the quiz host in the same
     * room.
     */
    private IMClient host;

    @Before
    public void setUp() throws Exception {
        UserTestApi.start();
        chat = ChatServer.start(0, 30);
        // Publishes the server's port as a system property; tearDown clears it so a later test
        // never sees a stopped server's port.
        System.setProperty("cricket.im.port", String.valueOf(chat.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        // IMClient.close is static and acts on the installed instance, so the host is installed
        // before its close. The app's client is then put back so the close on the next step
        // reaches it.
        if (host != null) {
            setInstance(host);
            IMClient.close();
        }
        if (app != null) {
            setInstance(app);
        }
        // Runs even when hostRoom never ran, closing whatever instance the singleton holds; the
        // chat server stops only after the clients are closed.
        IMClient.close();
        chat.stop();
        System.clearProperty("cricket.im.port");
        UserTestApi.stop();
    }

    /** The quiz host, connected as another device and joined to the room. */
    private IMConversation hostRoom(int room) throws Exception {
        // Kept so the shared instance can be set back to it once the host has connected; the
        // screen goes on using its own client.
        app = IMClient.getInstance(context());
        // A second client needs the private constructor, because getInstance hands back the shared
        // instance.
        Constructor<IMClient> constructor = IMClient.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        host = constructor.newInstance(context());
        Listener listener = new Listener();
        // The uuid "quiz-host" is the same one every message below carries in its uuid field.
        host.init(new IMClientConfig.Builder().appId(1001).host(ChatServer.HOST).port(chat.getPort())
                .timeout(10000).version(2).userAgent("quiz-host").uuid("quiz-host").builder());
        host.connect(listener);
        // Waits for onSessionConnectSuccess; a failed connect leaves the flag false, and await
        // then fails after 15 s.
        await(() -> listener.connected);
        setInstance(app);
        // Logs in to the room, then starts polling. Listener sets polled on the first poll's
        // success or failure, so await only waits for that first answer.
        IMConversation conversation = host.openConversation(room).login(listener).startPolling(listener, 20);
        await(() -> listener.polled);
        return conversation;
    }

    @Test
    public void questionArrivesAnswerIsSentAndResultShows() throws Exception {
        // Start time in Unix seconds, one minute ahead.
        long start = System.currentTimeMillis() / 1000 + 60;
        RaceDetailActivity race = Robolectric.buildActivity(RaceDetailActivity.class,
                new RaceDetailScheme.Builder().setId("5").setTimeStamp(start).build().toIntent(context())).setup().get();
        TextView online = (TextView) race.findViewById(R.id.user_online);
        // Waits until the online-users text is filled in before reading the lives count.
        await(() -> online.getText().length() > 0);
        assertEquals("Extra lives: 1", ((TextView) race.findViewById(R.id.tv_rebirth_count)).getText().toString());

        // Room 5 is the race id "5" the screen was opened with.
        IMConversation room = hostRoom(5);
        // One question with options A and B; the screen adds one child to user_answers per entry
        // in answer_list.
        room.send("{\"message_type\":\"question\",\"period_id\":\"1\",\"qid\":\"q1\",\"q_number\":\"1\",\"q_total\":\"1\","
                + "\"question\":\"Who won?\",\"uuid\":\"quiz-host\",\"answer_list\":[{\"item\":\"A\",\"option\":\"Northbridge\"},"
                + "{\"item\":\"B\",\"option\":\"Eastfield\"}]}");
        LinearLayout answers = (LinearLayout) race.findViewById(R.id.user_answers);
        await(() -> answers.getChildCount() == 2);
        // The question text is shown prefixed with its q_number.
        assertEquals("1. Who won?", ((TextView) race.findViewById(R.id.user_question)).getText().toString());

        // Clicks the first option, item A. The answer goes to the API off the main thread, so the
        // test waits for exactly one race_answer record.
        answers.getChildAt(0).performClick();
        await(() -> ApiServer.records("race_answer").size() == 1);
        Map<String, Object> answer = ApiServer.records("race_answer").get(0);
        assertEquals("q1", answer.get("qid"));
        assertEquals("A", answer.get("answer"));

        // The correct answer "A" matches the click, so the result line reads "Right!".
        room.send("{\"message_type\":\"answer\",\"qid\":\"q1\",\"answer\":\"A\",\"uuid\":\"quiz-host\","
                + "\"answer_list\":[{\"item\":\"A\",\"percent\":\"70\"},{\"item\":\"B\",\"percent\":\"30\"}]}");
        TextView result = (TextView) race.findViewById(R.id.user_result);
        await(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("Right!", result.getText().toString());

        // The result lists item A for the user "guest"; the result line then changes to the
        // all-correct text.
        room.send("{\"message_type\":\"result\",\"uuid\":\"quiz-host\",\"answer_yes_list\":[{\"item\":\"A\",\"username\":\"guest\"}]}");
        await(() -> result.getText().toString().startsWith("You answered every question right"));
    }

    @Test
    public void sentMessageKeepsItsAnswerOptions() {
        MessageModel question = new MessageModel();
        question.message_type = "question";
        MessageModel.RaceEntity option = new MessageModel.RaceEntity();
        option.setItem("A");
        question.answer_list = Collections.singletonList(option);
        // Round trip: the message text from generateMessage is parsed back, and option A must
        // survive.
        MessageModel received = MessageModel.parse(question.generateMessage(), 0);
        assertEquals("A", received.answer_list.get(0).getItem());
    }

    @Test
    public void answerCountdownRunsItsFullTime() {
        final List<Long> ticks = new ArrayList<>();
        final boolean[] finished = {false};
        // A 1000 ms countdown with 300 ms ticks; its callbacks record into the effectively final
        // list and the one-element array.
        new IntervalCountdown(1000, 300) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }.start();
        // At 900 ms the countdown has not finished; the next 100 ms reach 1000 ms and onFinish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(finished[0]);
        // Ticks at 0, 300 and 600 ms leave 1000, 700 and 400 ms, and no further tick comes before
        // onFinish.
        assertEquals(Arrays.asList(1000L, 700L, 400L), ticks);
    }

    /**
     * One object serves as session, conversation and poll callback. Its flags are volatile because
     * client threads set them while await reads them on the test thread.
     */
    private static class Listener implements IMSessionListener, IMConversationListener, IMMessagesCallback {
        volatile boolean connected;
        volatile boolean polled;

        @Override public void onSessionConnectSuccess(IMClient c) { connected = true; }
        @Override public void onSessionConnectFailed(IMClient c, IMSessionFailedModel m) { }
        @Override public void onSessionPaused(IMClient c) { }
        @Override public void onSessionResume(IMClient c) { }
        @Override public void onSessionClosed(IMClient c) { }
        @Override public void omMessageReceived(IMMessage m) { }
        @Override public void onError(int type) { }
        @Override public void onUserCountUpdate(int count) { }
        @Override public void onSuccess(List<IMMessage> list) { polled = true; }
        @Override public void onFailed() { polled = true; }
    }

    private static void setInstance(IMClient client) throws Exception {
        // Overwrites the static sIMClient field, the instance that getInstance and the static
        // close work on.
        Field field = IMClient.class.getDeclaredField("sIMClient");
        field.setAccessible(true);
        field.set(null, client);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper in step with the clock until the condition holds (at most 15 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 15 s on the wall clock. The condition is checked before any sleep, so a
        // condition already true returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass sleeps 20 ms of real time and advances the main looper by the same 20 ms,
            // so network threads and delayed main-thread posts move forward together.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
