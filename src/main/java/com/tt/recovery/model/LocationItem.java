/*
 * Recycler entry for one delivery-address search hit: title, full address and short form.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 * 发布送货地址
 * */
public class LocationItem extends AppRecyclerAdapter.Item {


    public String title;//名称
    public String address;//地址
    public String snippet;//短地址
}
