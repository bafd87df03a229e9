/*
 * Holds the server root and the relative path of each endpoint as constants shared by the request
 * classes. Base classes pass SERVICE to @HttpServer and each request passes one path to
 * @HttpInlet, so these values must stay compile-time constants, the only kind an annotation
 * argument accepts. Interface fields are implicitly public, static and final, so the repeated
 * modifiers change nothing. Constant strings are inlined into the classes that use them, so
 * changing a value means recompiling those classes.
 */
package com.tt.recovery.conn;

public interface Conn {

    /**
     * The server root ends with a slash and none of the paths below starts with one, so joining
     * them by plain concatenation gives a single separator.
     */
    public static final String SERVICE = "http://203.0.113.10:8080/PromissionPro/";
    public static final String PIC_URL = "";



    public static final String TEST = "test";

    /**
     * The parsers shown test o.optBoolean("success") directly instead of comparing it with this
     * value.
     */
    public static final boolean SUCCESS = true;

    //发送验证码
    public static final String SETSENDSMS = "user/sms";
    //注册
    public static final String USER_REGISTER = "user/register";

    public static final String WX_SHARE = "wx/share";
    /**
     * This value and the next six are .html file names, not prefix/action paths like the rest.
     */
    public static final String RULE = "rule.html";
    public static final String YINSIZHENGCE = "xieyi.html";
    public static final String FUWUXIEYI = "fuwuxieyi.html";
    public static final String QIANBAO_FUWUXIEYI = "qianbaofuwuxieyi.html";
    public static final String PARTNER = "hehuoren.html";
    public static final String ABOUT_US = "guanyuwomen.html";
    public static final String SPFABUTIAOLI = "spfabutiaoli.html";

    public static final String LOGIN = "user/login";
    public static final String ORDER_SELECEXHIBITIONTALL = "order/selecExhibitiontAll";


    /**
     * Balance payments are spread through the file: BALANCEPAY here, and BALANCE_BALANCECOUPONPAY,
     * BALANCECARTPAY and BALANCERUNPAY further down, all share the balance prefix.
     */
    public static final String BALANCEPAY = "balance/balancePay";


    public static final String FILES_UPLOAD = "files/upload";

    public static final String REGISTERHUANXIN = "user/registerHuanXin";
    public static final String ORDER_INSERT = "order/insert";
    public static final String HOMEPAGECLASSIFY_SELECTALL = "homepageClassify/selectAll";
    public static final String START_SELECTALL = "start/selectAll";
    public static final String USERWATER_SELECTBYUSERID = "userWater/selectByUserId";
    /**
     * RECHARGE here, and APPPAY, WEIXIN_RUNAPPPAY, WEIXIN_COUPONWXPAY and WEIXIN_CARTWXPAY further
     * down, all sit under the weixin prefix.
     */
    public static final String RECHARGE = "weixin/recharge";
    public static final String SELECTBYBALANCE = "rechargeOrder/selectByBalance";
    public static final String RECHARGEORDER = "rechargeOrder/insert";
    //转赠
    public static final String USER_TRANSFER = "user/transfer";
    /**
     * Differs from USER_TRANSFER only by the trailing 2, which is part of the path, so the two are
     * separate endpoints.
     */
    public static final String USER_TRANSFER2 = "user/transfer2";
    public static final String USER_SELECTUSER = "user/selectUser";
    public static final String UPDATEUSER = "user/updateUser";
    public static final String USER_UPDATEOPENID = "user/updateOpenId";
   /**
    * Despite the USER_ in its name, this path is under business, not user.
    */
   public static final String USER_BUSINESS_SELECTINFO = "business/selectByUserId";
   //获取商家信息
    public static final String BUSINESS_SELECTINFO = "business/selectInfo";
 // 商家驳回重新编辑提交按钮
    public static final String BUSINESS_UPDATE = "business/update";
    public static final String UPDATEBYBUSINESSSTATUS = "business/updateByBusinessStatus";
    /**
     * USED_SELECTINFO (used/selectInfo) and SELECTINFO (usedOrder/selectInfo) end the same way but
     * use different prefixes.
     */
    public static final String USED_SELECTINFO = "used/selectInfo";
    //发现
    public static final String DISCOVER_SELECTALL = "discover/selectAll";
    //首页轮播图
    public static final String IMAGE_SELECTALL = "image/selectAll";
    public static final String PICTURE_SELECTALL = "picture/selectAll";
    //添加物品
    public static final String USED_PUBLISH = "used/publish";
    public static final String BUSINESS_PUBLISHCOUPON = "business/publishCoupon";
    public static final String BUSINESS_SELECTCOUPON = "business/selectCoupon";
    public static final String BUSINESS_DELETECOUPON  ="business/deleteCoupon";
    public static final String BUSINESS_SELECTBYLOCATION  ="business/selectByLocation";
    public static final String BUSINESSCOUPONORDER_INSERT = "businessCouponOrder/insert";
    public static final String BUSINESSCOUPONORDER_VERIFICATION = "businessCouponOrder/verification";
    /**
     * Has the same action as SELECTBYUSERID (used/) and USER_BUSINESS_SELECTINFO (business/); only
     * the prefix tells them apart, so choose by value, not by name.
     */
    public static final String SELECTCOUPONBYUSERID = "businessCouponOrder/selectByUserId";
    // 转账
    public static final String BUSINESS_SETTLEMENT = "business/settlement";


