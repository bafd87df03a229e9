/*
 * Loads one second-hand order by id and flattens the reply's obj into a single Info with order,
 * goods, delivery-address and shipping details. Order and shipping fields are read from obj
 * itself. Goods fields come from its nested dbUsed object and address fields from the nested
 * dbOrderAddress object, and each nested block is skipped when absent. If obj is missing, the Info
 * is returned with only its declared defaults. A false or missing success flag gives null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 
 * 二手订单-基本信息
 * 
 */

@HttpInlet("usedOrder/selectInfo")
public class GetSelectInfo extends BaseAsyPost<GetSelectInfo.Info> {


	/**
	 * Id of the order to look up.
	 */
	public String id;
	
	public class Info {
		public String orderId;//基本信息
		public String orderStatus;
		public String buyerName;//买家
		public String sellerName;//卖家
		public String sellerId;//卖家id
		public String createTime;
		/**
		 * Stays an empty string when obj is absent; otherwise it is overwritten from payTime.
		 */
		public String payTime="";
		public String type;
		public int payType=1;
	    /**
	     * Filled from the reply's overTime key, 0 when that key is missing or not numeric.
	     */
	    public int timedifference=0;//倒计时
		//商品信息
		public String price;
		public String title;
		public String infor;
		public String usedClassifyContent;
		/**
		 * Defaults to 2, both here and when dbUsed lacks oldAndNewDegree.
		 */
		public int oldAndNewDegree=2;
		public String pictureAddress;
		public String transaction;
		public String postage;
		public String serve;
		/**
		 * One entry per comma-separated part of pictureAddress.
		 */
		public List<String> list =new ArrayList<String>();
		//地址信息
		public String name;
		public String province;
		public String city;
		public String area;
		public String address;
		public String tel;
		//物流信息
		public String expressCompany;
		public String expressNum;
        
		/**
		 * Empty until obj supplies faTime.
		 */
		public String faTime="";//发货时间
	}

	public GetSelectInfo(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
	     	
	     	Info responseData = new Info();
	     	JSONObject object = jo.optJSONObject("obj");
	     	if (object!=null) {
	     		//基本信息
				responseData.orderId=object.optString("usedOrderId");
				responseData.orderStatus=object.optString("orderStatus");
				responseData.buyerName=object.optString("buyerName");
				responseData.sellerName=object.optString("sellerName");
				responseData.sellerId=object.optString("sellerId");
				responseData.createTime=object.optString("createTime");
				responseData.payTime=object.optString("payTime");
				responseData.type=object.optString("type");
				// payType falls back to 1 when missing or not numeric, matching its declared
				// default.
				responseData.payType=object.optInt("payType", 1);
				responseData.timedifference=object.optInt("overTime");
				//商品信息
				JSONObject dbused = object.optJSONObject("dbUsed");
				if (dbused!=null) {
					responseData.price=dbused.optString("price");
		     		responseData.title=dbused.optString("title");
		     		responseData.infor=dbused.optString("infor");
		     		responseData.usedClassifyContent=dbused.optString("usedClassifyContent");
		     		responseData.oldAndNewDegree=dbused.optInt("oldAndNewDegree",2);
		     		responseData.pictureAddress=dbused.optString("pictureAddress");
		     		responseData.transaction=dbused.optString("transaction");
		     		responseData.postage=dbused.optString("postage");
		     		responseData.serve=dbused.optString("serve");
		     		// A pictureAddress of "x,y" adds x and y to list; an empty address adds a
		     		// single empty string.
		     		String[] split = dbused.optString("pictureAddress").split(",");
					if (split!=null) {
						for (int j = 0; j < split.length; j++) {
							responseData.list.add(split[j]);
						}
					}else {
						responseData.list.add(dbused.optString("pictureAddress"));
					}
				}
					//用户地址信息
				JSONObject dbAddress = object.optJSONObject("dbOrderAddress");
				if (dbAddress!=null) {
					responseData.name=dbAddress.optString("name");
		     		responseData.province=dbAddress.optString("province");
		     		responseData.city=dbAddress.optString("city");
		     		responseData.area=dbAddress.optString("area");
		     		responseData.address=dbAddress.optString("address");
		     		responseData.tel=dbAddress.optString("tel");
				}
		     	
		     	//物流信息
		     	responseData.expressCompany=object.optString("expressCompany");
		     	responseData.expressNum=object.optString("expressNum");
		     	responseData.faTime=object.optString("faTime");
		     	
	     	}
	     	
	     
			return responseData;
		}
		return null;
	}

}
