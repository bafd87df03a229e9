/*
 * Maps a paged reply of run orders into an Info that holds page counters and one RunOrderItem per
 * entry. The constructor hands the callback to BaseAsyPost. parser fills Info only when the
 * reply's success flag is true, and returns null otherwise, including when the flag is absent.
 * Each item copies flat string fields and, when they are present, the receiving and sending
 * address objects.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.RunOrderItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("runOrder/selectAllByUserId")
public class GetSelectAllRun extends BaseAsyPost<GetSelectAllRun.Info> {

	public String userId;
	public int pageNo;

	public GetSelectAllRun(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info info = new Info();
			info.current_page = jo.optInt("pageNum");
			info.total = jo.optInt("total");
			info.per_page = jo.optInt("pageSize");
			// Rounds total up to whole pages: total 25 with pageSize 10 gives 24/10+1 = 3, and
			// total 0 gives -1/10+1 = 1 because int division truncates toward zero.
			info.total_page = (info.total - 1) / info.per_page + 1;
			JSONArray d = jo.optJSONArray("data");
			if (d != null) {
				for (int i = 0; i < d.length(); i++) {
					JSONObject j = d.optJSONObject(i);
					RunOrderItem item = new RunOrderItem();
					item.id = j.optString("id");
					item.runOrderId = j.optString("runOrderId");
					item.payType = j.optString("payType");
					item.payTime = j.optString("payTime");
					item.runOrderStatus = j.optString("runOrderStatus");
					item.freightWeight = j.optString("freightWeight");
					item.money = j.optString("money");
					item.remarks = j.optString("remarks");
					item.createTime = j.optString("createTime");
					item.type = j.optString("type");

					JSONObject jsou = j.optJSONObject("shouRunOrderAddress");
					// When this object is missing or is not a JSON object, the item's name, phone
					// and address fields for this side are left unset.
					if (jsou != null) {
						item.shou_name = jsou.optString("name");
						item.shou_tel = jsou.optString("tel");
						item.shou_address = jsou.optString("address");
					}

					JSONObject jfa = j.optJSONObject("faRunOrderAddress");
					if (jfa != null) {
						item.fa_name = jfa.optString("name");
						item.fa_tel = jfa.optString("tel");
						item.fa_address = jfa.optString("address");
					}

					info.list.add(item);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		public List<RunOrderItem> list = new ArrayList<RunOrderItem>();
		public int current_page;
		public int per_page;
		public int total;
		public int total_page;
	}
}
