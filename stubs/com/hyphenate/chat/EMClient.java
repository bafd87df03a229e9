// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat): a chat service with its own servers and native libraries, not available here.
// Signs in locally: any non-empty user name is accepted (there is no account server), and the user's
// conversations stay in memory for as long as the process lives.
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** The stand-in writes no SDK log. */
    public void setDebugMode(boolean debugMode) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        if (userName == null || userName.isEmpty()) {
            callBack.onError(101, "invalid user name");
        } else {
            currentUser = userName;
            callBack.onSuccess();
        }
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }
}
