/*
 * Parses a classification price reply into Info: one ClassifyItem with id, name and price per data
 * entry, plus the top-level str, startTime and endTime strings. parser returns null unless success
 * is true. An absent data array leaves the list empty, while the other strings are still read.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.ClassifyItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("classify/selectByClassifyId")
public class GetSelectByClassifyId extends BaseAsyPost<GetSelectByClassifyId.Info> {

	public String classifyId;
	public String province;
	public String city;
	public String area;

	public GetSelectByClassifyId(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info info = new Info();
			info.str = jo.optString("str");

			JSONArray d = jo.optJSONArray("data");
			if (d != null) {
				for (int i = 0; i < d.length(); i++) {
					JSONObject j = d.optJSONObject(i);
					ClassifyItem item = new ClassifyItem();
					item.id = j.optString("id");
					item.name = j.optString("name");
					item.price = j.optString("price");
					info.list.add(item);
				}
			}

			// These are read from the top level of the reply, beside data, not from inside each
			// entry.
			info.startTime = jo.optString("startTime");
			info.endTime = jo.optString("endTime");

			return info;
		}
		return null;
	}

	public class Info {
		public List<ClassifyItem> list = new ArrayList<ClassifyItem>();

		public String str;
		public String startTime;
		public String endTime;
	}
}
