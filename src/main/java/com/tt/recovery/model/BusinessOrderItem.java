package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 商户订单列表
 * */
public class BusinessOrderItem extends AppRecyclerAdapter.Item {
    public String id;
    public String userId;
    public String userImg;
    public String userPhone;
    public String createTime;//下单时间
    public String name;//用户备注
    public String remarks;//备注
    public String payType; //支付类型
    public String riderTel;
    /**
     * Held as a double, like the double price in ProductItem.
     */
    public double money;
    public String cartOrderId;//购物车订单id
    public String cartOrderStatus;//订单状态，同商家订单外卖
    /**
     * Starts empty rather than null.
     */
    public List<ProductItem> list = new ArrayList<>();//商品订单列表
}
