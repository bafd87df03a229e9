// Part of the stand-in for the app's backend (see Backend): the paths of accounts: register, login, passwords, profile, settings, feedback, sharing.
package com.tt.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Accounts (table "users": username is the phone), their passwords and pay passwords, the
 * profile with the user's shop (table "businesses", approveStatus "0" review, "1" approved,
 * "2" refused), feedback (table "feedbacks") and the platform's start, service-phone and share
 * settings (data.json platform "start", "customers", "share"). SMS purposes: "register" and
 * "forget" as the app sends them, "payPwd" for user/sendSms.
 */
final class AccountPaths {
    private AccountPaths() {
    }

    static void add(Backend b) {
        Store s = b.store;
        b.on("start/selectAll", req -> {
            JSONObject start = (JSONObject) s.platform("start");
            return start == null || start.optString("url").isEmpty() ? Store.fail("暂无启动视频") : Store.ok("").put("obj", start);
        });
        b.on("user/sms", req -> {
            String phone = req.s("phoneNumbers");
            JSONObject user = s.row("users", "username", phone);
            if (!phone.matches("1\\d{10}") || !req.s("state").matches("register|forget")) {
                return Store.fail("手机号格式不正确");
            } else if ("register".equals(req.s("state")) && user != null) {
                return Store.fail("该手机号已注册");
            } else if ("forget".equals(req.s("state")) && user == null) {
                return Store.fail("该手机号未注册");
            }
            return Store.ok("验证码已发送：" + s.sms(phone, req.s("state")));
        });
        b.on("user/register", req -> {
            String phone = req.s("username");
            if (s.row("users", "username", phone) != null) {
                return Store.fail("该手机号已注册");
            } else if (!pwdOk(req.s("pwd"))) {
                return Store.fail("密码长度为6-16位");
            } else if (!s.smsMatches(phone, "register", req.s("code"))) {
                return Store.fail("验证码错误");
            }
            s.insert("users", new JSONObject().put("username", phone).put("pwd", req.s("pwd")).put("payPwd", "")
                    .put("name", phone).put("img", "").put("balance", "0.00").put("openId", "").put("createTime", Store.now()));
            return Store.ok("注册成功");
        });
        b.on("user/login", req -> {
            JSONObject user = s.row("users", "username", req.s("username"));
            if (user == null) {
                return Store.fail("该手机号未注册");
            }
            return user.optString("pwd").equals(req.s("pwd")) ? Store.ok("登录成功").put("data", user.getString("id")) : Store.fail("密码错误");
        });
        b.on("user/setPwd", req -> {
            JSONObject user = s.row("users", "username", req.s("phoneNumbers"));
            if (user == null) {
                return Store.fail("该手机号未注册");
            } else if (!pwdOk(req.s("pwd"))) {
                return Store.fail("密码长度为6-16位");
            } else if (!s.smsMatches(req.s("phoneNumbers"), "forget", req.s("code"))) {
                return Store.fail("验证码错误");
            }
            user.put("pwd", req.s("pwd"));
            return Store.ok("密码重置成功");
        });
        b.on("user/updatePwd", req -> {
            JSONObject user = s.user(req.s("userId"));
            if (user == null) {
                return Store.fail("请先登录");
            } else if (!user.optString("pwd").equals(req.s("oldPwd"))) {
                return Store.fail("原密码错误");
            } else if (!pwdOk(req.s("newPwd"))) {
                return Store.fail("密码长度为6-16位");
            }
            user.put("pwd", req.s("newPwd"));
            return Store.ok("修改成功");
        });
        b.on("user/sendSms", req -> {
            JSONObject user = s.user(req.s("userId"));
            return user == null ? Store.fail("请先登录")
                    : Store.ok("验证码已发送：" + s.sms(user.optString("username"), "payPwd"));
        });
        b.on("user/setPayment", req -> {
            JSONObject user = s.user(req.s("userId"));
            if (user == null) {
                return Store.fail("请先登录");
            } else if (!req.s("payPwd").matches("\\d{6}")) {
                return Store.fail("支付密码为6位数字");
            } else if (!s.smsMatches(user.optString("username"), "payPwd", req.s("code"))) {
                return Store.fail("验证码错误");
            }
            user.put("payPwd", req.s("payPwd"));
            return Store.ok("设置成功");
        });
        b.on("user/selectByPayPwd", req -> {
            JSONObject user = s.user(req.s("userId"));
            return user == null ? Store.fail("请先登录") : Store.ok("").put("obj", !user.optString("payPwd").isEmpty());
        });
        b.on("user/updatePayPwd", req -> {
            JSONObject user = s.user(req.s("userId"));
            if (user == null) {
                return Store.fail("请先登录");
            } else if (user.optString("payPwd").isEmpty() || !user.optString("payPwd").equals(req.s("oldPayPwd"))) {
                return Store.fail("原支付密码错误");
            } else if (!req.s("newPayPwd").matches("\\d{6}")) {
                return Store.fail("支付密码为6位数字");
            }
            user.put("payPwd", req.s("newPayPwd"));
            return Store.ok("修改成功");
        });
        b.on("user/selectUser", req -> {
            JSONObject user = s.user(req.s("id"));
            if (user == null) {
                return Store.fail("用户不存在");
            }
            JSONObject shop = s.row("businesses", "userId", user.getString("id"));
            JSONObject obj = new JSONObject().put("img", user.optString("img")).put("username", user.optString("username"))
                    .put("name", user.optString("name"))
                    .put("is_settlement", shop == null ? 3 : "012".indexOf(shop.optString("approveStatus", "0")));
            if (shop != null) {
                obj.put("business", new JSONObject().put("id", shop.getString("id"))
                        .put("businessName", shop.optString("businessName")).put("doorPhoto", shop.optString("doorPhoto")));
            }
            return Store.ok("").put("obj", obj);
        });
        b.on("user/updateUser", req -> {
            JSONObject user = s.user(req.s("id"));
            if (user == null) {
                return Store.fail("请先登录");
            } else if (req.s("name").isEmpty() || req.s("name").length() > 10) {
                return Store.fail("昵称为1-10个字");
            }
            user.put("name", req.s("name")).put("img", req.s("img"));
            return Store.ok("修改成功");
        });
        b.on("feedback/insert", req -> {
            if (req.s("content").isEmpty()) {
                return Store.fail("请填写反馈内容");
            }
            s.insert("feedbacks", new JSONObject().put("tel", req.s("tel")).put("content", req.s("content")).put("createTime", Store.now()));
            return Store.ok("提交成功，感谢您的反馈");
        });
        b.on("customer/selectPhone", req -> {
            JSONArray customers = (JSONArray) s.platform("customers");
            for (int i = 0; customers != null && i < customers.length(); i++) {
                if (customers.getJSONObject(i).optString("id").equals(req.s("id"))) {
                    return Store.ok("").put("obj", customers.getJSONObject(i));
                }
            }
            return Store.fail("暂无客服电话");
        });
        b.on("wx/share", req -> {
            JSONObject share = (JSONObject) s.platform("share");
            return share == null ? Store.fail("暂无分享内容") : Store.ok("").put("obj", share);
        });
    }

    private static boolean pwdOk(String pwd) {
        return pwd.length() >= 6 && pwd.length() <= 16;
    }
}