    public static final String USEDREFUNDORDER = "usedRefundOrder/insert";
    /**
     * SELECTPARENTALL and SELECTBYPARENTID both sit under usedClassify, while SELECTBYCLASSIFYID
     * further down uses classify.
     */
    public static final String SELECTPARENTALL = "usedClassify/selectParentAll";

    public static final String SELECTBYPARENTID = "usedClassify/selectByParentId";
    /**
     * A different path from SETSENDSMS above, which maps to user/sms.
     */
    public static final String SENDSMS = "user/sendSms";
    public static final String SETPAYMENT = "user/setPayment";
    /**
     * UPDATEPWD, UPDATEPAYPWD, SETPAYMENT and USER_SETPWD further down are four separate user
     * paths.
     */
    public static final String UPDATEPWD = "user/updatePwd";
    public static final String SELECTBYPAYPWD = "user/selectByPayPwd";
    public static final String UPDATEPAYPWD = "user/updatePayPwd";

    public static final String SELECTADDRESSANDUSED = "address/selectAddressAndUsed";
    public static final String SELECTADDRESS = "address/selectAddress";

    public static final String RUNORDER_SELECTBYID = "runOrder/selectById";

    /**
     * RUNORDER_UPDATEISDELETED and UPDATEISDELETED (used/updateIsDeleted) share an action name
     * under different prefixes.
     */
    public static final String RUNORDER_UPDATEISDELETED = "runOrder/updateIsDeleted";

    public static final String KUAIDI = "kuaidi/selectKuaidi";

    public static final String SELECTLOGISTICS = "kuaidi/selectLogistics";

    /**
     * The first basedata value; REFUNDREASON, REFUSEREFUNDREASON, the BASEDATA_ constants and
     * CANCELRUNREASON further down share this prefix, while REASON uses reason.
     */
    public static final String REFUNDTEXT = "basedata/refundText";

    public static final String SELECTCATEGORY = "used/selectCategory";
    public static final String SELECTBYUSERID = "used/selectByUserId";
    public static final String SELECTRECOMMEND = "used/selectRecommend";
    public static final String UPDATEISDELETED = "used/updateIsDeleted";
    public static final String SELECTUSERORDERALL = "order/selectUserOrderAll";
    //购物车
    public static final String CART_ADD = "Cart/add";
    public static final String FEEDBACK_INSERT = "feedback/insert";

    public static final String GETVERSION = "version/getVersion";

