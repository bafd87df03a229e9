package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 * 优惠券列表实体类
 * */
public class CouponsItem extends AppRecyclerAdapter.Item {
    public String id;
    public String businessId;//商户Id
    public String couponName;//优惠券名称
    public String code;//优惠券码
    public String num;//数量
    public String startTime;//开始售卖时间
    public String endTime;//结束售卖时间
    /**
     * Status codes arrive as strings, so compare them as text.
     */
    public String status;// 状态 0已上线，1下线,,3已删除，4已过期
    public String businessName;//商铺名称
    public String couponId;//我的优惠券列表，传这个id去更新优惠券
    public String couponOrderId;//优惠券订单id
    /**
     * Also a string code, kept separate from status above.
     */
    public String orderStatus;//10待支付，20已支付

    //支付成功页面
    public String codeImage;//二维码
}
