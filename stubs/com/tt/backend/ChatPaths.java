// Part of the stand-in for the app's backend (see Backend): the paths of the chat service's registration of users.
package com.tt.backend;

import org.json.JSONObject;

/**
 * The chat service's accounts (table "chatAccounts"): a user's chat name is the user's id, with
 * which the app signs in to the chat service and opens chats with that user.
 */
final class ChatPaths {
    private ChatPaths() {
    }

    static void add(Backend b) {
        b.on("user/registerHuanXin", req -> {
            if (b.store.user(req.s("userId")) == null) {
                return Store.fail("用户不存在");
            }
            if (b.store.row("chatAccounts", "userId", req.s("userId")) == null) {
                b.store.insert("chatAccounts", new JSONObject().put("userId", req.s("userId"))
                        .put("username", req.s("userId")).put("createTime", Store.now()));
            }
            return Store.ok("注册成功");
        });
    }
}
