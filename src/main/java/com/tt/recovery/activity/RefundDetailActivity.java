/*
 * Shows one refund request, identified by the id passed in the intent, and lets the current user
 * act on it. The user's role is found by comparing the intent's sellerId with the stored user id.
 * initData starts three independent requests: the explanatory text, the customer-service phone
 * number and the refund detail. The detail response sets orderStatus, chooses which action buttons
 * appear and may start a countdown. initData runs on create, on every resume, after a successful
 * intervention request, when the countdown ends and through the static refundDetailA hook. The
 * agree and revoke requests close the screen when they succeed.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.RefundIconAdapter;
import com.tt.recovery.conn.GetAgreeRefund;
import com.tt.recovery.conn.GetInterposeRefund;
import com.tt.recovery.conn.GetRefundText;
import com.tt.recovery.conn.GetRevokeRefund;
import com.tt.recovery.conn.GetSelectPhone;
import com.tt.recovery.conn.GetUsedRefundOrderInfo;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.List;

public class RefundDetailActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.detail_time_tv)
    private TextView detailTimeTv;
    @BoundView(R.id.notice_tv)
    private TextView noticeTv;
    @BoundView(R.id.refund_detail_tv)
    private TextView refundDetailTv;
    @BoundView(R.id.refund_detail_time_tv)
    private TextView refundDetailTimeTv;
    @BoundView(R.id.refund_detail_type_tv)
    private TextView refundDetailTypeTv;
    @BoundView(R.id.refund_detail_amount_tv)
    private TextView refundDetailAmountTv;
    @BoundView(R.id.refund_detail_reason_tv)
    private TextView refundDetailReasonTv;
    @BoundView(R.id.refund_detail_instructions_tv)
    private TextView refundDetailInstructionsTv;
    @BoundView(R.id.refund_detail_info_tv)
    private TextView refundDetailInfoTv;
    @BoundView(R.id.detail_gv)
    private AppAdaptGrid detailGv;
    private RefundIconAdapter adapter;
    private List<String> list = new ArrayList<>();
    @BoundView(R.id.refund_detail_wuliu_ll)
    private LinearLayout refundDetailWuliuLl;
    @BoundView(R.id.refund_detail_company_tv)
    private TextView refundDetailCompanyTv;
    @BoundView(R.id.refund_detail_courier_number_tv)
    private TextView refundDetailCourierNumberTv;
    @BoundView(isClick = true, value = R.id.refund_detail_courier_number_rl)
    private RelativeLayout refundDetailCourierNumberRl;
    @BoundView(R.id.refund_detail_refuse_tv)
    private TextView refundDetailRefuseTv;
    @BoundView(R.id.refund_detail_sv)
    private NestedScrollView refundDetailSv;
    @BoundView(isClick = true, value = R.id.refuse_tv)
    private TextView refuseTv;
    @BoundView(isClick = true, value = R.id.agree_tv)
    private TextView agreeTv;
    @BoundView(isClick = true, value = R.id.right_tv)
    private TextView rightTv;
    /**
     * Both come from intent extras in onCreate, so they must be set before initData, which sends
     * id.
     */
    private String sellerId = "";
    private String id = "";
    private String tel = "";
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    private GetSelectPhone getSelectPhone = new GetSelectPhone(new AsyCallBack<GetSelectPhone.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetSelectPhone.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // Caches the number for the contact-service button. Until this succeeds, tel is "",
            // and dialing then uses "tel:" with no number.
            tel = info.tel;
        }
    });

    /**
     * On API 23+ without the permission, this asks for it first and opens the dial screen once the
     * user has answered.
     */
    public void onCall(String tel) {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
            if (ContextCompat.checkSelfPermission(this, mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, mPermissionList, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                callDirectly(tel);
            }
        } else {//小于23直接拨打电话
            callDirectly(tel);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_CALL_PHONE) {
            // Dials whatever the grant result is, using the cached tel field rather than the
            // argument that was passed to onCall.
            callDirectly(tel);
        }
    }

    private void callDirectly(String tel) {

        // ACTION_DIAL only opens the dialer with the number filled in. The resolveActivity check
        // skips startActivity on devices that have no dialer, which would otherwise throw
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tel));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private GetUsedRefundOrderInfo getUsedRefundOrderInfo = new GetUsedRefundOrderInfo(new AsyCallBack<GetUsedRefundOrderInfo.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetUsedRefundOrderInfo.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            refundDetailTimeTv.setText(info.createTime);
            refundDetailTypeTv.setText(info.type);
            refundDetailAmountTv.setText("￥" + info.refundPrice);
            refundDetailReasonTv.setText(info.refundReason);
            refundDetailInstructionsTv.setText(info.refundExplain);
            orderStatus = info.orderStatus;
            old_orderStatus = info.old_orderStatus;
            // Cancels a timer left from an earlier load, so repeated reloads never leave two
            // countdowns writing to detailTimeTv.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Status "5" shows agree and refuse to the seller, and only the revoke button to
            // anyone else. "6" closes the screen. "7" hides all actions from the seller and shows
            // the buyer revoke plus the refusal text. "9" shows the notice and refusal text and
            // hides every action. Any other status leaves the views as they were.
            switch (orderStatus) {
                case "5":
                    noticeTv.setVisibility(View.GONE);
                    refuseTv.setVisibility(View.VISIBLE);
                    refundDetailRefuseTv.setVisibility(View.GONE);
                    if (sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                        agreeTv.setVisibility(View.VISIBLE);
                        refuseTv.setText("拒绝");
                    } else {
                        agreeTv.setVisibility(View.INVISIBLE);
                        refuseTv.setText("撤销申请");
                    }
                    daojishi(info.overTime);
                    break;
                case "6":
                    finish();
                    break;
                case "7":
                    noticeTv.setVisibility(View.GONE);
                    if (sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                        agreeTv.setVisibility(View.INVISIBLE);
                        refuseTv.setVisibility(View.INVISIBLE);
                        refundDetailRefuseTv.setVisibility(View.GONE);

                    } else {
                        agreeTv.setVisibility(View.INVISIBLE);
                        refuseTv.setText("撤销申请");
                        refundDetailRefuseTv.setVisibility(View.VISIBLE);
                    }

                    break;
                case "9":
                    noticeTv.setVisibility(View.VISIBLE);
                    refundDetailRefuseTv.setVisibility(View.VISIBLE);
                    agreeTv.setVisibility(View.INVISIBLE);
                    refuseTv.setVisibility(View.INVISIBLE);
                    interventionTv.setVisibility(View.INVISIBLE);
                    daojishi(info.overTime);
                    break;
            }
            // Replaces the image grid's contents in place, because the adapter was built around
            // this same list.
            list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            // Only the return-and-refund type shows the logistics block. Its tracking number is
            // kept for the logistics click.
            if (info.type.equals("退货退款")) {
                refundDetailWuliuLl.setVisibility(View.VISIBLE);
                refundDetailCompanyTv.setText(info.expressCompany);
                refundDetailCourierNumberTv.setText(info.expressNum);
                expressNum = info.expressNum;
            } else {
                refundDetailWuliuLl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed detail load shows the server message and closes the screen.
            UtilToast.show(toast);
            finish();
        }
    });
    private String expressNum = "";
    /**
     * Static hook that other code can use to reload the live instance. onDestroy always clears it.
     */
    public static RefundDetailActivity.RefundDetailA refundDetailA;
    @BoundView(isClick = true, value = R.id.intervention_tv)
    private TextView interventionTv;
    private GetAgreeRefund getAgreeRefund = new GetAgreeRefund(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int what, Object info) throws Exception {
            super.onSuccess(toast, what, info);
            finish();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Shows the server message whether the request succeeded or failed. The screen closes
            // only on success.
            super.onEnd(toast, what);
            UtilToast.show(toast);
        }
    });
    private GetRevokeRefund getRevokeRefund = new GetRevokeRefund(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int what, Object info) throws Exception {
            super.onSuccess(toast, what, info);
            finish();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            UtilToast.show(toast);
        }
    });
    private CountDownTimer countDownTimer;
    private GetInterposeRefund getInterposeRefund = new GetInterposeRefund(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int what, Object info) throws Exception {
            super.onSuccess(toast, what, info);
            // After a successful intervention request, everything is reloaded so the new status
            // and buttons are shown.
            initData();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            UtilToast.show(toast);
        }
    });
    private GetRefundText getRefundText = new GetRefundText(new AsyCallBack<GetRefundText.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetRefundText.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // Anyone who is not the seller sees selldata, and the seller sees buydata.
            if (!sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                refundDetailInfoTv.setText(info.selldata);
            } else {
                refundDetailInfoTv.setText(info.buydata);
            }
            refundDetailRefuseTv.setText(info.refunddata);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        sellerId = getIntent().getStringExtra("sellerId");
        id = getIntent().getStringExtra("id");
        initView();
        initData();
        refundDetailA = new RefundDetailA() {
            @Override
            public void refresh() {
                RefundDetailActivity.this.initData();
            }
        };
    }

    private void initData() {
        getRefundText.execute();
        // The phone lookup always asks for id "1", so it does not depend on this order.
        getSelectPhone.id = "1";
        getSelectPhone.execute();
        getUsedRefundOrderInfo.usedOrderId = id;
        getUsedRefundOrderInfo.execute();


    }

    private void initView() {
        titleTv.setText("退款详情");
        rightTv.setText("联系客服");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        refundDetailTv.setText("买家申请退货退款");

        refundDetailSv.scrollTo(0, 20);
        adapter = new RefundIconAdapter(this, list);
        detailGv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.refuse_tv:
                // A non-seller revokes the request straight away. The seller instead goes to the
                // refusal screen with the order id and old_orderStatus.
                if (!sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                    getRevokeRefund.usedOrderId = id;
                    getRevokeRefund.execute();
                } else {
                    startActivity(new Intent(RefundDetailActivity.this, RefuseActivity.class).putExtra("id", id).putExtra("orderStatus", old_orderStatus));
                }
                break;
            case R.id.agree_tv:
                getAgreeRefund.usedOrderId = id;
                getAgreeRefund.execute();
                break;
            case R.id.refund_detail_courier_number_rl:
                startActivity(new Intent(RefundDetailActivity.this, LookLogisticsActivity.class).putExtra("src", expressNum).putExtra("addressStr", ""));
                break;
            case R.id.intervention_tv:
                // Intervention is only sent while orderStatus is "7". In any other status the hint
                // depends on the role. Before the first detail load, orderStatus is "", so the
                // hint is shown.
                if (orderStatus.equals("7")) {
                    getInterposeRefund.usedOrderId = id;
                    getInterposeRefund.execute();
                } else {
                    if (sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                        UtilToast.show("请先拒绝退款再申请平台介入");
                    } else {
                        UtilToast.show("请等待卖家处理");
                    }
                }
                break;
            case R.id.right_tv:
                onCall(tel);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that onFinish cannot call initData after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        refundDetailA = null;
        super.onDestroy();
    }

    /**
     * Both are "" until the first detail load succeeds. old_orderStatus is forwarded to the
     * refusal screen.
     */
    private String orderStatus = "";
    private String old_orderStatus = "";

    /**
     * overTime is passed to CountDownTimer as milliseconds and ticks once per second. A value of
     * zero or less starts no timer and leaves detailTimeTv as it was.
     */
    private void daojishi(int overTime) {

        if (overTime > 0) {
            detailTimeTv.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(overTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: millisUntilFinished 90061000 gives 90061 s, so day 1, h 25 % 24 =
                    // 1, m 61 / 60 = 1 and s 61 % 60 = 1, shown as "1天01小时01分01秒".
                    long time = millisUntilFinished / 1000;
                    //转化成"天,时,分,秒"
                    int day = (int) (time / (24 * 3600));
                    int h = (int) (time / 3600 % 24);
                    int m = (int) (time % 3600 / 60);
                    int s = (int) (time % 3600 % 60);
                    // The day count is not padded, and hours, minutes and seconds are padded to
                    // two digits.
                    String dStr = "" + day;
                    String hStr = "";
                    if (h < 10) {
                        hStr = "0" + h;
                    } else {
                        hStr = "" + h;
                    }
                    String mStr = "";
                    if (m < 10) {
                        mStr = "0" + m;
                    } else {
                        mStr = "" + m;
                    }
                    String sStr = "";
                    if (s < 10) {
                        sStr = "0" + s;
                    } else {
                        sStr = "" + s;
                    }
                    if (null != detailTimeTv) {
                        detailTimeTv.setText(dStr + "天" + hStr + "小时" + mStr + "分" + sStr + "秒");
                    }

                }

                @Override
                public void onFinish() {
                    // When the countdown reaches zero, initData reloads the data so the status the
                    // server now holds is displayed.
                    initData();
                }
            }.start();
        }
    }

    public interface RefundDetailA {
        void refresh();
    }
}
