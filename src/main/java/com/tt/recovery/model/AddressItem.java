/*
 * One address record for a recycler list, with contact, region and coordinate fields, all as
 * strings.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

public class AddressItem extends AppRecyclerAdapter.Item{
    public String id;
    public String name;
    public String tel;
    public String address;
    /**
     * Province and city start as empty strings, so they are never null on a fresh instance, unlike
     * area.
     */
    public String province="";
    public String city="";
    public String area;
    public String longitude;
    public String latitude;
    public int accordWith = 0;//是否符合正则
}
