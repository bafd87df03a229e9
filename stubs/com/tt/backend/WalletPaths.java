// Part of the stand-in for the app's backend (see Backend): the paths of the wallet: balance, recharge, withdrawal, ledger.
package com.tt.backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's balance with the platform's withdrawal threshold (platform "norm": up to it a
 * withdrawal is paid out at once, above it it waits for the platform's review), recharge orders
 * (table "rechargeOrders", paid only by WeChat, which makes the prepay answer and never marks them
 * paid here), withdrawals (table "withdrawals") and the ledger ("waters", newest first, all or
 * one type). Every balance change writes its ledger line through Store.credit/debit.
 */
final class WalletPaths {
    private WalletPaths() {
    }

    static void add(Backend b) {
        b.on("rechargeOrder/selectByBalance", req -> {
            JSONObject user = b.store.user(req.s("userId"));
            if (user == null) {
                return Store.fail("请先登录");
            }
            return Store.ok("").put("obj", Store.money(Store.balance(user)))
                    .put("binding", !user.optString("openId").isEmpty()).put("norm", b.store.platform("norm"));
        });
        b.on("rechargeOrder/insert", req -> {
            if (b.store.user(req.s("userId")) == null) {
                return Store.fail("请先登录");
            }
            if (req.d("rechargePrice") < 0.01) {
                return Store.fail("请输入充值金额");
            }
            JSONObject order = b.store.insert("rechargeOrders", new JSONObject().put("rechargeOrderId", b.store.orderNo())
                    .put("userId", req.s("userId")).put("rechargePrice", Store.money(req.d("rechargePrice")))
                    .put("status", "0").put("createTime", Store.now()));
            return Store.ok("").put("obj", new JSONObject().put("rechargeOrderId", order.getString("rechargeOrderId")));
        });
        b.on("weixin/recharge", req -> {
            JSONObject order = b.store.row("rechargeOrders", "rechargeOrderId", req.s("orderNum"));
            if (order == null || !"0".equals(order.optString("status"))) {
                return Store.fail("订单不存在或已支付");
            }
            return b.store.prepay(req.s("orderNum"), order.getString("rechargePrice"), req.s("attach"));
        });
        b.on("userWater/selectByUserId", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject water : b.store.where("waters", "userId", req.s("userId"))) {
                if (req.s("type").isEmpty() || req.s("type").equals(water.optString("type"))) {
                    rows.add(0, water);
                }
            }
            rows.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")));
            return Store.page(rows, req.i("pageNo"));
        });
        b.on("user/transfer", req -> withdraw(b, req, true));
        b.on("user/transfer2", req -> withdraw(b, req, false));
    }

    /** A withdrawal: paid out at once when it is within the threshold, else held for review. */
    private static JSONObject withdraw(Backend b, Req req, boolean atOnce) throws Exception {
        JSONObject user = b.store.user(req.s("userId"));
        double amount = req.d("amount");
        int norm = ((Number) b.store.platform("norm")).intValue();
        if (user == null) {
            return Store.fail("请先登录");
        }
        if (amount < 0.01) {
            return Store.fail("请输入提现金额");
        }
        if (atOnce && amount > norm) {
            return Store.fail("单笔提现超过" + norm + "元，需平台审核");
        }
        String number = b.store.orderNo();
        if (!b.store.debit(user, amount, "提现", number)) {
            return Store.fail("余额不足");
        }
        b.store.insert("withdrawals", new JSONObject().put("withdrawalNum", number).put("userId", user.getString("id"))
                .put("amount", Store.money(amount)).put("status", atOnce ? "1" : "0").put("createTime", Store.now()));
        return Store.ok(atOnce ? "提现成功" : "提现金额超过" + norm + "元，已提交平台审核，审核通过后到账");
    }
}
