/*
 * Creates a cart order from user, address, business, remarks and a money total in fen, and hands
 * the new order id back through Info.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value="cartOrder/insert")
public class GetCartOrderInsert extends BaseAsyPost<GetCartOrderInsert.Info>
{
    /**用户Id*/
    public String userId;

    /**地址id*/
    public String addressId;

    /**商家id*/
    public String businessId;

    /**备注*/
    public String remarks;

    /**总价  单位分*/
    public String money;

	public GetCartOrderInsert(AsyCallBack<Info> back) {
		super(back);
	}

    @Override
    protected Info parser(JSONObject data) throws Exception {
        TOAST = data.optString("msg");
        if (data.optBoolean("success")) {
            Info info = new Info();
            // The new id arrives as the plain "obj" value, read as a string, and is "" if absent.
            info.usedOrderId = data.optString("obj");
            return info;
        }
        return null;
    }

    /**
     * Info is a non-static inner class, so each instance needs an enclosing GetCartOrderInsert.
     */
    public class Info {
        public String usedOrderId;
    }
}
