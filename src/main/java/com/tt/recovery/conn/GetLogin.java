/*
 * Sends username, password and onlySign through BaseAsySercetPost to user/login and returns the
 * user id from "data" on success.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "user/login")
public class GetLogin extends BaseAsySercetPost<GetLogin.Info> {

    /**
     * 账号
     */
    public String username;

    /**
     * 密码
     */
    public String pwd;

    public String onlySign;


    public GetLogin(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject data) throws Exception {
        // The msg is stored before the success check, so a failed login still carries the server
        // text.
        TOAST = data.optString("msg");
        if (data.optBoolean("success")) {
            Info info = new Info();
            info.uid = data.optString("data");
            return info;
        }
        return null;
    }

    public static class Info {
        public String uid;
    }
}
