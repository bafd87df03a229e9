/*
 * Fetches the list of opened places and reduces each data entry to one CitiesOpenedItem holding a
 * display name. parser yields null when the success flag is false or missing.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.CitiesOpenedItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 
 * 开通城市列表
 * 
 */

@HttpInlet("agency/selectStatusAll")
public class GetSelectStatusAll extends BaseAsyGet<GetSelectStatusAll.Info> {

	public class Info {
		public List<CitiesOpenedItem> list=new ArrayList<CitiesOpenedItem>();
	}

	public GetSelectStatusAll(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info responseData = new Info();
			JSONArray array = jo.optJSONArray("data");
			if (array!=null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject data = array.optJSONObject(i);
					CitiesOpenedItem item=new CitiesOpenedItem();
					// Province, city and area are joined with no separator, and a missing part
					// contributes an empty string, so an entry without an area yields just
					// province plus city.
					item.name=data.optString("province")+data.optString("city")+data.optString("area");
					responseData.list.add(item);
				}
			}
			return responseData;
			
		}
		return null;
	}

}
