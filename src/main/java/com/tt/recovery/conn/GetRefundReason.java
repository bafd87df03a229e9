/*
 * Fetches refund reason options and turns each string in data into a RefundReasonItem titled with
 * that string. Every item starts unselected, unlike the reason lists that preselect their first
 * entry. A false or missing success flag yields null.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.RefundReasonItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退款原因选项
 */
@HttpInlet("basedata/refundReason")
public class GetRefundReason extends BaseAsyGet<GetRefundReason.Info> {

    public GetRefundReason(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            Info info = new Info();

            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    RefundReasonItem item = new RefundReasonItem();
                    // data holds plain strings, so optString(i) reads each entry directly rather
                    // than a field of an object.
                    item.title = array.optString(i);
                    item.isChooice = false;
                    info.list.add(item);
                }
            }

            return info;
        }
        return null;
    }

    public class Info {
        public List<RefundReasonItem> list = new ArrayList<>();
    }
}
