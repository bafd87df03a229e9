/*
 * Parses a list of second-level categories into BusinessCategoryTwoItem entries, each paired with
 * its first-level id and text and an image. parser returns null unless success is true. Otherwise
 * it marks only the first entry as chosen, so a list built from the reply starts with exactly one
 * selection.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.BusinessCategoryTwoItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("businessCategory/selectByTwoId")
public class GetSelectByTwoId extends BaseAsyPost<GetSelectByTwoId.Info> {

	public String id;

	public GetSelectByTwoId(AsyCallBack<Info> back) {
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
					BusinessCategoryTwoItem item = new BusinessCategoryTwoItem();

					item.oneId = j.optString("oneId");
					item.oneContent = j.optString("oneContent");
					item.twoId = j.optString("twoId");
					item.twoContent = j.optString("twoContent");
					item.img = j.optString("img");

					// With three entries the flags come out true, false, false; an empty data
					// array marks nothing.
					if(i==0) {
						item.isChooice = true;
					} else {
						item.isChooice = false;
					}

					info.list.add(item);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		public List<BusinessCategoryTwoItem> list = new ArrayList<BusinessCategoryTwoItem>();
	}
}
