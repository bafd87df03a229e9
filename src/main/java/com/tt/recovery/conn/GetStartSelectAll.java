/*
 * Fetches "start/selectAll" through the GET base class and reads a url and a number into Info. A
 * false success flag yields null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("start/selectAll")
public class GetStartSelectAll extends BaseAsyGet<GetStartSelectAll.Info> {

    public GetStartSelectAll(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            JSONObject obj = o.optJSONObject("obj");
            if (obj != null) {
                info.url = obj.optString("url");
                // second is read from the "status" key and defaults to 3 when that key is missing
                // or not numeric. It stays 0 when obj is absent.
                info.second = obj.optInt("status", 3);
            }
            return info;
        }
        return null;
    }

    public class Info {
        public String url;
        public int second;
    }
}
