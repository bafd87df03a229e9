/*
 * Request for a seller's refusal of a refund, holding the order id, reason, explanation and image
 * list, and it reports only success or failure.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 拒绝退款
 */
@HttpInlet("usedRefundOrder/refuseRefund")
public class GetRefuseRefund extends BaseAsyPost<Object> {

    /**
     * 交易订单Id
     **/
    public String usedOrderId;
    /**
     * 卖家拒绝退款原因
     **/
    public String refuseRefundReason;

    /**
     * 卖家拒绝退款说明
     **/
    public String refuseRefundExplain;

    /**
     * 卖家拒绝退款图片(3张,用逗号隔开)
     **/
    public String refuseImage;


    public GetRefuseRefund(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject obj) throws Exception {
        // msg is stored in TOAST before the success check, so it is kept for both outcomes. The
        // result is an empty string on success and null otherwise.
        TOAST = obj.optString("msg");
        if (obj.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
