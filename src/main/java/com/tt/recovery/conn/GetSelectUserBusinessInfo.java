/*
 * Parses the "business/selectByUserId" reply into an Info describing a user's business: contact,
 * hours, status, location, categories, photos and identity fields. Null is returned when success
 * is false, and an absent "obj" leaves Info at its defaults. Two address forms are kept: the
 * street part alone and a joined full address. The door photo is kept both in full and as its
 * first entry.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.CouponsItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("business/selectByUserId")
public class GetSelectUserBusinessInfo extends BaseAsyPost<GetSelectUserBusinessInfo.Info> {
    public String userId;

    public GetSelectUserBusinessInfo(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            JSONObject obj = o.optJSONObject("obj");
            if (null != obj) {
                info.businessName = obj.optString("businessName");
                info.businessPhone = obj.optString("businessPhone");
                info.businessTime = obj.optString("businessTime");
                info.businessStatus = obj.optString("businessStatus");
                info.longitude = obj.optString("longitude");
                info.latitude = obj.optString("latitude");
                info.province = obj.optString("province");
                info.city = obj.optString("city");
                info.area = obj.optString("area");
                // addressX holds only businessAddress, without province, city or area.
                info.addressX = obj.optString("businessAddress");

                // The four parts are joined with no separator. For example, province "P", city
                // "C", area "A" and address "1 Road" give "PCA1 Road", and a missing key adds
                // nothing.
                info.address = obj.optString("province") + obj.optString("city")
                        + obj.optString("area") + obj.optString("businessAddress");

                info.oneId = obj.optString("oneId");
                info.oneContent = obj.optString("oneContent");
                info.twoId = obj.optString("twoId");
                info.twoContent = obj.optString("twoContent");
                info.businessLicense = obj.optString("businessLicense");
                info.environmentPhoto = obj.optString("environmentPhoto");
                // doorPhotoLong keeps the whole comma-separated string, while doorPhoto below
                // keeps only its first entry; "x.jpg,y.jpg" gives "x.jpg".
                info.doorPhotoLong = obj.optString("doorPhoto");

                String[] pic = obj.optString("doorPhoto").split(",");
                if (pic != null) {
                    info.doorPhoto = pic[0];
                } else {
                    info.doorPhoto = obj.optString("doorPhoto");
                }
                info.idcard = obj.optString("idcard");
                info.name = obj.optString("name");
            }

            return info;
        }
        return null;
    }

    public class Info {
        public String businessName;
        public String businessPhone;
        public String businessTime;
        public String businessStatus;
        public String longitude;
        public String latitude;
        public String businessLicense;

        public String province = "";
        public String city = "";
        public String area = "";
        public String addressX = "";
        /**
         * address has no default, so it stays null when obj is absent, unlike the address parts
         * above, which default to "".
         */
        public String address;
        public String environmentPhoto;
        public String oneId = "";
        public String oneContent = "";
        public String twoId = "";
        public String twoContent = "";
        public String doorPhoto;
        public String doorPhotoLong;
        public String idcard;
        public String name;
        /**
         * list starts empty, and this parser never adds to it.
         */
        public List<CouponsItem> list = new ArrayList<>();

    }
}
