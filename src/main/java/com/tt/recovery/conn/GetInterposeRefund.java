/*
 * Posts a used order id to usedRefundOrder/interposeRefund and reduces the reply to a success
 * marker, "" on success and null otherwise.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value="usedRefundOrder/interposeRefund")
public class GetInterposeRefund extends BaseAsyPost<Object>
{
    /**二手订单Id*/
    public String usedOrderId;

	public GetInterposeRefund(AsyCallBack<Object> back) {
		super(back);
	}

    @Override
    protected Object parser(JSONObject data) throws Exception {
        // msg is kept for both outcomes.
        TOAST = data.optString("msg");
        if(data.optBoolean("success")){
            return "";
        }
        return null;
    }
}
