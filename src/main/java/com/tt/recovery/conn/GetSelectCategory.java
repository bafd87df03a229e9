/*
 * Fetches one page of goods for a category and turns the reply into an Info. The caller fills the
 * public fields and supplies an AsyCallBack typed to Info. parser copies the paging numbers,
 * derives the page count, and maps each entry of the data array to a HomeGoodsItem whose picture
 * list is split from a comma-separated address. A reply whose success flag is false or missing
 * gives null instead of an Info.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.HomeGoodsItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 
 *分类商品列表
 * 
 */

@HttpInlet("used/selectCategory")
public class GetSelectCategory extends BaseAsyPost<GetSelectCategory.Info> {

	public int pageNo;
	public String usedClassifyId;
	public String parentId;
    public String content;

	public class Info {
		public List<HomeGoodsItem> list = new ArrayList<HomeGoodsItem>();
		public int current_page;
		public int total_page;
		public int per_page;
		public int total;
	}

	public GetSelectCategory(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info responseData = new Info();
			responseData.current_page = jo.optInt("pageNum");
			responseData.total=jo.optInt("total");
			responseData.per_page = jo.optInt("pageSize");
			// Rounds total/per_page up: 25 items at 10 per page gives 24/10+1 = 3, 20 items gives
			// 2, and 0 items gives -1/10+1 = 1, since integer division truncates toward zero.
			responseData.total_page = (responseData.total-1)/responseData.per_page+1;
			JSONArray array = jo.optJSONArray("data");
			// When the data array is missing, the Info is still returned, with an empty list.
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject data = array.optJSONObject(i);
					HomeGoodsItem item = new HomeGoodsItem();
					item.id=data.optString("id");
					item.title=data.optString("title");
					item.infor=data.optString("infor");
					item.longitude=data.optString("longitude");
					item.latitude=data.optString("latitude");
					item.locationAddress=data.optString("locationAddress");
					item.price=data.optString("price");
					item.usedClassifyId=data.optString("usedClassifyId");
					// transaction and oldAndNewDegree fall back to 1 when the key is missing or
					// not numeric.
					item.transaction=data.optInt("transaction",1);
					item.oldAndNewDegree=data.optInt("oldAndNewDegree",1);
					item.pictureAddress=data.optString("pictureAddress");
					item.parentId=data.optString("parentId");
					// Each comma-separated part becomes one picture entry: "a.jpg,b.jpg" gives two
					// entries, an empty address gives one empty string, and trailing empty parts
					// are dropped.
					String[] split = data.optString("pictureAddress").split(",");
					if (split!=null) {
						for (int j = 0; j < split.length; j++) {
							item.list.add(split[j]);
						}
					}else {
						item.list.add(data.optString("pictureAddress"));
					}
					responseData.list.add(item);
				}
			}
			
			return responseData;
		}
		return null;
	}

}
