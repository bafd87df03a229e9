/*
 * Sends the "user/setPayment" request and stores "msg" in TOAST before the success test. The
 * result is "" on success and null on failure, with no other data parsed.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user/setPayment")
public class GetSetPayment extends BaseAsyPost<Object> {
    public String userId;
    public String payPwd;
    public String code;

    public GetSetPayment(AsyCallBack<Object> back) {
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
