/*
 * Parses the reason-list reply into an Info of ReasonItem entries. parser reads the reply only
 * when success is true and otherwise returns null. Each element of data becomes one item holding
 * its id and its reason text. The first item starts selected, so the list has a default choice.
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
 * 原因列表
 */
@HttpInlet("reason/selectAll")
public class GetReason extends BaseAsyGet<GetReason.Info> {

    public GetReason(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * A reply with success true but no data array still returns an Info, with an empty list.
     */
    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            Info info = new Info();

            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj1 = array.optJSONObject(i);

                    ReasonItem item = new ReasonItem();
                    item.id = obj1.optString("id");
                    item.title = obj1.optString("reason");
                    // Only index 0 is preselected; for example, three reasons come out as true,
                    // false, false.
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
