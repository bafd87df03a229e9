/*
 * Fetches one page of a business's cart orders filtered by status and maps each order, with its
 * goods lines and buyer details, into BusinessOrderItem objects. The parser reads the paging
 * numbers first, derives the page count, then walks the "data" array. Each order's nested
 * "dbCartOrderGoods" array becomes ProductItem entries on that order's own list. A reply without
 * success yields null, while a success with no "data" array yields an Info with paging values and
 * an empty list.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.BusinessOrderItem;
import com.tt.recovery.model.ProductItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value="cartOrder/selectByBusinessId")
public class GetCartOrderSelectByBusinessId extends BaseAsyPost<GetCartOrderSelectByBusinessId.Info>
{
    /**页码*/
    public int pageNo;

    /**商家id*/
    public String businessId;

    /**商品状态*/
    public String cartOrderStatus;

	public GetCartOrderSelectByBusinessId(AsyCallBack<Info> back) {
		super(back);
	}

    @Override
    protected Info parser(JSONObject data) throws Exception {
        if (data.optBoolean("success")) {
            Info info = new Info();

            info.current_page = data.optInt("pageNum");
            info.total = data.optInt("total");
            info.per_page = data.optInt("pageSize");
            // Rounds total up to whole pages: total 45 with pageSize 20 gives 44/20+1 = 3, and
            // total 0 gives -1/20+1 = 1 because Java integer division truncates toward zero. A
            // missing pageSize reads as 0 and makes this division throw ArithmeticException out of
            // parser.
            info.total_page = (info.total - 1) / info.per_page + 1;

            JSONArray array = data.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    BusinessOrderItem item = new BusinessOrderItem();
                    item.id = object.optString("id");
                    item.cartOrderId = object.optString("cartOrderId");
                    item.payType = object.optString("payType");
                    item.cartOrderStatus = object.optString("cartOrderStatus");
                    item.createTime = object.optString("createTime");
                    // money falls back to 0 when absent or not numeric.
                    item.money = object.optDouble("money",0);
                    item.remarks = object.optString("remarks");
                    JSONArray list = object.optJSONArray("dbCartOrderGoods");
                    if (list != null) {
                        for (int j = 0; j < list.length(); j++) {
                            JSONObject v = list.optJSONObject(j);
                            ProductItem production = new ProductItem();
                            production.id = v.optString("id");
                            production.goodsName = v.optString("goodsName");
                            // The JSON key is goodsImg but the value is stored in goodsImage.
                            production.goodsImage = v.optString("goodsImg");
                            production.goodsPrice = v.optString("goodsPrice");
                            production.num = v.optInt("goodsNum");
                            item.list.add(production);
                        }
                    }
                    //用户信息
                    item.userId = object.optString("userId");
                    item.name = object.optString("userName");
                    item.userImg = object.optString("userImg");
                    //用户地址
                    JSONObject address = object.optJSONObject("dbCartOrderAddress");
                    if (address != null) {
                        // Only the phone is taken from the address object; without that object
                        // userPhone keeps whatever default BusinessOrderItem gives it.
                        item.userPhone = address.optString("tel");
                    }
                    //骑手信息
                    item.riderTel = object.optString("riderTel");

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
        public List<BusinessOrderItem> list = new ArrayList<BusinessOrderItem>();
    }
}
