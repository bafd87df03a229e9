/*
 * First-level shop category entry for a recycler list, with a selection flag that starts false.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 *商户商铺分类 一级列表
 * */

public class BusinessCategoryItem extends AppRecyclerAdapter.Item {
    public String oneId;
    public String oneContent;
    public boolean isChooice = false; //是否选中
}
