/*
 * Checks the live studio screen end to end. setUp brings up the HTTP API and a chat server, and
 * points the IM client at the chat server through system properties. Each test opens the studio
 * for event 301 and waits until its list holds the live-state row and the IM client has joined the
 * room. Messages are then sent into conversation 301 through that same client, and the list must
 * grow to two rows that show them. tearDown undoes setUp in reverse order.
 */
package com.quaderel.news.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.all.cricketball.stubs.im.ChatServer;
import com.quaderel.news.R;
import com.quaderel.news.model.ChatStudioMessageModel;
import com.quaderel.news.news.activity.ChatStudioActivity;
import com.alnodor.news.core.scheme.LivingEventScheme;
import com.ralvador.library.im.sdk.IMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live studio: its banner and state from the API, its messages from the chat room. */
@RunWith(RobolectricTestRunner.class)
public class ChatStudioTest {
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        NewsTestApi.start();
        // The port comes from the started server, so the two properties set below can only follow
        // this call.
        chat = ChatServer.start(0, 30);
        System.setProperty("cricket.im.host", ChatServer.HOST);
        System.setProperty("cricket.im.port", String.valueOf(chat.getPort()));
    }

    @After
    public void tearDown() {
        // The IM client is closed before its server stops, and both properties are cleared so a
        // later test starts with no host or port set.
        IMClient.close();
        chat.stop();
        System.clearProperty("cricket.im.host");
        System.clearProperty("cricket.im.port");
        NewsTestApi.stop();
    }

    @Test
    public void studioShowsItsLiveStateAndTheMessagesOfItsRoom() throws Exception {
        ListView list = openStudioAndItsRoom();
        // Row 0 is the studio's head row, built from the API answer rather than from the room, and
        // its state must be true for this event.
        ChatStudioMessageModel head = (ChatStudioMessageModel) list.getAdapter().getItem(0);
        assertEquals(ChatStudioMessageModel.TYPE_LIVING, head.type);
        assertTrue(head.state);

        // The room payload nests JSON: the outer object's message field is itself a JSON string
        // holding type 0 and the text, hence the double escaping.
        IMClient.getInstance().openConversation(301).send("{\"message\":\"{\\\"type\\\":0,\\\"text\\\":\\\"Kick-off!\\\"}\"}");
        // Two rows means the head row plus the one message just sent.
        NewsTestApi.waitFor("the message", () -> list.getAdapter().getCount() == 2);
        assertEquals("Kick-off!", ((ChatStudioMessageModel) list.getAdapter().getItem(1)).text);
    }

    @Test
    public void studioShowsAPictureSentWithoutItsSize() throws Exception {
        ListView list = openStudioAndItsRoom();
        // The image carries only a thumb_url, with no width or height, which is the case this test
        // covers.
        IMClient.getInstance().openConversation(301).send("{\"message\":\"{\\\"type\\\":0,\\\"text\\\":\\\"Goal\\\","
                + "\\\"image\\\":{\\\"thumb_url\\\":\\\"http://127.0.0.1:1/goal.png\\\"}}\"}");
        NewsTestApi.waitFor("the message", () -> list.getAdapter().getCount() == 2);
        // getView builds the row directly, so no layout pass is needed before checking the picture
        // area.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.simple_gif_layout).getVisibility());
    }

    private ListView openStudioAndItsRoom() throws Exception {
        Context context = RuntimeEnvironment.application;
        ChatStudioActivity activity = Robolectric.buildActivity(ChatStudioActivity.class,
                new LivingEventScheme.LivingEventBuilder().setId("301").build().toIntent(context)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.news_chat_list);
        NewsTestApi.waitFor("the studio", () -> list.getAdapter().getCount() > 0);
        // Tests send only after this returns, so the client must exist, be ready and already hold
        // a conversation, and the list must show at least its head row.
        NewsTestApi.waitFor("the room", () -> IMClient.isInstanced() && IMClient.getInstance().isReady() && !IMClient.getInstance().isIMConversationEmpty());
        return list;
    }
}
