/*
 * Creates a recycling order from the caller-set classify, weight range, image URL, description,
 * address and appointment time, and reports only success or failure.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value="order/insert")
public class GetOrderInsert extends BaseAsyPost<Object>
{
    /**用户ID*/
    public String userId;

    /**商品分类*/
    public String classify;

    /**重量范围*/
    public String weight;

    /**商品图片*/
    public String goodsImgUrl;

    /**商品描述*/
    public String goodsContent;

    /**地址id*/
    public String addressId;

    /**回收时间*/
    public String appointmentTime;

	public GetOrderInsert(AsyCallBack<Object> back) {
		super(back);
	}

    @Override
    protected Object parser(JSONObject data) throws Exception {
        // msg is kept in both cases.
        TOAST = data.optString("msg");
        if (data.optBoolean("success")) {
            // "" marks success; no order data is read from the reply.
            return "";
        }
        return null;
    }
}
