/*
 * Requests WeChat payment parameters for a recharge via weixin/recharge and fills a WeiXinInfo
 * from the reply's top-level keys.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.WeiXinInfo;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//WX充值
@HttpInlet("weixin/recharge")
public class GetWXRecharge extends BaseAsySercetPost<WeiXinInfo> {
    public String orderNum;// T	商户订单号
    public String totalFee;// T	支付金额
    public String attach;//    String	T	支付模块回调标识

    public GetWXRecharge(AsyCallBack<WeiXinInfo> ac) {
        super(ac);
    }

    @Override
    protected WeiXinInfo parser(JSONObject o) throws Exception {

        // success defaults to true here, so only an explicit false returns null and a reply
        // without the key is parsed as a payment. Unlike the other payment requests, msg is not
        // copied into TOAST.
        if (!o.optBoolean("success", true)) {
            return null;
        }
        WeiXinInfo wx = new WeiXinInfo();
        wx.appid = o.optString("appid");
        wx.prepayid = o.optString("prepayid");
        wx.partnerid = o.optString("partnerid");
        wx.packages = o.optString("package");
        wx.noncestr = o.optString("noncestr");
        wx.timeStamp = o.optString("timestamp");
        wx.sign = o.optString("sign");
        return wx;

    }

}
