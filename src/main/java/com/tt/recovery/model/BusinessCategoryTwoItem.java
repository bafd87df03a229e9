/*
 * Second-level shop category entry with an image, also carrying its first-level category's id and
 * text.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 *商户商铺分类 二级列表
 * */

public class BusinessCategoryTwoItem extends AppRecyclerAdapter.Item {
    public String twoId;
    public String twoContent;
    public String img;
    public String oneId;
    public String oneContent;
    public boolean isChooice = false; //是否选中
}
