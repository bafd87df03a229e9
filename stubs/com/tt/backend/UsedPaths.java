// Part of the stand-in for the app's backend (see Backend): the paths of the second-hand market: goods, orders, shipping, refunds.
package com.tt.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The second-hand market. Goods (table "usedGoods": goodsState 0 on sale, 1 off the shelf, 2
 * sold or reserved; state 1 approved; isDeleted) are listed by users; the feeds show approved,
 * on-sale, undeleted goods, newest first. An order (table "usedOrders", paid through PayPaths:
 * userId is the buyer, payMoney the goods' price) reserves its goods; unpaid past the platform's
 * pay time it is cancelled (4) and the goods go back on sale. Paid (1), shipped (2), received (3:
 * the seller is credited). A refund (table "usedRefundOrders") moves the order to 5 and keeps its
 * old status; the seller agrees (6: the buyer is refunded, the goods go back on sale) or refuses
 * (7); the buyer revokes (back to the old status) or asks the platform to step in (9). A request
 * left unanswered past the platform's refund days is agreed. Categories, banners, the publishing
 * rules, refund reasons and texts, couriers and their parcels' tracking are the platform's data.
 */
final class UsedPaths {
    private UsedPaths() {
    }

    static void add(Backend b) {
        Store s = b.store;
        b.on("image/selectAll", req -> {
            JSONArray out = new JSONArray();
            JSONArray banners = (JSONArray) s.platform("usedBanners");
            for (int i = 0; i < banners.length(); i++) {
                out.put(copy(banners.getJSONObject(i)).put("img", urls(b, banners.getJSONObject(i).optString("img"))));
            }
            return Store.ok("").put("data", out);
        });
        b.on("usedClassify/selectParentAll", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : parents(s)) {
                out.put(new JSONObject().put("parentId", p.getString("parentId")).put("parentContent", p.getString("parentContent")));
            }
            return Store.ok("").put("data", out);
        });
        b.on("usedClassify/selectByParentId", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : parents(s)) {
                JSONArray list = p.getJSONArray("list");
                for (int i = 0; p.getString("parentId").equals(req.s("id")) && i < list.length(); i++) {
                    out.put(copy(list.getJSONObject(i)).put("parentId", p.getString("parentId"))
                            .put("parentContent", p.getString("parentContent")).put("img", urls(b, list.getJSONObject(i).optString("img"))));
                }
            }
            return Store.ok("").put("data", out);
        });
        b.on("used/selectRecommend", req -> feed(b, "0", req.s("parentId"), "", req.i("pageNo")));
        b.on("used/selectCategory", req -> feed(b, req.s("usedClassifyId"), req.s("parentId"), req.s("content"), req.i("pageNo")));
        b.on("used/selectInfo", req -> {
            JSONObject g = s.byId("usedGoods", req.s("id"));
            if (g == null || "1".equals(g.optString("isDeleted"))) {
                return Store.fail("商品不存在");
            }
            JSONObject seller = s.user(g.optString("userId"));
            return Store.ok("").put("obj", goods(b, g).put("name", seller == null ? "" : seller.optString("name"))
                    .put("img", seller == null ? "" : seller.optString("img")));
        });
        b.on("alert/selectAlert", req -> Store.ok("").put("obj", s.platform("usedAlert")));
        b.on("used/publish", req -> publish(b, req));
        b.on("used/selectByUserId", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : newest(s.where("usedGoods", "userId", req.s("userId")))) {
                if (!"1".equals(g.optString("isDeleted")) && (req.s("goodsState").isEmpty() || req.s("goodsState").equals(g.optString("goodsState")))) {
                    rows.add(goods(b, g));
                }
            }
            return Store.page(rows, req.i("pageNo"));
        });
        b.on("used/updateGoodsState", req -> {
            JSONObject g = s.byId("usedGoods", req.s("id"));
            if (g == null || "1".equals(g.optString("isDeleted")) || "2".equals(g.optString("goodsState"))
                    || !Arrays.asList("0", "1").contains(req.s("goodsState"))) {
                return Store.fail("商品已售出或不存在");
            }
            g.put("goodsState", req.s("goodsState"));
            return Store.ok("0".equals(req.s("goodsState")) ? "上架成功" : "下架成功");
        });
        b.on("used/updateIsDeleted", req -> {
            JSONObject g = s.byId("usedGoods", req.s("id"));
            if (g == null || "1".equals(g.optString("isDeleted"))) {
                return Store.fail("商品不存在");
            }
            g.put("isDeleted", "1");
            return Store.ok("删除成功");
        });
        b.on("address/selectAddressAndUsed", req -> {
            JSONObject g = s.byId("usedGoods", req.s("usedId"));
            if (g == null) {
                return Store.fail("商品不存在");
            }
            List<JSONObject> addresses = AddressPaths.of(s, req.s("userId"));
            return Store.ok("").put("obj", goods(b, g).put("dbAddress",
                    addresses.isEmpty() ? new JSONObject().put("id", "0") : addresses.get(0)));
        });
        order(b, "usedOrder/insert", req -> insert(b, req));
        order(b, "usedOrder/selectAllByBuyerId", req -> {
            List<JSONObject> rows = new ArrayList<>();
            String status = req.s("orderStatus");
            List<String> wanted = "5".equals(status) ? Arrays.asList("5", "7", "9") : "3".equals(status) ? Arrays.asList("3", "6") : Collections.singletonList(status);
            for (JSONObject o : newest(s.where("usedOrders", "true".equals(req.s("buyOrsell")) ? "userId" : "sellerId", req.s("userId")))) {
                JSONObject view = view(b, o);
                if (!"4".equals(o.optString("orderStatus")) && (status.isEmpty() || wanted.contains(o.optString("orderStatus")))
                        && (o.optString("usedOrderId").contains(req.s("content")) || view.getJSONObject("dbUsed").optString("title").contains(req.s("content")))) {
                    rows.add(view);
                }
            }
            return Store.page(rows, req.i("pageNo"));
        });
        order(b, "usedOrder/selectInfo", req -> {
            JSONObject o = s.byId("usedOrders", req.s("id"));
            return o == null ? Store.fail("订单不存在") : Store.ok("").put("obj", view(b, o));
        });
        step(b, "usedOrder/updateOrderStatus", "1", (o, req) -> {
            o.put("orderStatus", "2").put("expressCompany", req.s("expressCompany")).put("expressNum", req.s("expressNum")).put("faTime", Store.now());
            return Store.ok("发货成功");
        });
        step(b, "usedOrder/updateOrderStatus3", "2", (o, req) -> {
            o.put("orderStatus", "3").put("finishTime", Store.now());
            s.credit(s.user(o.getString("sellerId")), o.optDouble("payMoney", 0), "出售二手商品", o.getString("usedOrderId"));
            return Store.ok("确认收货成功");
        });
        step(b, "usedOrder/updateOrderStatus4", "0", (o, req) -> {
            cancel(s, o);
            return Store.ok("订单已取消");
        });
        step(b, "remind/remindPayment", "0", (o, req) -> remind(s, o, o.getString("userId"), "卖家提醒您尽快付款"));
        step(b, "remind/remindShipment", "1", (o, req) -> remind(s, o, o.getString("sellerId"), "买家提醒您尽快发货"));
        b.on("kuaidi/selectKuaidi", req -> Store.ok("").put("data", s.platform("couriers")));
        b.on("kuaidi/selectLogistics", req -> {
            JSONObject parcel = s.row("parcels", "expressNum", req.s("src"));
            return Store.ok("").put("obj", new JSONObject().put("msg", new JSONObject()
                    .put("context", parcel == null ? new JSONArray() : parcel.getJSONArray("context"))));
        });
        b.on("basedata/refundReason", req -> Store.ok("").put("data", s.platform("refundReasons")));
        b.on("basedata/refuseRefundReason", req -> Store.ok("").put("data", s.platform("refuseRefundReasons")));
        b.on("basedata/refundText", req -> {
            JSONObject text = (JSONObject) s.platform("refundText");
            return Store.ok("").put("buydata", text.optString("buydata")).put("selldata", text.optString("selldata"))
                    .put("refunddata", text.optString("refunddata"));
        });
        refund(b);
    }

    private static void refund(Backend b) {
        Store s = b.store;
        step(b, "usedRefundOrder/insert", "12", (o, req) -> {
            String type = "1".equals(o.getString("orderStatus")) ? "退款" : "退货退款";
            if (!type.equals(req.s("type")) || req.s("image").isEmpty() || req.s("refundExplain").isEmpty() || req.s("refundReason").isEmpty()) {
                return Store.fail("请完整填写退款信息");
            }
            JSONObject old = s.row("usedRefundOrders", "usedOrderId", o.getString("id"));
            if (old != null) {
                s.delete("usedRefundOrders", old);
            }
            s.insert("usedRefundOrders", new JSONObject().put("usedOrderId", o.getString("id")).put("type", type)
                    .put("createTime", Store.now()).put("refundReason", req.s("refundReason")).put("refundExplain", req.s("refundExplain"))
                    .put("refundPrice", o.optString("payMoney")).put("orderStatus", o.getString("orderStatus")).put("image", req.s("image"))
                    .put("reasonExpressCompany", req.s("reasonExpressCompany")).put("reasonExpressNum", req.s("reasonExpressNum")));
            o.put("orderStatus", "5").put("deadline", System.currentTimeMillis() + days(s));
            return Store.ok("申请成功");
        });
        order(b, "usedRefundOrder/selectInfo", req -> {
            JSONObject o = s.byId("usedOrders", req.s("usedOrderId"));
            JSONObject r = s.row("usedRefundOrders", "usedOrderId", req.s("usedOrderId"));
            if (o == null || r == null) {
                return Store.fail("退款不存在");
            }
            return Store.ok("").put("obj", copy(r).put("image", urls(b, r.optString("image")))
                    .put("dbUsedOrder", new JSONObject().put("orderStatus", o.getString("orderStatus")).put("overTime", left(o))));
        });
        step(b, "usedRefundOrder/agreeRefund", "5", (o, req) -> {
            agree(s, o);
            return Store.ok("已同意退款");
        });
        step(b, "usedRefundOrder/refuseRefund", "5", (o, req) -> {
            if (req.s("refuseRefundReason").isEmpty() || req.s("refuseImage").isEmpty()) {
                return Store.fail("请填写拒绝原因并上传凭证");
            }
            s.row("usedRefundOrders", "usedOrderId", o.getString("id")).put("refuseRefundReason", req.s("refuseRefundReason"))
                    .put("refuseRefundExplain", req.s("refuseRefundExplain")).put("refuseImage", req.s("refuseImage"));
            o.put("orderStatus", "7").remove("deadline");
            return Store.ok("已拒绝退款");
        });
        step(b, "usedRefundOrder/revokeRefund", "57", (o, req) -> {
            o.put("orderStatus", s.row("usedRefundOrders", "usedOrderId", o.getString("id")).getString("orderStatus")).remove("deadline");
            return Store.ok("已撤销退款申请");
        });
        step(b, "usedRefundOrder/interposeRefund", "7", (o, req) -> {
            o.put("orderStatus", "9").put("deadline", System.currentTimeMillis() + days(s));
            return Store.ok("已申请平台介入");
        });
    }

    /** One step of an order (by row id, field "id" or "usedOrderId"), allowed in the given statuses. */
    private interface Step {
        JSONObject answer(JSONObject order, Req req) throws Exception;
    }

    private static void step(Backend b, String path, String statuses, Step step) {
        order(b, path, req -> {
            JSONObject o = b.store.byId("usedOrders", req.s(req.s("id").isEmpty() ? "usedOrderId" : "id"));
            if (o == null || !statuses.contains(o.getString("orderStatus"))) {
                return Store.fail(o == null ? "订单不存在" : "订单状态已变化，请刷新");
            }
            return step.answer(o, req);
        });
    }

    /** An order path: deadlines that passed are settled first. */
    private static void order(Backend b, String path, Backend.Route route) {
        b.on(path, req -> {
            for (JSONObject o : b.store.all("usedOrders")) {
                if (o.has("deadline") && o.getLong("deadline") < System.currentTimeMillis()) {
                    if ("0".equals(o.getString("orderStatus"))) {
                        cancel(b.store, o);
                    } else if ("5".equals(o.getString("orderStatus"))) {
                        agree(b.store, o);
                    }
                }
            }
            return route.answer(req);
        });
    }

    private static JSONObject publish(Backend b, Req req) throws Exception {
        Store s = b.store;
        JSONObject child = null;
        for (JSONObject p : parents(s)) {
            JSONArray list = p.getJSONArray("list");
            for (int i = 0; p.getString("parentId").equals(req.s("parentId")) && i < list.length(); i++) {
                if (list.getJSONObject(i).getString("reclassifyId").equals(req.s("usedClassifyId"))) {
                    child = copy(list.getJSONObject(i)).put("parentContent", p.getString("parentContent"));
                }
            }
        }
        String postage = req.s("postage").isEmpty() ? "0" : req.s("postage");
        if (s.user(req.s("userId")) == null) {
            return Store.fail("请先登录");
        }
        if (req.s("title").isEmpty() || req.s("title").length() > 50 || req.s("infor").isEmpty() || req.s("infor").length() > 300
                || req.s("pictureAddress").isEmpty() || req.s("tel").isEmpty() || child == null
                || !req.s("price").matches("[1-9]\\d{0,8}") || !postage.matches("\\d{1,6}(\\.\\d{1,2})?")) {
            return Store.fail("请完整填写商品信息");
        }
        JSONObject g;
        if (req.s("id").isEmpty()) {
            g = s.insert("usedGoods", new JSONObject().put("userId", req.s("userId")).put("goodsState", "0").put("state", "1")
                    .put("isDeleted", "0").put("createTime", Store.now()));
        } else {
            g = s.byId("usedGoods", req.s("id"));
            if (g == null || !req.s("userId").equals(g.optString("userId")) || "1".equals(g.optString("isDeleted")) || "2".equals(g.optString("goodsState"))) {
                return Store.fail("商品已售出或不存在");
            }
        }
        for (String f : new String[]{"title", "infor", "price", "pictureAddress", "locationAddress", "latitude", "longitude", "tel"}) {
            g.put(f, req.s(f));
        }
        g.put("postage", postage).put("transaction", req.i("transaction") == 2 ? 2 : 1).put("oldAndNewDegree", req.i("oldAndNewDegree") == 2 ? 2 : 1)
                .put("parentId", req.s("parentId")).put("parentContent", child.getString("parentContent"))
                .put("usedClassifyId", req.s("usedClassifyId")).put("usedClassifyContent", child.getString("content"));
        return Store.ok(req.s("id").isEmpty() ? "发布成功" : "修改成功");
    }

    private static JSONObject insert(Backend b, Req req) throws Exception {
        Store s = b.store;
        JSONObject buyer = s.user(req.s("userId"));
        JSONObject g = s.byId("usedGoods", req.s("usedId"));
        JSONObject address = s.byId("addresses", req.s("addressId"));
        if (buyer == null) {
            return Store.fail("请先登录");
        }
        if (g == null || !onSale(g)) {
            return Store.fail("商品已售出或已下架");
        }
        if (g.getString("userId").equals(req.s("userId"))) {
            return Store.fail("不能购买自己的商品");
        }
        if (address == null || !req.s("userId").equals(address.optString("userId"))) {
            return Store.fail("请选择收货地址");
        }
        JSONObject snapshot = new JSONObject();
        for (String f : new String[]{"id", "name", "tel", "province", "city", "area", "address"}) {
            snapshot.put(f, address.optString(f));
        }
        g.put("goodsState", "2");
        JSONObject o = s.insert("usedOrders", new JSONObject().put("usedOrderId", s.orderNo()).put("userId", buyer.getString("id"))
                .put("sellerId", g.getString("userId")).put("usedId", g.getString("id")).put("dbOrderAddress", snapshot)
                .put("payMoney", Store.money(Double.parseDouble(g.getString("price")))).put("orderStatus", "0").put("createTime", Store.now())
                .put("deadline", System.currentTimeMillis() + ((Number) s.platform("usedPayMinutes")).longValue() * 60000));
        return Store.ok("下单成功").put("obj", new JSONObject().put("usedOrderId", o.getString("usedOrderId")));
    }

    private static JSONObject remind(Store s, JSONObject o, String to, String text) throws JSONException {
        s.insert("reminds", new JSONObject().put("userId", to).put("usedOrderId", o.getString("usedOrderId"))
                .put("content", text + "（订单" + o.getString("usedOrderId") + "）").put("createTime", Store.now()));
        return Store.ok("提醒成功");
    }

    private static void cancel(Store s, JSONObject o) throws JSONException {
        o.put("orderStatus", "4").remove("deadline");
        relist(s, o);
    }

    private static void agree(Store s, JSONObject o) throws JSONException {
        JSONObject r = s.row("usedRefundOrders", "usedOrderId", o.getString("id"));
        o.put("orderStatus", "6").remove("deadline");
        s.credit(s.user(o.getString("userId")), Double.parseDouble(r.getString("refundPrice")), "二手商品退款", o.getString("usedOrderId"));
        relist(s, o);
    }

    private static void relist(Store s, JSONObject o) throws JSONException {
        JSONObject g = s.byId("usedGoods", o.getString("usedId"));
        if (g != null && "2".equals(g.optString("goodsState"))) {
            g.put("goodsState", "0");
        }
    }

    /** An order as the lists and the detail show it: its goods, address snapshot, phones and time left. */
    private static JSONObject view(Backend b, JSONObject o) throws JSONException {
        JSONObject buyer = b.store.user(o.getString("userId"));
        JSONObject seller = b.store.user(o.getString("sellerId"));
        JSONObject v = copy(o).put("buyerName", buyer == null ? "" : buyer.optString("username"))
                .put("sellerName", seller == null ? "" : seller.optString("username")).put("overTime", left(o))
                .put("type", o.optString("payType")).put("dbUsed", goods(b, b.store.byId("usedGoods", o.getString("usedId"))));
        v.remove("deadline");
        return v;
    }

    /** Time left to pay (0), for the seller to answer (5) or for the platform (9); 0 otherwise. */
    private static long left(JSONObject o) {
        return "059".contains(o.optString("orderStatus")) ? Math.max(0, o.optLong("deadline", 0) - System.currentTimeMillis()) : 0;
    }

    private static long days(Store s) throws JSONException {
        return ((Number) s.platform("usedRefundDays")).longValue() * 24 * 3600 * 1000;
    }

    private static JSONObject feed(Backend b, String classifyId, String parentId, String content, int pageNo) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : newest(b.store.all("usedGoods"))) {
            if (onSale(g) && ("0".equals(classifyId) || classifyId.equals(g.optString("usedClassifyId")))
                    && ("0".equals(parentId) || parentId.equals(g.optString("parentId")))
                    && (g.optString("title").contains(content) || g.optString("infor").contains(content))) {
                rows.add(goods(b, g));
            }
        }
        return Store.page(rows, pageNo);
    }

    private static boolean onSale(JSONObject g) {
        return "1".equals(g.optString("state")) && "0".equals(g.optString("goodsState")) && !"1".equals(g.optString("isDeleted"));
    }

    /** A goods row as answered: its pictures as addresses, with the platform's service text. */
    private static JSONObject goods(Backend b, JSONObject g) throws JSONException {
        return copy(g).put("pictureAddress", urls(b, g.optString("pictureAddress"))).put("serve", String.valueOf(b.store.platform("usedServe")));
    }

    /** Comma-joined picture addresses; the data file's own pictures are named under the base. */
    private static String urls(Backend b, String csv) {
        StringBuilder out = new StringBuilder();
        for (String u : csv.split(",")) {
            if (!u.isEmpty()) {
                out.append(out.length() == 0 ? "" : ",").append(u.startsWith("http") ? u : b.base() + u);
            }
        }
        return out.toString();
    }

    private static List<JSONObject> parents(Store s) throws JSONException {
        JSONArray all = (JSONArray) s.platform("usedClassifies");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            out.add(all.getJSONObject(i));
        }
        return out;
    }

    /** Newest first (ids grow with time). */
    private static List<JSONObject> newest(List<JSONObject> rows) {
        rows.sort((x, y) -> Long.compare(Long.parseLong(y.optString("id")), Long.parseLong(x.optString("id"))));
        return rows;
    }

    private static JSONObject copy(JSONObject row) throws JSONException {
        return new JSONObject(row.toString());
    }
}
