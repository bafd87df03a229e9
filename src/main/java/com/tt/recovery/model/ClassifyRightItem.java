/*
 * Right-column subcategory entry, repeating its parent's id and text alongside its own id, content
 * and image.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 *分类 右边列表
 * */

public class ClassifyRightItem extends AppRecyclerAdapter.Item {
    public String parentId;
    public String parentContent;
    public String reclassifyId;
    public String content;
    public String img;
}
