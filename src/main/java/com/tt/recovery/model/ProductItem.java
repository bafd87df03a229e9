package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/**
 * 订单商品列表item
 */
public class ProductItem extends AppRecyclerAdapter.Item {
    public String id;//商品id
    public String goodsName;//商品名字
    public String goodsImage;//商品图像
    /**
     * Unit price appears twice: goodsPrice as a string and price as a double defaulting to 0.
     */
    public String goodsPrice;//商品单价价格
    public String goodsApprove;//商品赞数
    public double price = 0;//商品单价
    public int num = 0;//订单数量
    public String goodsStatus;         //商品状态,10售卖中，20编辑，30暂停，40下架
}
