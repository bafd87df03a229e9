/*
 * Registration request holding username, pwd and code. The reply's msg goes to TOAST, and the
 * result is an empty string on success or null otherwise.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 注册
 */
@HttpInlet("user/register")
public class GetRegister extends BaseAsyPost<Object> {

    /**
     * 用户名称
     */
    public String username;

    /**
     * 用户密码
     */
    public String pwd;

    /**
     * 手机号请求验证码
     */
    public String code;

    public GetRegister(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("msg");
        // The empty string returned here only marks success as non-null; it carries no data.
        if (obj.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
