// Part of the stand-in for the app's backend (see Backend): the paths of errands: price, orders.
package com.tt.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * Errands (table "runOrders"): the price of the platform's rule (platform "runningMoney": a start
 * fare for the first kilometres, a fare per further kilometre begun, free weight and a fare per
 * further kilogram) for the straight distance between the two addresses; the order with snapshots
 * of both addresses, unpaid until PayPaths' balance/balanceRunPay; cancelling before a rider takes
 * it (a paid one is refunded to the balance); deleting a finished one. Riders (table "riders") take
 * and finish errands on their side; their photos (table "riderPhotos") are served where the
 * errand's "image" points.
 */
final class ErrandPaths {
    private ErrandPaths() {
    }

    static void add(Backend b) {
        b.on("runningMoney/selectMoney", req -> {
            JSONObject fa = b.store.byId("addresses", req.s("faAddressId"));
            JSONObject shou = b.store.byId("addresses", req.s("shouAddressId"));
            String refused = refuse(fa, shou);
            if (refused != null) {
                return Store.fail(refused);
            }
            JSONObject rule = (JSONObject) b.store.platform("runningMoney");
            double km = km(fa, shou);
            return Store.ok("").put("kmMomey", kmMoney(rule, km)).put("kgMomey", rule.getInt("freeKg"))
                    .put("unitMomey", rule.getInt("kgMoney")).put("kilometre", String.format(Locale.ROOT, "%.1f", km));
        });
        b.on("runOrder/insert", req -> {
            JSONObject user = b.store.user(req.s("userId"));
            JSONObject fa = b.store.byId("addresses", req.s("faAddressId"));
            JSONObject shou = b.store.byId("addresses", req.s("shouAddressId"));
            if (user == null) {
                return Store.fail("请先登录");
            }
            String refused = refuse(fa, shou);
            if (refused == null && !(user.getString("id").equals(fa.optString("userId")) && user.getString("id").equals(shou.optString("userId")))) {
                refused = "地址不存在";
            }
            int weight = req.i("freightWeight");
            if (refused == null && (weight < 1 || weight > 20)) {
                refused = "重量需在1到20公斤之间";
            }
            if (refused != null) {
                return Store.fail(refused);
            }
            JSONObject rule = (JSONObject) b.store.platform("runningMoney");
            double km = km(fa, shou);
            int money = kmMoney(rule, km) + Math.max(0, weight - rule.getInt("freeKg")) * rule.getInt("kgMoney");
            if (req.d("money") != money) {
                return Store.fail("价格已变化，请重新下单");
            }
            JSONObject order = b.store.insert("runOrders", new JSONObject().put("runOrderId", b.store.orderNo())
                    .put("userId", user.getString("id")).put("type", "2".equals(req.s("type")) ? "2" : "1")
                    .put("freightWeight", String.valueOf(weight)).put("money", String.valueOf(money))
                    .put("payMoney", Store.money(money)).put("remarks", req.s("remarks"))
                    .put("kilometre", String.format(Locale.ROOT, "%.1f", km))
                    .put("faRunOrderAddress", snapshot(fa)).put("shouRunOrderAddress", snapshot(shou))
                    .put("payType", "").put("payTime", "").put("runOrderStatus", "0").put("createTime", Store.now())
                    .put("riderId", "").put("image", "").put("cancel", "").put("isDeleted", "0"));
            return Store.ok("下单成功").put("obj", new JSONObject().put("runOrderId", order.getString("runOrderId")));
        });
        b.on("runOrder/selectAllByUserId", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : b.store.where("runOrders", "userId", req.s("userId"))) {
                if (shown(row)) {
                    rows.add(view(b, row));
                }
            }
            rows.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")) != 0
                    ? y.optString("createTime").compareTo(x.optString("createTime"))
                    : Long.compare(Long.parseLong(y.optString("id")), Long.parseLong(x.optString("id"))));
            return Store.page(rows, req.i("pageNo"));
        });
        b.on("runOrder/selectById", req -> {
            JSONObject row = b.store.byId("runOrders", req.s("id"));
            return row == null || !shown(row) ? Store.fail("订单不存在") : Store.ok("").put("obj", view(b, row));
        });
        b.on("basedata/cancelRunReason", req -> Store.ok("").put("data", b.store.platform("cancelRunReason")));
        b.on("runOrder/cancelRunOrderById", req -> {
            JSONObject row = b.store.byId("runOrders", req.s("id"));
            if (row == null || !shown(row)) {
                return Store.fail("订单不存在");
            }
            String status = row.optString("runOrderStatus");
            if (!"0".equals(status) && !"1".equals(status)) {
                return Store.fail("骑手已接单，不能取消");
            }
            if (req.s("cancel").isEmpty()) {
                return Store.fail("请选择取消原因");
            }
            if ("1".equals(status)) {
                b.store.credit(b.store.user(row.optString("userId")), row.optDouble("payMoney", 0), "跑腿订单退款", row.optString("runOrderId"));
            }
            row.put("cancel", req.s("cancel")).put("cancelTime", Store.now());
            return Store.ok("1".equals(status) ? "取消成功，费用已退回余额" : "取消成功");
        });
        b.on("runOrder/updateIsDeleted", req -> {
            JSONObject row = b.store.byId("runOrders", req.s("id"));
            if (row == null || !shown(row)) {
                return Store.fail("订单不存在");
            }
            if (!"6".equals(row.optString("runOrderStatus"))) {
                return Store.fail("订单未完成，不能删除");
            }
            row.put("isDeleted", "1");
            return Store.ok("删除成功");
        });
    }

    /** Why the two addresses can't make an errand, or null when they can. */
    private static String refuse(JSONObject fa, JSONObject shou) {
        if (fa == null || shou == null) {
            return "请选择地址";
        }
        if (fa.optString("id").equals(shou.optString("id"))) {
            return "收件地址和发件地址相同";
        }
        if (!fa.optString("city").equals(shou.optString("city"))) {
            return "仅支持同城配送";
        }
        try {
            Double.parseDouble(fa.optString("latitude"));
            Double.parseDouble(fa.optString("longitude"));
            Double.parseDouble(shou.optString("latitude"));
            Double.parseDouble(shou.optString("longitude"));
        } catch (NumberFormatException e) {
            return "地址缺少位置，请重新编辑地址";
        }
        return null;
    }

    /** The straight distance between two addresses, in kilometres to one decimal. */
    private static double km(JSONObject a, JSONObject b) {
        double km = AddressPaths.km(Double.parseDouble(a.optString("latitude")), Double.parseDouble(a.optString("longitude")),
                Double.parseDouble(b.optString("latitude")), Double.parseDouble(b.optString("longitude")));
        return Math.round(km * 10) / 10.0;
    }

    /** The fare for the distance: the start fare, and the kilometre fare for each further kilometre begun. */
    private static int kmMoney(JSONObject rule, double km) throws JSONException {
        return rule.getInt("startMoney") + (int) Math.ceil(Math.max(0, km - rule.getInt("startKm")) - 1e-9) * rule.getInt("kmMoney");
    }

    private static JSONObject snapshot(JSONObject a) throws JSONException {
        return new JSONObject().put("name", a.optString("name")).put("tel", a.optString("tel"))
                .put("address", a.optString("city") + a.optString("area") + a.optString("address"))
                .put("latitude", a.optString("latitude")).put("longitude", a.optString("longitude"));
    }

    private static boolean shown(JSONObject row) {
        return !"1".equals(row.optString("isDeleted")) && row.optString("cancel").isEmpty();
    }

    /** An errand as answered: with its rider and the full address of the rider's photo. */
    private static JSONObject view(Backend b, JSONObject row) throws JSONException {
        JSONObject out = new JSONObject(row.toString());
        JSONObject rider = b.store.byId("riders", row.optString("riderId"));
        if (rider != null) {
            out.put("rider", rider);
        }
        String image = row.optString("image");
        if (!image.isEmpty()) {
            JSONObject photo = b.store.row("riderPhotos", "path", image);
            if (photo != null && !b.store.files.containsKey(image)) {
                b.store.files.put(image, Base64.getDecoder().decode(photo.getString("png")));
            }
            out.put("image", b.base() + image);
        }
        return out;
    }
}
