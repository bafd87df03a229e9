/*
 * Parses a paged list of a user's posted goods into Info page counters and one PublishItem per
 * entry. parser returns null unless success is true. Each item keeps the raw pictureAddress string
 * and also its split picture list, plus a state that defaults to 1 when the reply omits it.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.PublishItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("used/selectByUserId")
public class GetSelectByUserId extends BaseAsyPost<GetSelectByUserId.Info> {

	public String goodsState;
	public String userId;
	public int pageNo;

	public GetSelectByUserId(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info info = new Info();
			info.current_page = jo.optInt("pageNum");
			info.total = jo.optInt("total");
			info.per_page = jo.optInt("pageSize");
			// Rounds up to whole pages: total 20 with pageSize 10 gives 19/10+1 = 2 pages.
			info.total_page = (info.total - 1) / info.per_page + 1;
			JSONArray d = jo.optJSONArray("data");
			if (d != null) {
				for (int i = 0; i < d.length(); i++) {
					JSONObject j = d.optJSONObject(i);
					PublishItem item = new PublishItem();
					item.id = j.optString("id");
					item.title = j.optString("title");
					item.infor = j.optString("infor");
					item.pictureAddress = j.optString("pictureAddress");
					item.price = j.optString("price");
					item.goodsState = j.optString("goodsState");

					// Each comma-separated address becomes one list entry: "a,b,c" gives three
					// entries, and an absent pictureAddress gives one empty-string entry.
					String[] slist = j.optString("pictureAddress").split(",");
					if(slist != null){
						for(int j2 = 0; j2 < slist.length; j2++) {
							item.list.add(slist[j2]);
						}
					} else {
						item.list.add(j.optString("pictureAddress"));
					}

					item.state = j.optInt("state", 1);

					info.list.add(item);
				}
			}

			return info;
		}
		return null;
	}

	public class Info {
		public List<PublishItem> list = new ArrayList<PublishItem>();
		public int current_page;
		public int per_page;
		public int total;
		public int total_page;
	}
}
