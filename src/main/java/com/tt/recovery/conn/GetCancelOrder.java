/*
 * Posts to the usedOrder/updateOrderStatus4 path and turns the JSON reply into a bare success flag
 * for the callback.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "usedOrder/updateOrderStatus4")
public class GetCancelOrder extends BaseAsyPost<Object> {
    public String id;

    public GetCancelOrder(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject data) throws Exception {
        TOAST = data.optString("msg");
        // A non-null empty string marks success; null marks failure.
        if (data.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
