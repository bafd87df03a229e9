// Part of the stand-in for the app's backend (see Backend): the paths of accounts: register, login, passwords, profile, settings, feedback, sharing.
package com.tt.backend;

import org.json.JSONObject;

final class AccountPaths {
    private AccountPaths() {
    }

    static void add(Backend b) {
        b.on("user/selectByPayPwd", req -> { JSONObject u = b.store.user(req.s("userId")); return u == null ? Store.fail("用户不存在") : Store.ok("").put("obj", !u.optString("payPwd").isEmpty()); });
    }
}
