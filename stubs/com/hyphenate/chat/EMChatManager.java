// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat): a chat service with its own servers and native libraries, not available here.
// Keeps every user's conversations in memory on this device. A message sent to a user lands in that user's
// conversation with the sender (unread); listeners hear it when the recipient is the logged-in user.
// Group messages, and messages sent while nobody is logged in, stay in the sender's conversation only.
package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    private Map<String, EMConversation> store(String user) {
        String key = user == null ? "" : user;
        Map<String, EMConversation> s = stores.get(key);
        if (s == null) {
            s = new LinkedHashMap<>();
            stores.put(key, s);
        }
        return s;
    }

    private Map<String, EMConversation> mine() {
        return store(EMClient.getInstance().getCurrentUser());
    }

    private static EMConversation open(Map<String, EMConversation> store, String id, EMConversation.EMConversationType type) {
        EMConversation c = store.get(id);
        if (c == null) {
            c = new EMConversation(id, type);
            store.put(id, c);
        }
        return c;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> shown = new LinkedHashMap<>();
        for (EMConversation c : mine().values()) {
            if (!c.hidden) {
                shown.put(c.conversationId(), c);
            }
        }
        return shown;
    }

    public synchronized EMConversation getConversation(String id) {
        EMConversation c = mine().get(id);
        return c == null || c.hidden ? null : c;
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (!createIfNotExists) {
            return getConversation(id);
        }
        EMConversation c = open(mine(), id, type);
        c.hidden = false;
        return c;
    }

    /** Without deleteMessages the conversation leaves the list but keeps its messages for when it is opened again. */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation c = deleteMessages ? mine().remove(id) : mine().get(id);
        if (c != null) {
            c.hidden = true;
        }
        return c != null;
    }

    public synchronized int getUnreadMessageCount() {
        int n = 0;
        for (EMConversation c : getAllConversations().values()) {
            n += c.getUnreadMsgCount();
        }
        return n;
    }

    public void sendMessage(EMMessage message) {
        EMMessage received = null;
        synchronized (this) {
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            open(store(message.getFrom()), message.getTo(), group ? EMConversation.EMConversationType.GroupChat
                    : EMConversation.EMConversationType.Chat).add(message);
            if (!group && message.getFrom() != null) {
                received = message.copyForRecipient();
                open(store(message.getTo()), message.getFrom(), EMConversation.EMConversationType.Chat).add(received);
            }
        }
        String me = EMClient.getInstance().getCurrentUser();
        if (received != null && me != null && me.equals(received.getTo())) {
            for (EMMessageListener l : listeners) {
                l.onMessageReceived(Collections.singletonList(received));
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
