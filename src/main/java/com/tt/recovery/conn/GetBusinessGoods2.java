/*
 * Loads a business's goods from businessGoods/selectByBusinessId2 for a given userId and
 * goodsStatus, with no paging, into a list of ProductItem. Besides the fields GetBusinessGoods
 * reads, each item also gets a numeric price and a selected quantity num, which defaults to 0 when
 * the record has none. Returns null if success is false.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.ProductItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("businessGoods/selectByBusinessId2")
public class GetBusinessGoods2 extends BaseAsyPost<GetBusinessGoods2.Info>{
    public String businessId;
    /**
     * 状态:0：删除，1：上架，2：下架
     */
    public String goodsStatus;
    public String userId;

    public GetBusinessGoods2(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject json) throws Exception {
        if (json.optBoolean("success")) {
            Info info = new Info();

            JSONArray data = json.optJSONArray("data");
            if(data != null){
                for(int a=0;a<data.length();a++){
                    JSONObject record = data.optJSONObject(a);

                    ProductItem item = new ProductItem();
                    item.id = record.optString("id");
                    item.goodsName = record.optString("goodsName");
                    item.goodsImage = record.optString("goodsImage");
                    item.goodsPrice = record.optString("goodsPrice");
                    // goodsPrice is read twice: as text into goodsPrice and as a double into
                    // price, which is 0 when the value is missing or not numeric.
                    item.price = record.optDouble("goodsPrice",0);
                    /**
                     * 状态:0：删除，1：上架，2：下架
                     */
                    item.goodsStatus = record.optString("goodsStatus");
                    /**
                     * 审核状态：0：未通过，1：通过，2：待审核
                     */
                    item.goodsApprove = record.optString("goodsApprove");

                    /**
                     * 选中的数量
                     */
                    item.num = record.optInt("num");

                    info.list.add(item);
                }
            }

            return info;
        }
        return null;
    }
    public class Info {
        public List<ProductItem> list = new ArrayList<ProductItem>();
    }
}
