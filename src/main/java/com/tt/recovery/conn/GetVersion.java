/*
 * Requests the current version info with a GET to version/getVersion. On success, Info holds the
 * version number from data, a url and the update content. All three are read with optString, so
 * missing keys become empty strings. Failure yields null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("version/getVersion")
public class GetVersion extends BaseAsyGet<GetVersion.Info> {


    public GetVersion(AsyCallBack<Info> ac) {
        super(ac);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            info.data = o.optString("data");
            info.url = o.optString("url");
            info.content = o.optString("content");
            return info;
        }
        return null;
    }

    public class Info {
        public String data;   //版本号
        public String url; // url, 地址
        public String content;//  更新内容
    }
}
