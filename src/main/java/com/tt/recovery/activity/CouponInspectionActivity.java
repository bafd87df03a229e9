/*
 * Checks a coupon code that the shop enters against the server. The confirm button reads the
 * trimmed text and shows a hint toast if it is empty. Otherwise it sends the stored shop id with
 * the code, and the screen closes when the check succeeds. The server's message is shown as a
 * toast from onEnd.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetBusinessCouponVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

/**
 * 优惠券检验界面
 */
public class CouponInspectionActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.code_et)
    private EditText codeEt;
    @BoundView(value = R.id.confirm_tv, isClick = true)
    private TextView confirmTv;

    /**
     * On success the screen closes; the toast with the server's message is raised in onEnd.
     */
    private GetBusinessCouponVerification getBusinessCouponVerification=new GetBusinessCouponVerification(new AsyCallBack<Object>(){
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_inspection);
        initView();
    }

    private void initView() {
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        titleTv.setText("优惠券检验");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.confirm_tv:
                // Trimming means input made only of spaces counts as empty and never reaches the
                // server.
                String code=codeEt.getText().toString().trim();
                if(code.equals("")){
                    UtilToast.show(getResources().getString(R.string.code_hint));
                }else {
                    // The shop id is read again from stored preferences on every confirm, just
                    // before the request runs.
                    getBusinessCouponVerification.businessId= BaseApplication.BasePreferences.readShopId();
                    getBusinessCouponVerification.code=code;
                    getBusinessCouponVerification.execute();
                }
                break;
        }
    }
}
