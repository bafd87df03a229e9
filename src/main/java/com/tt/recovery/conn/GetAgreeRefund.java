/*
 * Posts usedOrderId to usedRefundOrder/agreeRefund and stores msg in TOAST; parser returns an
 * empty string on success and null otherwise, so callers only test for null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("usedRefundOrder/agreeRefund")
public class GetAgreeRefund extends BaseAsyPost<Object>{
    public String usedOrderId;

    public GetAgreeRefund(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject json) throws Exception {
        TOAST = json.optString("msg");
        if (json.optBoolean("success")) {

            String str = "";
            return str;
        }
        return null;
    }
}
