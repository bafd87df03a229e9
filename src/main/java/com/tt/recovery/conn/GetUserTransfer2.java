/*
 * Posts an amount and userId withdrawal to user/transfer2 and parses the reply exactly as
 * user/transfer does. The msg goes to TOAST, success returns an empty string and failure returns
 * null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

// 已经有OpenId
@HttpInlet("user/transfer2")
public class GetUserTransfer2 extends BaseAsyPost<Object> {

    public String amount;//    String	T	申请提现金额
    public String userId;//    String	T	用户id

    public GetUserTransfer2(AsyCallBack<Object> ac) {
        super(ac);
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
