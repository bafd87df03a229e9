/*
 * Parses the reply of the "used/selectInfo" request into an Info holding one listing's text fields
 * and its pictures. parser returns null when the reply's success flag is false. Otherwise it
 * returns an Info, which keeps its defaults when "obj" is absent. The comma-separated
 * pictureAddress is expanded into a Banner list and a plain string list, and the two lists keep
 * the same order.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.Banner;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("used/selectInfo")
public class GetSelectUsedInfo extends BaseAsyPost<GetSelectUsedInfo.Info> {
    public String id;

    public GetSelectUsedInfo(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        // A success key that is missing or not boolean reads as false, so such replies yield null
        // rather than an empty Info.
        if (o.optBoolean("success")) {
            Info info = new Info();
            JSONObject obj = o.optJSONObject("obj");
            if (obj != null) {
                info.id = obj.optString("id");
                info.userId = obj.optString("userId");
                info.name = obj.optString("name");
                info.img = obj.optString("img");
                info.title = obj.optString("title");
                info.infor = obj.optString("infor");
                info.longitude = obj.optString("longitude");
                info.latitude = obj.optString("latitude");
                info.locationAddress = obj.optString("locationAddress");
                info.price = obj.optString("price");
                info.usedClassifyId = obj.optString("usedClassifyId");
                // transaction and oldAndNewDegree fall back to 1 when the key is missing or not
                // numeric.
                info.transaction = obj.optInt("transaction", 1);
                info.oldAndNewDegree = obj.optInt("oldAndNewDegree", 1);
                info.pictureAddress = obj.optString("pictureAddress");
                info.parentId = obj.optString("parentId");

                info.tel = obj.optString("tel");

                info.parentContent = obj.optString("parentContent");
                info.usedClassifyContent = obj.optString("usedClassifyContent");


                // Splitting drops trailing empty pieces, so "a.jpg,b.jpg," gives two entries. An
                // absent pictureAddress reads as "" and gives one empty entry, so list and piclist
                // then each hold one blank picture.
                String[] pic = obj.optString("pictureAddress").split(",");
                if (pic != null) {
                    for (int i = 0; i < pic.length; i++) {
                        Banner bo = new Banner();
                        bo.setImg(pic[i]);
                        bo.setId("");
                        bo.setName("");
                        bo.setType(3);
                        // indexPo records the position within pictureAddress. For "a.jpg,b.jpg"
                        // the banners carry 0 and 1, which match the indices in piclist.
                        bo.setIndexPo(i);
                        bo.setLinkurl("");
                        info.list.add(bo);
                        info.piclist.add(pic[i]);
                    }
                } else {
                    Banner bo = new Banner();
                    bo.setImg(obj.optString("pictureAddress"));
                    bo.setId("");
                    bo.setName("");
                    bo.setType(3);
                    bo.setIndexPo(0);
                    bo.setLinkurl("");
                    info.list.add(bo);
                    info.piclist.add(obj.optString("pictureAddress"));
                }


                // postage and serve keep their "" defaults only when obj is null; otherwise
                // optString supplies "" for a missing key.
                info.postage = obj.optString("postage");
                info.serve = obj.optString("serve");
            }
            return info;
        }
        return null;
    }

    public class Info {
        public String id;
        public String userId;
        public String name;
        public String img;
        public String title;
        public String infor;

        public String tel;


        public String longitude;
        public String latitude;
        public String locationAddress;
        public String price;
        public String postage = "";
        public String serve = "";
        public String usedClassifyId;
        public String usedClassifyContent;
        public int transaction;
        public int oldAndNewDegree;
        public String pictureAddress;
        public String parentId;
        public String parentContent;

        /**
         * list and piclist start empty and are filled together, one Banner for each picture
         * string.
         */
        public List<Banner> list = new ArrayList<>();
        public ArrayList<String> piclist = new ArrayList<>();
    }
}
