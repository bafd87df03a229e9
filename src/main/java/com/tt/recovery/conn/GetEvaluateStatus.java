/*
 * Fetches the selectable evaluation phrases for an order, for either the merchant or the rider
 * side, plus an img and nickName taken from "obj". Each "data" entry becomes an EvaluateWordItem
 * that starts unselected and records its position in the list.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.EvaluateWordItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value="evaluate/getStatusAll")
public class GetEvaluateStatus extends BaseAsyPost<GetEvaluateStatus.Info>
{
    /**评价id
     0表示表示商家评价  1表示表示骑手评价*/
    public String status;

    /**订单Id*/
    public String orderId;

	public GetEvaluateStatus(AsyCallBack<Info> back) {
		super(back);
	}

    @Override
    protected Info parser(JSONObject data) throws Exception {
        if (data.optBoolean("success")) {
            Info info = new Info();
            JSONArray array = data.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    EvaluateWordItem item = new EvaluateWordItem();
                    item.id = object.optString("id");
                    // The phrase text comes from "content" but is stored as title.
                    item.title = object.optString("content");
                    item.isChooice = false;
                    // indexPo records the 0-based position, so the third phrase gets 2 and matches
                    // its index in info.list.
                    item.indexPo = i;
                    info.list.add(item);
                }
            }
            JSONObject object = data.optJSONObject("obj");
            // "obj" is optional; without it img and nickName stay null.
            if(object != null){
                info.img = object.optString("img");
                info.nickName = object.optString("nickName");
            }
            return info;
        }
        return null;
    }

    public class Info {
        public String nickName;
        public String img;
        public List<EvaluateWordItem> list = new ArrayList<EvaluateWordItem>();
    }
}
