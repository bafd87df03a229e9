/*
 * Loads one page of a business's goods from businessGoods/selectByBusinessId, filtered by
 * goodsStatus, with pageNo choosing the page. parser copies the paging counters from the response,
 * derives the page count, and maps each data record to a ProductItem with id, name, image, price
 * text and the status and approval codes. Returns null if success is false.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.ProductItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("businessGoods/selectByBusinessId")
public class GetBusinessGoods extends BaseAsyPost<GetBusinessGoods.Info>{
    public String businessId;
    /**
     * 状态:0：删除，1：上架，2：下架
     */
    public String goodsStatus;
    public int pageNo;

    public GetBusinessGoods(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject json) throws Exception {
        if (json.optBoolean("success")) {
            Info info = new Info();

            info.current_page = json.optInt("pageNum");
            info.total = json.optInt("total");
            info.per_page = json.optInt("pageSize");
            // Ceiling division of total by pageSize: 25 items at 10 per page give 24/10+1 = 3
            // pages, and 0 items give -1/10+1 = 1, because Java integer division truncates toward
            // zero.
            info.total_page = (info.total-1) / (info.per_page) + 1;

            JSONArray data = json.optJSONArray("data");
            if(data != null){
                for(int a=0;a<data.length();a++){
                    JSONObject record = data.optJSONObject(a);

                    ProductItem item = new ProductItem();
                    item.id = record.optString("id");
                    item.goodsName = record.optString("goodsName");
                    item.goodsImage = record.optString("goodsImage");
                    // Price is kept as the raw string here; no numeric value is parsed.
                    item.goodsPrice = record.optString("goodsPrice");
                    /**
                     * 状态:0：删除，1：上架，2：下架
                     */
                    item.goodsStatus = record.optString("goodsStatus");
                    /**
                     * 审核状态：0：未通过，1：通过，2：待审核
                     */
                    item.goodsApprove = record.optString("goodsApprove");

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

        public List<ProductItem> list = new ArrayList<ProductItem>();
    }
}
