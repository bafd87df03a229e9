/*
 * Calls "user/updatePayPwd" and puts the reply's "msg" into TOAST for either outcome. parser
 * returns "" when success is true and null when it is false.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user/updatePayPwd")
public class GetUpdatePayPwd extends BaseAsyPost<Object> {
    public String userId;
    public String newPayPwd;
    public String oldPayPwd;

    public GetUpdatePayPwd(AsyCallBack<Object> back) {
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
