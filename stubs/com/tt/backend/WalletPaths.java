// Part of the stand-in for the app's backend (see Backend): the paths of the wallet: balance, recharge, withdrawal, ledger.
package com.tt.backend;

import org.json.JSONObject;

final class WalletPaths {
    private WalletPaths() {
    }

    static void add(Backend b) {
        b.on("rechargeOrder/selectByBalance", req -> {
            JSONObject user = b.store.user(req.s("userId"));
            return user == null ? Store.fail("请先登录") : Store.ok("").put("obj", Store.money(Store.balance(user))).put("data", "")
                    .put("binding", !user.optString("openId").isEmpty()).put("norm", b.store.platform("norm"));
        });
    }
}
