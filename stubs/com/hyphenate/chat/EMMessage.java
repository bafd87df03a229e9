// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat): a chat service with its own servers and native libraries, not available here.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum ChatType {
        Chat, GroupChat
    }

    /**
     * Only string attributes are kept here, while the SDK's setAttribute also has overloads for
     * numbers, booleans and JSON values.
     */
    private final Map<String, String> attributes = new HashMap<>();
    private final EMTextMessageBody body;
    private final String to;
    private final long msgTime = System.currentTimeMillis();
    private String from;
    private ChatType chatType = ChatType.Chat;
    private boolean unread;

    private EMMessage(String from, String to, EMTextMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /** A text message from the logged-in user. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, new EMTextMessageBody(content));
    }

    EMMessage copyForRecipient() {
        EMMessage m = new EMMessage(from, to, body);
        m.attributes.putAll(attributes);
        m.unread = true;
        return m;
    }

    /**
     * Typed as the text body, since every message here is text, whereas the SDK returns the
     * general message body and callers cast it.
     */
    public EMTextMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String v = attributes.get(key);
        return v == null ? defaultValue : v;
    }
}
