/*
 * Resets a forgotten password using a phone number, an SMS code and a new password. Tapping the
 * code button validates the phone and sends it with state "forget" through getSetSendSms; on
 * success the button starts its countdown and the number is remembered in tel. The confirm tap
 * reads the inputs again, requires the phone to equal tel so the code belongs to that number,
 * checks the password length, then posts phone, password and code through getSetPwd and finishes
 * once that succeeds. A separate tap switches the password field between hidden and shown.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetSetPwd;
import com.tt.recovery.conn.GetSetSendSms;
import com.tt.recovery.view.AppGetVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.forgetPwd_tel_et)
    private EditText forgetPwdTelEt;

    @BoundView(R.id.forget_new_password_et)
    private EditText forgetNewPasswordEt;
    @BoundView(R.id.forget_new_pwd_img)
    private ImageView forgetNewPwdImg;
    @BoundView(value = R.id.forget_new_pwd_right_ll, isClick = true)
    private LinearLayout forgetNewPwdRightLl;
    @BoundView(R.id.forgetPwd_code_et)
    private EditText forgetPwdCodeEt;
    @BoundView(value = R.id.forgetPwd_get_code, isClick = true)
    private AppGetVerification forgetPwdGetCode;
    @BoundView(value = R.id.confrim_tv, isClick = true)
    private TextView confrimTv;
    @BoundView(value = R.id.clear_right_ll, isClick = true)
    private LinearLayout clearRightLl;

    /**
     * True while the new password is masked; each tap on the eye area flips it and swaps the icon
     * to match.
     */
    private boolean isChecked = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        titleTv.setText("忘记密码");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.clear_right_ll:
                forgetPwdTelEt.setText("");
                break;
            case R.id.forget_new_pwd_right_ll:/**显示密码或隐藏密码**/
                if (isChecked) {
                    forgetNewPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = false;
                    forgetNewPwdImg.setImageResource(R.mipmap.mima_xs);
                    // Puts the cursor back at the end of the text after the transformation change,
                    // so typing continues after the last character.
                    forgetNewPasswordEt.setSelection(forgetNewPasswordEt.getText().length());
                } else {
                    forgetNewPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = true;
                    forgetNewPwdImg.setImageResource(R.mipmap.mima_bxs);
                    forgetNewPasswordEt.setSelection(forgetNewPasswordEt.getText().length());

                }
                break;
            case R.id.forgetPwd_get_code:
                // The number is checked here but copied into tel only once the SMS request
                // succeeds, so a failed send leaves the earlier number in place.
                mobile = forgetPwdTelEt.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                    return;
                }
                if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                    return;
                }
                getSetSendSms.phoneNumbers = mobile;
                getSetSendSms.state = "forget";
                getSetSendSms.execute();
                break;
            case R.id.confrim_tv:
                mobile = forgetPwdTelEt.getText().toString().trim();
                String code = forgetPwdCodeEt.getText().toString().trim();
                pwd1 = forgetNewPasswordEt.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                    return;
                }
                if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                    return;
                }
                if (code.equals("")) {
                    UtilToast.show("请输入验证码");
                    return;
                }
                // tel is empty until a code has been sent successfully, so confirming without one
                // always fails here; editing the number after requesting the code also fails this
                // check.
                if (!tel.equals(mobile)) {
                    UtilToast.show("输入手机号与验证码不匹配");
                    return;
                }
                if (pwd1.length() == 0) {
                    UtilToast.show("请输入密码");
                    return;
                }
                // Length bounds are inclusive: 6 and 16 characters pass, 5 or 17 are rejected. The
                // length is measured after trim, so leading and trailing spaces do not count.
                if (pwd1.length() < 6 || pwd1.length() > 16) {
                    UtilToast.show("密码长度为6-16位");
                    return;
                }
                getSetPwd.phoneNumbers = mobile;
                getSetPwd.pwd = pwd1;
                getSetPwd.code = code;
                getSetPwd.execute(this);
                break;
            default:
                break;
        }
    }

    /**
     * tel is set only here, from phoneNumbers, which ties the later confirm check to the number
     * the code was actually sent to.
     */
    private GetSetSendSms getSetSendSms = new GetSetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            forgetPwdGetCode.startCountDown();
            tel = getSetSendSms.phoneNumbers;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * mobile holds the last number read from the field, tel the number the last successful SMS
     * went to, and pwd1 the trimmed new password.
     */
    private String mobile = "";
    private String tel = "";
    private String pwd1 = "";

    private GetSetPwd getSetPwd = new GetSetPwd(new AsyCallBack<Object>() {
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
}
