// Part of the stand-in for the app's backend (see Backend): the paths of the chat service's registration of users.
package com.tt.backend;

final class ChatPaths {
    private ChatPaths() {
    }

    static void add(Backend b) {
    }
}
