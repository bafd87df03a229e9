/*
 * Submits a refund or return-and-refund request for a used order, bound through @HttpInlet to
 * usedRefundOrder/insert. The parser stores the reply's msg in TOAST before checking success, then
 * returns an empty-string marker when success is true and null otherwise.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("usedRefundOrder/insert")
public class GetUsedRefundOrder extends BaseAsyPost<Object> {
    public String usedOrderId ;//订单表id
    public String refundReason ;//退款原因
    public String refundExplain;// 详细说明
    public String reasonExpressCompany;  //快递物流公司名称
    public String reasonExpressNum;// 快递单号
    public String type;//    String	退款/退货退款 (TK退款,THTK退货退款)
    public String image;//图片

    public GetUsedRefundOrder(AsyCallBack<Object> ac) { super(ac); }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        TOAST = o.optString("msg");
        if (o.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
