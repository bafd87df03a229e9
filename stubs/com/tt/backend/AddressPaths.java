// Part of the stand-in for the app's backend (see Backend): users' addresses and the region tree.
package com.tt.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's addresses (table "addresses"; the default one first) and the platform's region tree
 * (data.json's platform "regions": provinces with their cities, each city with its areas and the
 * coordinates of its centre, which an address sent without coordinates gets).
 */
final class AddressPaths {
    private AddressPaths() {
    }

    static final String[] FIELDS = {"name", "tel", "province", "city", "area", "address", "latitude", "longitude"};

    static void add(Backend b) {
        b.on("agency/getAddress", req -> {
            JSONArray tree = new JSONArray();
            JSONArray regions = (JSONArray) b.store.platform("regions");
            for (int p = 0; p < regions.length(); p++) {
                JSONArray cities = new JSONArray();
                JSONArray given = regions.getJSONObject(p).getJSONArray("list");
                for (int c = 0; c < given.length(); c++) {
                    cities.put(new JSONObject().put("name", given.getJSONObject(c).getString("name"))
                            .put("list", given.getJSONObject(c).getJSONArray("list")));
                }
                tree.put(new JSONObject().put("name", regions.getJSONObject(p).getString("name")).put("list", cities));
            }
            return Store.ok("").put("data", tree);
        });
        b.on("address/selectUserAll", req -> Store.ok("").put("data", new JSONArray(of(b.store, req.s("userId")))));
        b.on("address/selectAddress", req -> {
            JSONObject address = b.store.byId("addresses", req.s("id"));
            return address == null ? Store.fail("地址不存在") : Store.ok("").put("obj", address);
        });
        b.on("address/insert", req -> {
            if (b.store.user(req.s("userId")) == null) {
                return Store.fail("请先登录");
            }
            JSONObject address = b.store.insert("addresses", new JSONObject().put("userId", req.s("userId")));
            return save(b.store, address, req, "添加成功");
        });
        b.on("address/update", req -> {
            JSONObject address = b.store.byId("addresses", req.s("id"));
            return address == null ? Store.fail("地址不存在") : save(b.store, address, req, "修改成功");
        });
        b.on("address/delete", req -> {
            JSONObject address = b.store.byId("addresses", req.s("id"));
            if (address == null) {
                return Store.fail("地址不存在");
            }
            b.store.delete("addresses", address);
            return Store.ok("删除成功");
        });
    }

    /** A user's addresses, the default one first. */
    static List<JSONObject> of(Store store, String userId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : store.where("addresses", "userId", userId)) {
            out.add("1".equals(a.optString("defaultAddress")) ? 0 : out.size(), a);
        }
        return out;
    }

    private static JSONObject save(Store store, JSONObject address, Req req, String msg) throws JSONException {
        for (String field : FIELDS) {
            address.put(field, req.s(field));
        }
        if (address.optString("latitude").isEmpty() || address.optString("longitude").isEmpty()) {
            JSONObject city = city(store, req.s("province"), req.s("city"));
            address.put("latitude", city == null ? "" : city.optString("latitude"))
                    .put("longitude", city == null ? "" : city.optString("longitude"));
        }
        if ("1".equals(req.s("defaultAddress"))) {
            for (JSONObject other : store.where("addresses", "userId", address.optString("userId"))) {
                other.put("defaultAddress", "0");
            }
        }
        address.put("defaultAddress", "1".equals(req.s("defaultAddress")) ? "1" : "0");
        return Store.ok(msg);
    }

    /** The city of the region tree, or null. */
    static JSONObject city(Store store, String province, String city) throws JSONException {
        JSONArray regions = (JSONArray) store.platform("regions");
        for (int p = 0; p < regions.length(); p++) {
            JSONArray cities = regions.getJSONObject(p).getJSONArray("list");
            for (int c = 0; regions.getJSONObject(p).getString("name").equals(province) && c < cities.length(); c++) {
                if (cities.getJSONObject(c).getString("name").equals(city)) {
                    return cities.getJSONObject(c);
                }
            }
        }
        return null;
    }

    /** The straight (great-circle) distance between two points, in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.sqrt(h));
    }
}
