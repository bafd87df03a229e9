/*
 * Lets the user change the payment password. Confirm reads the three fields and checks them in
 * order: old filled, new filled, new exactly 6 characters, confirmation equal. The first check
 * that fails shows a toast. Only when all pass does it fill and execute the GetUpdatePayPwd
 * request; success closes the screen, and onEnd shows the request's message. Each eye button flips
 * its field between masked and plain text.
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
import com.tt.recovery.conn.GetUpdatePayPwd;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class UpdatePayPwdActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.old_payPwd_et)
    private EditText oldPayPwdEt;
    @BoundView(R.id.old_payPwd_pwd_img)
    private ImageView oldPayPwdPwdImg;
    @BoundView(isClick = true, value = R.id.old_payPwd_right_ll)
    private LinearLayout oldPayPwdRightLl;
    @BoundView(R.id.new_payPwd_et)
    private EditText newPayPwdEt;
    @BoundView(R.id.new_payPwd_img)
    private ImageView newPayPwdImg;
    @BoundView(isClick = true, value = R.id.new_payPwd_right_ll)
    private LinearLayout newPayPwdRightLl;
    @BoundView(R.id.again_payPwd_et)
    private EditText againPayPwdEt;
    @BoundView(R.id.again_payPwd_img)
    private ImageView againPayPwdImg;
    @BoundView(isClick = true, value = R.id.again_payPwd_right_ll)
    private LinearLayout againPayPwdRightLl;
    @BoundView(isClick = true, value = R.id.confrim_tv)
    private TextView confrimTv;
    /**
     * One flag per field, true while the field is masked; onCreate masks all three fields,
     * matching these starting values.
     */
    private boolean oldisChecked = true;
    private boolean newisChecked = true;
    private boolean againisChecked = true;
    private GetUpdatePayPwd getUpdatePayPwd = new GetUpdatePayPwd(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows whatever message the request reports as a toast.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pay_pwd);
        titleTv.setText("修改支付密码");
        ScaleScreenHelperFactory.getInstance()
                .loadViewWidthHeight(
                        titlebarLine,
                        0,
                        BaseApplication.getstatusBarHeight());
        oldPayPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPayPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        againPayPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.confrim_tv:
                // Input is trimmed, so spaces around a password are ignored; " 123456 " is checked
                // and sent as "123456".
                String oldPayPwdEtTex = oldPayPwdEt.getText().toString().trim();
                String newPayPwdEtTex = newPayPwdEt.getText().toString().trim();
                String againPayPwdEtTex = againPayPwdEt.getText().toString().trim();
                if (oldPayPwdEtTex.equals("")) {
                    UtilToast.show(getResources().getString(R.string.old_pay_pwd_hint));
                } else {
                    if (newPayPwdEtTex.length() == 0) {
                        UtilToast.show(getResources().getString(R.string.pay_new_pwd_hint));
                    } else {
                        // The new password must be exactly 6 characters, as the message says.
                        if (newPayPwdEtTex.length() != 6) {
                            UtilToast.show("密码长度为6位");
                        } else {
                            // An empty confirmation field fails this comparison, so it needs no
                            // separate emptiness check.
                            if (newPayPwdEtTex.equals(againPayPwdEtTex)) {
                                getUpdatePayPwd.oldPayPwd = oldPayPwdEtTex;
                                // The user id is read from stored preferences at submit time.
                                getUpdatePayPwd.userId = BaseApplication.BasePreferences.readUID();
                                getUpdatePayPwd.newPayPwd = newPayPwdEtTex;
                                getUpdatePayPwd.execute();
                            } else {
                                UtilToast.show("密码不一致，请确认密码");
                            }

                        }

                    }
                }
                break;
            case R.id.old_payPwd_right_ll:
                isShow(oldisChecked, oldPayPwdEt, oldPayPwdPwdImg, 1);
                break;
            case R.id.new_payPwd_right_ll:
                isShow(newisChecked, newPayPwdEt, newPayPwdImg, 2);
                break;
            case R.id.again_payPwd_right_ll:
                isShow(againisChecked, againPayPwdEt, againPayPwdImg, 3);
                break;
        }
    }

    /**
     * ischeck is only a copy of the flag, so witch (1 old, 2 new, 3 confirm) picks which field's
     * flag to flip. A true flag switches the field to plain text with the open-eye icon; a false
     * flag masks it again with the closed-eye icon.
     */
    private void isShow(boolean ischeck, EditText editText, ImageView ivISSHOW, int witch) {
        if (ischeck) {
            if (witch == 1) {
                oldisChecked = false;
            }
            if (witch == 2) {
                newisChecked = false;
            }
            if (witch == 3) {
                againisChecked = false;
            }
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivISSHOW.setImageResource(R.mipmap.mima_xs);
        } else {
            if (witch == 1) {
                oldisChecked = true;
            }
            if (witch == 2) {
                newisChecked = true;
            }
            if (witch == 3) {
                againisChecked = true;
            }
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivISSHOW.setImageResource(R.mipmap.mima_bxs);
        }
        // Moves the cursor to the end of the text after the transformation is swapped.
        editText.setSelection(editText.getText().length());
    }

}
