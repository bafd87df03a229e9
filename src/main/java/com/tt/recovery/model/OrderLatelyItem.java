/*
 * Recycler entry for one recent order, carrying subcategory name, image, time, address and a
 * weight in jin as text.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 * 近期下单
 * */
public class OrderLatelyItem extends AppRecyclerAdapter.Item {

    public String classify; //是二级分类名称
    public String img; //商品图
    public String createTime; //添加时间
    public String id;//商品或回收id
    public String address;
    public String weight;//重量多少/斤
}
