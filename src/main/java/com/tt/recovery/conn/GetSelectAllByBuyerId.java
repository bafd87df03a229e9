/*
 * Holds a paged order-list query and parses one page of trade orders into SecondOrderItem entries
 * plus paging figures. Each entry merges the top-level order fields with the nested dbUsed goods
 * object and the dbOrderAddress object. Either nested object may be absent, which leaves its
 * fields unset. total_page is derived from the reply's total and pageSize, and a reply without a
 * true success flag yields null.
 */
package com.tt.recovery.conn;

import com.tt.recovery.model.SecondOrderItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取订单列表
 */
@HttpInlet("usedOrder/selectAllByBuyerId")
public class GetSelectAllByBuyerId extends BaseAsyPost<GetSelectAllByBuyerId.Info> {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 页数
     */
    public int pageNo;

    /**
     * 复合搜索
     */
    public String content;

    /**
     * 订单状态(1-待付款,2-待处理,3-待收货,4-已完成,5-订单取消,6-申请退款)
     */
    public String orderStatus;

    /**
     * true-买家,false-卖家
     */
    public boolean buyOrsell;

    public GetSelectAllByBuyerId(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        if (obj.optBoolean("success")) {
            // The paging below computes total_page = ((total - 1) / per_page) + 1, which rounds up
            // with integer division. For example, total 25 with pageSize 10 gives 24/10 + 1 = 3.
            // Total 0 gives 0 + 1 = 1, because -1/10 truncates to 0.
            Info info = new Info();

            //当前页
            info.current_page = obj.optInt("pageNum");
            //总条数
            info.total = obj.optInt("total");
            //一页条数
            info.per_page = obj.optInt("pageSize");
            //总页数计算
            info.total_page = ((info.total - 1) / info.per_page) + 1;

            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj1 = array.optJSONObject(i);

                    SecondOrderItem item = new SecondOrderItem();
                    //交易订单详情Id
                    item.id = obj1.optString("id");
                    //订单Id
                    item.orderId = obj1.optString("usedOrderId");
                    //订单状态(1-待付款,2-待处理,3-待收货,4-已完成,5-订单取消,6-申请退款)
                    item.orderStatus = obj1.optString("orderStatus");

                    //买家姓名
                    item.buyerName = obj1.optString("buyerName");

                    //卖家姓名
                    item.sellerName = obj1.optString("sellerName");
                    item.sellerId = obj1.optString("sellerId");

                    //创建时间
                    item.createTime = obj1.optString("createTime");

                    //支付时间
                    item.payTime = obj1.optString("payTime");

                    //支付方式(1-微信支付,2,2-支付宝,3-余额支付)
                    item.type = obj1.optString("type");

                    //申请退款时间差距(2天内则可取消申请退款)
                    item.timedifference = obj1.optInt("overTime");

                    // dbUsed holds the goods; when it is absent, price, title and the other goods
                    // fields stay unset and list stays empty.
                    JSONObject obj2 = obj1.optJSONObject("dbUsed");
                    if (obj2 != null) {
                        //交易现价
                        item.price = obj2.optString("price");

                        //交易标题
                        item.title = obj2.optString("title");
                        //说明
                        item.infor = obj2.optString("infor");
                        //二手分类描述
                        item.usedClassifyContent = obj2.optString("usedClassifyContent");
                        //描述(1-全新,2-九成新,3-八成新,4-七成新,5-六成及老
                        item.oldAndNewDegree = obj2.optInt("oldAndNewDegree", 2);
                        //服务费
                        item.serve = obj2.optString("serve");

                        //交易图片
                        item.pictureAddress = obj2.optString("pictureAddress");

                        //买家邮费
                        item.postage = obj2.optString("postage");

                        //预计交易费用
                        item.transaction = obj2.optString("transaction");

                        // Each comma-separated picture becomes one list entry, while
                        // pictureAddress keeps the whole string. For example, "a.jpg,b.jpg" adds
                        // two entries, and an empty value adds a single empty string.
                        String[] str = obj2.optString("pictureAddress").split(",");
                        if (str != null) {
                            for (int b = 0; b < str.length; b++) {
                                item.list.add(str[b]);
                            }
                        } else {
                            item.list.add(obj2.optString("pictureAddress"));
                        }
                    }
                    JSONObject obj3 = obj1.optJSONObject("dbOrderAddress");
                    // The address is a plain concatenation of province, city, area and street with
                    // no separator, and missing parts contribute empty strings.
                    if (obj3 != null) {
                        //收货人地址拼接
                        item.addressStr = (obj3.optString("province")
                                + obj3.optString("city")
                                + obj3.optString("area")
                                + obj3.optString("address"));
                    }
                    //快递公司
                    item.expressCompany = obj1.optString("expressCompany");
                    //快递单号
                    item.expressNum = obj1.optString("expressNum");
                    // The express company and number are read at the order level, so they are set
                    // even when the nested objects are missing.
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * Inner class holding one page: the item list plus the paging figures set in parser.
     */
    public class Info {
        public List<SecondOrderItem> list = new ArrayList<>();
        /**
         * 当前页
         */
        public int current_page;
        /**
         * 一页条数
         */
        public int per_page;
        /**
         * 总页数
         */
        public int total_page;
        /**
         * 总条数
         */
        public int total;
    }
}
