/*
 * Updates an existing address with the same fields as GetAddressInsert plus id, which picks the
 * record. It handles success the same way: the msg is kept in TOAST and a non-null placeholder is
 * returned only on success.
 */
package com.tt.recovery.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = Conn.ADDRESS_UPDATE)
public class GetAddressUpdate extends BaseAsyPost<Object> {

    /**
     * id is the only field this class has beyond those of GetAddressInsert.
     */
    public String id;
    public String userId;
    public String name;
    public String tel;
    public String province;
    public String city;
    public String area;
    public String address ;
    public String latitude ;
    public String longitude ;
    public String defaultAddress ;


    public GetAddressUpdate(AsyCallBack<Object> back) {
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
