/*
 * Loads the home page classification tiles and maps each entry of "data" into a HomeItem in reply
 * order.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.HomeItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value="homepageClassify/selectAll")
public class GetHomeClassifySelectAll  extends BaseAsyGet<GetHomeClassifySelectAll.Info> {

    public GetHomeClassifySelectAll(AsyCallBack<Info> back) {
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
                    HomeItem item = new HomeItem();
                    item.classifyId = object.optString("classifyId");
                    // The name and image keys are stored under the item's title and img fields.
                    item.title = object.optString("name");
                    item.img = object.optString("image");
                    // type is 1 when the key is missing or not an int.
                    item.type = object.optInt("type",1);
                    item.fontColor = object.optString("fontColor");
                    // indexPo is 1-based: the first tile gets 1, the third gets 3.
                    item.indexPo = i + 1;
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * With success but no "data" array, the list is empty rather than null.
     */
    public class Info {
        public List<HomeItem> list = new ArrayList<HomeItem>();
    }

}
