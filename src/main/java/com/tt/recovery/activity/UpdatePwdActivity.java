/*
 * Lets the user change the login password. Confirm trims the three fields and checks them in
 * order: the old one is filled, the new one is filled and 6 to 16 characters long, and the
 * confirmation matches. The first check that fails shows a toast. When all pass it fills and
 * executes the GetUpdatePwd request; success closes the screen, and onEnd shows the request's
 * message. The eye buttons toggle each field between masked and plain text.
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
import com.tt.recovery.conn.GetUpdatePwd;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.update_old_password_et)
    private EditText updateOldPasswordEt;
    @BoundView(R.id.update_old_pwd_img)
    private ImageView updateOldPwdImg;
    @BoundView(isClick = true, value = R.id.update_old_pwd_right_ll)
    private LinearLayout updateOldPwdRightLl;
    @BoundView(R.id.update_new_password_et)
    private EditText updateNewPasswordEt;
    @BoundView(R.id.update_new_pwd_img)
    private ImageView updateNewPwdImg;
    @BoundView(isClick = true, value = R.id.update_new_pwd_right_ll)
    private LinearLayout updateNewPwdRightLl;
    @BoundView(R.id.update_again_password_et)
    private EditText updateAgainPasswordEt;
    @BoundView(R.id.update_again_pwd_img)
    private ImageView updateAgainPwdImg;
    @BoundView(isClick = true, value = R.id.update_again_pwd_right_ll)
    private LinearLayout updateAgainPwdRightLl;
    @BoundView(isClick = true, value = R.id.confrim_tv)
    private TextView confrimTv;
    /**
     * A true flag means the next eye tap shows that field as plain text; onCreate sets no masking
     * here, so any starting mask comes from the layout.
     */
    private boolean oldisChecked = true;
    private boolean newisChecked = true;
    private boolean againisChecked = true;
    private GetUpdatePwd getUpdatePwd = new GetUpdatePwd(new AsyCallBack<Object>() {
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
        setContentView(R.layout.activity_update_pwd);
        initView();
    }

    private void initView() {
        titleTv.setText("修改登录密码");
        ScaleScreenHelperFactory.getInstance()
                .loadViewWidthHeight(
                        titlebarLine,
                        0,
                        BaseApplication.getstatusBarHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.update_old_pwd_right_ll:
                isShow(oldisChecked, updateOldPasswordEt, updateOldPwdImg, 1);
                break;
            case R.id.update_new_pwd_right_ll:
                isShow(newisChecked, updateNewPasswordEt, updateNewPwdImg, 2);
                break;
            case R.id.update_again_pwd_right_ll:
                isShow(againisChecked, updateAgainPasswordEt, updateAgainPwdImg, 3);
                break;
            case R.id.confrim_tv:
                // Trimming means surrounding spaces don't count toward the length limits.
                String updateOldPassword = updateOldPasswordEt.getText().toString().trim();
                String updateNewPassword = updateNewPasswordEt.getText().toString().trim();
                String updateAgainPassword = updateAgainPasswordEt.getText().toString().trim();

                if (updateOldPassword.equals("")) {
                    UtilToast.show(getResources().getString(R.string.old_pwd_hint));
                } else if (updateNewPassword.length() == 0) {
                    UtilToast.show(getResources().getString(R.string.update_new_pwd_hint));

                } else {
                    // Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 fail.
                    if (updateNewPassword.length() < 6 || updateNewPassword.length() > 16) {
                        UtilToast.show("密码长度为6-16位");
                    } else {
                        // The new password is non-empty at this point, so an empty confirmation
                        // fails here.
                        if (updateNewPassword.equals(updateAgainPassword)) {
                            getUpdatePwd.oldPwd = updateOldPassword;
                            // The user id is read from stored preferences at submit time.
                            getUpdatePwd.userId = BaseApplication.BasePreferences.readUID();
                            getUpdatePwd.newPwd = updateNewPassword;
                            getUpdatePwd.execute();
                        } else {
                            UtilToast.show("密码不一致，请确认密码");
                        }

                    }
                }
                break;
        }
    }

    /**
     * witch picks which flag to flip (1 old, 2 new, 3 confirm) because ischeck is only a copy. A
     * true flag switches the field to plain text with the open-eye icon; false restores masking
     * with the closed-eye icon.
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
        // Keeps the cursor at the end after changing how the text is shown.
        editText.setSelection(editText.getText().length());
    }
}
