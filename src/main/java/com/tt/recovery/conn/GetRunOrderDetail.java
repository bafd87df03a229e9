/*
 * Loads one errand order by id and flattens the nested reply into a single Info. Order fields come
 * from obj, and the receiving-address, sending-address and rider objects fill prefixed fields.
 * Each nested object is optional, and when one is absent its fields stay null. The order image is
 * also wrapped as one Icon in list, so it can be shown as a single picture. A reply without a true
 * success flag yields null.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.Icon;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 订单详情信息
 */
@HttpInlet("runOrder/selectById")
public class GetRunOrderDetail extends BaseAsyPost<GetRunOrderDetail.Info> {

    //跑腿订单id
    public String id;

    public GetRunOrderDetail(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            Info info = new Info();

            JSONObject obj1 = obj.optJSONObject("obj");
            // If obj is missing, the returned Info has null fields, kilometre still set to "0" and
            // an empty list.
            if (obj1 != null) {
                //订单详情id
                info.id = obj1.optString("id");
                //订单id
                info.runOrderId = obj1.optString("runOrderId");
                //支付类型(1-微信,2-支付宝,3-余额)
                info.payType = obj1.optString("payType");
                //支付时间
                info.payTime = obj1.optString("payTime");
                //订单状态(1-待付款,2-配送中,3-已完成
                info.runOrderStatus = obj1.optString("runOrderStatus");
                //物品重量(千克)
                info.freightWeight = obj1.optString("freightWeight");
                //物品费用:不包含优惠券金额
                info.money = obj1.optString("money");
                //物品说明
                info.remarks = obj1.optString("remarks");
                //创建时间
                info.createTime = obj1.optString("createTime");

                //物品类型(1食品2化妆品3服饰4其他)
                info.type = obj1.optString("type");

                //距离
                info.kilometre = obj1.optString("kilometre");

                //收货人
                //收货地址
                JSONObject objShou = obj1.optJSONObject("shouRunOrderAddress");
                // The shou_ fields take the receiving address; for example, a reply without
                // shouRunOrderAddress leaves shou_name null.
                if (objShou != null) {
                    info.shou_name = objShou.optString("name");
                    info.shou_tel = objShou.optString("tel");
                    info.shou_address = objShou.optString("address");
                    info.shou_latitude = objShou.optString("latitude");
                    info.shou_longitude = objShou.optString("longitude");
                }
                //发出地址
                JSONObject objFa = obj1.optJSONObject("faRunOrderAddress");
                // The fa_ fields mirror the shou_ block but hold the sending address.
                if (objFa != null) {
                    info.fa_name = objFa.optString("name");
                    info.fa_tel = objFa.optString("tel");
                    info.fa_address = objFa.optString("address");
                    info.fa_latitude = objFa.optString("latitude");
                    info.fa_longitude = objFa.optString("longitude");
                }
                //骑手信息
                JSONObject objRider = obj1.optJSONObject("rider");
                // The rider's id goes to riderId rather than id, because id already holds the
                // order detail id. The rider's phone is kept apart as qs_tel for the same reason.
                if (objRider != null) {
                    info.riderId = objRider.optString("id");
                    info.img = objRider.optString("img");
                    info.nickName = objRider.optString("nickName");
                    info.qs_tel = objRider.optString("tel");
                }
                //订单图片,整体作为一张显示
                info.image = obj1.optString("image");
                // optString returns an empty string for a missing image, so only a non-empty value
                // adds an Icon; list therefore ends with zero or one entry.
                if (!info.image.equals("")) {
                    Icon icon = new Icon();
                    icon.img = info.image;
                    icon.title = "";
                    info.list.add(icon);
                }
            }

            return info;
        }
        return null;
    }

    /**
     * Inner class whose instances are built inside parser for this request.
     */
    public class Info {
        public ArrayList<Icon> list = new ArrayList<>();
        //订单详情id
        public String id;
        //订单id
        public String runOrderId;
        //支付类型(1-微信,2-支付宝,3-余额)
        public String payType;
        //支付时间
        public String payTime;
        //订单状态(1-待付款,2-配送中,3-已完成
        public String runOrderStatus;
        //物品重量(千克)
        public String freightWeight;
        //物品费用:不包含优惠券金额
        public String money;
        //物品说明
        public String remarks;
        //创建时间
        public String createTime;
        //物品类型(1食品2化妆品3服饰4其他)
        public String type;

        //骑手信息
        public String riderId;
        /**
         * img and nickName belong to the rider and are filled only when the rider object is
         * present.
         */
        public String img;
        public String nickName;
        public String qs_tel;
        //距离
        public String kilometre = "0";

        //收货信息
        public String shou_name;
        public String shou_tel;
        public String shou_address;
        public String shou_latitude;
        public String shou_longitude;
        //发出地址
        public String fa_name;
        public String fa_tel;
        public String fa_address;
        public String fa_latitude;
        public String fa_longitude;

        //订单图片
        public String image;
    }
}
