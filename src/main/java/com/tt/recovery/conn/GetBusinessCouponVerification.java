/*
 * Posts a code and businessId to businessCouponOrder/verification. The result carries no data: a
 * non-null return (an empty string) signals success and null signals failure, with msg stored in
 * TOAST either way.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("businessCouponOrder/verification")
public class GetBusinessCouponVerification extends BaseAsyPost<Object>{
    public String code;
    public String businessId;

    public GetBusinessCouponVerification(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject json) throws Exception {
        TOAST = json.optString("msg");
        if (json.optBoolean("success")) {
            Object info = "";
            return info;
        }
        return null;
    }
}
