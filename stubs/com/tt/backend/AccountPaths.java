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
        b.on("user/selectUser", req -> {
            JSONObject user = b.store.user(req.s("id"));
            if (user == null) {
                return Store.fail("用户不存在");
            }
            JSONObject shop = b.store.row("businesses", "userId", user.getString("id"));
            JSONObject obj = new JSONObject().put("img", user.optString("img")).put("username", user.optString("username"))
                    .put("name", user.optString("name")).put("is_settlement", shop == null ? 3 : shop.optInt("approveStatus", 0));
            if (shop != null) {
                obj.put("business", new JSONObject().put("id", shop.getString("id")).put("businessName", shop.optString("businessName"))
                        .put("doorPhoto", shop.optString("doorPhoto")));
            }
            return Store.ok("").put("obj", obj);
        });
    }
}
