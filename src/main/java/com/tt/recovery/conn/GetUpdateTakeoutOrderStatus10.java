/*
 * Posts to "cartOrder/updateRunOrderStatus10" and always copies the reply's "msg" into TOAST.
 * parser gives "" when success is true and null otherwise, and reads no other data.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("cartOrder/updateRunOrderStatus10")
public class GetUpdateTakeoutOrderStatus10 extends BaseAsyPost<Object> {
    public String id;
    public String refuse;

    public GetUpdateTakeoutOrderStatus10(AsyCallBack<Object> back) {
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
