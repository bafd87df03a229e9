/*
 * Loads an order's details by orderId and gathers status, times, rider phone and two sets of
 * coordinates into Info. Order fields and the rider's position come from obj. The rider phone
 * comes from nested dbRider, the appointment coordinates from nested dbOrderAddress, and the
 * evaluation text from nested dbOrderEvaluate. A missing nested object leaves its fields at the
 * defaults declared in Info. A false or absent success flag yields null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 
 * 
 * 订单详情信息
 * 
 */

@HttpInlet("order/selectOrder")
public class GetSelectOrder extends BaseAsyPost<GetSelectOrder.Info> {


	public  String orderId;
	
	public class Info {
		public String status;
		public String riderStatus;
		public String createTime;
		public String classify;
		public String weight;
		public  String appointmentTime;
		/**
		 * Defaults to 1, here and when the reply lacks goodsImgStatus.
		 */
		public int goodsImgStatus=1;
		public  String riderId;
		/**
		 * Stays null when dbRider is missing, since it has no declared default.
		 */
		public  String qs_tel;//骑手电话
		/**
		 * Appointment coordinates start as empty strings and keep them when dbOrderAddress is
		 * absent.
		 */
		public  String yh_latitude="";// 预约地址的经纬度
		public  String yh_longitude="";
		/**
		 * Rider coordinates are read from riderLatitude and riderLongitude on obj.
		 */
		public  String latitude="";// 骑手经纬度
		public  String longitude="";
		/**
		 * evaStatus falls back to 0; evaContent stays empty unless dbOrderEvaluate is present.
		 */
		public int evaStatus=0;
		public String evaContent = "";

	}

	public GetSelectOrder(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info responseData = new Info();
			JSONObject object = jo.optJSONObject("obj");
			if (object!=null) {
				responseData.status=object.optString("status");
				responseData.riderStatus=object.optString("riderStatus");
				responseData.createTime=object.optString("createTime");
				responseData.classify=object.optString("classify");
				responseData.weight=object.optString("weight");
				responseData.appointmentTime=object.optString("appointmentTime");
				responseData.goodsImgStatus=object.optInt("goodsImgStatus", 1);
				responseData.riderId=object.optString("riderId");
				JSONObject rider = object.optJSONObject("dbRider");
				if (rider!=null) {
					responseData.qs_tel=rider.optString("tel");
				}
				JSONObject address = object.optJSONObject("dbOrderAddress");
				if (address!=null) {
					responseData.yh_latitude=address.optString("latitude");
					responseData.yh_longitude=address.optString("longitude");
				}
				//骑手定位经纬度
				responseData.latitude=object.optString("riderLatitude");
				responseData.longitude=object.optString("riderLongitude");
				responseData.evaStatus = object.optInt("evaStatus", 0);
				JSONObject evaluate = object.optJSONObject("dbOrderEvaluate");
				if (evaluate!=null) {
					responseData.evaContent= evaluate.optString("evaContent");
				}
			}
			
			return responseData;
		}
		return null;
	}

}
