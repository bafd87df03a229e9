/*
 * Order category tab entry with id, title and a selection flag starting false.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 *我的订单分类
 * */

public class OrderTypeItem extends AppRecyclerAdapter.Item {
    public String id;
    public String title;
    public boolean isChooice = false; //是否选中
}
