/*
 * Sends a balance payment to balance/balanceCartPay through BaseAsySercetPost with orderNum,
 * payPwd and totalFee. parser stores msg in TOAST before checking success, then returns null on
 * failure and an Info on success.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("balance/balanceCartPay")
public class GetBalanceCartPay extends BaseAsySercetPost<GetBalanceCartPay.Info>{
    public String orderNum;
    public String payPwd;

    public String totalFee;  //总金额,元为单位 必填

    public GetBalanceCartPay(AsyCallBack<Info> back)
    {
        super(back);
    }

    @Override
    protected Info parser(JSONObject json) throws Exception {
        TOAST = json.optString("msg");
        if (json.optBoolean("success")) {
            Info info = new Info();
            // A missing obj leaves the flag false.
            info.obj = json.optBoolean("obj",false);

            return info;
        }
        return null;
    }
    public class Info {
        public boolean obj = false;
    }
}
