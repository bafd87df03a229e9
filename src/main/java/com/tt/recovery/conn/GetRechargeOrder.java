/*
 * Recharge-order request that holds userId and rechargePrice as its inputs. It parses the reply
 * into an Info holding the created order's id, and a reply without a true success flag yields
 * null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 充值生成订单
 */
@HttpInlet("rechargeOrder/insert")
public class GetRechargeOrder extends BaseAsyPost<GetRechargeOrder.Info> {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 充值金额
     */
    public String rechargePrice;

    public GetRechargeOrder(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            Info info = new Info();

            JSONObject obj1 = obj.optJSONObject("obj");
            // If obj is absent, an Info is still returned but usedOrderId stays null.
            if (obj1 != null) {
                //充值订单Id
                info.usedOrderId = obj1.optString("rechargeOrderId");
            }

            return info;
        }
        return null;
    }

    public class Info {
        //充值订单Id
        public String usedOrderId;
    }
}
