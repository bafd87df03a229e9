/*
 * Confirms a takeout cart order for one business and pays it by WeChat or by account balance. On
 * create, the cart-order request fills the address, shop name and product list, and jisuan
 * computes the total; balance and pay-password status are fetched again on every resume. Pressing
 * pay with an address set inserts the order. The insert callback then starts a WeChat payment, or
 * for balance opens the password dialog (or first sends the user to set a password), and entering
 * the password triggers the balance payment. Once an order number exists, coming back to this
 * screen or closing the password dialog leaves for the order list.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.TakeoutConfirmProductAdapter;
import com.tt.recovery.conn.GetBalanceCartPay;
import com.tt.recovery.conn.GetCartOrderInsert;
import com.tt.recovery.conn.GetSelectByBalance;
import com.tt.recovery.conn.GetSelectByPayPwd;
import com.tt.recovery.conn.GetSelectCartOrder;
import com.tt.recovery.conn.GetWXCartPay;
import com.tt.recovery.dialog.EmptyDialog;
import com.tt.recovery.dialog.PayPassDialog;
import com.tt.recovery.dialog.ToastDialog;
import com.tt.recovery.model.ProductItem;
import com.tt.recovery.model.WeiXinInfo;
import com.tt.recovery.util.AppManager;
import com.tt.recovery.util.WXPayUtils;
import com.tt.recovery.view.PayPassView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptRecycler;

import java.util.ArrayList;
import java.util.List;

public class TakeOutConfrimOrderActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;//左边按钮
    @BoundView(R.id.title_tv)
    private TextView titleTv;//标题
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;//标题高度
    @BoundView(R.id.dz_name_tv)
    private TextView dzNameTv;//收货人
    @BoundView(R.id.dz_tel_tv)
    private TextView dzTelTv;//收货电话
    @BoundView(R.id.dz_address_tv)
    private TextView dzAddressTv;//收货地址
    @BoundView(R.id.address_ll)
    private LinearLayout addressLl;//收货地址布局
    @BoundView(R.id.no_address_tv)
    private TextView noAddressTv;//请添加收货地址
    @BoundView(value = R.id.address_rl, isClick = true)
    private RelativeLayout addressRl;//收货地址布局
    @BoundView(R.id.shopname_tv)
    private TextView shopnameTv;//商家名称
    @BoundView(R.id.takeout_rv)
    private AppAdaptRecycler takeoutRv;//商品
    @BoundView(R.id.see_iv)
    private ImageView seeIv;//查看更多图标
    @BoundView(R.id.see_tv)
    private TextView seeTv;//查看更多
    @BoundView(value = R.id.see_more_ll, isClick = true)
    private LinearLayout seeMoreLl;//查看更多
    @BoundView(R.id.remarks_tv)
    private TextView remarksTv;//备注信息
    @BoundView(value = R.id.remarks_rl, isClick = true)
    private RelativeLayout remarksRl;//备注布局
    @BoundView(R.id.total_tv)
    private TextView totalTv;//总价
    @BoundView(R.id.pay_wx_iv)
    private ImageView payWxIv;//微信图标
    @BoundView(value = R.id.pay_wx_rl, isClick = true)
    private RelativeLayout payWxRl;//微信支付
    @BoundView(R.id.pay_yu_iv)
    private ImageView payYuIv;//余额图标
    @BoundView(value = R.id.pay_yu_rl, isClick = true)
    private RelativeLayout payYuRl;//余额支付
    @BoundView(value = R.id.pay_tv, isClick = true)
    private TextView payTv;//立即支付
    /**
     * Holds at most the first three items of list; the adapter shows it while the product list is
     * collapsed.
     */
    private List<ProductItem> threeList = new ArrayList<>();//三条数据
    /**
     * Full product list from the cart query; jisuan always totals this list, whichever list the
     * adapter is showing.
     */
    private List<ProductItem> list = new ArrayList<>();//所有数据

    /**
     * True while the full list is shown; the see-more click flips it together with the label and
     * arrow icon.
     */
    private boolean isOpen = false;//收起按钮
    private TakeoutConfirmProductAdapter adapter;
    private String businessId = "";//商家id
    private String addressId = "";//地址id
    private PayPassDialog dialog;//支付弹窗
    /**
     * 1 means WeChat; the insert callback sends any other value to the balance path. It becomes 2
     * only when the total does not exceed the fetched balance.
     */
    private int payType = 1;//支付类型
    /**
     * Public and static so code outside this instance can push a chosen address into the screen;
     * it is assigned in onCreate and nulled in onDestroy.
     */
    public static TakeoutConfirmA takeoutConfirmA;
    /**
     * Drives the two-second "please fill in the address" toast shown when paying without an
     * address.
     */
    private CountDownTimer countDownTimer;
    private ToastDialog toastDialog;
    //res
    private GetSelectCartOrder getSelectCartOrder = new GetSelectCartOrder(new AsyCallBack<GetSelectCartOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectCartOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // "0" is the marker for no address: the address block is hidden, and the pay button
            // shows a prompt instead of inserting an order.
            addressId = info.addressId;
            if (addressId.equals("0")) {//无地址
                addressLl.setVisibility(View.GONE);
                noAddressTv.setVisibility(View.VISIBLE);
            } else {
                addressLl.setVisibility(View.VISIBLE);
                noAddressTv.setVisibility(View.GONE);
            }
            dzNameTv.setText(info.name);//收货人
            dzTelTv.setText(info.tel);//电话
            dzAddressTv.setText(info.province + info.city + info.area + info.address);//收货地址
            shopnameTv.setText(info.businessName);//商家名称

            // All three lists are emptied before refilling so a repeated response does not
            // duplicate items.
            threeList.clear();
            list.clear();
            adapter.clear();
            list.addAll(info.list);

            // With 5 items the toggle shows and threeList gets items 0 to 2; with 2 items both are
            // shown and the toggle is hidden; with an empty cart the screen closes.
            if (list.size() > 0) {
                if (list.size() > 3) {
                    seeMoreLl.setVisibility(View.VISIBLE);
                    threeList.add(list.get(0));
                    threeList.add(list.get(1));
                    threeList.add(list.get(2));
                } else {
                    seeMoreLl.setVisibility(View.GONE);
                    threeList.addAll(list);
                }
            } else {
                seeMoreLl.setVisibility(View.GONE);
                finish();
            }

            adapter.setList(threeList);
            adapter.notifyDataSetChanged();
            // The total is computed from the full list, so items hidden by the collapsed view
            // still count.
            jisuan();

            // The shop coordinates are kept only to be passed to the address picker.
            latitude = info.latitude;
            longitude = info.longitude;

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // Without cart data there is nothing to confirm, so a failed query closes the screen.
            finish();
        }
    });

    private double balance = 0;
    private GetSelectByBalance getSelectByBalance = new GetSelectByBalance(new AsyCallBack<GetSelectByBalance.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByBalance.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // An empty balance string keeps the previous value, which starts at 0, so balance
            // payment is then refused for any positive total.
            if (!info.balance.equals("")) {
                balance = Double.parseDouble(info.balance);
            }
        }
    });
    /**
     * When true, balance payment goes straight to the password dialog; when false, the user is
     * sent to SetPayPwdActivity first.
     */
    private boolean obj = false;
    /**
     * Set after returning from password setup with OK, so that onResume does not call noPay, which
     * would leave the screen now that an order number exists.
     */
    private boolean isToSetPwd = false;
    private GetSelectByPayPwd getSelectByPayPwd = new GetSelectByPayPwd(new AsyCallBack<GetSelectByPayPwd.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByPayPwd.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            obj = info.obj;
        }
    });


    public interface TakeoutConfirmA {
        void chooiceAddress(String addressId, String userName, String tel, String address);
    }

    private GetCartOrderInsert getCartOrderInsert = new GetCartOrderInsert(new AsyCallBack<GetCartOrderInsert.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCartOrderInsert.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Once ordernum is non-empty, noPay will move to the order list on the next resume or
            // cancel.
            ordernum = info.usedOrderId;
            if (payType == 1) {
                getWXCartPay.orderNum = ordernum;
                // The amount uses the same changeMoneydouble formatting as the insert request;
                // attach "4" is passed to the server as is.
                getWXCartPay.totalFee = BaseApplication.changeMoneydouble(allPrice);
                getWXCartPay.attach = "4";
                getWXCartPay.execute();
            } else {
                if (obj) {
                    payDialog();
                } else {
                    // Request code 1001 is handled in onActivityResult, which opens the password
                    // dialog on success.
                    startActivityForResult(new Intent(TakeOutConfrimOrderActivity.this, SetPayPwdActivity.class), 1001);
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // Resetting the guard lets the pay button try the insert again after a failure.
            isFirstPay = true;
        }
    });
    private GetBalanceCartPay getBalanceCartPay = new GetBalanceCartPay(new AsyCallBack<GetBalanceCartPay.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBalanceCartPay.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // On success this opens the order list at typeIndex 1 and finishes the earlier
            // shopping screens so Back does not return to them. On failure the typed digits are
            // cleared so the password can be re-entered.
            if (info.obj) {
                startActivity(new Intent(TakeOutConfrimOrderActivity.this, TakeOutOrderActivity.class).putExtra("typeIndex", 1).putExtra("buyOrsell", true));
                BaseApplication.INSTANCE.finishActivity(RecommendProductActivity.class);
                BaseApplication.INSTANCE.finishActivity(BusinessInfoActivity.class);
                BaseApplication.INSTANCE.finishActivity(BusinessListActivity.class);
                BaseApplication.INSTANCE.finishActivity(SearchBusinessActivity.class);
                finish();
            } else {//出错
                if (dialog != null) {
                    dialog.getPayViewPass().cleanAllTv();

                }
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // onEnd shows the server message for both success and failure.
            UtilToast.show(toast);
        }
    });
    private GetWXCartPay getWXCartPay = new GetWXCartPay(new AsyCallBack<WeiXinInfo>() {
        @Override
        public void onSuccess(String toast, int type, WeiXinInfo weiXinInfo) throws Exception {
            super.onSuccess(toast, type, weiXinInfo);
            weChatPay(weiXinInfo);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // The order already exists, so a failed WeChat request sends the user to the unpaid
            // order list.
            noPay();
        }
    });
    private String ordernum = "";
    private String remarks = "";
    private String longitude = "";
    private String latitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeout_confirm_order);
        // The "shopId" extra identifies the business for both the cart query and the order insert.
        businessId = getIntent().getStringExtra("shopId");
        initView();
        initData();
        // Assigned after initView so the bound views it writes to are ready whenever it is called.
        takeoutConfirmA = new TakeoutConfirmA() {
            @Override
            public void chooiceAddress(String id, String userName, String tel, String address) {
                addressLl.setVisibility(View.VISIBLE);
                noAddressTv.setVisibility(View.GONE);
                addressId = id;
                dzNameTv.setText(userName);
                dzTelTv.setText(tel);
                dzAddressTv.setText(address);
            }
        };
    }

    private void initData() {
        getSelectCartOrder.userId = BaseApplication.BasePreferences.readUID();
        getSelectCartOrder.businessId = businessId;
        getSelectCartOrder.execute();

        // Balance is fetched here and again in onResume, so a recharge made elsewhere is reflected
        // when the user comes back.
        getSelectByBalance.userId = BaseApplication.BasePreferences.readUID();
        getSelectByBalance.execute();
    }

    private void initView() {
        titleTv.setText("确认订单");
        // Sizes the title bar spacer to the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        takeoutRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TakeoutConfirmProductAdapter(this);
        takeoutRv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSelectByBalance.userId = BaseApplication.BasePreferences.readUID();
        getSelectByBalance.execute();

        getSelectByPayPwd.userId = BaseApplication.BasePreferences.readUID();
        getSelectByPayPwd.execute();

        // After returning from the WeChat app, ordernum is set, so this moves on to the order
        // list. It is skipped when returning from password setup.
        if (!isToSetPwd) {
            noPay();
        }
    }

    private void noPay() {
        // An empty ordernum means no order has been inserted yet, so this does nothing.
        if (!ordernum.equals("")) {
            // typeIndex 0 is used here for an unpaid order, while the balance success path uses 1.
            startActivity(new Intent(TakeOutConfrimOrderActivity.this, TakeOutOrderActivity.class).putExtra("typeIndex", 0).putExtra("buyOrsell", true));
            AppManager.getAppManager().finishActivity(RecommendProductActivity.class);
            AppManager.getAppManager().finishActivity(BusinessInfoActivity.class);
            AppManager.getAppManager().finishActivity(BusinessListActivity.class);
            BaseApplication.INSTANCE.finishActivity(SearchBusinessActivity.class);
            finish();
        }
    }

    /**
     * Sums num times price over items with positive num; for example 2 × 12.5 plus 1 × 8 gives
     * 33.0, which is shown through changeMoneydouble.
     */
    private void jisuan() {
        allPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).num > 0) {
                allPrice += list.get(i).num * list.get(i).price;
            }
        }
        totalTv.setText("" + BaseApplication.changeMoneydouble(allPrice));
    }

    /**
     * Any earlier dialog is dismissed and dropped so only one password dialog holds the listener.
     */
    private void payDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PayPassDialog(TakeOutConfrimOrderActivity.this);
        dialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {
                // Kept in payPwd so that yuePay can send it along with the order number.
                payPwd = passContent;
                yuePay();
            }

            @Override
            public void onPayClose() {
                // Closing without paying still leaves an inserted order, so noPay moves to the
                // unpaid order list.
                dialog.dismiss();
                noPay();
            }

            @Override
            public void onPayForget() {
                dialog.dismiss();
                // Cleared here; it becomes true again only if password setup returns OK.
                isToSetPwd = false;
                startActivityForResult(new Intent(TakeOutConfrimOrderActivity.this, SetPayPwdActivity.class), 1001);
            }
        });
    }

    private double allPrice = 0;
    public String payPwd = "";

    /**
     * Pays the order from the insert step, formatting the amount the same way as the insert.
     */
    private void yuePay() {
        getBalanceCartPay.orderNum = ordernum;
        getBalanceCartPay.totalFee = BaseApplication.changeMoneydouble(allPrice);
        getBalanceCartPay.payPwd = payPwd;
        getBalanceCartPay.execute();
    }

    /**
     * 调用微信支付
     */
    private void weChatPay(WeiXinInfo weChatOrderBean) {
        // Sets the application-wide WeiXin value and WXPayUtils.APP_ID from the server response
        // before building the request.
        BaseApplication.WeiXin = 4;
        WXPayUtils.APP_ID = weChatOrderBean.appid;
        new WXPayUtils.WXPayBuilder()
                .setAppId(weChatOrderBean.appid)
                .setPartnerId(weChatOrderBean.partnerid)
                .setPrepayId(weChatOrderBean.prepayid)
                .setPackageValue("Sign=WXPay")
                .setNonceStr(weChatOrderBean.noncestr)
                .setTimeStamp(weChatOrderBean.timeStamp)
                .setSign(weChatOrderBean.sign)
                .build()
                .toWXPayNotSign(TakeOutConfrimOrderActivity.this, weChatOrderBean.appid);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll://左边
                finish();
                break;
            case R.id.see_more_ll://查看更多
                // The adapter is cleared before each switch between the collapsed and full lists.
                adapter.clear();
                if (isOpen) {//收起
                    isOpen = false;
                    seeTv.setText("查看更多");
                    seeIv.setImageResource(R.mipmap.x_jt);
                    adapter.setList(threeList);
                } else {//查看更多
                    isOpen = true;
                    seeTv.setText("收起");
                    seeIv.setImageResource(R.mipmap.s_jt);
                    adapter.setList(list);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.address_rl://地址
                // The picked address is not returned as an activity result; it arrives through
                // takeoutConfirmA.
                startActivity(new Intent(TakeOutConfrimOrderActivity.this, AddressActivity.class).putExtra("type", 4).putExtra("latitude", latitude).putExtra("longitude", longitude));
                break;
            case R.id.remarks_rl://备注
                startActivityForResult(new Intent(TakeOutConfrimOrderActivity.this, RemarksActivity.class).putExtra("type", 1), 1003);
                break;
            case R.id.pay_wx_rl://微信支付
                payType = 1;
                payWxIv.setImageResource(R.mipmap.y_yx);
                payYuIv.setImageResource(R.mipmap.y_yx_h);
                break;
            case R.id.pay_yu_rl://余额支付
                // For example, a total of 50 against a balance of 30 shows the recharge dialog and
                // leaves payType unchanged; otherwise balance becomes the selected method.
                if (allPrice > balance) {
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
                } else {
                    payType = 2;
                    payWxIv.setImageResource(R.mipmap.y_yx_h);
                    payYuIv.setImageResource(R.mipmap.y_yx);
                }
                break;
            case R.id.pay_tv://立即支付
                // Any running timer is cancelled first. The new one shows a non-dimmed,
                // non-cancelable toast dialog on its first tick and dismisses it when the two
                // seconds end.
                if (addressId.equals("0")) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new CountDownTimer(2000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            if (toastDialog == null) {
                                toastDialog = new ToastDialog(TakeOutConfrimOrderActivity.this);
                                toastDialog.setText("请填写地址");
                                toastDialog.getWindow().setDimAmount(0f);
                                toastDialog.setCancelable(false);
                                toastDialog.show();
                            }
                        }

                        public void onFinish() {
                            if (toastDialog != null) {
                                toastDialog.dismiss();
                                toastDialog = null;
                            }
                        }
                    }.start();
                } else {

                    // This guard stops repeated taps from inserting the order twice; only an
                    // insert failure resets it.
                    if (isFirstPay) {
                        isFirstPay = false;
                        getCartOrderInsert.userId = BaseApplication.BasePreferences.readUID();
                        getCartOrderInsert.addressId = addressId;
                        getCartOrderInsert.businessId = businessId;
                        getCartOrderInsert.money = BaseApplication.changeMoneydouble(allPrice);
                        getCartOrderInsert.remarks = remarks;
                        getCartOrderInsert.execute();
                    }
                }
                break;
        }
    }

    private boolean isFirstPay = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static callback stops other code from updating views of a destroyed
        // activity.
        takeoutConfirmA = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001://设置支付密码
                if (resultCode == RESULT_OK) {
                    // Re-read from the result so the balance path treats the password as set.
                    obj = data.getBooleanExtra("obj", false);
                    // onActivityResult runs before onResume, so this flag is set in time for
                    // onResume to skip noPay.
                    isToSetPwd = true;
                    payDialog();
                }
                break;
            case 1003://备注
                if (resultCode == RESULT_OK) {
                    // Stored for the next order insert and shown in darker text in place of the
                    // placeholder.
                    remarks = data.getStringExtra("remarks");
                    remarksTv.setText(remarks);
                    remarksTv.setTextColor(getResources().getColor(R.color.gray32));
                }
                break;
        }
    }
}
