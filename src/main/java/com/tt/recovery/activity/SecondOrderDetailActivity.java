/*
 * Shows one second-hand order, refreshes it from the server, and offers the actions allowed for
 * its status and for the viewer's role. GetSelectInfo runs with the order id from the intent, and
 * its callback fills the views, sets which buttons show and what they say, and caches fields that
 * onClick reads later. Whether the viewer is the seller is decided each time by comparing the
 * order's sellerId with BasePreferences.readUID(). Each action request runs from a click or dialog
 * and reloads the order on success, except cancelling, which closes the screen. The order is also
 * reloaded on resume, when the payment countdown ends, and through the static refresh hook.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetAgreeRefund;
import com.tt.recovery.conn.GetCancelOrder;
import com.tt.recovery.conn.GetRemindPayment;
import com.tt.recovery.conn.GetRemindShipment;
import com.tt.recovery.conn.GetRevokeRefund;
import com.tt.recovery.conn.GetSelectInfo;
import com.tt.recovery.conn.GetUpdateOrderStatus;
import com.tt.recovery.conn.GetUpdateOrderStatus3;
import com.tt.recovery.dialog.CheckDialog;
import com.tt.recovery.dialog.EmptyDialog;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import static com.tt.recovery.BaseApplication.BasePreferences;

/**
 * The three action buttons change meaning with the order status and the viewer's role, so the
 * visibility rules in the GetSelectInfo callback and the branches in onClick have to change
 * together.
 */
