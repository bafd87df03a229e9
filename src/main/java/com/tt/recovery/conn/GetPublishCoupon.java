/*
 * Publishes a coupon for a shop with a name, a count and an expiry time, and reduces the reply to
 * "" on success or null on failure.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value="business/publishCoupon")
public class GetPublishCoupon extends BaseAsyPost<Object>
{
    /**商店id*/
    public String businessId;

    /**优惠卷名称*/
    public String couponName;

    /**优惠卷数量*/
    public String num;

    /**过期时间*/
    public String endTime;

	public GetPublishCoupon(AsyCallBack<Object> back) {
		super(back);
	}

    @Override
    protected Object parser(JSONObject data) throws Exception {
        // msg is stored in both outcomes.
        TOAST = data.optString("msg");
        if (data.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
