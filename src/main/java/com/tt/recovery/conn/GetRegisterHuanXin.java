/*
 * Holds a single userId for the registerHuanXin endpoint and reports only success: an empty string
 * when success is true and null otherwise. msg is stored in TOAST either way.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 环信注册（单个注册使用）
 */
@HttpInlet("user/registerHuanXin")
public class GetRegisterHuanXin extends BaseAsyPost<Object> {

    /**
     * 用户id
     */
    public String userId;

    public GetRegisterHuanXin(AsyCallBack<Object> back) {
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
