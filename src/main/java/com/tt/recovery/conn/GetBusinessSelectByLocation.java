/*
 * Pages through businesses from business/selectByLocation, filtered by oneId, twoId, a content
 * string and a latitude/longitude position, with pageNo choosing the page. parser derives the page
 * count as the other paged requests do and maps each record to a BusinessItem. It reduces
 * doorPhoto to one image and joins the location parts into one address string. Returns null if
 * success is false.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.BusinessItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据业务员地理信息获取商家列表
 */
@HttpInlet("business/selectByLocation")
public class GetBusinessSelectByLocation extends BaseAsyPost<GetBusinessSelectByLocation.Info>{
    public String oneId;
    public String twoId;
    public String content;
    public String latitude;
    public String longitude;
    public int pageNo;

    public GetBusinessSelectByLocation(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject json) throws Exception {
        if (json.optBoolean("success")) {
            Info info = new Info();

            info.current_page = json.optInt("pageNum");
            info.total = json.optInt("total");
            info.per_page = json.optInt("pageSize");
            // Example: total 41 with pageSize 20 gives 40/20+1 = 3 pages.
            info.total_page = (info.total-1) / (info.per_page) + 1;

            JSONArray data = json.optJSONArray("data");
            if(data != null){
                for(int a=0;a<data.length();a++){
                    JSONObject record = data.optJSONObject(a);

                    BusinessItem item = new BusinessItem();
                    item.id = record.optString("id");
                    item.businessName = record.optString("businessName");
                    item.businessStatus = record.optString("businessStatus");
                    item.businessPhone = record.optString("businessPhone");
                    item.businessTime = record.optString("businessTime");
                    // 多张门牌图以逗号分隔，取第一张
                    String[] door =  record.optString("doorPhoto").split(",");
                    if(door != null){
                        // When the value has no comma, door[0] is the whole string; with a comma,
                        // only the part before the first comma is kept.
                        item.doorPhoto  = door[0];
                    }else{
                        item.doorPhoto  = record.optString("doorPhoto");
                    }
                    // The address is province, city, area and businessAddress joined with no
                    // separator; a missing part adds an empty string.
                    item.address = record.optString("province")+record.optString("city")+record.optString("area")+record.optString("businessAddress");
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

        public List<BusinessItem> list = new ArrayList<BusinessItem>();
    }
}
