/*
 * Sends "user/updateUser" and stores the reply's "msg" in TOAST for both outcomes. parser returns
 * "" when success is true and null when it is false.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user/updateUser")
public class GetUpdateUser extends BaseAsyPost<Object> {
    public String id;
    public String name;
    public String img;

    public GetUpdateUser(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        TOAST = o.optString("msg");
        if (o.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
