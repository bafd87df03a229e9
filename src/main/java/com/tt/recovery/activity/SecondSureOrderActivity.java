/*
 * Confirm-order screen for buying one second-hand item: on create it loads the delivery address,
 * item details and wallet balance, and on each resume it re-reads the balance and pay-password
 * status. Tapping pay first creates the order, and its callback starts WeChat payment (payType 1)
 * or balance payment (payType 2), which opens the password dialog or the set-password screen
 * depending on obj. Once ordernum is set, noPay moves the user to the order list and closes this
 * screen, and the resume, failure and dialog-close paths all call it. The static sureOrderA field
 * lets other code push a chosen address into this screen while it exists.
 */
package com.tt.recovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetBalancePay;
import com.tt.recovery.conn.GetSelectAddressAndUsed;
import com.tt.recovery.conn.GetSelectByBalance;
import com.tt.recovery.conn.GetSelectByPayPwd;
import com.tt.recovery.conn.GetUsedOrderInsert;
import com.tt.recovery.conn.GetWXAppPay;
import com.tt.recovery.dialog.EmptyDialog;
import com.tt.recovery.dialog.MsgDialog;
import com.tt.recovery.dialog.PayPassDialog;
import com.tt.recovery.dialog.ToastDialog;
import com.tt.recovery.fragment.HomeFragment;
import com.tt.recovery.fragment.SecondGoodListFragment;
import com.tt.recovery.model.WeiXinInfo;
import com.tt.recovery.util.AppManager;
import com.tt.recovery.util.WXPayUtils;
import com.tt.recovery.view.PayPassView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

/**
 * 二手确认订单
 */
