// Part of the stand-in for the app's backend (see Backend): paying orders.
package com.tt.backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The balance pay paths and the WeChat prepay paths of the four kinds of order (PayActivity's
 * inType 0-3, attach "1"-"4"). An order is found by its order number in its table; it is paid
 * once, from its user's balance, for the amount the order row keeps in "payMoney" (not the
 * amount the app sends), and then moves from its unpaid status to its paid one. WeChat only
 * makes the prepay answer: nothing is marked paid by it here.
 */
final class PayPaths {
    private PayPaths() {
    }

    /** One kind of order: its table, order-number field, status field and the unpaid and paid statuses. */
    private static final class Kind {
        final String table, numberField, statusField, unpaid, paid, remarks;

        Kind(String table, String numberField, String statusField, String unpaid, String paid, String remarks) {
            this.table = table;
            this.numberField = numberField;
            this.statusField = statusField;
            this.unpaid = unpaid;
            this.paid = paid;
            this.remarks = remarks;
        }
    }

    static final Kind USED = new Kind("usedOrders", "usedOrderId", "orderStatus", "0", "1", "购买二手商品");
    static final Kind RUN = new Kind("runOrders", "runOrderId", "runOrderStatus", "0", "1", "跑腿订单");
    static final Kind COUPON = new Kind("couponOrders", "couponOrderId", "orderStatus", "0", "1", "购买优惠券");
    static final Kind CART = new Kind("cartOrders", "cartOrderId", "cartOrderStatus", "0", "1", "外卖订单");

    static void add(Backend b) {
        balance(b, "balance/balancePay", USED);
        balance(b, "balance/balanceRunPay", RUN);
        balance(b, "balance/balanceCouponPay", COUPON);
        balance(b, "balance/balanceCartPay", CART);
        weChat(b, "weixin/apppay", USED);
        weChat(b, "weixin/runApppay", RUN);
        weChat(b, "weixin/couponWxPay", COUPON);
        weChat(b, "weixin/cartWxPay", CART);
    }

    private static JSONObject unpaid(Store store, Kind kind, String orderNo) throws JSONException {
        JSONObject order = store.row(kind.table, kind.numberField, orderNo);
        return order != null && kind.unpaid.equals(order.optString(kind.statusField)) ? order : null;
    }

    private static void balance(Backend b, String path, Kind kind) {
        b.on(path, req -> {
            JSONObject order = unpaid(b.store, kind, req.s("orderNum"));
            if (order == null) {
                return Store.fail("订单不存在或已支付");
            }
            JSONObject answer = b.store.payFromBalance(b.store.user(order.optString("userId")), req.s("payPwd"),
                    order.optDouble("payMoney", 0), kind.remarks, req.s("orderNum"));
            if (answer.optBoolean("obj")) {
                order.put(kind.statusField, kind.paid).put("payType", "0").put("payTime", Store.now());
                if (kind == COUPON) {
                    order.put("couponStatus", "0");
                }
            }
            return answer;
        });
    }

    private static void weChat(Backend b, String path, Kind kind) {
        b.on(path, req -> {
            JSONObject order = unpaid(b.store, kind, req.s("orderNum"));
            if (order == null) {
                return Store.fail("订单不存在或已支付");
            }
            return b.store.prepay(req.s("orderNum"), order.optString("payMoney"), req.s("attach"));
        });
    }
}