    public static final String SELECTONEALL = "businessCategory/selectOneAll";
    public static final String SELECTBYTWOID = "businessCategory/selectByTwoId";

    /**
     * REFUSEREFUND, INTERPOSEREFUND, REVOKEREFUND and AGREEREFUND, along with USEDREFUNDORDER and
     * USEDREFUNDORDERINFO, all use the usedRefundOrder prefix.
     */
    public static final String REFUSEREFUND = "usedRefundOrder/refuseRefund" ;
   //获取废品分类
    public static final String SELECTBYCLASSIFYID = "classify/selectByClassifyId";

    //插入二手物品订单
    public static final String USEDORDER_INSERT = "usedOrder/insert";
    public static final String SELECTINFO = "usedOrder/selectInfo";

    /**
     * The agency prefix is also used by GETADDRESS further down.
     */
    public static final String SELECTSTATUS = "agency/selectStatus";
    public static final String SELECTSTATUSALL = "agency/selectStatusAll";
    //取出购物车数据
    public static final String CART_SELCETBYBUSINESSID = "Cart/selcetByBusinessId";


    /**
     * Differs from BUSINESSGOODS only by the trailing 2 in the path, so it is a separate endpoint.
     */
    public static final String BUSINESSGOODS2 = "businessGoods/selectByBusinessId2";
    //商家信息
    public static final String BUSINESSGOODS = "businessGoods/selectByBusinessId";
    //商家服务添加服务
    public static final String BUSINESSGOODS_INSERT = "businessGoods/insert";
    //商家下架服务
    public static final String BUSINESSGOODS_DELETE = "businessGoods/delete";
    public static final String UPDATEBYGOODSSTATUS = "businessGoods/updateByGoodsStatus";

    /**
     * Like CART_ADD and CART_SELCETBYBUSINESSID, this path starts with an upper-case Cart, unlike
     * every other prefix here; keep that case when adding paths under it.
     */
    public static final String CART_CLEAR = "Cart/clear";
    public static final String ADDRESS_SELECTUSERALLBYLOCATION = "address/selectUserAllByLocation";
    //商品状态修改
    public static final String UPDATEGOODSSTATE = "used/updateGoodsState";
    //删除我的订单
    public static final String DELETEORDER = "order/deleteOrder";

    public static final String INTERPOSEREFUND = "usedRefundOrder/interposeRefund";

    public static final String REVOKEREFUND = "usedRefundOrder/revokeRefund";

    public static final String AGREEREFUND="usedRefundOrder/agreeRefund";

    public static final String SELECTBYORDERIDINFO="businessCouponOrder/selectByOrderIdInfo";

    public static final String REFUNDREASON = "basedata/refundReason";
    public static final String REFUSEREFUNDREASON = "basedata/refuseRefundReason";

    public static final String BASEDATA_EXPLAIN = "basedata/explain";
    public static final String BASEDATA_INSTRUCTIONS = "basedata/instructions";

    public static final String BASEDATA_CARTREASON = "basedata/cartReason"; // 商家原因
    public static final String BASEDATA_CANCELCARTREASON = "basedata/cancelCartReason"; // 取消
    public static final String BASEDATA_CARTREFUSE = "basedata/cartRefuse";

    public static final String REASON = "reason/selectAll";

    //满减支付商家
    public static final String BALANCE_BALANCECOUPONPAY = "balance/balanceCouponPay";


    //搜索地址
    public static final String ADDRESS_GETALL = "address/selectUserAll";
    public static final String ADDRESS_DELETE = "address/delete";
    public static final String ADDRESS_INSERT = "address/insert";
    public static final String ADDRESS_UPDATE = "address/update";
    public static final String GETADDRESS = "agency/getAddress";
    //密码修改
    public static final String USER_SETPWD = "user/setPwd";


    //信息提示
    public static final String SELECTALERT = "alert/selectAlert";

