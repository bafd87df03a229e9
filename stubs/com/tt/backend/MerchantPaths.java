// Part of the stand-in for the app's backend (see Backend): the paths of the merchant side: settlement, store, products, coupons, take-out orders.
package com.tt.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A user's application to open a shop (table "businesses": approveStatus "0" under review, "1"
 * approved, "2" refused; the review is the platform's act, so an application stays under review),
 * the platform's shop categories (platform "businessCategories"), the approved shop's goods
 * ("businessGoods"), coupons ("coupons") and the redeeming of bought ones ("couponOrders"), and
 * its customers' take-out orders ("cartOrders": 1 paid, 7 accepted, 3-5 with a rider, 6 done,
 * 8 refund asked, 9 refused, 10 refunded).
 */
final class MerchantPaths {
    private MerchantPaths() {
    }

    static final String[] APPLICATION = {"businessName", "businessPhone", "name", "idcard", "province", "city", "area",
            "businessAddress", "oneId", "oneContent", "twoId", "twoContent", "businessTime", "businessStatus",
            "businessLicense", "doorPhoto", "environmentPhoto"};

    static void add(Backend b) {
        Store s = b.store;
        b.on("businessCategory/selectOneAll", req -> {
            JSONArray out = new JSONArray();
            JSONArray all = (JSONArray) s.platform("businessCategories");
            for (int i = 0; i < all.length(); i++) {
                out.put(new JSONObject().put("oneId", all.getJSONObject(i).getString("oneId"))
                        .put("oneContent", all.getJSONObject(i).getString("oneContent")));
            }
            return Store.ok("").put("data", out);
        });
        b.on("business/settlement", req -> {
            if (s.user(req.s("userId")) == null) {
                return Store.fail("请先登录");
            }
            for (String field : APPLICATION) {
                if (req.s(field).isEmpty() && !field.equals("area")) {
                    return Store.fail("请填写完整的入驻信息");
                }
            }
            JSONObject city = AddressPaths.city(s, req.s("province"), req.s("city"));
            if (city == null) {
                return Store.fail("所在地区不在服务范围内");
            }
            JSONObject shop = s.row("businesses", "userId", req.s("userId"));
            if (req.s("id").isEmpty() ? shop != null : shop == null || !shop.getString("id").equals(req.s("id"))
                    || !"2".equals(shop.optString("approveStatus"))) {
                return Store.fail(shop != null && "0".equals(shop.optString("approveStatus")) ? "您的店铺正在审核中" : "您已提交过入驻申请");
            }
            if (shop == null) {
                shop = s.insert("businesses", new JSONObject().put("userId", req.s("userId")));
            }
            for (String field : APPLICATION) {
                shop.put(field, req.s(field));
            }
            shop.put("approveStatus", "0").put("latitude", city.getString("latitude")).put("longitude", city.getString("longitude"))
                    .put("createTime", Store.now());
            return Store.ok("提交成功，请等待平台审核");
        });
        b.on("business/selectByUserId", req -> {
            JSONObject shop = s.row("businesses", "userId", req.s("userId"));
            return shop == null ? Store.fail("您还没有店铺") : Store.ok("").put("obj", shop);
        });
        b.on("business/updateByBusinessStatus", req -> {
            JSONObject shop = ShopPaths.approved(s, req.s("id"));
            if (shop == null || !Arrays.asList("0", "1").contains(req.s("businessStatus"))) {
                return Store.fail("店铺不存在或未通过审核");
            }
            shop.put("businessStatus", req.s("businessStatus"));
            return Store.ok("0".equals(req.s("businessStatus")) ? "店铺已开始营业" : "店铺已暂停营业");
        });

        b.on("basedata/explain", req -> Store.ok("").put("data", s.platform("explain")));
        b.on("businessGoods/insert", req -> {
            if (ShopPaths.approved(s, req.s("businessId")) == null) {
                return Store.fail("店铺不存在或未通过审核");
            }
            if (req.s("goodsName").isEmpty() || req.d("goodsPrice") <= 0) {
                return Store.fail("请填写商品名称和正确的价格");
            }
            s.insert("businessGoods", new JSONObject().put("businessId", req.s("businessId")).put("goodsName", req.s("goodsName"))
                    .put("goodsImage", req.s("goodsImage")).put("goodsPrice", Store.money(req.d("goodsPrice")))
                    .put("goodsStatus", "0").put("goodsApprove", "1").put("createTime", Store.now()));
            return Store.ok("发布成功");
        });
        b.on("businessGoods/selectByBusinessId", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : s.where("businessGoods", "businessId", req.s("businessId"))) {
                if (g.optString("goodsStatus").equals(req.s("goodsStatus"))) {
                    rows.add(0, g);
                }
            }
            return Store.page(rows, req.i("pageNo"));
        });
        b.on("businessGoods/updateByGoodsStatus", req -> {
            JSONObject goods = s.byId("businessGoods", req.s("id"));
            if (goods == null || !Arrays.asList("0", "1").contains(req.s("goodsStatus"))) {
                return Store.fail("商品不存在");
            }
            goods.put("goodsStatus", req.s("goodsStatus"));
            return Store.ok("0".equals(req.s("goodsStatus")) ? "上架成功" : "下架成功");
        });
        b.on("businessGoods/delete", req -> {
            JSONObject goods = s.byId("businessGoods", req.s("id"));
            if (goods == null) {
                return Store.fail("商品不存在");
            }
            s.delete("businessGoods", goods);
            return Store.ok("删除成功");
        });

        b.on("business/publishCoupon", req -> {
            if (ShopPaths.approved(s, req.s("businessId")) == null) {
                return Store.fail("店铺不存在或未通过审核");
            }
            if (req.s("couponName").isEmpty() || req.i("num") <= 0 || !req.s("endTime").matches("\\d{4}-\\d\\d-\\d\\d")
                    || req.s("endTime").compareTo(Store.now().substring(0, 10)) < 0) {
                return Store.fail("请填写正确的优惠券信息");
            }
            JSONObject coupon = s.insert("coupons", new JSONObject().put("businessId", req.s("businessId"))
                    .put("couponName", req.s("couponName")).put("num", String.valueOf(req.i("num")))
                    .put("startTime", Store.now().substring(0, 10)).put("endTime", req.s("endTime")).put("status", "0"));
            coupon.put("couponId", coupon.getString("id"));
            return Store.ok("发布成功");
        });
        b.on("business/selectCoupon", req -> {
            List<JSONObject> rows = s.where("coupons", "businessId", req.s("businessId"));
            Collections.reverse(rows);
            return Store.page(rows, req.i("pageNo"));
        });
        b.on("business/deleteCoupon", req -> {
            JSONObject coupon = s.row("coupons", "couponId", req.s("couponId"));
            if (coupon == null) {
                return Store.fail("优惠券不存在");
            }
            s.delete("coupons", coupon);
            return Store.ok("删除成功");
        });
        b.on("businessCouponOrder/verification", req -> {
            JSONObject bought = s.row("couponOrders", "code", req.s("code"));
            if (bought == null || !bought.optString("businessId").equals(req.s("businessId")) || !"1".equals(bought.optString("orderStatus"))) {
                return Store.fail("核销码无效");
            }
            if (!"0".equals(bought.optString("couponStatus"))) {
                return Store.fail("2".equals(bought.optString("couponStatus")) ? "该优惠券已使用" : "该优惠券已过期");
            }
            bought.put("couponStatus", "2").put("useTime", Store.now());
            return Store.ok("核销成功");
        });

        b.on("cartOrder/selectByBusinessId", req -> {
            String tab = req.s("cartOrderStatus");
            List<String> statuses = Arrays.asList((tab.equals("0") ? "1,7" : tab.equals("1") ? "3,4,5" : tab.equals("8") ? "8,9,10" : tab).split(","));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : s.where("cartOrders", "businessId", req.s("businessId"))) {
                if (statuses.contains(o.optString("cartOrderStatus"))) {
                    JSONObject user = s.user(o.optString("userId"));
                    rows.add(0, new JSONObject(o.toString()).put("userName", user == null ? "" : user.optString("name"))
                            .put("userImg", user == null ? "" : user.optString("img")));
                }
            }
            return Store.page(rows, req.i("pageNo"));
        });
        b.on("cartOrder/updateRunOrderStatus7", req -> {
            JSONObject order = move(s, req.s("id"), "1", "7");
            return order == null ? Store.fail("订单不是待接单状态") : Store.ok("接单成功");
        });
        b.on("cartOrder/updateRunOrderStatus9", req -> {
            if (req.s("refuse").isEmpty()) {
                return Store.fail("请选择拒绝原因");
            }
            JSONObject order = move(s, req.s("id"), "8", "9");
            if (order == null) {
                return Store.fail("订单不是申请退款状态");
            }
            order.put("refuse", req.s("refuse"));
            return Store.ok("已拒绝退款");
        });
        b.on("cartOrder/updateRunOrderStatus10", req -> {
            JSONObject order = move(s, req.s("id"), "8", "10");
            if (order == null) {
                return Store.fail("订单不是申请退款状态");
            }
            s.credit(s.user(order.optString("userId")), order.optDouble("payMoney", 0), "外卖订单退款", order.optString("cartOrderId"));
            return Store.ok("已同意退款");
        });
        b.on("basedata/cartRefuse", req -> Store.ok("").put("data", s.platform("cartRefuse")));
    }

    /** Moves a take-out order from one status to the next; null when it is not in the first. */
    private static JSONObject move(Store s, String id, String from, String to) throws JSONException {
        JSONObject order = s.byId("cartOrders", id);
        if (order == null || !from.equals(order.optString("cartOrderStatus"))) {
            return null;
        }
        return order.put("cartOrderStatus", to);
    }
}
