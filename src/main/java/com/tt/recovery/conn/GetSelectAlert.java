/*
 * Fetches a prompt text and copies content and remarks from the reply's obj into Info. A missing
 * obj still gives an Info, with both fields null. A reply whose success flag is not true yields
 * null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取提示
 */
@HttpInlet("alert/selectAlert")
public class GetSelectAlert extends BaseAsyGet<GetSelectAlert.Info> {

    public GetSelectAlert(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            Info info = new Info();

            JSONObject obj1 = obj.optJSONObject("obj");
            if (obj1 != null) {
                info.content = obj1.optString("content");
                info.remarks = obj1.optString("remarks");
            }

            return info;
        }
        return null;
    }

    public class Info {
        /**
         * 代办规则
         */
        public String content;
        /**
         * 备注
         */
        public String remarks;
    }
}
