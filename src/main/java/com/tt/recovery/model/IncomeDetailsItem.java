/*
 * One income record for a recycler list, tied to a second-hand order, where type 1 is a deposit
 * refund and 2 is commission.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 *收入明细
 * */
public class IncomeDetailsItem extends AppRecyclerAdapter.Item{
    public String id;
    public String usedOrderId;//二手订单id
    public String type;// 类型，1为平台支付押金退回，2为佣金
    public String price;
    public String createTime;//创建时间
    public String orderWaterNum;//订单流水号
    public String remarks;//备注
}
