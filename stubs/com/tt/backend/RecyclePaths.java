// Part of the stand-in for the app's backend (see Backend): the paths of recycling pickup: home lists, regions, addresses, orders, rating.
package com.tt.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home tab's lists (banners, notice, categories: data.json's platform "banners", "notice",
 * "recycleClassify" with each category's prices), the open regions with their work hours
 * (platform "agencies"), and the recycling orders (table "recycleOrders": status 0 waiting,
 * 1 taken by a collector, 2 finished, 3 cancelled; the collector's part, riderId, dbRider and
 * riderLatitude/riderLongitude, comes from the collectors' side, which no path here drives).
 * Orders are found by their order number ("orderId") except for cancelling, which takes the row id.
 */
final class RecyclePaths {
    private RecyclePaths() {
    }

    static final List<String> WEIGHTS = Arrays.asList("10-25公斤", "25-50公斤", "50-100公斤", "100公斤以上");

    static void add(Backend b) {
        Store s = b.store;
        b.on("picture/selectAll", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject banner : list(s, "banners")) {
                String url = banner.optString("url");
                out.put(new JSONObject(banner.toString()).put("url", url.isEmpty() || url.startsWith("http") ? url : b.base() + url));
            }
            return Store.ok("").put("data", out);
        });
        b.on("inform/selectInform", req -> Store.ok("").put("obj", new JSONObject().put("content", s.platform("notice"))));
        b.on("homepageClassify/selectAll", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : list(s, "recycleClassify")) {
                out.put(new JSONObject(c.toString()).put("prices", null));
            }
            return Store.ok("").put("data", out);
        });
        b.on("agency/selectStatusAll", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : list(s, "agencies")) {
                out.put(new JSONObject().put("province", a.get("province")).put("city", a.get("city")).put("area", a.get("area")));
            }
            return Store.ok("").put("data", out);
        });
        b.on("agency/selectStatus", req -> {
            JSONObject a = agency(s, req.s("province"), req.s("city"), req.s("area"));
            return Store.ok("").put("obj", new JSONObject().put("status", a == null ? "0" : "1")
                    .put("startTime", a == null ? "" : a.get("startTime")).put("endTime", a == null ? "" : a.get("endTime")));
        });
        b.on("classify/selectByClassifyId", req -> {
            JSONArray prices = new JSONArray();
            boolean found = false;
            for (JSONObject c : list(s, "recycleClassify")) {
                if (req.s("classifyId").isEmpty() || c.getString("classifyId").equals(req.s("classifyId"))) {
                    found = true;
                    JSONArray p = c.optJSONArray("prices");
                    for (int i = 0; p != null && i < p.length(); i++) {
                        prices.put(p.get(i));
                    }
                }
            }
            if (!found) {
                return Store.fail("品类不存在");
            }
            JSONObject a = agency(s, req.s("province"), req.s("city"), req.s("area"));
            return Store.ok("").put("str", s.platform("priceNote")).put("data", prices)
                    .put("startTime", a == null ? "" : a.get("startTime")).put("endTime", a == null ? "" : a.get("endTime"));
        });
        b.on("order/selecExhibitiontAll", req -> {
            List<JSONObject> rows = new ArrayList<>();
            JSONObject kinds = (JSONObject) s.platform("recycleKinds");
            for (JSONObject o : orders(s, null, null)) {
                JSONObject at = o.getJSONObject("dbOrderAddress");
                rows.add(new JSONObject().put("id", o.get("id")).put("classify", kinds.optString(o.getString("classify")))
                        .put("weight", o.get("weight")).put("createTime", o.get("createTime")).put("img", firstImage(o))
                        .put("address", at.optString("city") + at.optString("area")));
            }
            return Store.page(rows, req.i("pageNo"));
        });
        b.on("order/insert", req -> {
            String classify = req.s("classify"), content = req.s("goodsContent");
            boolean described = Arrays.asList("3", "7", "8").contains(classify);
            JSONObject address = s.byId("addresses", req.s("addressId"));
            if (s.user(req.s("userId")) == null) {
                return Store.fail("请先登录");
            } else if (!((JSONObject) s.platform("recycleKinds")).has(classify)) {
                return Store.fail("请选择回收品类");
            } else if (!WEIGHTS.contains(req.s("weight"))) {
                return Store.fail("请选择重量");
            } else if (address == null || !address.optString("userId").equals(req.s("userId"))) {
                return Store.fail("请选择回收地址");
            } else if (agency(s, address.optString("province"), address.optString("city"), address.optString("area")) == null) {
                return Store.fail("本区域暂未开通，敬请期待！");
            } else if (!req.s("appointmentTime").matches("1|\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
                return Store.fail("请选择回收时间");
            } else if (described && (content.isEmpty() || content.length() > 100)) {
                return Store.fail(content.isEmpty() ? "请描述一下您要卖的物品吧..." : "文字不能超过100字");
            } else if (described && !classify.equals("8") && req.s("goodsImgUrl").isEmpty()) {
                return Store.fail("请上传图片");
            }
            JSONObject at = new JSONObject();
            for (String field : AddressPaths.FIELDS) {
                at.put(field, address.optString(field));
            }
            s.insert("recycleOrders", new JSONObject().put("orderId", s.orderNo()).put("userId", req.s("userId"))
                    .put("status", "0").put("classify", classify).put("weight", req.s("weight"))
                    .put("goodsImgUrl", req.s("goodsImgUrl")).put("goodsContent", content)
                    .put("goodsImgStatus", classify.equals("3") || classify.equals("7") ? 1 : 0)
                    .put("addressId", address.get("id")).put("dbOrderAddress", at).put("appointmentTime", req.s("appointmentTime"))
                    .put("createTime", Store.now()).put("riderStatus", "0").put("evaStatus", 0));
            return Store.ok("预约成功");
        });
        b.on("order/selectUserOrderAll", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : orders(s, req.s("userId"), req.s("status"))) {
                rows.add(new JSONObject(o, new String[]{"id", "orderId", "status", "classify", "weight", "appointmentTime",
                        "createTime", "goodsImgStatus", "evaStatus"}).put("img", firstImage(o)));
            }
            return Store.page(rows, req.i("pageNo"));
        });
        b.on("order/selectOrder", req -> {
            JSONObject o = s.row("recycleOrders", "orderId", req.s("orderId"));
            return o == null ? Store.fail("订单不存在") : Store.ok("").put("obj", o);
        });
        b.on("reason/selectAll", req -> Store.ok("").put("data", s.platform("cancelReasons")));
        b.on("order/deleteOrder", req -> {
            JSONObject o = s.byId("recycleOrders", req.s("id"));
            JSONObject reason = null;
            for (JSONObject r : list(s, "cancelReasons")) {
                reason = r.getString("id").equals(req.s("reasonId")) ? r : reason;
            }
            if (o == null) {
                return Store.fail("订单不存在");
            } else if (!o.getString("status").equals("0")) {
                return Store.fail("回收员已接单，不能取消");
            } else if (reason == null) {
                return Store.fail("请选择取消原因");
            }
            o.put("status", "3").put("cancelReason", reason.getString("reason"));
            return Store.ok("取消成功");
        });
        b.on("evaluate/getStatusAll", req -> {
            JSONObject o = s.row("recycleOrders", "orderId", req.s("orderId"));
            if (o == null) {
                return Store.fail("订单不存在");
            }
            JSONArray tags = new JSONArray();
            for (JSONObject t : list(s, "rateTags")) {
                if (t.getString("grade").equals(req.s("status"))) {
                    tags.put(new JSONObject(t, new String[]{"id", "content"}));
                }
            }
            JSONObject rider = o.optJSONObject("dbRider");
            return Store.ok("").put("data", tags).put("obj", rider == null ? null : new JSONObject(rider, new String[]{"img", "nickName"}));
        });
        b.on("order/setEvaluate", req -> {
            JSONObject o = s.row("recycleOrders", "orderId", req.s("orderId"));
            if (o == null) {
                return Store.fail("订单不存在");
            } else if (!o.getString("status").equals("2")) {
                return Store.fail("订单未完成，不能评价");
            } else if (o.optInt("evaStatus") != 0) {
                return Store.fail("订单已评价");
            } else if (!req.s("status").matches("[123]")) {
                return Store.fail("请选择评价");
            }
            o.put("evaStatus", 1).put("dbOrderEvaluate", new JSONObject().put("grade", req.s("status"))
                    .put("evaContent", req.s("content")).put("createTime", Store.now()));
            return Store.ok("评价成功");
        });
    }

    private static List<JSONObject> list(Store s, String key) throws JSONException {
        JSONArray a = (JSONArray) s.platform(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    /** The open region, or null where recycling is not open. */
    private static JSONObject agency(Store s, String province, String city, String area) throws JSONException {
        for (JSONObject a : list(s, "agencies")) {
            if (a.getString("province").equals(province) && a.getString("city").equals(city) && a.getString("area").equals(area)) {
                return a;
            }
        }
        return null;
    }

    /** Orders not cancelled, of a user and status when given, newest first. */
    private static List<JSONObject> orders(Store s, String userId, String status) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.all("recycleOrders")) {
            if (!o.getString("status").equals("3") && (userId == null || o.optString("userId").equals(userId))
                    && (status == null || o.getString("status").equals(status))) {
                out.add(o);
            }
        }
        out.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")) != 0
                ? y.optString("createTime").compareTo(x.optString("createTime"))
                : Long.compare(Long.parseLong(y.optString("id")), Long.parseLong(x.optString("id"))));
        return out;
    }

    private static String firstImage(JSONObject o) {
        return o.optString("goodsImgUrl").split(",")[0];
    }
}
