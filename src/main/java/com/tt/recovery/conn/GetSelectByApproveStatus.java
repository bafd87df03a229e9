/*
 * Parses a paged merchant search reply into Info page counters and one BusinessItem per entry. The
 * oneId, twoId, content and pageNo fields sit beside the callback. parser returns null unless
 * success is true. Otherwise it builds each item from flat merchant fields, the first door photo
 * and a joined address.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.BusinessItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("business/selectByApproveStatus")
public class GetSelectByApproveStatus extends BaseAsyPost<GetSelectByApproveStatus.Info> {

	public String oneId;
	public String twoId;
	public String content;
	public int pageNo;

	public GetSelectByApproveStatus(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info info = new Info();
			info.current_page = jo.optInt("pageNum");
			info.total = jo.optInt("total");
			info.per_page = jo.optInt("pageSize");
			// Same round-up to whole pages: total 11 with pageSize 10 gives 10/10+1 = 2 pages.
			info.total_page = (info.total - 1) / info.per_page + 1;
			JSONArray d = jo.optJSONArray("data");
			if (d != null) {
				for (int i = 0; i < d.length(); i++) {
					JSONObject j = d.optJSONObject(i);
					BusinessItem item = new BusinessItem();
					item.id = j.optString("id");
					item.businessName = j.optString("businessName");
					item.businessStatus = j.optString("businessStatus");
					item.businessPhone = j.optString("businessPhone");
					item.businessTime = j.optString("businessTime");

					// Keeps the first of the comma-separated photos, so "x,y" gives "x", and an
					// absent doorPhoto gives "".
					String[] slist = j.optString("doorPhoto").split(",");
					if(slist != null){
						item.doorPhoto = slist[0];
					} else{
						item.doorPhoto = j.optString("doorPhoto");
					}

					// Address parts are concatenated directly, and missing parts add nothing.
					item.address = j.optString("province") + j.optString("city") + j.optString("area") + j.optString("businessAddress");

					info.list.add(item);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		public List<BusinessItem> list = new ArrayList<BusinessItem>();
		public int current_page;
		public int per_page;
		public int total;
		public int total_page;
	}
}
