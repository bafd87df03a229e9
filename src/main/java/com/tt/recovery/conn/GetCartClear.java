/*
 * Asks Cart/clear to empty the cart of one user at one business and passes success on as a
 * non-null result.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value="Cart/clear")
public class GetCartClear extends BaseAsyPost<Object>
{
    /**商家Id*/
    public String businessId;

    /**用户id*/
    public String userId;

	public GetCartClear(AsyCallBack<Object> back) {
		super(back);
	}

    @Override
    protected Object parser(JSONObject data) throws Exception {
        // msg is stored before the success check, so failures still carry the server text.
        TOAST = data.optString("msg");
        if (data.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
