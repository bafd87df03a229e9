// Part of the stand-in for the app's backend (see Backend): the data it keeps, in memory.
package com.tt.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server's data: data.json (what other parties made: the platform's lists, texts and pages
 * under "platform" and "pages", and rows of users, shops, goods and orders in the other top-level
 * arrays, one array a table) as loaded, then changed by the requests. Rows are JSON objects with
 * a string "id". Also the answers' envelope, paging, money with its ledger, SMS codes and the
 * WeChat prepay orders, which every area shares.
 */
public final class Store {

    public static final int PAGE_SIZE = 10;

    private final SecureRandom random = new SecureRandom();
    private JSONObject data;
    private final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private long serial;

    /** (Re)loads data.json, dropping everything the requests changed. */
    public synchronized void load() {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(Backend.read(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stubs/com/tt/backend/data.json", e);
        }
        smsCodes.clear();
        files.clear();
    }

    // ---- answers

    public static JSONObject ok(String msg) {
        return envelope(true, msg);
    }

    public static JSONObject fail(String msg) {
        return envelope(false, msg);
    }

    private static JSONObject envelope(boolean success, String msg) {
        try {
            return new JSONObject().put("success", success).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Page {@code pageNo} (from 1) of rows: top-level pageNum, total, pageSize and data. */
    public static JSONObject page(List<JSONObject> rows, int pageNo) throws JSONException {
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * PAGE_SIZE);
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
            out.put(rows.get(i));
        }
        return ok("").put("pageNum", Math.max(pageNo, 1)).put("total", rows.size()).put("pageSize", PAGE_SIZE).put("data", out);
    }

    // ---- platform data

    /** A value of data.json's "platform" object (a list, text or setting). */
    public Object platform(String key) throws JSONException {
        return data.getJSONObject("platform").opt(key);
    }

    /** A page of data.json's "pages" object, or null. */
    String page(String name) {
        JSONObject pages = data.optJSONObject("pages");
        return pages == null ? null : pages.optString(name, null);
    }

    // ---- tables

    /** Every row of a table (empty for a table nothing wrote yet). */
    public List<JSONObject> all(String table) throws JSONException {
        JSONArray rows = data.optJSONArray(table);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            out.add(rows.getJSONObject(i));
        }
        return out;
    }

    /** The rows whose {@code field} equals {@code value} (compared as text). */
    public List<JSONObject> where(String table, String field, String value) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : all(table)) {
            if (row.optString(field).equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose {@code field} equals {@code value}, or null. */
    public JSONObject row(String table, String field, String value) throws JSONException {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The row with that id, or null. */
    public JSONObject byId(String table, String id) throws JSONException {
        return row(table, "id", id);
    }

    /** Adds a row, giving it the next id of its table unless it has one. */
    public JSONObject insert(String table, JSONObject row) throws JSONException {
        if (!data.has(table)) {
            data.put(table, new JSONArray());
        }
        if (!row.has("id")) {
            long max = 0;
            for (JSONObject r : all(table)) {
                try {
                    max = Math.max(max, Long.parseLong(r.optString("id")));
                } catch (NumberFormatException ignored) {
                    // ids of data.json are numbers; others are skipped
                }
            }
            row.put("id", String.valueOf(max + 1));
        }
        data.getJSONArray(table).put(row);
        return row;
    }

    public void delete(String table, JSONObject row) throws JSONException {
        JSONArray rows = data.optJSONArray(table);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            if (rows.getJSONObject(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    /** A new order number: the time and a serial, unique within this server. */
    public String orderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + String.format(Locale.ROOT, "%04d", ++serial % 10000);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ---- users, money and the ledger

    public JSONObject user(String id) throws JSONException {
        return byId("users", id);
    }

    public static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    public static double balance(JSONObject user) {
        return user.optDouble("balance", 0);
    }

    /** Adds to a user's balance and writes the ledger line (收入). */
    public void credit(JSONObject user, double amount, String remarks, String orderNo) throws JSONException {
        user.put("balance", money(balance(user) + amount));
        ledger(user, "收入", amount, remarks, orderNo);
    }

    /** Takes from a user's balance and writes the ledger line (支出); false when it is too low. */
    public boolean debit(JSONObject user, double amount, String remarks, String orderNo) throws JSONException {
        if (balance(user) + 1e-9 < amount) {
            return false;
        }
        user.put("balance", money(balance(user) - amount));
        ledger(user, "支出", amount, remarks, orderNo);
        return true;
    }

    private void ledger(JSONObject user, String type, double amount, String remarks, String orderNo) throws JSONException {
        insert("waters", new JSONObject().put("userId", user.getString("id")).put("orderWaterNum", orderNo())
                .put("type", type).put("remarks", remarks).put("createTime", now()).put("money", money(amount))
                .put("usedOrderId", orderNo));
    }

    /**
     * Pays an order from the payer's balance after checking the pay password: the answer of the
     * balance pay paths ({@code obj} true when paid; a wrong password is {@code obj} false).
     */
    public JSONObject payFromBalance(JSONObject payer, String payPwd, double amount, String remarks, String orderNo) throws JSONException {
        if (payer == null) {
            return fail("订单不存在");
        }
        if (payer.optString("payPwd").isEmpty()) {
            return fail("请先设置支付密码");
        }
        if (!payer.optString("payPwd").equals(payPwd)) {
            return ok("支付密码错误").put("obj", false);
        }
        if (!debit(payer, amount, remarks, orderNo)) {
            return fail("余额不足");
        }
        return ok("支付成功").put("obj", true);
    }

    /**
     * A WeChat prepay order for an order number and amount (WeChat pay is a billing service
     * these machines lack: the prepay answer is made and kept, nothing is ever marked paid by it).
     */
    public JSONObject prepay(String orderNo, String totalFee, String attach) throws Exception {
        String nonce = Long.toHexString(random.nextLong());
        String prepayId = "wx" + orderNo() + Long.toHexString(random.nextInt() & 0xffffffL);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String appId = String.valueOf(platform("wxAppId"));
        String partnerId = String.valueOf(platform("wxPartnerId"));
        String signed = "appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partnerId
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + platform("wxKey");
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format(Locale.ROOT, "%02X", b));
        }
        insert("prepays", new JSONObject().put("orderNum", orderNo).put("totalFee", totalFee).put("attach", attach)
                .put("prepayid", prepayId).put("createTime", now()).put("paid", false));
        return ok("").put("appid", appId).put("partnerid", partnerId).put("prepayid", prepayId)
                .put("package", "Sign=WXPay").put("noncestr", nonce).put("timestamp", timestamp).put("sign", sign.toString());
    }

    // ---- SMS codes (the gateway is a service these machines lack: the code is kept and told)

    /** Makes the code that would be texted to {@code phone} for {@code purpose}. */
    public String sms(String phone, String purpose) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + purpose, code);
        return code;
    }

    /** Whether {@code code} is the one sent to {@code phone} for {@code purpose}; it is used up when it is. */
    public boolean smsMatches(String phone, String purpose, String code) {
        String sent = smsCodes.get(phone + "/" + purpose);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(phone + "/" + purpose);
        return true;
    }
}
