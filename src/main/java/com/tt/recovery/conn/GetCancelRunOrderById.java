/*
 * Posts a run order id and a cancel value to runOrder/cancelRunOrderById and reduces the reply to
 * success or failure for the callback.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "runOrder/cancelRunOrderById")
public class GetCancelRunOrderById extends BaseAsyPost<Object> {
    public String id;
    public String cancel;

    public GetCancelRunOrderById(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject data) throws Exception {
        // The server msg is kept whether or not success is true.
        TOAST = data.optString("msg");
        if (data.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
