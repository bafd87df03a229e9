/*
 * Left-column category entry keyed by parentId, with a selection flag that defaults to false.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 *分类 左边列表
 * */

public class ClassifyLeftItem extends AppRecyclerAdapter.Item {
    public String parentId;
    public String parentContent;
    public boolean isChooice = false; //是否选中
}
