/*
 * Fetches share content with a GET to wx/share, reading title, des and url from the reply's obj
 * into Info. Failure yields null. A successful reply without obj still returns an Info whose three
 * fields stay null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("wx/share")
public class GetWxShare extends BaseAsyGet<GetWxShare.Info> {


    public GetWxShare(AsyCallBack<Info> ac) {
        super(ac);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            JSONObject obj = o.optJSONObject("obj");
            if (obj != null) {
                info.title = obj.optString("title");
                info.des = obj.optString("des");
                info.url = obj.optString("url");
            }
            return info;
        }
        return null;
    }

    public class Info {
        public String title; // 分享标题
        public String des; // 分享描述
        public String url; // 分享链接
    }
}
