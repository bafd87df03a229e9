/*
 * Reads a balance reply into Info, returning null unless success is true. Missing keys fall back
 * to "0" for the balance, false for binding and 0 for norm, which match the field defaults.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("rechargeOrder/selectByBalance")
public class GetSelectByBalance extends BaseAsyPost<GetSelectByBalance.Info> {

	public String userId;

	public GetSelectByBalance(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info info = new Info();
			// Balance is kept as the text of obj and is not parsed as a number.
			info.balance = jo.optString("obj", "0");

			info.data = jo.optString("data");

			info.binding = jo.optBoolean("binding", false);
			info.norm = jo.optInt("norm", 0);

			return info;
		}
		return null;
	}

	public class Info {
		public String balance = "0";
		public String data;
		public boolean binding = false;
		public int norm = 0;
	}
}
