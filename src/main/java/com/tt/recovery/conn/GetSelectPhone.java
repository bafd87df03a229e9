/*
 * Asks the server for the customer service phone number and returns it from the reply's obj.
 * parser returns null when the success flag is false or missing.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 
 * 
 * 客服电话
 * 
 */

@HttpInlet("customer/selectPhone")
public class GetSelectPhone extends BaseAsyPost<GetSelectPhone.Info> {

	public String id;
	
	public class Info {
		public String tel;
	}

	public GetSelectPhone(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info responseData = new Info();
			JSONObject object = jo.optJSONObject("obj");
			// The number is read from obj's answer key and stored as tel.
			responseData.tel=object.optString("answer");
			return responseData;
		}
		return null;
	}

}
