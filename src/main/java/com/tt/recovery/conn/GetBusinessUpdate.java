/*
 * Posts updated business details to business/update, identified by id: name, open state (0 closed,
 * 1 open), phone, hours and the environment and door images. The response yields only msg in TOAST
 * and an empty-string result on success or null on failure.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("business/update")
public class GetBusinessUpdate extends BaseAsyPost<Object>{
    /**
     * 商家id
     */
    public String id;
    /**
     * 商家名称
     */
    public String businessName;
    /**
     * 商家状态 0为关闭 1为开启
     */
    public String businessStatus;
    /**
     * 商家电话
     */
    public String businessPhone;
    /**
     * 商家营业时间
     */
    public String businessTime;
    /**
     * 商家环境图
     */
    public String environmentPhoto;
    /**
     * 商家门牌图
     */
    public String doorPhoto;

    public GetBusinessUpdate(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject json) throws Exception {
        TOAST = json.optString("msg");
        if (json.optBoolean("success")) {
            String info = "";
            return info;
        }
        return null;
    }
}
