// Part of the stand-in for the app's backend (see Backend): the paths of the second-hand market: goods, orders, shipping, refunds.
package com.tt.backend;

import org.json.JSONObject;

final class UsedPaths {
    private UsedPaths() {
    }

    static void add(Backend b) {
        b.on("used/selectInfo", req -> {
            JSONObject goods = b.store.byId("usedGoods", req.s("id"));
            JSONObject seller = goods == null ? null : b.store.user(goods.getString("userId"));
            if (seller == null) {
                return Store.fail("商品不存在");
            }
            return Store.ok("").put("obj", new JSONObject(goods.toString()).put("name", seller.optString("name")).put("img", seller.optString("img")));
        });
    }
}
