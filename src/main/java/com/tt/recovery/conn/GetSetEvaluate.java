/*
 * Posts to "order/setEvaluate" and keeps the reply's "msg" in TOAST whatever the outcome. parser
 * returns "" when success is true and null when it is false.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/setEvaluate")
public class GetSetEvaluate extends BaseAsyPost<Object> {
    public String orderId;
    public String status;
    public String content;

    public GetSetEvaluate(AsyCallBack<Object> back) {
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
