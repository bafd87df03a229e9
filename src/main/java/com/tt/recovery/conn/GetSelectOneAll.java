/*
 * Fetches all top-level business categories and maps each data entry to a BusinessCategoryItem
 * with its id and label. parser returns null when the success flag is false or missing.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.BusinessCategoryItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 
 *商家类型
 * 
 */

@HttpInlet("businessCategory/selectOneAll")
public class GetSelectOneAll extends BaseAsyGet<GetSelectOneAll.Info> {

	public class Info {
		public List<BusinessCategoryItem> list = new ArrayList<BusinessCategoryItem>();
	}

	public GetSelectOneAll(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info responseData = new Info();
			
			JSONArray array = jo.optJSONArray("data");
			// A missing data array gives an empty list.
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject data = array.optJSONObject(i);
					BusinessCategoryItem item=new BusinessCategoryItem();
					item.oneId=data.optString("oneId");
					item.oneContent=data.optString("oneContent");
                	// Index 0 starts chosen and every later index unchosen, so the first category
                	// is preselected; an empty array selects nothing.
                	if (i==0) {
                		item.isChooice=true;
					}else {
						item.isChooice=false;
					}
					responseData.list.add(item);
				}
			}
			return responseData;
		}
		return null;
	}

}
