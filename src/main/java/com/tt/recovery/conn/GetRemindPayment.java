/*
 * Sends an unpaid-order reminder for the order id and reduces the outcome to an empty string on
 * success or null otherwise. msg is kept in TOAST in both cases.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提醒未付款
 */
@HttpInlet("remind/remindPayment")
public class GetRemindPayment extends BaseAsyPost<Object> {

    //订单Id
    public String id;

    public GetRemindPayment(AsyCallBack<Object> back) {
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
