/*
 * Posts couponId and userId to businessCouponOrder/insert. msg is kept in TOAST first; on success
 * the result is an Info carrying couponOrderId read from the obj object, and on failure null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("businessCouponOrder/insert")
public class GetBusinessCouponOrder extends BaseAsyPost<GetBusinessCouponOrder.Info>{
    public String couponId;
    public String userId;

    public GetBusinessCouponOrder(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject json) throws Exception {
        TOAST = json.optString("msg");
        if (json.optBoolean("success")) {
            Info info = new Info();
            JSONObject obj = json.optJSONObject("obj");
            // If obj is absent, success still yields an Info whose couponOrderId stays null.
            if(obj != null) {
                info.couponOrderId = obj.optString("couponOrderId");
            }
            return info;
        }
        return null;
    }
    public class Info {

        /**
         * 优惠券订单号
         */
        public String couponOrderId;
    }
}
