/*
 * Fetches the seller's options for refusing a refund and maps each string in data to an unselected
 * RefundReasonItem. Parsing is the same as for the refund reason list, so both produce the same
 * item type. A reply whose success flag is not true yields null.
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
 * 卖家拒绝退款选项
 */
@HttpInlet("basedata/refuseRefundReason")
public class GetRefuseRefundReason extends BaseAsyGet<GetRefuseRefundReason.Info> {

    public GetRefuseRefundReason(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            Info info = new Info();

            JSONArray array = obj.optJSONArray("data");
            // A missing data array still returns an Info with an empty list.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {

                    RefundReasonItem item = new RefundReasonItem();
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
