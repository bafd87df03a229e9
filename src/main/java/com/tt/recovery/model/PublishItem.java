/*
 * Recycler entry for one listing published on the home page.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页发布信息集合
 */

public class PublishItem extends AppRecyclerAdapter.Item{
    public String id;
    public String title;//商品标题
    public String price;//商品价格
    /**
     * State defaults to 1 (on sale); goodsState holds the display text and is not derived from
     * this value.
     */
    public int state = 1;//商品状态：1:售卖中;2:已完成;3:暂停
    public String goodsState;//状态字
    public String infor;//商品信息
    public String pictureAddress;//图片地址
    public List<String> list = new ArrayList<>();
}
