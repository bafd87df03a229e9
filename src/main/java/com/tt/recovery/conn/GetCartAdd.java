/*
 * Sends a cart addition for a given business, user and goods to Cart/add and reports only whether
 * the server answered success.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value="Cart/add")
public class GetCartAdd extends BaseAsyPost<Object>
{
    /**商家Id*/
    public String businessId;

    /**用户id*/
    public String userId;

    /**商品id*/
    public String goodsId;

    /**商品信息*/
    public String status;

	public GetCartAdd(AsyCallBack<Object> back) {
		super(back);
	}

    @Override
    protected Object parser(JSONObject data) throws Exception {
        TOAST = data.optString("msg");
        // Returns "" rather than parsed data, so callers can only test for non-null.
        if (data.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
