/*
 * Posts settlement data to business/settlement. It sends the merchant and user ids, the community
 * and estate ids with their names, the province/city/area location, the settling person's name and
 * ID number, the business details and three images. parser returns an empty string on success and
 * null otherwise, and keeps msg in TOAST.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("business/settlement")
public class GetBusinessSettlement extends BaseAsyPost<Object> {
    /**
     * 商家id
     */
    public String id;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 社区id(oneContent的id)
     */
    public String oneId;

    /**
     * oneContent is the name paired with oneId, as the oneId comment states.
     */
    public String oneContent;
    /**
     * 小区id(twoContent的id)
     */
    public String twoId;

    /**
     * twoContent pairs with twoId in the same way.
     */
    public String twoContent;
    /**
     * 商家所在省
     */
    public String province;
    /**
     * 商家所在市
     */
    public String city;
    /**
     * 商家所在地区
     */
    public String area;
    /**
     * 结算名字
     */
    public String name;
    /**
     * 身份证号
     */
    public String idcard;
    /**
     * 商家名称
     */
    public String businessName;
    /**
     * 商家状态
     */
    public String businessStatus;
    /**
     * 商家门牌号
     */
    public String businessAddress;
    /**
     * 商家电话
     */
    public String businessPhone;
    /**
     * 营业时间
     */
    public String businessTime;
    /**
     * 环境图
     */
    public String environmentPhoto;
    /**
     * 门牌图
     */
    public String doorPhoto;
    /**
     * 营业执照图
     */
    public String businessLicense;

    public GetBusinessSettlement(AsyCallBack<Object> back) {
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
