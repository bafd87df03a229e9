/*
 * Submits a contact phone and feedback text to feedback/insert and reports success as "" and
 * failure as null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "feedback/insert")
public class GetFeedBackInsert extends BaseAsyPost<Object> {
    /**联系电话*/
    public String tel;

    /**反馈内容*/
    public String content;

    public GetFeedBackInsert(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject data) throws Exception {
        // The server msg is captured even when the submission fails.
        TOAST = data.optString("msg");
        if (data.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
