/*
 * Loads one page of a user's money-flow records, filtered by type, from userWater/selectByUserId.
 * The parser copies the paging numbers from the top level of the reply and derives a page count.
 * It then maps each entry of the data array into an IncomeDetailsItem, appended to Info.list in
 * reply order. A reply without success yields null and no TOAST is set.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.IncomeDetailsItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("userWater/selectByUserId")
public class GetUserWater extends BaseAsyPost<GetUserWater.Info> {

    public String userId; //    String	T	用户id
    public int pageNo; //    Integer	T	当前页码
    public String type;//    “ZF” 支付 ,“SR”  收入,  “TX”  提现,   “TK”  退款

    public GetUserWater(AsyCallBack<Info> ac) {
        super(ac);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            info.current_page = o.optInt("pageNum");
            info.total = o.optInt("total");
            info.per_page = o.optInt("pageSize");
            // Ceiling division: total 25 with pageSize 10 gives 24/10+1 = 3 pages. Total 0 gives
            // -1/10+1 = 1, because Java integer division truncates toward zero.
            info.total_page = (info.total - 1) / info.per_page + 1;

            // A missing data array leaves list empty instead of failing, while the paging numbers
            // above are still filled.
            JSONArray ja = o.optJSONArray("data");
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject one = ja.optJSONObject(i);
                    IncomeDetailsItem data = new IncomeDetailsItem();
                    data.id = one.optString("id");
                    data.orderWaterNum = one.optString("orderWaterNum");// 流水号
                    data.type = one.optString("type");// 流水类型
                    data.remarks = one.optString("remarks");//收入描述;
                    data.createTime = one.optString("createTime");//创建时间
                    // The reply's money key is stored in the item's price field.
                    data.price = one.optString("money");// 金额;
                    data.usedOrderId = one.optString("usedOrderId");//    String	订单id
                    info.list.add(data);
                }
            }
            return info;
        }
        return null;
    }

    public class Info {
        public int current_page;//   '当前页',
        public int per_page; //   '每页条数',
        public int total;//   '总条数',
        public int total_page; //   '总页数',
        public List<IncomeDetailsItem> list = new ArrayList<>();
    }
}
