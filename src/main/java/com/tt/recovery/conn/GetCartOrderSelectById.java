/*
 * Loads one cart order by id and flattens the reply's "obj" into a single Info holding order
 * fields, shop details, delivery address, rider fields and the ordered goods. The nested objects
 * "dbBusiness" and "dbCartOrderAddress" and the "dbCartOrderGoods" array are each read only when
 * present, so their fields stay unset in Info when missing. If success is true but "obj" is
 * absent, an Info with only its field defaults is returned; if success is false, null is returned.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.ProductItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value="cartOrder/selectById")
public class GetCartOrderSelectById extends BaseAsyPost<GetCartOrderSelectById.Info>
{
    /**订单Id*/
    public String id;

	public GetCartOrderSelectById(AsyCallBack<Info> back) {
		super(back);
	}

    @Override
    protected Info parser(JSONObject data) throws Exception {
        if (data.optBoolean("success")) {
            Info info = new Info();
            JSONObject object = data.optJSONObject("obj");
            if (object != null) {
                info.cartOrderId = object.optString("cartOrderId");
                info.remarks = object.optString("remarks","");
                info.payType = object.optString("payType","");
                info.cartOrderStatus = object.optString("cartOrderStatus");
                // money is read as a decimal amount and is 0 when missing.
                info.money = object.optDouble("money",0);
                info.createTime = object.optString("createTime");
                info.cartOrderId = object.optString("cartOrderId");
                //商家信息
                JSONObject business = object.optJSONObject("dbBusiness");
                if (business != null) {
                    info.businessUserId = business.optString("userId");
                    // The shop's own id comes from "id", distinct from the owning user's "userId"
                    // read just above.
                    info.businessShopId = business.optString("id");
                    info.businessName = business.optString("businessName");
                    info.businessPhone = business.optString("businessPhone");
                    info.business_longitude = business.optString("longitude");
                    info.business_latitude = business.optString("latitude");
                    String str = business.optString("doorPhoto");
                    // Only the first comma-separated photo is kept: "a.jpg,b.jpg" gives "a.jpg",
                    // and a missing doorPhoto reads as "", which splits to [""] and stores "".
                    String[] imgs = str.split(",");
                    if (imgs != null) {
                        info.doorPhoto  = imgs[0];
                    } else {
                        info.doorPhoto  = business.optString("doorPhoto");
                    }
                }
                JSONArray array = object.optJSONArray("dbCartOrderGoods");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        ProductItem item = new ProductItem();
                        item.goodsName = obj.optString("goodsName");
                        item.goodsImage = obj.optString("goodsImg");
                        // goodsPrice is kept twice, as the raw string here and as a double in
                        // price that becomes 0 when not numeric.
                        item.goodsPrice = obj.optString("goodsPrice");
                        item.price = obj.optDouble("goodsPrice", 0);
                        // num is 0 when goodsNum is missing.
                        item.num = obj.optInt("goodsNum");
                        info.list.add(item);
                    }
                }
                JSONObject json = object.optJSONObject("dbCartOrderAddress");
                if (json != null) {
                    info.name = json.optString("name");
                    info.province = json.optString("province");
                    info.city = json.optString("city");
                    info.area = json.optString("area");
                    info.address = json.optString("address");
                    info.tel = json.optString("tel");
                    // Shop coordinates come from dbBusiness and buyer coordinates from the address
                    // object, kept as strings in separate fields.
                    info.user_longitude = json.optString("longitude");
                    info.user_latitude = json.optString("latitude");
                }
                //骑手信息
                info.riderId = object.optString("riderId");
                // Rider name and phone fall back to "" when missing, so they stay non-null.
                info.nickName = object.optString("riderNickName","");
                info.qs_tel = object.optString("riderTel","");
                info.refund = object.optString("refund");
                info.refuse = object.optString("refuse");
            }
            return info;
        }
        return null;
    }

    /**
     * Fields with "" initialisers (remarks, nickName, qs_tel, refund, refuse) stay non-null even
     * when "obj" is missing, while the rest are null or 0.
     */
    public class Info {
        public String cartOrderId;
        public String remarks = "";
        public String payType;
        public String cartOrderStatus;
        public double money;
        public String createTime;

        public String name;
        public String province;
        public String city;
        public String area;
        public String address;
        public String tel;
        /**商家店铺Id*/
        public String businessShopId;
        public String businessName;
        public String businessPhone;
        public String businessUserId;

        public String business_longitude;
        public String business_latitude;
        public String user_longitude;
        public String user_latitude;

        public String riderId;
        public String nickName = "";
        public String qs_tel = "";
        public String doorPhoto;
        public String refund = "";
        public String refuse = "";

        public List<ProductItem> list = new ArrayList<ProductItem>();
    }
}
