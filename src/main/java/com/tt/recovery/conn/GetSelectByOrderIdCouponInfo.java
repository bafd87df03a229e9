/*
 * Parses the coupon detail for one order into a flat Info. parser returns null unless success is
 * true. Inside obj it takes the coupon code, then merchant details from the nested business object
 * and validity times from the nested businessCoupon object. Each nested object is optional, so its
 * fields stay unset when it is absent, while code is read whenever obj exists.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("businessCouponOrder/selectByOrderIdInfo")
public class GetSelectByOrderIdCouponInfo extends BaseAsyPost<GetSelectByOrderIdCouponInfo.Info> {

	public String orderId;

	public GetSelectByOrderIdCouponInfo(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info info = new Info();

			JSONObject j = jo.optJSONObject("obj");
			if (j != null) {
				info.code = j.optString("code"); //优惠券码

				JSONObject jbusiness = j.optJSONObject("business");
				if (jbusiness != null) {
					info.businessName = jbusiness.optString("businessName");
					info.businessPhone = jbusiness.optString("businessPhone");
					info.businessTime = jbusiness.optString("businessTime");
					info.longitude = jbusiness.optString("longitude"); //经度
					info.latitude = jbusiness.optString("latitude"); //纬度
					// Province, city, area and street are joined with no separator, so parts "A",
					// "B", "C" and "D" give "ABCD".
					info.address = jbusiness.optString("province") + jbusiness.optString("city") + jbusiness.optString("area") + jbusiness.optString("businessAddress");

					// Only the first comma-separated photo is kept, and an absent doorPhoto yields
					// an empty string.
					String[] slist = jbusiness.optString("doorPhoto").split(",");
					if(slist != null){
						info.doorPhoto = slist[0];
					} else{
						info.doorPhoto = jbusiness.optString("doorPhoto");
					}
				}

				JSONObject jcoupon = j.optJSONObject("businessCoupon");
				if (jcoupon != null) {
					info.startTime = jcoupon.optString("startTime");
					info.endTime = jcoupon.optString("endTime");
				}
			}

			return info;
		}
		return null;
	}

	public class Info {
		public String code;

		public String businessName;
		public String businessPhone;
		public String businessTime;
		public String address;

		public String longitude;
		public String latitude;

		public String doorPhoto;

		public String startTime;
		public String endTime;
	}
}
