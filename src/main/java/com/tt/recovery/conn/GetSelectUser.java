/*
 * Parses the "user/selectUser" reply into an Info with the user's avatar, phone, name and
 * settlement value. When a "business" object is present, it also reads the business id, name and
 * first door photo. A false success flag yields null.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user/selectUser")
public class GetSelectUser extends BaseAsyPost<GetSelectUser.Info> {
    public String id;

    public GetSelectUser(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            JSONObject obj = o.optJSONObject("obj");
            if (obj != null) {
                info.img = obj.optString("img");
                // The server's "username" key fills tel and its "name" key fills username, so the
                // field names do not match the keys.
                info.tel = obj.optString("username");
                info.username = obj.optString("name");
                // is_settlement defaults to 3, both here and in Info when obj is absent.
                info.is_settlement = obj.optInt("is_settlement", 3);
                JSONObject business = obj.optJSONObject("business");
                if (business != null) {
                    info.businessId = business.optString("id");
                    info.businessName = business.optString("businessName");
                    String[] pic = business.optString("doorPhoto").split(",");
                    if (pic != null) {
                        // Only the first comma-separated entry is kept, so "d1.jpg,d2.jpg" gives
                        // "d1.jpg".
                        info.doorPhoto = pic[0];
                    } else {
                        info.doorPhoto = business.optString("doorPhoto");
                    }
                }
            }
            return info;
        }
        return null;
    }

    public class Info {
        public String img;
        public String tel;
        public String username;
        public String businessId;
        public String businessName;
        public String doorPhoto;
        public int is_settlement = 3;
    }
}
