/*
 * Posts to "usedOrder/insert" and stores the reply's "msg" in TOAST. On success it returns an Info
 * carrying usedOrderId from "obj", and a false success flag yields null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("usedOrder/insert")
public class GetUsedOrderInsert extends BaseAsyPost<GetUsedOrderInsert.Info> {

    public String userId;
    public String usedId;
    public String addressId;

    public GetUsedOrderInsert(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        TOAST = o.optString("msg");
        if (o.optBoolean("success")) {
            Info info = new Info();
            JSONObject obj = o.optJSONObject("obj");
            if (obj != null) {
                // usedOrderId stays null when obj is absent and becomes "" when only this key is
                // missing.
                info.usedOrderId = obj.optString("usedOrderId");
            }
            return info;
        }
        return null;
    }

    public class Info {
        public String usedOrderId;
    }
}
