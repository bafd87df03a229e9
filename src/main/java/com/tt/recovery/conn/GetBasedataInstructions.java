/*
 * Fetches basedata/instructions and returns its data field as one string in Info.data, or null
 * when success is false; a missing data field gives an empty string, because optString falls back
 * to an empty string.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("basedata/instructions")
public class GetBasedataInstructions extends BaseAsyGet<GetBasedataInstructions.Info>{
    public GetBasedataInstructions(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject json) throws Exception {
        if (json.optBoolean("success")) {
            Info info = new Info();
            info.data = json.optString("data");
            return info;
        }
        return null;
    }
    public class Info {
        public String data ;
    }
}
