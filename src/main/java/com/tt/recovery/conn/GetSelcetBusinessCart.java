/*
 * Holds a user id and a business id, and turns each cart entry in data into a ProductItem. The
 * price is stored twice: as the raw string for display and as a double for arithmetic. The
 * quantity is stored as an int. A reply without a true success flag yields null.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.ProductItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据商家id查找购物车列表
 */
@HttpInlet("Cart/selcetByBusinessId")
public class GetSelcetBusinessCart extends BaseAsyPost<GetSelcetBusinessCart.Info> {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 商家id
     */
    public String businessId;

    public GetSelcetBusinessCart(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            Info info = new Info();

            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj1 = array.optJSONObject(i);

                    ProductItem item = new ProductItem();
                    item.id = obj1.optString("id");
                    item.goodsName = obj1.optString("name");
                    item.goodsImage = obj1.optString("img");
                    // goodsPrice keeps the server text, while price parses the same field and
                    // defaults to 0 when it is missing or not numeric; for example, "12.50" gives
                    // 12.5.
                    item.goodsPrice = obj1.optString("price");
                    item.price = obj1.optDouble("price", 0);
                    // num defaults to 0 when the key is absent.
                    item.num = obj1.optInt("num", 0);
                    info.list.add(item);
                }
            }

            return info;
        }
        return null;
    }

    public class Info {
        //购物车商品列表
        public List<ProductItem> list = new ArrayList<>();
    }
}
