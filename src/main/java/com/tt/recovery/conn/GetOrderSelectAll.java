/*
 * Fetches one page from the order/selecExhibitiontAll path and maps each "data" entry to an
 * OrderLatelyItem carrying id, classify, weight, createTime, img and address. Paging values are
 * read from the top-level reply, and a page count is derived from them.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.OrderLatelyItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value="order/selecExhibitiontAll")
public class GetOrderSelectAll  extends BaseAsyPost<GetOrderSelectAll.Info>
{
    /**
     *页码
     */
    public int pageNo;

	public GetOrderSelectAll(AsyCallBack<Info> back) {
		super(back);
	}

    @Override
    protected Info parser(JSONObject data) throws Exception {
        if (data.optBoolean("success")) {
            Info info = new Info();

            info.current_page = data.optInt("pageNum");
            info.total = data.optInt("total");
            info.per_page = data.optInt("pageSize");
            // Rounds up: total 41 with pageSize 10 gives 40/10+1 = 5 pages, and total 0 gives 1
            // since -1/10 truncates to 0. A missing pageSize reads as 0, and the division then
            // throws ArithmeticException.
            info.total_page = (info.total - 1) / info.per_page + 1;

            JSONArray array = data.optJSONArray("data");
            // Without a "data" array the list stays empty while the paging values are still
            // returned.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    OrderLatelyItem item = new OrderLatelyItem();
                    item.id = object.optString("id");
                    item.classify = object.optString("classify");
                    item.weight = object.optString("weight");
                    item.createTime = object.optString("createTime");
                    item.img = object.optString("img");
                    item.address = object.optString("address");
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    public class Info {
        public int current_page;
        public int total_page;
        public int total;
        public int per_page;
        public List<OrderLatelyItem> list = new ArrayList<OrderLatelyItem>();
    }
}
