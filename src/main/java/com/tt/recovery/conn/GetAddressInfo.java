/*
 * Fetches one address by id and copies the obj object of a successful reply into a nested
 * AddressInfo; an unsuccessful reply gives null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = Conn.SELECTADDRESS)
public class GetAddressInfo extends BaseAsyPost<GetAddressInfo.AddressInfo> {


    public String id;
    public GetAddressInfo(AsyCallBack<AddressInfo> back) {
        super(back);
    }

    @Override
    protected AddressInfo parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            // AddressInfo is an inner, non-static class, so it can only be created through a
            // GetAddressInfo instance, as the parser does here.
            AddressInfo info = new AddressInfo();
            JSONObject object = o.optJSONObject("obj");
            info.id = object.optString("id");
            info.province = object.optString("province");
            info.city = object.optString("city");
            info.area= object.optString("area");
            info.address= object.optString("address");
            info.name= object.optString("name");
            info.tel= object.optString("tel");
            info.latitude= object.optString("latitude");
            info.longitude= object.optString("longitude");
            // Gives 0 when the key is missing or can't be read as a number, which matches the
            // field's default; GetAddressInsert and GetAddressUpdate declare defaultAddress as a
            // String.
            info.defaultAddress= object.optInt("defaultAddress", 0);
            return info;
        }
        return null;
    }

    public class AddressInfo{
        public String id;
        /**
         * These starting values show only until the parser runs, since optString overwrites every
         * field it fills.
         */
        public String province = "";
        public String city= "";
        public String area;
        public String address;
        public String name;
        public String tel;
        public String latitude= "";
        public String longitude= "";
        public int defaultAddress= 0;
    }
}
