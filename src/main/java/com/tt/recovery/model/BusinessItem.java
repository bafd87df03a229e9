/*
 * Recycler-list entry for one shop; every field is a string, including the open/closed switch,
 * which holds "0" or "1".
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 * 商户商铺列表
 * */
public class BusinessItem extends AppRecyclerAdapter.Item {

    public String id;
    public String businessName;//商铺名
    public String businessPhone;//手机
    public String businessTime;//营业时间
    public String address;//地址
    public String businessStatus;//营业开关，0关，1开
    public String doorPhoto;

}
