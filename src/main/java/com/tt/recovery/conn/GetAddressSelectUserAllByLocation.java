/*
 * Fetches a user's addresses for a given latitude and longitude and parses them like GetAddress,
 * except that each item's accordWith comes from the reply. A false or missing success flag gives
 * null. A missing data array gives an AddressInfo with no items added.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.AddressInfo;
import com.tt.recovery.model.AddressItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = Conn.ADDRESS_SELECTUSERALLBYLOCATION)
public class GetAddressSelectUserAllByLocation extends BaseAsyPost<AddressInfo> {

    public String userId ;
    /**
     * The coordinates are held as strings, the same type the parser uses for each item's latitude
     * and longitude.
     */
    public String latitude;
    public String longitude;

    public GetAddressSelectUserAllByLocation(AsyCallBack<AddressInfo> back) {
        super(back);
    }

    @Override
    protected AddressInfo parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            AddressInfo info = new AddressInfo();
            JSONArray array = o.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    AddressItem addressItem = new AddressItem();
                    addressItem.id=object.optString("id");
                    addressItem.province = object.optString("province");
                    addressItem.city = object.optString("city");
                    addressItem.area= object.optString("area");
                    addressItem.address= object.optString("address");
                    addressItem.name= object.optString("name");
                    addressItem.tel= object.optString("tel");
                    addressItem.longitude= object.optString("longitude");
                    addressItem.latitude= object.optString("latitude");
                    // Falls back to 0 when the key is missing or not a number, the same value
                    // GetAddress always sets.
                    addressItem.accordWith = object.optInt("accordWith", 0);
                    info.list.add(addressItem);
                }
            }
            return info;
        }
        return null;
    }
}
