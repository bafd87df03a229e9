// Part of the stand-in for the app's backend (see Backend): the paths of shops, take-out and coupons for customers.
package com.tt.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The customer's side of shops: approved shops (table "businesses") found by category, name and
 * distance; a shop's page with its coupons ("coupons") and goods ("businessGoods"); the cart
 * ("carts": userId, businessId, goodsId, num); take-out orders ("cartOrders", which keep copies of
 * their goods lines and address as dbCartOrderGoods and dbCartOrderAddress) and coupon orders
 * ("couponOrders", one yuan each, paid within five minutes). Shop categories, the delivery range
 * ("deliveryKm"), reasons and coupon instructions are data.json's platform lists and settings.
 */
final class ShopPaths {
    private ShopPaths() {
    }

    /** The fields of a shop that customers see. */
    static final String[] SHOP = {"id", "userId", "businessName", "businessStatus", "businessPhone", "businessTime", "doorPhoto",
            "province", "city", "area", "businessAddress", "latitude", "longitude"};
    private static final SecureRandom RANDOM = new SecureRandom();

    static void add(Backend b) {
        Store s = b.store;
        b.on("businessCategory/selectByTwoId", req -> {
            JSONArray out = new JSONArray();
            JSONArray ones = (JSONArray) s.platform("businessCategories");
            for (int i = 0; i < ones.length(); i++) {
                JSONObject one = ones.getJSONObject(i);
                JSONArray twos = one.getJSONArray("list");
                for (int j = 0; one.getString("oneId").equals(req.s("id")) && j < twos.length(); j++) {
                    out.put(new JSONObject(twos.getJSONObject(j).toString()).put("oneId", one.get("oneId")).put("oneContent", one.get("oneContent")));
                }
            }
            return Store.ok("").put("data", out);
        });
        b.on("business/selectByLocation", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject shop : s.where("businesses", "approveStatus", "1")) {
                if (("0".equals(req.s("oneId")) || shop.optString("oneId").equals(req.s("oneId")))
                        && ("0".equals(req.s("twoId")) || shop.optString("twoId").equals(req.s("twoId")))
                        && shop.optString("businessName").contains(req.s("content"))) {
                    rows.add(pick(shop, SHOP));
                }
            }
            double[] at = point(req.s("latitude"), req.s("longitude"));
            if (at != null) {
                rows.sort((x, y) -> Double.compare(km(at, x), km(at, y)));
            }
            return Store.page(rows, req.i("pageNo"));
        });
        b.on("business/selectInfo", req -> {
            JSONObject shop = approved(s, req.s("id"));
            if (shop == null) {
                return Store.fail("商家不存在");
            }
            JSONArray coupons = new JSONArray();
            for (JSONObject c : s.where("coupons", "businessId", shop.getString("id"))) {
                if (onSale(c)) {
                    coupons.put(c);
                }
            }
            JSONArray goods = new JSONArray();
            for (JSONObject g : s.where("businessGoods", "businessId", shop.getString("id"))) {
                if (onShelf(g)) {
                    goods.put(g);
                }
            }
            return Store.ok("").put("obj", pick(shop, SHOP)).put("data", coupons).put("content", goods);
        });
        b.on("businessGoods/selectByBusinessId2", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : s.where("businessGoods", "businessId", req.s("businessId"))) {
                JSONObject line = line(s, req.s("userId"), g.getString("id"));
                if (g.optString("goodsStatus").equals(req.s("goodsStatus")) && "1".equals(g.optString("goodsApprove"))) {
                    out.put(new JSONObject(g.toString()).put("num", line == null ? 0 : line.getInt("num")));
                }
            }
            return Store.ok("").put("data", out);
        });

        // ---- the cart
        b.on("Cart/add", req -> {
            JSONObject shop = approved(s, req.s("businessId"));
            JSONObject goods = s.byId("businessGoods", req.s("goodsId"));
            JSONObject line = line(s, req.s("userId"), req.s("goodsId"));
            if (s.user(req.s("userId")) == null) {
                return Store.fail("请先登录");
            } else if (shop == null || goods == null || !goods.optString("businessId").equals(shop.getString("id")) || !onShelf(goods)) {
                return Store.fail("商品已下架");
            } else if (!"0".equals(shop.optString("businessStatus"))) {
                return Store.fail("商家暂停营业");
            } else if ("0".equals(req.s("status"))) {
                if (line == null) {
                    line = s.insert("carts", new JSONObject().put("userId", req.s("userId")).put("businessId", shop.getString("id"))
                            .put("goodsId", goods.getString("id")).put("num", 0));
                }
                line.put("num", line.getInt("num") + 1);
            } else if (line == null || !"1".equals(req.s("status"))) {
                return Store.fail("购物车中没有该商品");
            } else if (line.put("num", line.getInt("num") - 1).getInt("num") == 0) {
                s.delete("carts", line);
            }
            return Store.ok("");
        });
        b.on("Cart/clear", req -> {
            for (JSONObject line : cart(s, req.s("userId"), req.s("businessId"))) {
                s.delete("carts", line);
            }
            return Store.ok("已清空购物车");
        });
        b.on("Cart/selcetByBusinessId", req -> Store.ok("").put("data", new JSONArray(cartGoods(s, req.s("userId"), req.s("businessId")))));

        // ---- take-out orders
        b.on("address/selectUserAllByLocation", req -> {
            JSONArray out = new JSONArray();
            double[] shop = point(req.s("latitude"), req.s("longitude"));
            for (JSONObject a : AddressPaths.of(s, req.s("userId"))) {
                out.put(new JSONObject(a.toString()).put("accordWith", inRange(s, shop, a) ? 0 : 1));
            }
            return Store.ok("").put("data", out);
        });
        b.on("cartOrder/selectAddressAndGoods", req -> {
            JSONObject shop = approved(s, req.s("businessId"));
            if (shop == null) {
                return Store.fail("商家不存在");
            }
            List<JSONObject> addresses = AddressPaths.of(s, req.s("userId"));
            return Store.ok("").put("obj", new JSONObject().put("businessName", shop.optString("businessName"))
                    .put("latitude", shop.optString("latitude")).put("longitude", shop.optString("longitude"))
                    .put("dbAddress", addresses.isEmpty() ? new JSONObject().put("id", "0") : addresses.get(0))
                    .put("list", new JSONArray(cartGoods(s, req.s("userId"), req.s("businessId")))));
        });
        b.on("cartOrder/insert", req -> {
            JSONObject shop = approved(s, req.s("businessId"));
            JSONObject address = s.byId("addresses", req.s("addressId"));
            List<JSONObject> lines = cartGoods(s, req.s("userId"), req.s("businessId"));
            if (s.user(req.s("userId")) == null) {
                return Store.fail("请先登录");
            } else if (address == null || !address.optString("userId").equals(req.s("userId"))) {
                return Store.fail("请选择收货地址");
            } else if (shop == null || !"0".equals(shop.optString("businessStatus"))) {
                return Store.fail("商家暂停营业");
            } else if (!inRange(s, point(shop.optString("latitude"), shop.optString("longitude")), address)) {
                return Store.fail("收货地址超出配送范围");
            } else if (lines.isEmpty()) {
                return Store.fail("购物车是空的");
            }
            double total = 0;
            JSONArray goods = new JSONArray();
            for (JSONObject l : lines) {
                total += l.getDouble("price") * l.getInt("num");
                goods.put(new JSONObject().put("id", l.get("id")).put("goodsName", l.get("name")).put("goodsImg", l.get("img"))
                        .put("goodsPrice", l.get("price")).put("goodsNum", l.get("num")));
            }
            String no = s.orderNo();
            s.insert("cartOrders", new JSONObject().put("cartOrderId", no).put("userId", req.s("userId")).put("businessId", shop.getString("id"))
                    .put("addressId", address.getString("id")).put("money", Store.money(total)).put("payMoney", Store.money(total))
                    .put("cartOrderStatus", "0").put("payType", "").put("remarks", req.s("remarks")).put("createTime", Store.now())
                    .put("dbCartOrderGoods", goods).put("dbCartOrderAddress", pick(address, AddressPaths.FIELDS)));
            for (JSONObject line : cart(s, req.s("userId"), req.s("businessId"))) {
                s.delete("carts", line);
            }
            return Store.ok("下单成功").put("obj", no);
        });
        b.on("cartOrder/selectAllByUserId", req -> {
            String status = req.s("cartOrderStatus");
            List<String> group = Arrays.asList("1".equals(status) ? new String[]{"1", "7", "3", "4", "5"}
                    : "8".equals(status) ? new String[]{"8", "9", "10"} : new String[]{status});
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : s.where("cartOrders", "userId", req.s("userId"))) {
                if (group.contains(o.optString("cartOrderStatus"))) {
                    rows.add(withShop(s, o));
                }
            }
            rows.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")));
            return Store.page(rows, req.i("pageNo"));
        });
        b.on("cartOrder/selectById", req -> {
            JSONObject order = s.byId("cartOrders", req.s("id"));
            return order == null ? Store.fail("订单不存在") : Store.ok("").put("obj", withShop(s, order));
        });
        b.on("cartOrder/cancelCartOrderById", req -> {
            JSONObject order = s.byId("cartOrders", req.s("id"));
            String status = order == null ? "" : order.optString("cartOrderStatus");
            if (!"0".equals(status) && !"1".equals(status)) {
                return Store.fail("订单当前不可取消");
            }
            if ("1".equals(status)) {
                s.credit(s.user(order.optString("userId")), order.optDouble("payMoney"), "外卖订单退款", order.optString("cartOrderId"));
            }
            order.put("cartOrderStatus", "2").put("cancel", req.s("cancel"));
            return Store.ok("订单已取消");
        });
        b.on("cartOrder/updateRunOrderStatus8", req -> {
            JSONObject order = s.byId("cartOrders", req.s("id"));
            if (order == null || !"7".equals(order.optString("cartOrderStatus"))) {
                return Store.fail("订单当前不可申请退款");
            }
            order.put("cartOrderStatus", "8").put("refund", req.s("refund"));
            return Store.ok("已申请退款，请等待商家处理");
        });

        // ---- coupons
        b.on("businessCouponOrder/insert", req -> {
            JSONObject coupon = s.row("coupons", "couponId", req.s("couponId"));
            if (s.user(req.s("userId")) == null) {
                return Store.fail("请先登录");
            } else if (coupon == null || !onSale(coupon) || approved(s, coupon.optString("businessId")) == null) {
                return Store.fail("优惠券已售完或已过期");
            }
            String code;
            do {
                code = String.format(Locale.ROOT, "%012d", Math.floorMod(RANDOM.nextLong(), 1000000000000L));
            } while (s.row("couponOrders", "code", code) != null);
            coupon.put("num", String.valueOf(coupon.optInt("num") - 1));
            String no = s.orderNo();
            s.insert("couponOrders", new JSONObject().put("couponOrderId", no).put("couponId", coupon.getString("couponId"))
                    .put("businessId", coupon.getString("businessId")).put("userId", req.s("userId")).put("payMoney", "1.00")
                    .put("code", code).put("orderStatus", "0").put("couponStatus", "3").put("createTime", Store.now()));
            return Store.ok("下单成功，请在五分钟内支付").put("obj", new JSONObject().put("couponOrderId", no));
        });
        b.on("businessCouponOrder/selectByUserId", req -> {
            expire(s);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : s.where("couponOrders", "userId", req.s("userId"))) {
                if (o.optString("couponStatus").equals(req.s("couponStatus")) && o.optString("orderStatus").equals(req.s("orderStatus"))) {
                    rows.add(0, new JSONObject(o.toString()).put("codeImage", "")
                            .put("businessCoupon", s.row("coupons", "couponId", o.optString("couponId")))
                            .put("business", pick(s.byId("businesses", o.optString("businessId")), SHOP)));
                }
            }
            return Store.page(rows, req.i("pageNo"));
        });
        b.on("businessCouponOrder/selectByOrderIdInfo", req -> {
            expire(s);
            JSONObject order = s.byId("couponOrders", req.s("orderId"));
            if (order == null || !"1".equals(order.optString("orderStatus"))) {
                return Store.fail("优惠券未支付");
            }
            return Store.ok("").put("obj", new JSONObject().put("code", order.optString("code"))
                    .put("businessCoupon", s.row("coupons", "couponId", order.optString("couponId")))
                    .put("business", pick(s.byId("businesses", order.optString("businessId")), SHOP)));
        });

        // ---- the platform's texts and lists
        b.on("basedata/instructions", req -> Store.ok("").put("data", s.platform("instructions")));
        b.on("basedata/cancelCartReason", req -> Store.ok("").put("data", s.platform("cancelCartReason")));
        b.on("basedata/cartReason", req -> Store.ok("").put("data", s.platform("cartReason")));
    }

    /** An approved shop, or null. */
    static JSONObject approved(Store s, String id) throws JSONException {
        JSONObject shop = s.byId("businesses", id);
        return shop != null && "1".equals(shop.optString("approveStatus")) ? shop : null;
    }

    private static boolean onShelf(JSONObject goods) {
        return "0".equals(goods.optString("goodsStatus")) && "1".equals(goods.optString("goodsApprove"));
    }

    /** A coupon that is online, not sold out and not past its end date. */
    private static boolean onSale(JSONObject coupon) {
        return "0".equals(coupon.optString("status")) && coupon.optInt("num") > 0 && coupon.optString("endTime").compareTo(Store.now().substring(0, 10)) >= 0;
    }

    /**
     * Coupon orders left unpaid for five minutes are cancelled (their coupon goes back on sale);
     * paid, unused coupons past their end date expire (couponStatus 1).
     */
    private static void expire(Store s) throws JSONException {
        String cutoff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - 5 * 60000));
        for (JSONObject o : s.all("couponOrders")) {
            JSONObject coupon = s.row("coupons", "couponId", o.optString("couponId"));
            if ("0".equals(o.optString("orderStatus")) && o.optString("createTime").compareTo(cutoff) < 0) {
                s.delete("couponOrders", o);
                if (coupon != null) {
                    coupon.put("num", String.valueOf(coupon.optInt("num") + 1));
                }
            } else if ("0".equals(o.optString("couponStatus")) && coupon != null && coupon.optString("endTime").compareTo(Store.now().substring(0, 10)) < 0) {
                o.put("couponStatus", "1");
            }
        }
    }

    /** The user's cart lines of a shop. */
    private static List<JSONObject> cart(Store s, String userId, String businessId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject line : s.where("carts", "userId", userId)) {
            if (line.optString("businessId").equals(businessId)) {
                out.add(line);
            }
        }
        return out;
    }

    private static JSONObject line(Store s, String userId, String goodsId) throws JSONException {
        for (JSONObject line : s.where("carts", "userId", userId)) {
            if (line.optString("goodsId").equals(goodsId)) {
                return line;
            }
        }
        return null;
    }

    /** The cart of a shop as the app reads it: goods id, name, img, price and num. */
    private static List<JSONObject> cartGoods(Store s, String userId, String businessId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject line : cart(s, userId, businessId)) {
            JSONObject g = s.byId("businessGoods", line.optString("goodsId"));
            if (g != null) {
                out.add(new JSONObject().put("id", g.getString("id")).put("name", g.optString("goodsName")).put("img", g.optString("goodsImage"))
                        .put("price", g.optString("goodsPrice")).put("num", line.getInt("num")));
            }
        }
        return out;
    }

    private static JSONObject withShop(Store s, JSONObject order) throws JSONException {
        return new JSONObject(order.toString()).put("dbBusiness", pick(s.byId("businesses", order.optString("businessId")), SHOP));
    }

    private static JSONObject pick(JSONObject row, String[] fields) throws JSONException {
        JSONObject out = new JSONObject();
        for (String f : fields) {
            out.put(f, row == null ? "" : row.optString(f));
        }
        return out;
    }

    /** Latitude and longitude as numbers, or null when either is missing or no number. */
    private static double[] point(String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Kilometres from a point to a row's coordinates (far away when the row has none). */
    private static double km(double[] at, JSONObject row) {
        double[] to = point(row.optString("latitude"), row.optString("longitude"));
        if (to == null) {
            return Double.MAX_VALUE;
        }
        return AddressPaths.km(at[0], at[1], to[0], to[1]);
    }

    /** Whether an address lies within the platform's delivery range of a shop's point. */
    private static boolean inRange(Store s, double[] shop, JSONObject address) throws JSONException {
        return shop != null && km(shop, address) <= Double.parseDouble(String.valueOf(s.platform("deliveryKm")));
    }
}
