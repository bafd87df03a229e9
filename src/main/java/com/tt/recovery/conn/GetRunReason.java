/*
 * Fetches cancel reasons for errand orders as a list of plain strings and builds ReasonItem
 * entries from them. Unlike the reason list read from objects, these items get an empty id, so the
 * title is their only identifying value. The first reason starts selected.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.ReasonItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取消订单原因
 */
@HttpInlet("basedata/cancelRunReason")
public class GetRunReason extends BaseAsyGet<GetRunReason.Info> {

    public GetRunReason(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            Info info = new Info();

            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    ReasonItem item = new ReasonItem();
                    // The array holds bare strings with no ids, so id is set to an empty string
                    // rather than left null.
                    item.id = "";
                    item.title = array.optString(i);
                    // For example, ["a","b"] gives a selected and b unselected.
                    if (i == 0) {
                        item.isChooice = true;
                    } else {
                        item.isChooice = false;
                    }
                    info.list.add(item);
                }
            }

            return info;
        }
        return null;
    }

    public class Info {
        public List<ReasonItem> list = new ArrayList<>();
    }
}
