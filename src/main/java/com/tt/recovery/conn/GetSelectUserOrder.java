/*
 * Parses one page of the "order/selectUserOrderAll" reply. Paging counts come from the top level
 * of the reply, and one OrderItem is built for each element of "data". A false success flag yields
 * null.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.OrderItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("order/selectUserOrderAll")
public class GetSelectUserOrder extends BaseAsyPost<GetSelectUserOrder.Info> {
    public String userId;
    public int pageNo;
    public String status;

    public GetSelectUserOrder(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            info.current_page = o.optInt("pageNum");
            info.total = o.optInt("total");
            info.per_page = o.optInt("pageSize");
            // Rounds total divided by per_page upward. Total 25 with per_page 10 gives 24/10+1 = 3
            // pages. Total 0 gives -1/10+1 = 1, because Java integer division truncates toward
            // zero.
            info.total_page = (info.total - 1) / info.per_page + 1;
            JSONArray arr = o.optJSONArray("data");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    OrderItem item = new OrderItem();
                    item.id = obj.optString("id");
                    item.orderId = obj.optString("orderId");
                    item.status = obj.optString("status");
                    item.classify = obj.optString("classify");
                    item.weight = obj.optString("weight");
                    item.appointmentTime = obj.optString("appointmentTime");
                    item.createTime = obj.optString("createTime");
                    item.img = obj.optString("img");
                    // goodsImgStatus defaults to 1 when missing or not numeric.
                    item.goodsImgStatus = obj.optInt("goodsImgStatus", 1);
                    if (obj.optString("evaStatus") == null) {
                        item.evaStatus = 0;
                    } else {
                        // optInt yields 0 when evaStatus is missing or not numeric.
                        item.evaStatus = obj.optInt("evaStatus", 0);
                    }
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public int total_page;
        /**
         * list keeps the order of the "data" array.
         */
        public List<OrderItem> list = new ArrayList<>();
    }
}
