/*
 * Errand-order creation request holding the weight, description, type, fee, both address ids and
 * distance. It parses the reply into an Info holding the new runOrderId. msg is stored in TOAST
 * before the success check, so failure messages are kept too, and a false success returns null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 生成跑腿订单
 */
@HttpInlet("runOrder/insert")
public class GetRunOrderInsert extends BaseAsyPost<GetRunOrderInsert.Info> {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 物品重量(千克)
     */
    public String freightWeight;

    /**
     * 物品说明
     */
    public String remarks;

    /**
     * 物品类型(1食品2化妆品3服饰4其他)
     */
    public String type;

    /**
     * 跑腿费用
     */
    public String money;

    /**
     * 收货地址
     */
    public String shouAddressId;

    /**
     * 发货地址
     */
    public String faAddressId;

    /**
     * 公里数
     */
    public String kilometre;

    public GetRunOrderInsert(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("msg");
        if (obj.optBoolean("success")) {
            Info info = new Info();

            JSONObject obj1 = obj.optJSONObject("obj");
            // When obj is absent, success still returns an Info, but runOrderId stays null.
            if (obj1 != null) {
                //生成订单id
                info.runOrderId = obj1.optString("runOrderId");
            }

            return info;
        }
        return null;
    }

    public class Info {
        //生成订单id
        public String runOrderId;
    }
}
