/*
 * Holds a user id and a traded-item id, and parses the item's summary together with its address
 * into one Info. Item fields come from obj, and only the first picture of the comma-separated
 * pictureAddress is kept as the cover image. The nested dbAddress object is optional. Without it,
 * addressId stays an empty string and the other address fields stay null. A false success flag
 * yields null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 根据dbused_id查找卖方快递信息地址
 */
@HttpInlet("address/selectAddressAndUsed")
public class GetSelectAddressAndUsed extends BaseAsyPost<GetSelectAddressAndUsed.Info> {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 交易商品id
     */
    public String usedId;

    public GetSelectAddressAndUsed(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            Info info = new Info();

            JSONObject obj1 = obj.optJSONObject("obj");
            if (obj1 != null) {
                // split on commas and take index 0 as the first picture; for example, "p1,p2,p3"
                // gives p1. An empty or missing value gives an empty string, because split returns
                // a single empty element.
                String[] str = obj1.optString("pictureAddress").split(",");

                if (str != null) {
                    info.pictureAddress = str[0];
                } else {
                    info.pictureAddress = obj1.optString("pictureAddress");
                }

                info.title = obj1.optString("title");
                info.infor = obj1.optString("infor");
                info.price = obj1.optString("price");
                info.usedClassifyContent = obj1.optString("usedClassifyContent");
                // The degree defaults to 2 when absent, matching the field's initial value.
                info.oldAndNewDegree = obj1.optInt("oldAndNewDegree", 2);

                JSONObject obj2 = obj1.optJSONObject("dbAddress");
                // Without dbAddress, addressId keeps its initial empty string, so it is never
                // null.
                if (obj2 != null) {

                    //地址id
                    info.addressId = obj2.optString("id");

                    //收货人姓名
                    info.name = obj2.optString("name");
                    //收货省
                    info.province = obj2.optString("province");
                    //收货市
                    info.city = obj2.optString("city");
                    //收货县
                    info.area = obj2.optString("area");
                    //收货详细地址
                    info.address = obj2.optString("address");
                    //收货电话
                    info.tel = obj2.optString("tel");
                }
            }
            return info;
        }
        return null;
    }

    public class Info {
        //交易图片
        public String pictureAddress;
        //标题
        public String title;
        //说明
        public String infor;
        //现价
        public String price;
        //二手描述
        public String usedClassifyContent;
        //描述(1-全新,2-九成新,3-八成新,4-七成新,5-六成及老
        public int oldAndNewDegree = 2;

        //地址id
        public String addressId = "";

        //收货人姓名
        public String name;
        //收货省
        public String province;
        //收货市
        public String city;
        //收货县
        public String area;
        //收货地址
        public String address;
        //收货手机号
        public String tel;
    }
}
