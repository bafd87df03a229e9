package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 * 跑腿订单
 * */
public class RunOrderItem extends AppRecyclerAdapter.Item {
    public String id;//订单id
    public String runOrderId;//订单号
    /**
     * 1 is one way and 2 is a round trip, held as a string.
     */
    public String type;//类型，1:单程，2:往返
    public String payType;//支付方式
    public String money;//价格
    public String freightWeight;//预估重量（分为单位进行存储）
    public String fa_address;//发货地址
    public String fa_name;//发货联系人
    public String fa_tel;//发货联系人电话
    public String shou_address;//收货地址
    public String shou_name;//收货人
    public String shou_tel;//收货联系人电话
    public String remarks;
    public String payTime;
    /**
     * Status codes are strings stepping by 10, from 10 up to 40.
     */
    public String runOrderStatus;//状态10,待抢单，20取货，30待收货，40完成
    public String createTime;
}