public class SecondOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.detail_name_tv)
    private TextView detailNameTv;
    @BoundView(R.id.detail_tel_tv)
    private TextView detailTelTv;
    @BoundView(R.id.detail_address_tv)
    private TextView detailAddressTv;
    @BoundView(R.id.detail_order_number_tv)
    private TextView detailOrderNumberTv;
    @BoundView(R.id.second_good_iv)
    private ImageView secondGoodIv;
    @BoundView(R.id.second_goodname_tv)
    private TextView secondGoodnameTv;
    @BoundView(R.id.second_num_tv)
    private TextView secondNumTv;
    @BoundView(R.id.second_price_tv)
    private TextView secondPriceTv;
    @BoundView(R.id.detail_amount_tv)
    private TextView detailAmountTv;
    @BoundView(R.id.detail_paytype_tv)
    private TextView detailPaytypeTv;
    @BoundView(R.id.detail_company_tv)
    private TextView detailCompanyTv;
    @BoundView(R.id.detail_courier_number_tv)
    private TextView detailCourierNumberTv;
    @BoundView(R.id.detail_delivery_time_tv)
    private TextView detailDeliveryTimeTv;
    @BoundView(R.id.detail_payment_time_tv)
    private TextView detailPaymentTimeTv;
    @BoundView(R.id.detail_secondOrder_contact_tv)
    private TextView detailSecondOrderContactTv;
    @BoundView(isClick = true,value = R.id.detail_secondOrder_contact_ll)
    private LinearLayout detailSecondOrderContactLl;
    @BoundView(isClick = true, value = R.id.detail_secondOrder_btn1_tv)
    private TextView detailSecondOrderBtn1Tv;
    @BoundView(isClick = true, value = R.id.detail_secondOrder_btn2_tv)
    private TextView detailSecondOrderBtn2Tv;
    @BoundView(isClick = true, value = R.id.detail_secondOrder_btn3_tv)
    private TextView detailSecondOrderBtn3Tv;
    @BoundView(value = R.id.detail_orderType_tv)
    private TextView detailOrderTypeTv;
    @BoundView(value = R.id.detail_paytype_ll)
    private LinearLayout detailPaytypeLl;
    @BoundView(value = R.id.detail_delivery_time_ll)
    private LinearLayout detailDeliveryTimeLl;
    @BoundView(value = R.id.detail_payment_time_ll)
    private LinearLayout detailPaymentTimeLl;
    @BoundView(value = R.id.detail_wuliu_ll)
    private LinearLayout detailWuliuLl;
    @BoundView(value = R.id.second_degree_tv)
    private TextView secondDegreeTv;
    @BoundView(value = R.id.second_type_tv)
    private TextView secondTypeTv;
    @BoundView(value = R.id.detail_order_number_ll,isClick = true)
    private LinearLayout detailOrderNumberLl;
    @BoundView(value = R.id.detail_courier_number_ll,isClick = true)
    private LinearLayout detailCourierNumberLl;
    @BoundView(value = R.id.second_detail_time_tv)
    private TextView detailTimeTv;
    /**
     * Set only for a buyer viewing an unpaid order with time left; the old timer is cancelled
     * before a new one starts and again in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Renders the fetched order and copies the values that onClick, the dialogs and the follow-up
     * requests need into the String fields below.
     */
    private GetSelectInfo getSelectInfo=new GetSelectInfo(new AsyCallBack<GetSelectInfo.Info>() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(String toast, int type, GetSelectInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            detailNameTv.setText(info.name);
            detailTelTv.setText(info.tel);
            // Province, city, area and street are joined with no separator, and the same string is
            // kept for the logistics screen.
            detailAddressTv.setText(info.province+info.city+info.area+info.address);
            addressStr=info.province+info.city+info.area+info.address;
            orderId=info.orderId;
            detailOrderNumberTv.setText(info.orderId);
            // Rounded corners of 5dp, turned to pixels with dip2px; setExceptCorner(false, false,
            // false, false) exempts no corner, so all four are rounded.
            CornerTransform transform= new CornerTransform(context,dip2px(context,5f));
            transform.setExceptCorner(false, false, false, false);
            // Only the first entry of info.list is shown, and only when the list has one.
            String img ="";
            if (info.list.size()>0){
                img=info.list.get(0);
            }
            // The image is not kept in Glide's memory cache, and the same local image is used as
            // placeholder and on error.
            Glide.with(context)
                    .load(img)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.zwt_hz)
                    .error(R.mipmap.zwt_hz)
                    .transform(transform)
                    .into(secondGoodIv);
            secondGoodnameTv.setText(info.title);
            secondNumTv.setText("x1");
            price=info.price;
            secondPriceTv.setText("￥"+info.price);
            detailAmountTv.setText("￥"+info.price);
            secondTypeTv.setText("类别："+info.usedClassifyContent);
            //时间
            detailDeliveryTimeTv.setText(info.faTime);
            detailPaymentTimeTv.setText(info.payTime);
            // An oldAndNewDegree of 1 shows "brand new"; any other value shows "second-hand".
            if (info.oldAndNewDegree==1){
                secondDegreeTv.setText("新旧程度：全新");
            }else {
                secondDegreeTv.setText("新旧程度：二手");
            }
            // Hidden on every render and shown again only by the unpaid-buyer branch, so the
            // countdown never lingers after the status changes.
            detailTimeTv.setVisibility(View.GONE);
            // Status "0" is awaiting payment. The third button and the shipping time, payment time
            // and pay-type rows stay hidden until the order is paid.
            if (info.orderStatus.equals("0")){
                detailOrderTypeTv.setText("待支付");
                detailSecondOrderBtn3Tv.setVisibility(View.GONE);
                detailDeliveryTimeLl.setVisibility(View.GONE);
                detailPaymentTimeLl.setVisibility(View.GONE);
                detailPaytypeLl.setVisibility(View.GONE);
                // The seller gets one button that reminds the buyer to pay, and it is routed to
                // GetRemindPayment in onClick. The buyer gets pay and cancel.
                if (info.sellerId.equals(BasePreferences.readUID())){
                    detailSecondOrderBtn2Tv.setVisibility(View.GONE);
                    detailSecondOrderBtn1Tv.setText("提醒买家付款");
                }else {
                    detailSecondOrderBtn1Tv.setText("去支付");
                    detailSecondOrderBtn2Tv.setText("取消订单");
                    // timedifference is the time left in milliseconds, used as the timer length
                    // with one tick per second.
                    if (info.timedifference>0) {
                        detailTimeTv.setVisibility(View.VISIBLE);
                        // Every resume or reload renders again, so any running timer is stopped
                        // first; otherwise two timers would write to the same view.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(info.timedifference, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // second is whole seconds left. checkMin is the hours, min the
                                // seconds within the current hour, checkSec the minutes and
                                // checkMiSec the seconds. For example, 125000 ms gives 125 s, then
                                // 2 and 5, shown as "02:05"; hours lead only when there are any.
                                long second = millisUntilFinished / 1000;
                                long checkMin = second / 3600;
                                int min = (int) (second % 3600);
                                int checkSec = (min / 60);
                                int checkMiSec = (min % 60);
                                String minTime = "";
                                String secTime = "";
                                if (checkSec < 10) {
                                    minTime = "0" + checkSec;
                                } else {
                                    minTime = "" + checkSec;
                                }
                                if (checkMiSec < 10) {
                                    secTime = "0" + checkMiSec;
                                } else {
                                    secTime = "" + checkMiSec;
                                }
                                if (detailTimeTv != null) {
                                    detailTimeTv.setText("剩余时间：" + (checkMin > 0 ? checkMin + ":" : "") + minTime + ":" + secTime);
                                }
                            }

                            // When the time runs out the order is fetched again so the screen
                            // shows the status the server now reports.
                            @Override
                            public void onFinish() {
                                initData();
                            }
                        };
                        countDownTimer.start();
                    }
                }
            }else if (info.orderStatus.equals("1")){
                // Status "1" is awaiting shipment. The seller confirms shipment through the
                // sendGoods dialog, and the buyer can remind the seller to ship or apply for a
                // refund.
                detailOrderTypeTv.setText("待发货");
                detailSecondOrderBtn3Tv.setVisibility(View.GONE);
                detailDeliveryTimeLl.setVisibility(View.GONE);
                detailPaymentTimeLl.setVisibility(View.VISIBLE);
                detailPaytypeLl.setVisibility(View.VISIBLE);
                if (info.sellerId.equals(BasePreferences.readUID())){
                    detailSecondOrderBtn2Tv.setVisibility(View.GONE);
                    detailSecondOrderBtn1Tv.setText("确认发货");
                }else {
                    detailSecondOrderBtn1Tv.setText("提醒发货");
                    detailSecondOrderBtn2Tv.setText("申请退款");
                }
            }else if (info.orderStatus.equals("2")){
                // Status "2" is awaiting receipt. The logistics button shows only when an express
                // number exists, and only the buyer gets confirm receipt and apply for refund.
                detailOrderTypeTv.setText("待收货");
                detailDeliveryTimeLl.setVisibility(View.VISIBLE);
                detailPaymentTimeLl.setVisibility(View.VISIBLE);
                detailSecondOrderBtn1Tv.setText("查看物流");
                detailPaytypeLl.setVisibility(View.VISIBLE);
                // An empty express number hides the logistics button, for example after a
                // face-to-face deal sent with blank courier fields.
                if (info.expressNum.equals("")){
                    detailSecondOrderBtn1Tv.setVisibility(View.GONE);
                }else {
                    detailSecondOrderBtn1Tv.setVisibility(View.VISIBLE);
                }
                // The seller has no action here besides logistics; the buyer's second button
                // confirms receipt and the third opens the refund form.
                if (info.sellerId.equals(BasePreferences.readUID())){
                    detailSecondOrderBtn3Tv.setVisibility(View.GONE);
                    detailSecondOrderBtn2Tv.setVisibility(View.GONE);
                }else {
                    detailSecondOrderBtn3Tv.setVisibility(View.VISIBLE);
                    detailSecondOrderBtn2Tv.setText("确认收货");
                    detailSecondOrderBtn3Tv.setText("申请退款");
                }
            }else if (info.orderStatus.equals("3")||info.orderStatus.equals("6")){
                // Statuses "3" and "6" both count as completed, with every action button hidden
                // and every time and pay row shown.
                detailOrderTypeTv.setText("已完成");
                detailSecondOrderBtn3Tv.setVisibility(View.GONE);
                detailSecondOrderBtn2Tv.setVisibility(View.GONE);
                detailSecondOrderBtn1Tv.setVisibility(View.GONE);
                detailDeliveryTimeLl.setVisibility(View.VISIBLE);
                detailPaymentTimeLl.setVisibility(View.VISIBLE);
                detailPaytypeLl.setVisibility(View.VISIBLE);
            }else {
                // Any other status counts as a refund in progress. The first button opens refund
                // details for either role, and the second agrees to the refund for the seller or
                // withdraws it for the buyer.
                detailOrderTypeTv.setText("退款中");
                detailSecondOrderBtn3Tv.setVisibility(View.GONE);
                detailPaymentTimeLl.setVisibility(View.VISIBLE);
                detailPaytypeLl.setVisibility(View.VISIBLE);
                if (info.sellerId.equals(BasePreferences.readUID())){
                    detailSecondOrderBtn2Tv.setText("同意退款");
                    detailSecondOrderBtn1Tv.setText("查看退款详情");
                    // For the seller, the agree button is hidden for the statuses listed here and
                    // shown for the rest.
                    if (info.orderStatus.equals("6")||info.orderStatus.equals("7")||info.orderStatus.equals("9")){
                        detailSecondOrderBtn2Tv.setVisibility(View.GONE);
                    }else {
                        detailSecondOrderBtn2Tv.setVisibility(View.VISIBLE);
                    }
                }else {
                    // For the buyer, status "9" hides the withdraw button.
                    if (info.orderStatus.equals("9")){
                        detailSecondOrderBtn2Tv.setVisibility(View.GONE);
                    }else {
                        detailSecondOrderBtn2Tv.setVisibility(View.VISIBLE);
                    }
                    detailSecondOrderBtn2Tv.setText("撤销退款");
                    detailSecondOrderBtn1Tv.setText("查看进度");
                }
            }
            // The contact label names the other party: the buyer when the viewer is the seller,
            // and the seller otherwise.
            if (info.sellerId.equals(BasePreferences.readUID())){
                detailSecondOrderContactTv.setText("联系买家");
            }else {
                detailSecondOrderContactTv.setText("联系卖家");
            }
            // These cached values drive onClick; until the first response arrives they keep their
            // initial empty strings.
            orderStatus=info.orderStatus;
            buyerName=info.buyerName;
            sellerId=info.sellerId;
            sellerName=info.sellerName;
            // The courier rows show only with an express number; expressNum is updated only in
            // that case, so an earlier value stays when a later response has none.
            if (info.expressNum.equals("")){
                detailWuliuLl.setVisibility(View.GONE);
            }else {
                detailWuliuLl.setVisibility(View.VISIBLE);
                detailCompanyTv.setText(info.expressCompany);
                detailCourierNumberTv.setText(info.expressNum);
                expressNum=info.expressNum;
            }
            // Pay type 0 is balance, 1 WeChat Pay and 2 Alipay; any other value leaves the label
            // text unchanged.
            if (info.payType==0){
                detailPaytypeTv.setText("余额支付");
            }else if (info.payType==1){
                detailPaytypeTv.setText("微信支付");
            }else if (info.payType==2){
                detailPaytypeTv.setText("支付宝支付");
            }
        }
    });
    /**
     * State copied from the latest GetSelectInfo response, plus id, which comes from the launching
     * intent and is sent with every request.
     */
    private String addressStr="";
    private String buyerName="";
    private String sellerId="";
    private String sellerName="";
    private String orderStatus="";
    private String expressNum="";
    private String orderId="";
    private String price="";
    private String id="";
    /**
     * Callback that other screens can use to make this one reload its order.
     */
    public interface SecondOrderDetailA {
        void refresh();
    }

    /**
     * Holds the refresh hook of the most recently created instance, or null after that instance is
     * destroyed.
     */
    public static SecondOrderDetailA secondOrderDetailA;
    /**
     * This instance's own hook, kept so onDestroy can tell whether the static slot still points at
     * it.
     */
    private SecondOrderDetailA refreshHook;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_order_detail);
        // The order id comes from the "id" extra and may be null, which initData turns into an
        // empty string.
        id=getIntent().getStringExtra("id");
        initView();
        initData();
        // Replacing the static hook means only the newest detail screen reloads when refresh is
        // called.
        refreshHook = new SecondOrderDetailA() {
            @Override
            public void refresh() {
                initData();
            }
        };
        secondOrderDetailA = refreshHook;
    }

    /**
     * Sends the detail request for the current id; the GetSelectInfo callback does the rendering
     * when the response arrives.
     */
    private void initData() {
        if (id==null){
            id="";
        }
        // The request object is created and reused for the life of the activity, so each call only
        // resets its id and runs it again.
        if (getSelectInfo!=null){
            getSelectInfo.id=id;
            getSelectInfo.execute();
        }
    }

    /**
     * The title bar's spacer line is sized to the status-bar height so the title sits below it.
     */
    private void initView() {
        titleTv.setText("订单详情");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,0, BaseApplication.getstatusBarHeight());
    }
    /**
     * Rounds to the nearest pixel: 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which truncates
     * to 14.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    // 复制文本到剪贴板
    public void setClipboard(String text) {
        // Places the text on the clipboard as plain text and confirms with a toast; it is used for
        // the order number and the courier number.
        ClipboardManager cm = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(clipData);
        UtilToast.show("复制成功");
    }
    @Override
    public void onClick(View v) {
        // Every branch reads the cached fields from the last render, so the actions match what the
        // buttons showed at that point.
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.detail_order_number_ll:
                setClipboard(orderId);
                break;
            case R.id.detail_courier_number_ll:
                setClipboard(expressNum);
                break;
            // Passes the other party's name field from the order into the dialer.
            case R.id.detail_secondOrder_contact_ll:
                if (sellerId.equals(BasePreferences.readUID())){
                    onCall(buyerName);
                }else {
                    onCall(sellerName);
                }
                break;
            case R.id.detail_secondOrder_btn1_tv:
                // Button 1 for the seller: status 0 reminds the buyer to pay, 1 opens the shipping
                // choice, 2 shows logistics, and any other status opens refund details.
                if (sellerId.equals(BasePreferences.readUID())){
                    if (orderStatus.equals("0")){
                        getRemindPayment.id=id;
                        getRemindPayment.execute();
                    }else if (orderStatus.equals("1")) {
                        sendGoods();
                    }else if (orderStatus.equals("2")){
                        // The logistics screen receives the express number and the joined delivery
                        // address.
                        startActivity(new Intent(SecondOrderDetailActivity.this,LookLogisticsActivity.class)
                                .putExtra("src",expressNum)
                                .putExtra("addressStr",addressStr));
                    }else {
                        startActivity(new Intent(SecondOrderDetailActivity.this,RefundDetailActivity.class)
                                .putExtra("sellerId",sellerId)
                                .putExtra("id",id));
                    }
                }else {
                    if (orderStatus.equals("0")){
                        // The payment screen receives the price string and order number as they
                        // came from the server, with inType 0.
                        startActivity(new Intent(SecondOrderDetailActivity.this, PayActivity.class)
                                .putExtra("price", price)
                                .putExtra("ordernum", orderId)
                                .putExtra("inType", 0)
                        );
                    }else if (orderStatus.equals("1")) {
                        getRemindShipment.id=id;
                        getRemindShipment.execute();
                    }else if (orderStatus.equals("2")){
                        startActivity(new Intent(SecondOrderDetailActivity.this,LookLogisticsActivity.class)
                                .putExtra("src",expressNum)
                                .putExtra("addressStr",addressStr));
                    }else {
                        startActivity(new Intent(SecondOrderDetailActivity.this,RefundDetailActivity.class)
                                .putExtra("sellerId",sellerId)
                                .putExtra("id",id));
                    }
                }
                break;
            case R.id.detail_secondOrder_btn2_tv:
                // For the seller, button 2 is visible only in refund states, so it always agrees
                // to the refund.
                if (sellerId.equals(BasePreferences.readUID())){
                    getAgreeRefund.usedOrderId=id;
                    getAgreeRefund.execute();
                }else {
                    // For the buyer: status 0 asks before cancelling, 1 opens the refund form, 2
                    // confirms receipt, and any other status withdraws the refund.
                    if (orderStatus.equals("0")){
                        showCancel();
                    }else if (orderStatus.equals("1")) {
                        refund();
                    }else if (orderStatus.equals("2")){
                        getUpdateOrderStatus3.id=id;
                        getUpdateOrderStatus3.execute();
                    }else {
                        getRevokeRefund.usedOrderId=id;
                        getRevokeRefund.execute();
                    }
                }
                break;
            case R.id.detail_secondOrder_btn3_tv:
                // The same role and status test that made button 3 visible, so a stale click
                // cannot start a refund in another state.
                if (!sellerId.equals(BasePreferences.readUID()) && orderStatus.equals("2")){
                    refund();
                }
                break;
        }
    }

    /**
     * Opens the refund application with the order id and the current status.
     */
    private void refund() {
        startActivity(new Intent(SecondOrderDetailActivity.this, ApplyForRefundActivity.class)
                .putExtra("id",id)
                .putExtra("orderStatus",orderStatus)
        );
    }

    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    /**
     * Checks the call permission only on API 23 and above, where permissions are granted at
     * runtime; below that it dials at once.
     */
    public void onCall(String name) {
        int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            int checkPermission = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CALL_PHONE);
            // Without the grant, the request is made, and the dialer, which needs no permission,
            // opens on this tap too.
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(name);
            } else {
                callDirectly(name);
            }
        } else {
            callDirectly(name);
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer and places no call. Nothing starts if no app can handle
     * the intent, which avoids an ActivityNotFoundException.
     */
    private void callDirectly(String name) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + name));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Marks the order as shipped; the seller's shipping dialog sets the courier fields first.
     */
    private GetUpdateOrderStatus getUpdateOrderStatus = new GetUpdateOrderStatus(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Offers two ways to ship: scheduled shipment opens the courier entry screen, and a
     * face-to-face deal marks it shipped at once.
     */
    private void sendGoods() {
        CheckDialog checkDialog = new CheckDialog(this) {
            @Override
            protected void TopButton() {
                startActivity(new Intent(SecondOrderDetailActivity.this, ExpressDeliveryActivity.class)
                        .putExtra("id", id));
            }

            // A face-to-face deal sends blank express number and company, which later hides the
            // logistics rows and button.
            @Override
            protected void BottomButton() {
                getUpdateOrderStatus.id = id;
                getUpdateOrderStatus.expressNum = "";
                getUpdateOrderStatus.expressCompany = "";
                getUpdateOrderStatus.execute();
            }
        };
        checkDialog.setTopText("预约发货");
        checkDialog.setBottomText("当面交易");
        checkDialog.show();
    }
    /**
     * Buyer's confirm-receipt request; on success the order reloads to show its new status, and
     * onEnd shows the server message.
     */
    private GetUpdateOrderStatus3 getUpdateOrderStatus3=new GetUpdateOrderStatus3(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Seller's agree-to-refund request, keyed by usedOrderId rather than id; it reloads on
     * success.
     */
    private GetAgreeRefund getAgreeRefund=new GetAgreeRefund(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Buyer's withdraw-refund request, also keyed by usedOrderId; it reloads on success.
     */
    private GetRevokeRefund getRevokeRefund=new GetRevokeRefund(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Buyer's reminder to ship; it reloads on success and shows the server message.
     */
    private GetRemindShipment getRemindShipment=new GetRemindShipment(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Seller's reminder to pay; it reloads on success and shows the server message.
     */
    private GetRemindPayment getRemindPayment=new GetRemindPayment(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Asks for confirmation before cancelling. The right button sends the cancel request, and the
     * left one closes the dialog.
     */
    private void showCancel() {
        EmptyDialog emptyDialog=new EmptyDialog(this) {
            @Override
            protected void onRight() {
                getCancelOrder.id=id;
                getCancelOrder.execute();
            }

            @Override
            protected void onLeft() {
                dismiss();
            }
        };
        emptyDialog.setTitle("是否确定取消订单？");
        emptyDialog.setLeftText("取消");
        emptyDialog.setRightText("确定");
        emptyDialog.show();
    }
    /**
     * A cancelled order has nothing left to show, so success closes the screen instead of
     * reloading.
     */
    private GetCancelOrder getCancelOrder=new GetCancelOrder(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Stops the countdown so its ticks and the reload in onFinish do not run after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer!=null)
            countDownTimer.cancel();
        // Clears the static hook only if it is still this instance's, so a newer detail screen
        // keeps its hook.
        if (secondOrderDetailA == refreshHook)
            secondOrderDetailA = null;
    }

    /**
     * Reloads whenever the screen returns, for example from payment, refund or shipping screens
     * that may have changed the order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
