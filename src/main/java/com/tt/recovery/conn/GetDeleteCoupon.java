/*
 * Deletes one coupon by id through business/deleteCoupon, mapping success to a non-null "" and
 * failure to null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "business/deleteCoupon")
public class GetDeleteCoupon extends BaseAsyPost<Object> {
    /**优惠券id*/
    public String couponId;

    public GetDeleteCoupon(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject data) throws Exception {
        // msg is recorded before checking success, so both outcomes carry it.
        TOAST = data.optString("msg");
        if (data.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
