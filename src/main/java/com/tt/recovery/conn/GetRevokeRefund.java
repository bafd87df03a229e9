/*
 * Revokes a refund application for usedOrderId and reduces the outcome to an empty string on
 * success or null otherwise. msg is stored in TOAST before the check.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 撤销申请退款
 */
@HttpInlet("usedRefundOrder/revokeRefund")
public class GetRevokeRefund extends BaseAsyPost<Object> {

    /**
     * 交易订单Id
     **/
    public String usedOrderId;

    public GetRevokeRefund(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("msg");
        if (obj.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
