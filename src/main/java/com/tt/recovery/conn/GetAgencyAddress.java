/*
 * Parses the agency address response, a JSON array of provinces that each hold a list of cities,
 * each city holding a list of area strings, into three views built in one pass. Info.list keeps
 * the ProvinceItem/CityItem tree. options2Items and options3Items are nested name lists whose
 * indices line up: for province i and city j, options2Items.get(i).get(j) is the city name and
 * options3Items.get(i).get(j) is that city's area list. parser returns null when success is false,
 * otherwise an Info that may be empty.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.CityItem;
import com.tt.recovery.model.ProvinceItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("agency/getAddress")
public class GetAgencyAddress extends BaseAsyGet<GetAgencyAddress.Info>{

    public GetAgencyAddress(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject json) throws Exception {
        // Unless success is true nothing is parsed and the caller gets null; a missing data array
        // still yields an empty Info.
        if (json.optBoolean("success")) {
            Info info = new Info();

            JSONArray data = json.optJSONArray("data");
            if(data != null){
                for(int a=0;a<data.length();a++){
                    JSONObject province = data.optJSONObject(a);
                    ProvinceItem proviceItem = new ProvinceItem();
                    proviceItem.name = province.optString("name");

                    ArrayList<String> cityList = new ArrayList<>(); //该省的城市列表（第二级）
                    ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>(); //该省的所有地区列表（第三极）

                    // A province with no city list still adds an empty entry to both option lists
                    // below, so province indices stay aligned with info.list.
                    JSONArray list = province.optJSONArray("list");
                    if(list != null){
                        for(int b=0;b<list.length();b++){
                            JSONObject city = list.optJSONObject(b);
                            CityItem cityItem = new CityItem();
                            cityItem.name = city.optString("name");

                            //该城市的所有地区列表
                            ArrayList<String> areaList = new ArrayList<>();

                            JSONArray list2 = city.optJSONArray("list");
                            if(list2 != null){
                                for(int c=0;c<list2.length();c++){
                                    String area = list2.optString(c);
                                    cityItem.list.add(area);
                                }
                            }

                            cityList.add(city.optString("name")); //添加城市
                            proviceItem.list.add(cityItem);

                            // areaList is a separate ArrayList filled from cityItem.list, so the
                            // option lists and the model tree never share a list object.
                            areaList.addAll(cityItem.list);
                            province_AreaList.add(areaList); //添加该省所有地区数据

                        }
                    }

                    /**
                     * 添加城市数据
                     */
                    info.options2Items.add(cityList);

                    /**
                     * 添加地区数据
                     */
                    info.options3Items.add(province_AreaList);

                    info.list.add(proviceItem);

                }
            }
            return info;
        }
        return null;
    }
    public class Info {

        public List<ProvinceItem> list = new ArrayList<>();

        public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    }
}
