/*
 * Fetches refund explanation texts and copies buydata, selldata and refunddata from the top level
 * of the reply into Info. The result is null when success is not true.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 退款说明
 */
@HttpInlet("basedata/refundText")
public class GetRefundText extends BaseAsyGet<GetRefundText.Info> {

    public GetRefundText(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            Info info = new Info();
            // optString gives an empty string for a missing key, so all three fields are non-null
            // on success.
            info.buydata = obj.optString("buydata");
            info.selldata = obj.optString("selldata");
            info.refunddata = obj.optString("refunddata");
            return info;
        }
        return null;
    }

    public class Info {
        public String buydata;
        public String selldata;
        public String refunddata;
    }
}
