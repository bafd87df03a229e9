/*
 * Courier company entry whose type code, not its id, is the value submitted.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

/*
 * 物流公司
 * */

public class LogisticsCompanyItem extends AppRecyclerAdapter.Item {
    public String id;
    public String title;
    public String type;//单位名称，需要传入提交  like（SF）
}
