/*
 * Calls "user/setPwd" and copies "msg" into TOAST for both outcomes. A true success flag gives "",
 * while a false or missing one gives null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user/setPwd")
public class GetSetPwd extends BaseAsyPost<Object> {
    public String phoneNumbers;
    public String pwd;
    public String code;

    public GetSetPwd(AsyCallBack<Object> back) {
        super(back);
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
