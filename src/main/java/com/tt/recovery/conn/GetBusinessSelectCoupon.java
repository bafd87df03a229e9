/*
 * Pages through a business's coupons from business/selectCoupon using businessId and pageNo.
 * parser copies pageNum, total and pageSize, derives total_page by ceiling division, and maps each
 * data record to a CouponsItem with id, name, status, start and end times and num. Returns null if
 * success is false.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.CouponsItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("business/selectCoupon")
public class GetBusinessSelectCoupon extends BaseAsyPost<GetBusinessSelectCoupon.Info>{
    public String businessId;
    public int pageNo;

    public GetBusinessSelectCoupon(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject json) throws Exception {
        if (json.optBoolean("success")) {
            Info info = new Info();

            info.current_page = json.optInt("pageNum");
            info.total = json.optInt("total");
            info.per_page = json.optInt("pageSize");
            // For example, 10 coupons at pageSize 10 give 9/10+1 = 1 page, and 11 coupons give
            // 10/10+1 = 2.
            info.total_page = (info.total-1) / (info.per_page) + 1;

            JSONArray data = json.optJSONArray("data");
            if(data != null){
                for(int a=0;a<data.length();a++){
                    JSONObject record = data.optJSONObject(a);

                    CouponsItem item = new CouponsItem();
                    item.couponId = record.optString("couponId");
                    item.couponName = record.optString("couponName");
                    item.status = record.optString("status");
                    item.startTime = record.optString("startTime");
                    item.endTime = record.optString("endTime");
                    // num is read with optString, so a numeric count arrives in its text form.
                    item.num = record.optString("num");

                    info.list.add(item);
                }
            }

            return info;
        }
        return null;
    }
    public class Info {
        public int total;
        public int per_page;
        public int current_page;
        public int total_page;

        public List<CouponsItem> list = new ArrayList<CouponsItem>();
    }
}
