/*
 * Parses a paged list of a user's cart orders into Info page counters and one TakeOutOrderItem per
 * order. parser returns null unless success is true. For each order it reads the flat order
 * fields, then merchant details from the nested dbBusiness object, then one ProductItem per entry
 * in dbCartOrderGoods, added to that order's own list. The nested parts are optional: an order
 * without them keeps its merchant fields unset and gets no products added.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.ProductItem;
import com.tt.recovery.model.TakeOutOrderItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("cartOrder/selectAllByUserId")
public class GetSelectCartOrderByUser extends BaseAsyPost<GetSelectCartOrderByUser.Info> {

	public String cartOrderStatus;
	public String userId;
	public int pageNo;

	public GetSelectCartOrderByUser(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jo) throws Exception {
		if (jo.optBoolean("success")) {
			Info info = new Info();
			info.current_page = jo.optInt("pageNum");
			info.total = jo.optInt("total");
			info.per_page = jo.optInt("pageSize");
			// Rounds up to whole pages: 31 orders at 10 per page gives 30/10+1 = 4.
			info.total_page = (info.total - 1) / info.per_page + 1;
			JSONArray d = jo.optJSONArray("data");
			if (d != null) {
				for (int i = 0; i < d.length(); i++) {
					JSONObject j = d.optJSONObject(i);
					TakeOutOrderItem item = new TakeOutOrderItem();

					item.id = j.optString("id");
					item.cartOrderId = j.optString("cartOrderId");
					item.payType = j.optString("payType");
					item.cartOrderStatus = j.optString("cartOrderStatus");
					item.createTime = j.optString("createTime");
					// money is read as a decimal amount and is 0 when absent.
					item.money = j.optDouble("money", 0);

					item.remarks = j.optString("remarks");

					JSONObject jorderBusiness = j.optJSONObject("dbBusiness");
					if (jorderBusiness != null) {
						// businessShopId takes the id of the merchant record, and businessUserId
						// takes that record's userId; both come from dbBusiness, not from the
						// order.
						item.businessShopId = jorderBusiness.optString("id");
						item.businessUserId = jorderBusiness.optString("userId");
						item.businessName = jorderBusiness.optString("businessName");
						item.businessPhone = jorderBusiness.optString("businessPhone");

						// Only the first comma-separated photo is kept, so "p1,p2" gives "p1".
						String[] slist = jorderBusiness.optString("doorPhoto").split(",");
						if(slist != null){
							item.doorPhoto = slist[0];
						} else{
							item.doorPhoto = jorderBusiness.optString("doorPhoto");
						}
					}

					JSONArray dorderGoods = j.optJSONArray("dbCartOrderGoods");
					if (dorderGoods != null) {
						for (int i2 = 0; i2 < dorderGoods.length(); i2++) {
							JSONObject jorderGoods = dorderGoods.optJSONObject(i2);
							ProductItem product = new ProductItem();
							product.id = jorderGoods.optString("id");
							product.goodsName = jorderGoods.optString("goodsName");
							// Here the image comes from goodsImg and the count from goodsNum as an
							// int, which is 0 when absent.
							product.goodsImage = jorderGoods.optString("goodsImg");
							product.goodsPrice = jorderGoods.optString("goodsPrice");
							product.num = jorderGoods.optInt("goodsNum");

							item.list.add(product);
						}
					}

					info.list.add(item);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		public List<TakeOutOrderItem> list = new ArrayList<TakeOutOrderItem>();
		public int current_page;
		public int per_page;
		public int total;
		public int total_page;
	}
}
