/*
 * Sends a user id and a new openId to user/updateOpenId. The parser keeps the reply's msg in TOAST
 * and returns an empty string when success is true, otherwise null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

// 更新Openid
@HttpInlet("user/updateOpenId")
public class GetUserUpdateOpenId extends BaseAsyPost<Object> {

    public String openId;// openId
    public String id;// 用户id

    public GetUserUpdateOpenId(AsyCallBack<Object> ac) {
        super(ac);
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        TOAST = o.optString("msg");
        if (o.optBoolean("success")) {
            return "";
        }
        return null;
    }

}
