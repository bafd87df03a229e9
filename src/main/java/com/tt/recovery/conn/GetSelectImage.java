/*
 * Loads the whole image list in one unpaged request and turns each data entry into a Banner
 * through its setters. A false or missing success flag makes parser return null.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.Banner;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 
 *图片列表
 * 
 */

@HttpInlet("image/selectAll")
public class GetSelectImage extends BaseAsyGet<GetSelectImage.Info> {

	public class Info {
		public List<Banner> list=new ArrayList<Banner>();
	}

	public GetSelectImage(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info responseData = new Info();
			JSONArray array = jo.optJSONArray("data");
			// A missing data array still yields an Info with an empty list.
			if (array!=null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject data = array.optJSONObject(i);
					Banner item=new Banner();
					item.setImg(data.optString("img"));
					item.setId(data.optString("id"));
					item.setName(data.optString("name"));
					// The reply's status feeds the banner type, defaulting to 2 when missing or
					// not numeric, and url feeds the link.
					item.setType(data.optInt("status",2));
					item.setLinkurl(data.optString("url"));
					responseData.list.add(item);
				}
			}
			return responseData;
			
		}
		return null;
	}

}
