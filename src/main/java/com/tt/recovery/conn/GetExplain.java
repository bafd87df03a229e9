/*
 * Fetches a single explanatory text from basedata/explain and hands back the "data" value as a
 * string, or null when success is false.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "basedata/explain")
public class GetExplain extends BaseAsyGet<GetExplain.Info> {

    public GetExplain(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject data) throws Exception {
        if (data.optBoolean("success")) {
            Info info = new Info();
            // A missing "data" reads as "".
            info.data = data.optString("data");
            return info;
        }
        return null;
    }

    public class Info {
        public String data;

    }
}
