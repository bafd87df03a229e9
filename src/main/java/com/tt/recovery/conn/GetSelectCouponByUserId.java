/*
 * Fetches a page of a user's coupons and maps each entry of the reply's data array to a
 * CouponsItem. Paging numbers come from the top level, with the page count derived from total and
 * pageSize. Coupon name, validity times and business name come from the nested businessCoupon and
 * business objects. parser returns null when the success flag is false or absent.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.CouponsItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 
 *用户优惠券列表
 * 
 */

@HttpInlet("businessCouponOrder/selectByUserId")
public class GetSelectCouponByUserId extends BaseAsyPost<GetSelectCouponByUserId.Info> {

	public int pageNo;
	public String userId;
	public String couponStatus;
	public String orderStatus;
	public class Info {
		public List<CouponsItem> list = new ArrayList<CouponsItem>();
		public int current_page;
		public int total_page;
		public int per_page;
		public int total;
	}

	public GetSelectCouponByUserId(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info responseData = new Info();
			responseData.current_page = jo.optInt("pageNum");
			responseData.total=jo.optInt("total");
			responseData.per_page = jo.optInt("pageSize");
			// Ceiling division: total 11 with pageSize 5 gives 10/5+1 = 3 pages.
			responseData.total_page = (responseData.total-1)/responseData.per_page+1;
			JSONArray array = jo.optJSONArray("data");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject data = array.optJSONObject(i);
					CouponsItem item = new CouponsItem();
					item.id=data.optString("id");
					item.couponId=data.optString("couponId");
					// The reply's couponStatus is stored in the item's status field.
					item.status=data.optString("couponStatus");
					item.code=data.optString("code");
					item.codeImage=data.optString("codeImage");
					item.orderStatus=data.optString("orderStatus");
					item.couponOrderId=data.optString("couponOrderId");
					// When businessCoupon is missing, couponName, startTime and endTime are not
					// set on the item.
					JSONObject business = data.optJSONObject("businessCoupon");
					if (business!=null) {
						item.couponName=business.optString("couponName");
						item.startTime=business.optString("startTime");
						item.endTime=business.optString("endTime");
					}
					// The business name is likewise read only when the nested business object is
					// present.
					JSONObject dbObject = data.optJSONObject("business");
					if (dbObject!=null) {
						item.businessName=dbObject.optString("businessName");
					}
					responseData.list.add(item);
				}
			}
			
			return responseData;
		}
		return null;
	}

}
