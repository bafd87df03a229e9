/*
 * Parses a category reply into a list of ClassifyRightItem, one per data entry. Each item carries
 * its parent's id and text alongside its own id, text and image. parser returns null unless
 * success is true, and an absent data array yields an Info with an empty list.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.ClassifyRightItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("usedClassify/selectByParentId")
public class GetSelectByParentId extends BaseAsyPost<GetSelectByParentId.Info> {

	public String id;

	public GetSelectByParentId(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info info = new Info();
			JSONArray d = jo.optJSONArray("data");
			if (d != null) {
				for (int i = 0; i < d.length(); i++) {
					JSONObject j = d.optJSONObject(i);
					ClassifyRightItem item = new ClassifyRightItem();

					item.parentId = j.optString("parentId");
					item.parentContent = j.optString("parentContent");
					item.reclassifyId = j.optString("reclassifyId");
					item.content = j.optString("content");
					item.img = j.optString("img");

					info.list.add(item);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		/**
		 * List order follows the order of the data array in the reply.
		 */
		public List<ClassifyRightItem> list = new ArrayList<ClassifyRightItem>();
	}
}
