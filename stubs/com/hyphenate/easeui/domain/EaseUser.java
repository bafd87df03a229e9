// Stand-in for the EaseUI kit of the Hyphenate chat service (com.hyphenate.easeui): the chat service and its UI module are not available here.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The user name, as no nickname is ever set. */
    public String getNickname() {
        return username;
    }

    /** No avatar is ever set. */
    public String getAvatar() {
        return null;
    }
}
