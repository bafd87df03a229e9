/*
 * One status step in an order's tracking list; isLast marks the final record, and time is an int.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 * 订单状态
 * */

public class LogisticsItem extends AppRecyclerAdapter.Item {
    public String desc;
    public int time;
    public boolean isLast = false;//判断最后一条记录
}
