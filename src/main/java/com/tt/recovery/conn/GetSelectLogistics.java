/*
 * Queries shipping progress for a tracking number and returns its steps as LogisticsItem entries,
 * read from obj.msg.context. If obj, msg or context is absent, the Info comes back with an empty
 * list. A false or missing success flag yields null.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.LogisticsItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 
 * 物流信息
 * 
 */

@HttpInlet("kuaidi/selectLogistics")
public class GetSelectLogistics extends BaseAsyPost<GetSelectLogistics.Info> {

	public String src;//物流单号

	public GetSelectLogistics(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	public class Info {
		public List<LogisticsItem> list=new ArrayList<LogisticsItem>();
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			
			Info responseData = new Info();
			JSONObject object = jo.optJSONObject("obj");
			if (object!=null) {
				JSONObject optJsonObject = object.optJSONObject("msg");
				if (optJsonObject!=null) {
					JSONArray array=optJsonObject.optJSONArray("context");
					if (array!=null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject opt = array.optJSONObject(i);
							LogisticsItem item=new LogisticsItem();
							// time defaults to 0 when missing or not numeric.
							item.time=opt.optInt("time",0);
							item.desc=opt.optString("desc");
							// Only the final entry is flagged last: with three steps, index 2 gets
							// true and indexes 0 and 1 get false; a lone step is both first and
							// last.
							if (i==array.length()-1) {
								item.isLast=true;
							}else {
								item.isLast=false;
							}
		                  responseData.list.add(item);
						}
					}
				}
				
			}
			return responseData;
		}
		return null;
	}

}