    //订单
    public static final String SELECTALLBYBUYERID = "usedOrder/selectAllByBuyerId";
    public static final String BALANCECARTPAY = "balance/balanceCartPay";
    public static final String USEDREFUNDORDERINFO = "usedRefundOrder/selectInfo";

    public static final String CARTORDER_INSERT = "cartOrder/insert";

    /**
     * The digit ends the action name, so UPDATEORDERSTATUS, UPDATEORDERSTATUS3 and
     * UPDATEORDERSTATUS4 are separate endpoints, not one path with a status parameter; the same
     * holds for the cartOrder status paths numbered 7 to 10 further down.
     */
    public static final String UPDATEORDERSTATUS3 = "usedOrder/updateOrderStatus3";
    public static final String UPDATEORDERSTATUS4 = "usedOrder/updateOrderStatus4";

    public static final String SELECTBYAPPROVESTATUS = "business/selectByApproveStatus";
    public static final String UPDATEORDERSTATUS="usedOrder/updateOrderStatus";

    public static final String RUNORDER_INSERT = "runOrder/insert";

    public static final String BALANCERUNPAY = "balance/balanceRunPay";

    public static final String SELECTMONEY = "runningMoney/selectMoney";
    public static final String APPPAY = "weixin/apppay";
    public static final String WEIXIN_RUNAPPPAY = "weixin/runApppay";
//   选择跑腿订单
    public static final String SELECTALLBYUSERID = "runOrder/selectAllByUserId";

    /**
     * This one is under cartOrder, while SELECTALLBYUSERID just above is under runOrder; only the
     * prefix separates them.
     */
    public static final String CARTORDER_SELECTALLBYUSERID = "cartOrder/selectAllByUserId";

    public static final String CARTORDER_SELECTBYID= "cartOrder/selectById";
//    获取商家订单
    public static final String CARTORDER_SELECTBYBUSINESSID = "cartOrder/selectByBusinessId";
//    删除跑腿订单
    public static final String CANCELRUNORDERBYID = "runOrder/cancelRunOrderById";
//   删除平台物品
    public static final String  CANCELCARTORDERBYID  = "cartOrder/cancelCartOrderById";
    /**
     * Although it sits among cartOrder paths, this is a basedata path.
     */
    public static final String CANCELRUNREASON =  "basedata/cancelRunReason";
    //商家更新订单状态
    public static final String CARTORDER_UPDATERUNORDERSTATUS7 = "cartOrder/updateRunOrderStatus7";
    //  拒绝承接订单
    public static final String CARTORDER_UPDATERUNORDERSTATUS8 = "cartOrder/updateRunOrderStatus8";
    // 提醒串台
    public static final String CARTORDER_UPDATERUNORDERSTATUS9 = "cartOrder/updateRunOrderStatus9";
      // 提醒买家改价
    public static final String CARTORDER_UPDATERUNORDERSTATUS10 = "cartOrder/updateRunOrderStatus10";
          // 买方查询商家全部信息
    public static final String CARTORDER_SELECTADDRESSANDGOODS = "cartOrder/selectAddressAndGoods";

    public static final String SELECTPHONE = "customer/selectPhone";
    //投诉详情
    public static final String SELECTINFORM = "inform/selectInform";
    //顾客提醒
    public static final String REMINDPAYMENT = "remind/remindPayment";
    public static final String REMINDSHIPMENT = "remind/remindShipment";



    /**
     * ORDER_SELECTORDER, ORDER_INSERT, DELETEORDER, SELECTUSERORDERALL and SETEVALUATE all share
     * the order prefix.
     */
    public static final String ORDER_SELECTORDER = "order/selectOrder";



    public static final String WEIXIN_COUPONWXPAY = "weixin/couponWxPay";
    public static final String WEIXIN_CARTWXPAY = "weixin/cartWxPay";

    public static final String SETEVALUATE = "order/setEvaluate";

    /**
     * evaluate is a separate prefix from the order/setEvaluate path above.
     */
    public static final String EVALUATE_STATUS = "evaluate/getStatusAll";
}
