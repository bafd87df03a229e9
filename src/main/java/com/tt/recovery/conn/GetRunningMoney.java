/*
 * Holds the two address ids and reads the errand pricing configuration from the top level of the
 * reply. That covers the per-kilometre, per-kilogram and unit amounts plus the distance. The
 * result is null when success is not true.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 跑腿配置
 */
@HttpInlet("runningMoney/selectMoney")
public class GetRunningMoney extends BaseAsyPost<GetRunningMoney.Info> {

    /**
     * 收货地址
     */
    public String shouAddressId;

    /**
     * 发货地址
     */
    public String faAddressId;

    public GetRunningMoney(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            Info info = new Info();
            // optInt with a default of 0 makes a missing or non-numeric amount read as 0, and a
            // fractional number loses its fraction.
            info.kmMomey = obj.optInt("kmMomey", 0);
            info.kgMomey = obj.optInt("kgMomey", 0);
            info.unitMomey = obj.optInt("unitMomey", 0);
            info.kilometre = obj.optString("kilometre");

            return info;
        }
        return null;
    }

    public class Info {
        public int kmMomey;
        public int kgMomey;
        public int unitMomey;
        public String kilometre;
    }
}
