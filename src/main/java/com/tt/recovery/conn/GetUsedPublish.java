/*
 * Posts to "used/publish" with a listing's fields. parser only copies "msg" into TOAST and returns
 * "" on success or null otherwise.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("used/publish")
public class GetUsedPublish extends BaseAsyPost<Object> {
    public String userId;
    public String title;
    public String infor;
    public String postage;
    public String longitude;
    public String latitude;
    public String locationAddress;
    public String price;
    public String usedClassifyId;
    public String usedClassifyContent;
    /**
     * transaction and oldAndNewDegree are ints here, matching the ints that GetSelectUsedInfo
     * reads back with a default of 1.
     */
    public int transaction;
    public int oldAndNewDegree;
    public String pictureAddress;
    public String parentId;
    public String parentContent;
    public String id;
    public String tel;

    public GetUsedPublish(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        TOAST = o.optString("msg");
        if (o.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
