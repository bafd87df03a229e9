/*
 * Reads the boolean under the obj key of the reply into Info. parser returns null unless success
 * is true, and obj is false when the key is missing.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user/selectByPayPwd")
public class GetSelectByPayPwd extends BaseAsyPost<GetSelectByPayPwd.Info> {

	public String userId;

	public GetSelectByPayPwd(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info info = new Info();
			info.obj = jo.optBoolean("obj");
			return info;
		}
		return null;
	}

	public class Info {
		public boolean obj = false;
	}
}
