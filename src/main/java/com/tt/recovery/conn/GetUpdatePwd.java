/*
 * Sends "user/updatePwd" and stores the reply's "msg" in TOAST before checking success. A
 * successful reply yields "", and any other reply yields null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user/updatePwd")
public class GetUpdatePwd extends BaseAsyPost<Object> {
    public String userId;
    public String newPwd;
    public String oldPwd;

    public GetUpdatePwd(AsyCallBack<Object> back) {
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
