package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 *我的订单条目
 * */
public class OrderItem extends AppRecyclerAdapter.Item {
    /**
     * Uses 1 and 2, unlike evaStatus below, which uses 0 and 1.
     */
    public int goodsImgStatus = 1;//展开图文，判断是否展开1 否 2 是
    public int evaStatus = 0;//展开评价，判断是否展开，0未展开 1已展开
    public String id;//订单id
    public String appointmentTime; //预约时间
    public String img; //商品图
    public String classify; //是二级分类名称
    public String createTime; //添加时间
    public String orderId;//订单号
    /**
     * Codes arrive as strings, so compare them as text.
     */
    public String status; //合同状态 1：待回收，2：已回收，3：已完成已评价，4：已完成未评价，5：已取消订单，6：逾期
    public String weight;//重量多少/斤
}
