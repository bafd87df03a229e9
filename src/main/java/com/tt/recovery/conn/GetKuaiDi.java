/*
 * Loads the list of logistics companies from kuaidi/selectKuaidi and maps each entry to a
 * LogisticsCompanyItem with id, name and type.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.LogisticsCompanyItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "kuaidi/selectKuaidi")
public class GetKuaiDi extends BaseAsyGet<GetKuaiDi.Info> {

    public GetKuaiDi(AsyCallBack<Info> back) {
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
                    LogisticsCompanyItem item = new LogisticsCompanyItem();
                    item.id = object.optString("id");
                    // The company name is stored in title.
                    item.title = object.optString("name");
                    // type is read as a string; a missing key gives "".
                    item.type = object.optString("type");
                    info.list.add(item);
                }
            }
            // Success with no "data" array still returns an Info with an empty list; only a failed
            // reply returns null.
            return info;
        }
        return null;
    }

    public class Info {
        public List<LogisticsCompanyItem> list = new ArrayList<LogisticsCompanyItem>();
    }
}
