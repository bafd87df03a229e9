/*
 * Fetches the refund details of one used order from usedRefundOrder/selectInfo and flattens the
 * reply into an Info. Most fields come from the reply's obj. The refund status and the logistics
 * timeout come from its nested dbUsedOrder, and the comma-separated image string becomes a list. A
 * reply without success yields null. A successful reply missing obj still yields an Info whose
 * fields keep their defaults.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("usedRefundOrder/selectInfo")
public class GetUsedRefundOrderInfo extends BaseAsyPost<GetUsedRefundOrderInfo.Info> {

    public String usedOrderId;//    String	订单表id

    public GetUsedRefundOrderInfo(AsyCallBack<Info> ac) {
        super(ac);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        // Success is read with optBoolean, so a missing success key counts as failure here.
        if (o.optBoolean("success")) {
            Info info = new Info();
            JSONObject obj = o.optJSONObject("obj");
            if (obj != null) {
                info.type = obj.optString("type");
                info.createTime = obj.optString("createTime");
                info.refundReason = obj.optString("refundReason");
                info.refundPrice = obj.optString("refundPrice");
                info.refundExplain = obj.optString("refundExplain");
                info.old_orderStatus = obj.optString("orderStatus");//订单的状态
                JSONObject dbUsedOrder = obj.optJSONObject("dbUsedOrder");
                if (dbUsedOrder != null) {
                    // When dbUsedOrder is absent, orderStatus stays null and overTime stays 0,
                    // since these two fields are set only in this branch.
                    info.orderStatus = dbUsedOrder.optString("orderStatus");  //退款的状态
                    info.overTime = dbUsedOrder.optInt("overTime", 0) ;  //退货物流超时时间, 到时间不填返回订单取消.
                }
                String images = obj.optString("image");  //退货物流图片

                // An image value of "a.png,b.png" gives two list entries in that order; an absent
                // image reads as "" through optString, and splitting it adds one empty entry.
                String[] split = images.split(",");
                if (split != null) {
                    for (int i = 0; i < split.length;i++) {
                        info.list.add(split[i]);
                    }
                } else {
                    info.list.add(obj.optString("image"));
                }

                info.expressCompany = obj.optString("reasonExpressCompany");
                info.expressNum = obj.optString("reasonExpressNum");
            }
            return info;
        }
        return null;
    }

    public class Info {
        public String type; //TK退款, THTK 退货退款
        public String createTime; // 退订时间
        public String refundReason; //退款原因
        public String refundPrice;//退款金額
        public String refundExplain; //退款说明
        public String orderStatus;  //退款的状态
        public String old_orderStatus;  //订单的状态
        public int overTime;                     //退货物流超时时间, 到时间不填返回订单取消.
        /**
         * Starts empty per Info instance, so callers get an empty list rather than null when obj
         * is missing.
         */
        public List<String> list = new ArrayList<>();
        /**
         * Initialised to "" so both express fields are non-null even when obj is missing and the
         * assignments below never run.
         */
        public String expressCompany = "";//	String	退货物流公司名称
        public String expressNum = ""; //String	退货物流单号
    }

}
