package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手订单数据
 */

public class SecondOrderItem extends AppRecyclerAdapter.Item{
    public String id;
    public String orderId;
    /**
     * Defaults to 2, a value the degrees listed in HomeGoodsItem leave out.
     */
    public int oldAndNewDegree = 2;//新旧程度
    public String orderStatus;//订单状态;
    public String type;//交易类型，1:快递交易，2:上门交易
    public String transaction;//交易方式（标签）,1:卖家承担快递费,2:卖家不承担快递费,3:支持拍下减库存
    public String price;//价格
    public String title;//标题
    public String pictureAddress;//图片
    public String expressNum;//物流单号
    public String infor;//商品描述

    public String postage;//运费
    /**
     * addressStr and payTime default to empty strings rather than null.
     */
    public String addressStr = "";//地址
    public String sellerId;//卖家ID
    public String buyerName;//买家姓名
    public List<String> list = new ArrayList<>();
    public String usedClassifyContent;//二级分类描述
    /**
     * A millisecond countdown held in an int, so it caps near 24.8 days (2147483647 ms).
     */
    public int timedifference = 0;//倒计时 毫秒
    public String serve;//服务
    public String createTime;//创建时间
    public String payTime = "";//支付时间
    public String sellerName;
    public String expressCompany;//物流公司

}
