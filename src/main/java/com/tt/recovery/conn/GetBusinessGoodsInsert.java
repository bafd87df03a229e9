/*
 * Posts a new goods entry to businessGoods/insert with businessId, goodsImage, goodsName and
 * goodsPrice, all marked required in their comments. parser returns an empty string on success and
 * null otherwise, and keeps msg in TOAST in both cases.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("businessGoods/insert")
public class GetBusinessGoodsInsert extends BaseAsyPost<Object>{
    /**
     * 必填
     */
    public String businessId;

    /**
     * 必填
     */
    public String goodsImage;

    /**
     * 必填
     */
    public String goodsName;

    /**
     * 必填
     */
    public String goodsPrice;

    public GetBusinessGoodsInsert(AsyCallBack<Object> back) {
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
