/*
 * Loads the balance with GetSelectByBalance on every resume, so it is fetched again whenever the
 * screen comes back into view. A top-up takes two requests: GetRechargeOrder creates an order for
 * the entered amount, and its success passes the order id and the same amount to GetWXRecharge.
 * That second response carries the parameters handed to WXPayUtils to start the WeChat payment.
 * rechargePrice carries the amount from the tap to the second request.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetRechargeOrder;
import com.tt.recovery.conn.GetSelectByBalance;
import com.tt.recovery.conn.GetWXRecharge;
import com.tt.recovery.model.WeiXinInfo;
import com.tt.recovery.util.WXPayUtils;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

/**
 * 我的钱包: the balance, a WeChat top-up (recharge order, then the WeChat payment for it), and the
 * way to withdrawal and the income details.
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.wallet_balance_tv)
    private TextView walletBalanceTv;
    @BoundView(R.id.wallet_recharge_et)
    private EditText walletRechargeEt;
    @BoundView(value = R.id.wallet_recharge_tv, isClick = true)
    private TextView walletRechargeTv;
    @BoundView(value = R.id.wallet_withdrawal_tv, isClick = true)
    private TextView walletWithdrawalTv;
    @BoundView(value = R.id.wallet_income_details_tv, isClick = true)
    private TextView walletIncomeDetailsTv;

    /**
     * Amount text captured at the recharge tap; sent as rechargePrice in the first request and as
     * totalFee in the second.
     */
    private String rechargePrice = "";
    private GetSelectByBalance getSelectByBalance = new GetSelectByBalance(new AsyCallBack<GetSelectByBalance.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByBalance.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Shows the balance text as the server returns it.
            walletBalanceTv.setText(info.balance);
        }
    });
    private GetWXRecharge getWXRecharge = new GetWXRecharge(new AsyCallBack<WeiXinInfo>() {
        @Override
        public void onSuccess(String toast, int type, WeiXinInfo info) throws Exception {
            super.onSuccess(toast, type, info);
            // Sets the shared WeiXin value to 5 before the payment starts; the recharge request
            // sends the same 5 as attach.
            BaseApplication.WeiXin = 5;
            // The static APP_ID is taken from this response before the payment request is built.
            WXPayUtils.APP_ID = info.appid;
            // Every field comes from the server response except the package, which is the fixed
            // Sign=WXPay value that WeChat app payment uses.
            new WXPayUtils.WXPayBuilder()
                    .setAppId(info.appid)
                    .setPartnerId(info.partnerid)
                    .setPrepayId(info.prepayid)
                    .setPackageValue("Sign=WXPay")
                    .setNonceStr(info.noncestr)
                    .setTimeStamp(info.timeStamp)
                    .setSign(info.sign)
                    .build()
                    .toWXPayNotSign(MyWalletActivity.this, info.appid);
        }
    });
    private GetRechargeOrder getRechargeOrder = new GetRechargeOrder(new AsyCallBack<GetRechargeOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRechargeOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The order id returned by the first request becomes orderNum for the payment request.
            getWXRecharge.orderNum = info.usedOrderId;
            getWXRecharge.totalFee = rechargePrice;
            getWXRecharge.attach = "5";
            getWXRecharge.execute();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        titleTv.setText("我的钱包");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The uid is read again on each resume before the request runs.
        getSelectByBalance.userId = BaseApplication.BasePreferences.readUID();
        getSelectByBalance.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.wallet_recharge_tv:
                rechargePrice = walletRechargeEt.getText().toString().trim();
                // Text that is empty or only dots, such as "" or ".", is rejected before parsing;
                // "0" or "0.00" parse to zero and are rejected too, while "12.5" passes.
                if (rechargePrice.replace(".", "").isEmpty() || Double.parseDouble(rechargePrice) <= 0) {
                    UtilToast.show("请输入充值金额");
                } else {
                    // The amount goes to the server as the text entered, not as the parsed number.
                    getRechargeOrder.userId = BaseApplication.BasePreferences.readUID();
                    getRechargeOrder.rechargePrice = rechargePrice;
                    getRechargeOrder.execute();
                }
                break;
            case R.id.wallet_withdrawal_tv:
                startVerifyActivity(WithdrawalActivity.class);
                break;
            case R.id.wallet_income_details_tv:
                startVerifyActivity(IncomeDetailsActivity.class);
                break;
        }
    }
}
