/*
 * Fetches a notice and returns its content text, read from the reply's obj. parser yields null
 * when the success flag is false or missing, and otherwise gives an Info holding only content.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 
 * 
 * 通知内容
 * 
 */

@HttpInlet("inform/selectInform")
public class GetSelectInform extends BaseAsyGet<GetSelectInform.Info> {

	public class Info {
		public String content;//内容
	}

	public GetSelectInform(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info responseData = new Info();
			JSONObject object = jo.optJSONObject("obj");
			responseData.content=object.optString("content");
			return responseData;
			
		}
		return null;
	}

}
