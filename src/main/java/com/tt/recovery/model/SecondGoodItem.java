/*
 * Recycler-list entry carrying a single string field, picurl, and nothing else.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

public class SecondGoodItem extends AppRecyclerAdapter.Item {
    public String picurl;
}
