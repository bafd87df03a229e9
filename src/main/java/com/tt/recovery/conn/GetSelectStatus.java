/*
 * Checks whether service is open for the province, city and area set by the caller. It returns the
 * status with its start and end times, read from the reply's obj. parser yields null when the
 * success flag is false or missing.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 
 * 
 * 城市开通情况
 * 
 */

@HttpInlet("agency/selectStatus")
public class GetSelectStatus extends BaseAsyPost<GetSelectStatus.Info> {

	public String province;
	public String city;
	public String area;

	public class Info {
		public String status;
		public String startTime;
		public String endTime;
	}

	public GetSelectStatus(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info responseData = new Info();
			JSONObject object = jo.optJSONObject("obj");
			// All three values are read as strings; a missing key gives an empty string.
			responseData.status=object.optString("status");
			responseData.startTime=object.optString("startTime");
			responseData.endTime=object.optString("endTime");
			return responseData;
		}
		return null;
	}

}
