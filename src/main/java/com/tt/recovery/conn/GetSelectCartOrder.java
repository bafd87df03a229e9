/*
 * Parses the checkout data for a cart order at one merchant into one Info: the merchant name and
 * coordinates, an address from dbAddress, and product lines from obj.list. parser returns null
 * unless success is true. A missing obj, address or list leaves the matching Info fields at their
 * defaults.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.ProductItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("cartOrder/selectAddressAndGoods")
public class GetSelectCartOrder extends BaseAsyPost<GetSelectCartOrder.Info> {

	public String businessId;
	public String userId;

	public GetSelectCartOrder(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info info = new Info();

			JSONObject j = jo.optJSONObject("obj");
			if (j != null) {
				info.businessName = j.optString("businessName");
				info.latitude = j.optString("latitude");
				info.longitude = j.optString("longitude");

				JSONObject jAddress = j.optJSONObject("dbAddress");
				if (jAddress != null) {
					info.addressId = jAddress.optString("id");
					info.name = jAddress.optString("name");
					info.province = jAddress.optString("province");
					info.city = jAddress.optString("city");
					info.area = jAddress.optString("area");
					info.address = jAddress.optString("address");
					info.tel = jAddress.optString("tel");
				}

				JSONArray d = j.optJSONArray("list");
				if(d!= null) {
					for(int i=0; i<d.length(); i++) {
						JSONObject j_content = d.optJSONObject(i);
						ProductItem item = new ProductItem();
						item.goodsName = j_content.optString("name");
						item.goodsImage = j_content.optString("img");
						item.goodsPrice = j_content.optString("price");
						// The same price is stored twice, as text in goodsPrice and as a double in
						// price, which is 0 when the value is absent or not numeric.
						item.price = j_content.optDouble("price", 0);
						item.num = j_content.optInt("num");

						info.list.add(item);
					}
				}
			}

			return info;
		}
		return null;
	}

	public class Info {
		/**
		 * Starts as an empty string, so it stays empty rather than null when the reply has no
		 * dbAddress object.
		 */
		public String addressId = "";
		public String name;
		public String province;
		public String city;
		public String area;
		public String address;
		public String tel;

		/**
		 * Both coordinates start empty and are overwritten whenever obj is present, with empty
		 * text for missing keys.
		 */
		public String longitude = "";
		public String latitude = "";

		public String businessName;
		public List<ProductItem> list = new ArrayList<ProductItem>();
	}
}
