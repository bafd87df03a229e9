// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat): a chat service with its own servers and native libraries, not available here.
package com.hyphenate.chat;

import java.util.List;

public interface EMMessageListener {
    /** Messages that reached the logged-in user, on the thread that sent them. */
    void onMessageReceived(List<EMMessage> messages);
}
