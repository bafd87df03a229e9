/*
 * Posts an order id and a reason id to order/deleteOrder and reduces the reply to a success marker
 * for the callback.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value="order/deleteOrder")
public class GetDeleteOrder extends BaseAsyPost<Object>
{
    /**用户ID*/
    public String id;

    /**原因id*/
    public String reasonId;

	public GetDeleteOrder(AsyCallBack<Object> back) {
		super(back);
	}

    @Override
    protected Object parser(JSONObject data) throws Exception {
        TOAST = data.optString("msg");
        if (data.optBoolean("success")) {
            // "" only signals success; no reply data is passed on.
            return "";
        }
        return null;
    }
}
