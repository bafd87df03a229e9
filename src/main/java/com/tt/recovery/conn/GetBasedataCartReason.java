/*
 * Fetches basedata/cartReason, a JSON array of plain reason strings, and turns each one into a
 * ReasonItem for a single-choice list. Each id is left empty because the response carries only
 * titles. Returns null when success is false.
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
 * 取消订单理由
 */
@HttpInlet("basedata/cartReason")
public class GetBasedataCartReason extends BaseAsyGet<GetBasedataCartReason.Info>{

    public GetBasedataCartReason(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject json) throws Exception {
        if (json.optBoolean("success")) {
            Info info = new Info();

            JSONArray data = json.optJSONArray("data");
            if(data != null){
                for(int a=0;a<data.length();a++){
                    ReasonItem item = new ReasonItem();
                    item.id = "";
                    item.title = data.optString(a);
                    // Index 0 is the default choice, so a non-empty list has exactly one item with
                    // isChooice set; an empty data array leaves nothing selected.
                    if(a == 0){
                        item.isChooice = true;
                    }else{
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
