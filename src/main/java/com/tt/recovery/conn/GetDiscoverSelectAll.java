/*
 * Requests a page from discover/selectAll for a classification and returns paging numbers with a
 * list of HomeGoodsItem objects.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.HomeGoodsItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value="discover/selectAll")
public class GetDiscoverSelectAll extends BaseAsyPost<GetDiscoverSelectAll.Info>
{
    /**页码*/
    public int pageNo;
    /**商品分类*/
    public String classifyId;

	public GetDiscoverSelectAll(AsyCallBack<Info> back) {
		super(back);
	}

    @Override
    protected Info parser(JSONObject data) throws Exception {
        // A reply without success gives null; otherwise an Info is returned.
        if (data.optBoolean("success")) {
            Info info = new Info();

            // Only the page number comes from the reply; total and page size are set to fixed
            // values below.
            info.current_page =data.optInt("pageNum");
            info.total = 23;
            info.per_page = 20;
            // With total 23 and per_page 20 this gives (23-1)/20+1 = 2 pages.
            info.total_page = (info.total - 1) / info.per_page + 1;

            JSONArray array = data.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < info.total; i++) {
                    array.optJSONObject(i);
                    HomeGoodsItem item = new HomeGoodsItem();
                    info.list.add(item);
                }
            }

            return info;
        }
        return null;
    }

    /**
     * Info bundles the paging values with the item list handed to the callback.
     */
    public class Info {
        public int current_page;
        public int total_page;
        public int total;
        public int per_page;
        public List<HomeGoodsItem> list = new ArrayList<HomeGoodsItem>();
    }
}