public class SecondSureOrderActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The fields marked isClick are exactly the views whose ids onClick handles.
     */
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.dz_name_tv)
    private TextView dzNameTv;
    @BoundView(R.id.dz_tel_tv)
    private TextView dzTelTv;
    @BoundView(R.id.dz_address_tv)
    private TextView dzAddressTv;
    @BoundView(R.id.address_ll)
    private LinearLayout addressLl;
    @BoundView(R.id.no_address_tv)
    private TextView noAddressTv;
    @BoundView(R.id.sure_good_iv)
    private ImageView sureGoodIv;
    @BoundView(R.id.sure_goodname_tv)
    private TextView sureGoodnameTv;
    @BoundView(R.id.sure_price_tv)
    private TextView surePriceTv;
    @BoundView(R.id.total_tv)
    private TextView totalTv;
    @BoundView(R.id.sure_type_tv)
    private TextView sureTypeTv;
    @BoundView(R.id.sure_degree_tv)
    private TextView sureDegreeTv;
    @BoundView(isClick = true, value = R.id.address_rl)
    private RelativeLayout addressRl;
    @BoundView(isClick = true, value = R.id.pay_tv)
    private TextView payTv;
    @BoundView(R.id.pay_yu_tv)
    private TextView payYuTv;
    @BoundView(R.id.pay_wx_iv)
    private ImageView payWxIv;
    @BoundView(isClick = true, value = R.id.pay_wx_rl)
    private RelativeLayout payWxRl;
    @BoundView(R.id.pay_yu_iv)
    private ImageView payYuIv;
    @BoundView(isClick = true, value = R.id.pay_yu_rl)
    private RelativeLayout payYuRl;
    /**
     * Both serve the two-second "fill in address" notice shown when pay is tapped without an
     * address.
     */
    private ToastDialog toastDialog;
    private CountDownTimer countDownTimer;
    /**
     * The price is kept as the server string and sent as totalFee, while payPrice is its parsed
     * number used only for the balance check.
     */
    private String price = "";
    private double payPrice = 0;
    /**
     * Static so another screen can reach the live instance; set in onCreate and cleared in
     * onDestroy.
     */
    public static SureOrderA sureOrderA;
    private PayPassDialog dialog;

    /**
     * Fills the address block and the item block from one response and stores addressId and price
     * for the later order and payment requests.
     */
    private GetSelectAddressAndUsed getSelectAddressAndUsed = new GetSelectAddressAndUsed(new AsyCallBack<GetSelectAddressAndUsed.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectAddressAndUsed.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            addressId = info.addressId;
            // An id of "0" is the no-address case; onClick also refuses to create an order while
            // addressId is "0".
            if (addressId.equals("0")) {
                addressLl.setVisibility(View.GONE);
                noAddressTv.setVisibility(View.VISIBLE);
            } else {
                addressLl.setVisibility(View.VISIBLE);
                noAddressTv.setVisibility(View.GONE);
            }
            dzNameTv.setText(info.name);
            dzTelTv.setText(info.tel);
            dzAddressTv.setText(info.province + info.city + info.area + info.address);
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with((Context) context).load(info.pictureAddress).error(context.getResources().getDrawable(R.mipmap.zwt_hz))).placeholder(R.mipmap.zwt_hz)).transform()).into(sureGoodIv);
            sureGoodnameTv.setText(info.title);
            price = info.price;
            surePriceTv.setText("￥" + info.price);
            totalTv.setText("￥" + info.price);
            sureTypeTv.setText("类别：" + info.usedClassifyContent);
            // Only 1 shows "全新" (brand new); every other value shows "二手" (second-hand).
            if (info.oldAndNewDegree == 1) {
                sureDegreeTv.setText("新旧程度：全新");
            } else {
                sureDegreeTv.setText("新旧程度：二手");
            }
            // An empty price gives payPrice 0, so the balance option is never blocked; "12.5"
            // gives 12.5.
            if (price.equals("")) {
                payPrice = 0;
            } else {
                payPrice = Double.parseDouble(price);
            }

        }
    });
    /**
     * Stays 0 until the balance request succeeds; an empty balance string leaves the previous
     * value.
     */
    private double balance = 0;
    private GetSelectByBalance getSelectByBalance = new GetSelectByBalance(new AsyCallBack<GetSelectByBalance.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByBalance.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (!info.balance.equals("")) {
                balance = Double.parseDouble(info.balance);
            }
        }
    });
    /**
     * Empty until the order is created; noPay does nothing while it is empty.
     */
    private String ordernum = "";
    /**
     * Runs after the pay button; the order id returned here is what both payment requests charge
     * against.
     */
    private GetUsedOrderInsert getUsedOrderInsert = new GetUsedOrderInsert(new AsyCallBack<GetUsedOrderInsert.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUsedOrderInsert.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            ordernum = info.usedOrderId;
            // With WeChat selected, payment is requested at once using the order id and the price
            // string.
            if(payType==1){
                getWXAppPay.orderNum = ordernum;
                getWXAppPay.totalFee = price;
                getWXAppPay.attach = "1";
                getWXAppPay.execute();
            }else{
                // obj comes from getSelectByPayPwd; when false the user must first set a password,
                // and request code 1001 brings them back through onActivityResult.
                if(obj){
                    payDialog();
                }else{
                    startActivityForResult(new Intent(SecondSureOrderActivity.this,SetPayPwdActivity.class),1001);
                }
            }
        }

        // On failure the home and list screens are refreshed and both the item detail screen and
        // this one are closed.
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            if(HomeFragment.homeF!=null){
                HomeFragment.homeF.refreshData();
            }
            if(SecondGoodListFragment.goodListF!=null){
                SecondGoodListFragment.goodListF.refreshData();
            }
            AppManager.getAppManager().finishActivity(SecondGoodDetailActivity.class);
            finish();
        }

        // Shows the server message whether the insert succeeded or failed.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Set only in onActivityResult, so the next onResume skips the noPay redirect once.
     */
    private boolean isToSetPwd=false;
    /**
     * A failed request calls noPay, and since ordernum is set before this request runs, the user
     * lands on the order list.
     */
    private GetWXAppPay getWXAppPay = new GetWXAppPay(new AsyCallBack<WeiXinInfo>() {
        @Override
        public void onSuccess(String toast, int type, WeiXinInfo s) throws Exception {
            super.onSuccess(toast, type, s);
            weChatPay(s);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            noPay();
        }
    });
    public String payPwd = "";
    /**
     * info.obj marks a successful charge: lists refresh and the user goes to the order list with
     * typeIndex 2; otherwise the entered digits are cleared so the password can be typed again.
     */
    private GetBalancePay getBalancePay = new GetBalancePay(new AsyCallBack<GetBalancePay.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBalancePay.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if(info.obj){
                if(HomeFragment.homeF!=null){
                    HomeFragment.homeF.refreshData();
                }
                if(SecondGoodListFragment.goodListF!=null){
                    SecondGoodListFragment.goodListF.refreshData();
                }
                startActivity(new Intent(SecondSureOrderActivity.this,SecondOrderActivity.class).putExtra("typeIndex",2).putExtra("buyOrsell",true));
                finish();
            }else{
                if(dialog!=null){
                    dialog.getPayViewPass().cleanAllTv();
                }
            }
        }

        // A failed request leaves the order unpaid and noPay redirects to the list with typeIndex
        // 1.
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            noPay();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Whether a pay password is available; updated on each resume and by the set-password result.
     */
    private boolean obj = false;
    private GetSelectByPayPwd getSelectByPayPwd = new GetSelectByPayPwd(new AsyCallBack<GetSelectByPayPwd.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByPayPwd.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            obj = info.obj;
        }
    });

    /**
     * goodId must be read before initData, which sends it as usedId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_sure_order);
        goodId = getIntent().getStringExtra("id");
        initView();
        initData();
        // Choosing an address also sets addressId, which lifts the "0" block on the pay button.
        sureOrderA = new SureOrderA() {
            @Override
            public void chooiceAddress(String id, String name, String tel, String address) {
                addressLl.setVisibility(View.VISIBLE);
                noAddressTv.setVisibility(View.GONE);
                addressId = id;
                dzNameTv.setText(name);
                dzTelTv.setText(tel);
                dzAddressTv.setText(address);
            }
        };
    }

    /**
     * Balance is requested here and again in onResume, so the check in onClick uses the latest
     * value.
     */
    private void initData() {
        getSelectAddressAndUsed.userId = BaseApplication.BasePreferences.readUID();
        getSelectAddressAndUsed.usedId = goodId;
        getSelectAddressAndUsed.execute();
        getSelectByBalance.userId = BaseApplication.BasePreferences.readUID();
        getSelectByBalance.execute();
    }

    /**
     * The purchase notice is not cancelable, so only its button, which calls cancel, closes it.
     */
    private void initView() {
        titleTv.setText("确认订单");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        MsgDialog dialog = new MsgDialog(this) {
            @Override
            public void onSubmit() {
                cancel();
            }
        };
        dialog.setTitleText("购买须知");
        dialog.setMsg("为保证您的资金安全,请勿脱离平台私下交易,私下交易产生相关问题,平台概不负责！");
        dialog.setMsgColor(R.color.red_de2f00);
        dialog.setBtnColor(R.color.gray32);
        dialog.setCancelable(false);
        dialog.show();
    }

    private String goodId = "";
    private String addressId = "";
    private int payType=1;

    /**
     * Returning from the WeChat app or any other screen lands here, so an order created earlier
     * leads to the order list rather than a second attempt on this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSelectByBalance.userId = BaseApplication.BasePreferences.readUID();
        getSelectByBalance.execute();
        getSelectByPayPwd.userId = BaseApplication.BasePreferences.readUID();
        getSelectByPayPwd.execute();
        // Skipped only after returning from the set-password screen, where onActivityResult has
        // just opened the password dialog; otherwise noPay would close the activity under it.
        // isToSetPwd is cleared here, so later resumes redirect again.
        if(!isToSetPwd){
            noPay();
        }else{
            isToSetPwd=false;
        }
    }

    /**
     * typeIndex 1 is used for every unpaid exit, while successful balance payment uses 2; the
     * detail screen is closed too so back does not return to the bought item.
     */
    private void noPay(){
        if(!ordernum.equals("")){
            if(HomeFragment.homeF!=null){
                HomeFragment.homeF.refreshData();
            }
            if(SecondGoodListFragment.goodListF!=null){
                SecondGoodListFragment.goodListF.refreshData();
            }
            startActivity(new Intent(this,SecondOrderActivity.class).putExtra("typeIndex",1).putExtra("buyOrsell",true));
            AppManager.getAppManager().finishActivity(SecondGoodDetailActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.address_rl:
                startActivity(new Intent(this, AddressActivity.class).putExtra("type", 2));
                break;
            // Each tap cancels any running timer; the first tick at once shows the notice if none
            // is showing and onFinish dismisses it about two seconds later.
            case R.id.pay_tv:
                if (addressId.equals("0")) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long l) {
                            if (toastDialog == null) {
                                toastDialog = new ToastDialog(SecondSureOrderActivity.this);
                                toastDialog.setText("请填写地址");
                                toastDialog.getWindow().setDimAmount(0);
                                toastDialog.setCancelable(false);
                                toastDialog.show();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (toastDialog != null) {
                                toastDialog.dismiss();
                                toastDialog = null;
                            }
                        }
                    }.start();
                } else {
                    // Only the order is created here; the payment route is chosen in the insert
                    // callback from payType.
                    getUsedOrderInsert.userId = BaseApplication.BasePreferences.readUID();
                    getUsedOrderInsert.addressId = addressId;
                    getUsedOrderInsert.usedId = goodId;
                    getUsedOrderInsert.execute();
                }
                break;
            // Swaps the two check icons so exactly one method looks selected.
            case R.id.pay_wx_rl:
                payType=1;
                payWxIv.setImageResource(R.mipmap.y_yx);
                payYuIv.setImageResource(R.mipmap.y_yx_h);
                break;
            // Balance is allowed only when the price does not exceed it: price 30 with balance 20
            // opens the top-up prompt and payType stays as it was; 20 against 20 selects balance.
            case R.id.pay_yu_rl:
                if(payPrice>balance){
                    EmptyDialog dialog = new EmptyDialog(this) {
                        @Override
                        protected void onRight() {
                            startVerifyActivity(MyWalletActivity.class);
                        }

                        @Override
                        protected void onLeft() {
                            dismiss();
                        }
                    };
                    dialog.setTitle("您的账户余额不足");
                    dialog.setLeftText("取消");
                    dialog.setRightText("去充值");
                    dialog.show();
                }else{
                    payType=2;
                    payWxIv.setImageResource(R.mipmap.y_yx_h);
                    payYuIv.setImageResource(R.mipmap.y_yx);
                }


                break;
        }
    }
    /**
     * Any earlier dialog is dismissed first so only one password dialog is tied to the field.
     */
    private void payDialog(){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
        dialog = new PayPassDialog(SecondSureOrderActivity.this);
        dialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String s) {
                payPwd = s;
                yuePay();
            }

            // Closing without paying leaves the created order unpaid and redirects to the order
            // list.
            @Override
            public void onPayClose() {
                dialog.dismiss();
                noPay();
            }

            // Uses the same request code as the no-password path, so a new password reopens the
            // dialog.
            @Override
            public void onPayForget() {
                dialog.dismiss();
                startActivityForResult(new Intent(SecondSureOrderActivity.this,SetPayPwdActivity.class),1001);
            }
        });
    }
    /**
     * All three values come from earlier steps: ordernum from the insert callback, price from the
     * detail load, payPwd from the dialog.
     */
    private void yuePay(){
        getBalancePay.orderNum = ordernum;
        getBalancePay.totalFee = price;
        getBalancePay.payPwd = payPwd;
        getBalancePay.execute();
    }

    /**
     * Builds the WeChat Pay request from the server's signed fields; "Sign=WXPay" is the fixed
     * package value WeChat's app payment expects.
     */
    private void weChatPay(WeiXinInfo info) {
        BaseApplication.WeiXin = 1;
        WXPayUtils.APP_ID = info.appid;
        new WXPayUtils.WXPayBuilder()
                .setAppId(info.appid)
                .setPartnerId(info.partnerid)
                .setPrepayId(info.prepayid)
                .setPackageValue("Sign=WXPay")
                .setNonceStr(info.noncestr)
                .setTimeStamp(info.timeStamp)
                .setSign(info.sign)
                .build().toWXPayNotSign(this, info.appid);
    }

    /**
     * Implemented in onCreate; chooiceAddress receives the address already joined into one string.
     */
    public interface SureOrderA {
        void chooiceAddress(String id, String name, String tel, String address);
    }

    /**
     * Only a successful set-password result counts; its obj extra replaces the stored flag and the
     * password dialog opens straight away.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1001&&resultCode==RESULT_OK){
            obj = data.getBooleanExtra("obj",false);
            isToSetPwd = true;
            payDialog();
        }
    }

    /**
     * Clearing the static reference stops callers from reaching views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sureOrderA = null;
    }
}
