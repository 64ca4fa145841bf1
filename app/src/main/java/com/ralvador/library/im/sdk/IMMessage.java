/*
 * Plain holder of one message's fields. All fields are public and each setter only assigns its own
 * field, so a message can be filled field by field; nothing is checked, and unset fields stay zero
 * or null.
 */
package com.ralvador.library.im.sdk;

/**
 * One chat message of a conversation as handed to the app: content is the message JSON that the
 * sender wrote, msgId the server's id of it.
 */
public class IMMessage {

    public String content;
    public int msgId;
    public long timestamp;
    public int priority;
    public int msgType;
    public int conversationId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
}
