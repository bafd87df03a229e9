/*
 * Takes payment for one order either through WeChat or from the account balance, with inType (0–3,
 * from the launching Intent) choosing which of four request pairs is used. onCreate reads the
 * price, order number and inType, then asks the server for the balance and for whether a payment
 * password is set. The balance is fetched again on every resume. The WeChat branch fills a request
 * with order number, amount and an attach code "1"–"4" matching inType, and a successful reply is
 * handed to WXPayUtils. The balance branch first makes sure a payment password exists, then
 * collects it in PayPassDialog, whose completed entry sends the balance request; payType, balance,
 * obj and dialog are shared between the click handlers and the async callbacks.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetBalanceCartPay;
import com.tt.recovery.conn.GetBalanceCouponPay;
import com.tt.recovery.conn.GetBalancePay;
import com.tt.recovery.conn.GetBalanceRunPay;
import com.tt.recovery.conn.GetSelectByBalance;
import com.tt.recovery.conn.GetSelectByPayPwd;
import com.tt.recovery.conn.GetWXAppPay;
import com.tt.recovery.conn.GetWXCartPay;
import com.tt.recovery.conn.GetWXRunApppay;
import com.tt.recovery.conn.GetWeixinCouponWxPay;
import com.tt.recovery.dialog.EmptyDialog;
import com.tt.recovery.dialog.PayPassDialog;
import com.tt.recovery.fragment.HomeFragment;
import com.tt.recovery.fragment.SecondGoodListFragment;
import com.tt.recovery.model.WeiXinInfo;
import com.tt.recovery.util.WXPayUtils;
import com.tt.recovery.view.PayPassView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /*返回*/
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    /*标题*/
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    /*titlebar 线*/
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    /*微信支付*/
    @BoundView(value = R.id.pay_wx_rl, isClick = true)
    private RelativeLayout payWxRl;
    /*微信支付选择*/
    @BoundView(R.id.pay_wx_iv)
    private ImageView payWxIv;

    /*余额支付*/
    @BoundView(value = R.id.pay_yu_rl, isClick = true)
    private RelativeLayout payYuRl;
    /*余额支付选择*/
    @BoundView(R.id.pay_yu_iv)
    private ImageView payYuIv;
    /*账户余额*/
    @BoundView(R.id.pay_yu_tv)
    private TextView payYuTv;
    /*确认支付*/
    @BoundView(value = R.id.confirm_tv, isClick = true)
    private TextView confirmTv;

    /*价格*/
    @BoundView(R.id.pay_price_tv)
    private TextView payPriceTv;

    /**
     * Whether the user has a payment password, as reported by the server. It stays false until the
     * reply arrives, so a balance confirm before then goes to SetPayPwdActivity. onActivityResult
     * can also set it.
     */
    private boolean obj = false;
    /**
     * Only onSuccess writes obj, so a failed query leaves the flag at its previous value.
     */
    private GetSelectByPayPwd getSelectByPayPwd = new GetSelectByPayPwd(new AsyCallBack<GetSelectByPayPwd.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByPayPwd.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            obj = info.obj;
        }
    });

    /**
     * WeChat prepay request for inType 0, sent with attach "1". A reply starts the WeChat client;
     * a failure only shows the server message.
     */
    private GetWXAppPay getWXAppPay = new GetWXAppPay(new AsyCallBack<WeiXinInfo>() {
        @Override
        public void onSuccess(String toast, int type, WeiXinInfo info) throws Exception {
            super.onSuccess(toast, type, info);
            weChatPay(info);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Same as the inType 0 request, but for inType 1 with attach "2".
     */
    private GetWXRunApppay getWXRunApppay = new GetWXRunApppay(new AsyCallBack<WeiXinInfo>() {
        @Override
        public void onSuccess(String toast, int type, WeiXinInfo info) throws Exception {
            super.onSuccess(toast, type, info);
            weChatPay(info);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * WeChat prepay request for inType 2, with attach "3".
     */
    private GetWeixinCouponWxPay getWeixinCouponWxPay = new GetWeixinCouponWxPay(new AsyCallBack<WeiXinInfo>() {
        @Override
        public void onSuccess(String toast, int type, WeiXinInfo info) throws Exception {
            super.onSuccess(toast, type, info);
            weChatPay(info);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Last password completed in PayPassDialog, copied into whichever balance request is sent.
     */
    public String payPwd = "";
    /**
     * Balance payment for inType 0. A true flag refreshes any live home or goods-list fragment,
     * opens SecondOrderActivity with typeIndex 2 and buyOrsell true, then closes this screen. A
     * false flag clears the password boxes so the user can type again.
     */
    private GetBalancePay getBalancePay = new GetBalancePay(new AsyCallBack<GetBalancePay.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBalancePay.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (info.obj) {
                /*支付成功，刷新*/
                if (HomeFragment.homeF != null) {
                    HomeFragment.homeF.refreshData();
                }
                if (SecondGoodListFragment.goodListF != null) {
                    SecondGoodListFragment.goodListF.refreshData();
                }
                startActivity(new Intent(PayActivity.this, SecondOrderActivity.class).putExtra("typeIndex", 2).putExtra("buyOrsell", true));
                finish();
            } else {
                if (dialog != null) {
                    dialog.getPayViewPass().cleanAllTv();
                }
            }
        }

        // The server message is toasted from onEnd; the other three balance requests do the same.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Balance payment for inType 1. On success it opens RunOrderActivity and finishes; on failure
     * it clears the password entry.
     */
    private GetBalanceRunPay getBalanceRunPay = new GetBalanceRunPay(new AsyCallBack<GetBalanceRunPay.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBalanceRunPay.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (info.obj) {
                startActivity(new Intent(PayActivity.this, RunOrderActivity.class));
                finish();
            } else {
                if (dialog != null) {
                    dialog.getPayViewPass().cleanAllTv();
                }
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Balance payment for inType 2. On success it only finishes, without opening an order list.
     */
    private GetBalanceCouponPay getBalanceCouponPay = new GetBalanceCouponPay(new AsyCallBack<GetBalanceCouponPay.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBalanceCouponPay.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (info.obj) {
                finish();
            } else {
                if (dialog != null) {
                    dialog.getPayViewPass().cleanAllTv();
                }
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Balance payment for inType 3, handled like inType 2.
     */
    private GetBalanceCartPay getBalanceCartPay = new GetBalanceCartPay(new AsyCallBack<GetBalanceCartPay.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBalanceCartPay.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            if (info.obj) {
                finish();
            } else {
                if (dialog != null) {
                    dialog.getPayViewPass().cleanAllTv();
                }
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * WeChat prepay request for inType 3, with attach "4".
     */
    private GetWXCartPay getWXCartPay = new GetWXCartPay(new AsyCallBack<WeiXinInfo>() {
        @Override
        public void onSuccess(String toast, int type, WeiXinInfo info) throws Exception {
            super.onSuccess(toast, type, info);
            weChatPay(info);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Known account balance, 0 until the server answers. onClick compares it with payPrice before
     * allowing balance payment.
     */
    private double balance = 0;
    private GetSelectByBalance getSelectByBalance = new GetSelectByBalance(new AsyCallBack<GetSelectByBalance.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByBalance.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // A reply of exactly "0" skips parsing. Any other string goes through
            // Double.parseDouble, so "12.50" becomes 12.5. The label shows the raw string in both
            // cases.
            if (!info.balance.equals("0")) {
                balance = Double.parseDouble(info.balance);
            }
            payYuTv.setText("账户余额:" + info.balance);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // price and ordernum come from the Intent unchanged. inType defaults to 0 when the extra
        // is absent.
        price = getIntent().getStringExtra("price");
        ordernum = getIntent().getStringExtra("ordernum");
        inType = getIntent().getIntExtra("inType", 0);

        // An empty price means an amount of 0; otherwise it is parsed, e.g. "25.8" gives 25.8.
        // Requests later send payPrice + "", so a price of "25" goes out as "25.0".
        if (price.equals("")) {
            payPrice = 0;
        } else {
            payPrice = Double.parseDouble(price);
        }

        // Must run after price is read, because initView displays it.
        initView();
        getSelectByBalance.userId = BaseApplication.BasePreferences.readUID();
        getSelectByBalance.execute();

        getSelectByPayPwd.userId = BaseApplication.BasePreferences.readUID();
        getSelectByPayPwd.execute();
    }

    private void initView() {
        titleTv.setText("支付方式");

        // Sizes the title bar line to the status bar height, passing 0 for the width.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        payPriceTv.setText(price);
    }

    /**
     * Refreshes the balance when the screen returns, for example after a recharge in
     * MyWalletActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSelectByBalance.userId = BaseApplication.BasePreferences.readUID();
        getSelectByBalance.execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            // Selects WeChat (payType 1) and swaps the two check icons.
            case R.id.pay_wx_rl:
                payType = 1;
                payWxIv.setImageResource(R.mipmap.y_yx);
                payYuIv.setImageResource(R.mipmap.y_yx_h);
                break;
            case R.id.pay_yu_rl:
                // Balance can be chosen only when it covers the amount. With payPrice 30 and
                // balance 25 a dialog offers a recharge and payType stays unchanged; equal amounts
                // are allowed.
                if (payPrice > balance) {
                    EmptyDialog emptyDialog = new EmptyDialog(this) {
                        @Override
                        protected void onRight() {
                            // The right button opens the wallet through startVerifyActivity; the
                            // left one only closes the dialog.
                            startVerifyActivity(MyWalletActivity.class);
                        }

                        @Override
                        protected void onLeft() {
                            this.dismiss();
                        }
                    };
                    emptyDialog.setTitle("您的账户余额不足");
                    emptyDialog.setLeftText("取消");
                    emptyDialog.setRightText("去充值");
                    emptyDialog.show();
                } else {
                    payType = 2;
                    payWxIv.setImageResource(R.mipmap.y_yx_h);
                    payYuIv.setImageResource(R.mipmap.y_yx);
                }
                break;
            // Confirm dispatches on payType, then on inType. Only inType values 0–3 send a
            // request.
            case R.id.confirm_tv:
                if (payType == 1) {
                    if (inType == 0) {
                        getWXAppPay.orderNum = ordernum;
                        getWXAppPay.totalFee = payPrice + "";
                        getWXAppPay.attach = "1";
                        getWXAppPay.execute();
                    } else if (inType == 1) {
                        getWXRunApppay.orderNum = ordernum;
                        getWXRunApppay.totalFee = payPrice + "";
                        getWXRunApppay.attach = "2";
                        getWXRunApppay.execute();
                    } else if (inType == 2) {
                        getWeixinCouponWxPay.orderNum = ordernum;
                        getWeixinCouponWxPay.totalFee = payPrice + "";
                        getWeixinCouponWxPay.attach = "3";
                        getWeixinCouponWxPay.execute();
                    } else if (inType == 3) {
                        getWXCartPay.orderNum = ordernum;
                        getWXCartPay.totalFee = payPrice + "";
                        getWXCartPay.attach = "4";
                        getWXCartPay.execute();
                    }
                } else {
                    // With a password already set, the entry dialog opens directly. Otherwise the
                    // user sets one first, and request code 1001 brings the flow back through
                    // onActivityResult.
                    if (obj) {
                        payDialog();
                    } else {
                        startActivityForResult(new Intent(this, SetPayPwdActivity.class), 1001);
                    }
                }
                break;
        }
    }

    /**
     * The password dialog currently in use. The balance callbacks clear its entry after a failed
     * payment.
     */
    private PayPassDialog dialog;

    /*支付框支付*/
    private void payDialog() {
        // Dismisses any earlier dialog so only one password dialog exists at a time.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PayPassDialog(this);
        // Each completed entry sends the balance request matching inType, with the same order
        // number and amount the WeChat path would use.
        dialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {
                payPwd = passContent;
                if (inType == 0) {
                    getBalancePay.orderNum = ordernum;
                    getBalancePay.totalFee = payPrice + "";
                    getBalancePay.payPwd = payPwd;
                    getBalancePay.execute();
                } else if (inType == 1) {
                    getBalanceRunPay.orderNum = ordernum;
                    getBalanceRunPay.totalFee = payPrice + "";
                    getBalanceRunPay.payPwd = payPwd;
                    getBalanceRunPay.execute();
                } else if (inType == 2) {
                    getBalanceCouponPay.orderNum = ordernum;
                    getBalanceCouponPay.totalFee = payPrice + "";
                    getBalanceCouponPay.payPwd = payPwd;
                    getBalanceCouponPay.execute();
                } else if (inType == 3) {
                    getBalanceCartPay.orderNum = ordernum;
                    getBalanceCartPay.totalFee = payPrice + "";
                    getBalanceCartPay.payPwd = payPwd;
                    getBalanceCartPay.execute();
                }
            }

            @Override
            public void onPayClose() {
                dialog.dismiss();
            }

            // For a forgotten password, it closes the dialog and opens SetPayPwdActivity with
            // startVerifyActivity. No result comes back, so obj is not updated from it.
            @Override
            public void onPayForget() {
                dialog.dismiss();
                startVerifyActivity(SetPayPwdActivity.class);
            }
        });

    }


    /**
     * Selected method: 1 is WeChat, 2 is balance. It starts at 1, so WeChat is used unless balance
     * was chosen.
     */
    private int payType = 1;

    private String price = "";
    private double payPrice = 0;
    private String ordernum = "";
    private int inType = 0;

    /**
     * Records the order kind in BaseApplication.WeiXin as 1–4 for inType 0–3, the same numbering
     * as the attach codes sent to the server.
     */
    private void weChatPay(WeiXinInfo info) {
        if (inType == 0) {
            BaseApplication.WeiXin = 1;/*购买*/
        } else if (inType == 1) {
            BaseApplication.WeiXin = 2;/*跑腿*/
        } else if (inType == 2) {
            BaseApplication.WeiXin = 3;/*优惠*/
        } else if (inType == 3) {
            BaseApplication.WeiXin = 4;/*购物车*/
        }

        // The shared APP_ID is set from the server reply before the payment request is built.
        WXPayUtils.APP_ID = info.appid;

        // Every field except the fixed package value "Sign=WXPay" comes from the server reply,
        // including the signature.
        new WXPayUtils.WXPayBuilder()
                .setAppId(info.appid)
                .setPartnerId(info.partnerid)
                .setPrepayId(info.prepayid)
                .setPackageValue("Sign=WXPay")
                .setNonceStr(info.noncestr)
                .setTimeStamp(info.timeStamp)
                .setSign(info.sign)
                .build()
                .toWXPayNotSign(this, info.appid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the password setup started with code 1001 is handled. obj
        // takes the returned "obj" extra, defaulting to false, and the password dialog then opens.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            obj = data.getBooleanExtra("obj", false);
            /*支付*/
            payDialog();
        }
    }
}
