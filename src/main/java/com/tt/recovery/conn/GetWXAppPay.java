/*
 * Requests WeChat app-payment parameters for one order through weixin/apppay on the
 * BaseAsySercetPost base. On success the parser copies the signing fields from the reply's top
 * level into a WeiXinInfo. The msg is stored in TOAST first, and failure returns null.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.WeiXinInfo;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//微信app 支付
@HttpInlet("weixin/apppay")
public class GetWXAppPay extends BaseAsySercetPost<WeiXinInfo> {
    public String orderNum;// T	商户订单号
    public String totalFee;// T	支付金额
    public String attach;//   T	支付模块回调标识


    public GetWXAppPay(AsyCallBack<WeiXinInfo> ac) {
        super(ac);
    }

    @Override
    protected WeiXinInfo parser(JSONObject o) throws Exception {
        TOAST = o.optString("msg");
        if (o.optBoolean("success")) {
            WeiXinInfo wx = new WeiXinInfo();
            wx.appid = o.optString("appid");
            wx.prepayid = o.optString("prepayid");
            wx.partnerid = o.optString("partnerid");
            // package is a reserved word in Java, so the reply's package key is kept in the
            // packages field.
            wx.packages = o.optString("package");
            wx.noncestr = o.optString("noncestr");
            wx.timeStamp = o.optString("timestamp");
            wx.sign = o.optString("sign");
            return wx;
        }
        return null;

    }

}
