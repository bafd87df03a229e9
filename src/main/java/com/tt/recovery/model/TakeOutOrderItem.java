package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TakeOutOrderItem extends AppRecyclerAdapter.Item {
    public String id;
    public String cartOrderId;
    public String createTime; //下单时间
    public String payType;//支付类型
    /**
     * Codes are strings in steps of 10 up to 90, plus 100 and 140.
     */
    public String cartOrderStatus;//订单状态，10待支付，20已支付,30:商家已同意,40:用户已回收,50:商家已回收,60:骑手已同意，70骑手配送,80:用户已签收,90完成，100退款订单，140已取消
    public String remarks;//用户备注
    /**
     * A decimal subtotal, like the double price in ProductItem.
     */
    public double money;//小计
    public String businessName;//商铺名
    public String businessPhone;//商家电话
    public String businessShopId;//商铺Id
    public String businessUserId;//商家用户Id
    public String   doorPhoto;
    public List<ProductItem> list = new ArrayList<>();
}
