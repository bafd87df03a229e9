/*
 * Recycler-list entry holding only the name of one opened city.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 * 开通城市列表
 * */

public class CitiesOpenedItem extends AppRecyclerAdapter.Item{

    public String name;
}
