/*
 * Marks the errand order with the given id as deleted and reduces the outcome to an empty string
 * on success or null otherwise. msg is kept in TOAST.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除跑腿订单
 */
@HttpInlet("runOrder/updateIsDeleted")
public class GetRunOrderDelete extends BaseAsyPost<Object> {

    //跑腿订单id
    public String id;

    public GetRunOrderDelete(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("msg");
        if (obj.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
