// Part of the stand-in for the app's backend (see Backend): the paths of the wallet: balance, recharge, withdrawal, ledger.
package com.tt.backend;

import org.json.JSONObject;

final class WalletPaths {
    private WalletPaths() {
    }

    static void add(Backend b) {
        b.on("rechargeOrder/selectByBalance", req -> {
            JSONObject u = b.store.user(req.s("userId"));
            return u == null ? Store.fail("用户不存在") : Store.ok("").put("obj", Store.money(Store.balance(u))).put("data", "")
                    .put("binding", !u.optString("openId").isEmpty()).put("norm", b.store.platform("withdrawNorm") == null ? 0 : b.store.platform("withdrawNorm"));
        });
    }
}
