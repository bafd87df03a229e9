/*
 * Screen for setting a payment password, confirmed with an SMS verification code. Tapping the code
 * button sends the SMS request for the stored user id and, on success, starts the button's
 * countdown. Tapping confirm checks the code and password on the device before submitting both
 * with the user id. A successful submission sets RESULT_OK with a boolean extra obj set to true
 * and closes the screen. Each of the two requests shows the toast text it receives in onEnd.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetSendSms;
import com.tt.recovery.conn.GetSetPayment;
import com.tt.recovery.view.AppGetVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.payPwd_tel_tv)
    private TextView payPwdTelTv;//手机号
    @BoundView(R.id.verification_code_et)
    private EditText verificationCodeEt;//验证码
    @BoundView(isClick = true, value = R.id.setPayPwd_get_code)
    private AppGetVerification setPayPwdGetCode;//获取验证码
    @BoundView(R.id.pay_pwd_et)
    private EditText payPwdEt;//支付密码
    @BoundView(isClick = true, value = R.id.confrim_tv)
    private TextView confrimTv;//确定
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;

    /**
     * The countdown starts only in onSuccess, so a failed send leaves the button ready for another
     * tap.
     */
    private GetSendSms getSendSms = new GetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object infos) throws Exception {
            super.onSuccess(toast, type, infos);
            setPayPwdGetCode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private GetSetPayment getSetPayment = new GetSetPayment(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object infos) throws Exception {
            super.onSuccess(toast, type, infos);
            // The obj extra set to true tells a caller that reads the result that a payment
            // password now exists.
            Intent intent = new Intent();
            intent.putExtra("obj",true);
            setResult(RESULT_OK,intent);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_pay_pwd);

        titleTv.setText("设置支付密码");

        // The mobile number is only displayed here; the SMS request identifies the user by UID,
        // not by this number.
        mobile = BaseApplication.BasePreferences.readMobile();
        payPwdTelTv.setText(mobile);

        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        // Masks the typed payment password instead of showing it as plain text.
        payPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.setPayPwd_get_code:
                getSendSms.userId = BaseApplication.BasePreferences.readUID();
                getSendSms.execute();
                break;
            case R.id.confrim_tv:
                // Both inputs are trimmed, so spaces at either end are neither counted in the
                // length check nor sent to the server.
                String code = verificationCodeEt.getText().toString().trim();
                String pwd = payPwdEt.getText().toString().trim();

                // Checks run in order and stop at the first failure: empty code, then empty
                // password, then a password under six characters. For example 12345 is rejected,
                // while 123456 and anything longer passes, because no upper bound is checked here.
                if (code.equals("")){
                    UtilToast.show("请输入验证码");
                }else if (pwd.length() == 0){
                    UtilToast.show("请输入密码");
                }else if (pwd.length()<6){
                    UtilToast.show("密码长度为6位");
                }else{
                    // userId, code and payPwd are assigned just before execute, so each submission
                    // carries the current field values.
                    getSetPayment.userId = BaseApplication.BasePreferences.readUID();
                    getSetPayment.code = code;
                    getSetPayment.payPwd = pwd;
                    getSetPayment.execute();
                }
                break;
        }
    }
}
