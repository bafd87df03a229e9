/*
 * Errand weight option with a title, a jin limit as text, and an int image id.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

public class RunWeightItem extends AppRecyclerAdapter.Item{

    public String title;
    public String weight;//重量最多，以斤为单位，单位后台不传
    public int imgId;//图片
}
