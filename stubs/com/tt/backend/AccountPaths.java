// Part of the stand-in for the app's backend (see Backend): the paths of accounts: register, login, passwords, profile, settings, feedback, sharing.
package com.tt.backend;

import org.json.JSONObject;

final class AccountPaths {
    private AccountPaths() {
    }

    static void add(Backend b) {
        b.on("user/selectByPayPwd", req -> {
            JSONObject user = b.store.user(req.s("userId"));
            return user == null ? Store.fail("请先登录") : Store.ok("").put("obj", !user.optString("payPwd").isEmpty());
        });
        b.on("customer/selectPhone", req -> Store.ok("").put("obj", new JSONObject().put("answer", b.store.platform("servicePhone"))));
    }
}
