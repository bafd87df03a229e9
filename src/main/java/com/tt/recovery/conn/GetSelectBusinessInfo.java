/*
 * Parses a merchant-detail reply into one Info holding the merchant's profile, its coupon list and
 * its product list. parser reads three independent parts of the reply: obj for the profile, data
 * for coupons and content for products. Each part is skipped when missing, so Info can come back
 * with an empty profile but filled lists, or the reverse. A reply whose success flag is not true
 * yields null.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.CouponsItem;
import com.tt.recovery.model.ProductItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("business/selectInfo")
public class GetSelectBusinessInfo extends BaseAsyPost<GetSelectBusinessInfo.Info> {

	public String id;

	public GetSelectBusinessInfo(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info info = new Info();
			// 商家信息
			JSONObject j = jo.optJSONObject("obj");
			if (j != null) {
				info.businessName = j.optString("businessName");
				info.businessPhone = j.optString("businessPhone");
				info.businessTime = j.optString("businessTime");
				info.longitude = j.optString("longitude"); //经度
				info.latitude = j.optString("latitude"); //纬度
				// Joins province, city, area and street with no separator; any missing part adds
				// an empty string because optString defaults to "".
				info.address = j.optString("province") + j.optString("city") + j.optString("area") + j.optString("businessAddress");

				// Only the first comma-separated photo is kept: "a.jpg,b.jpg" gives "a.jpg", and a
				// missing doorPhoto gives an empty string.
				String[] slist = j.optString("doorPhoto").split(",");
				if(slist != null){
					info.doorPhoto = slist[0];
				} else{
					info.doorPhoto = j.optString("doorPhoto");
				}
			}

			// 优惠券
			JSONArray d = jo.optJSONArray("data");
			if (d != null) {
				for (int i = 0; i < d.length(); i++) {
					JSONObject jobj = d.optJSONObject(i);
					CouponsItem item = new CouponsItem();
					item.couponId = jobj.optString("couponId");
					item.businessId = jobj.optString("businessId");
					item.couponName = jobj.optString("couponName");
					item.startTime = jobj.optString("startTime");
					item.endTime = jobj.optString("endTime");
					item.num = jobj.optString("num");
					item.status = jobj.optString("status");
					info.list.add(item);
				}
			}

			// 商品信息
			JSONArray c = jo.optJSONArray("content");
			if (c != null) {
				for (int i = 0; i < c.length(); i++) {
					JSONObject jo_shou = c.optJSONObject(i);
					ProductItem item = new ProductItem();
					item.id = jo_shou.optString("id");
					item.goodsName = jo_shou.optString("goodsName");
					item.goodsImage = jo_shou.optString("goodsImage");
					item.goodsPrice = jo_shou.optString("goodsPrice");
					item.goodsStatus = jo_shou.optString("goodsStatus");
					item.goodsApprove = jo_shou.optString("goodsApprove");
					info.productItems.add(item);
				}
			}

			return info;
		}
		return null;
	}

	public class Info {
		public String businessName;
		public String businessPhone;
		public String businessTime;
		public String address;

		public String longitude;
		public String latitude;

		public String doorPhoto;

		/**
		 * Coupons from the data array, kept in reply order.
		 */
		public List<CouponsItem> list = new ArrayList<CouponsItem>();

		/**
		 * Products from the content array, kept in reply order.
		 */
		public List<ProductItem> productItems = new ArrayList<ProductItem>();
	}
}
