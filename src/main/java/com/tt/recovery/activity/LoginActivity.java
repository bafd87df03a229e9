/*
 * Checks the phone number and password on the login tap, then sends them through GetLogin. Its
 * success callback stores the returned uid and the number held in mobile, calls
 * BaseApplication.setTagUtils.setTags, opens the main screen and closes the login screen. The
 * mobile field carries the number from the click handler to the callback, so it holds whatever was
 * submitted last.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetLogin;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

/**
 * 登录: phone and password; on success it stores the uid and number and opens the main screen,
 * as RegisterActivity does after its own login.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.login_phone_et)
    private EditText loginPhoneEt;
    @BoundView(R.id.login_password_et)
    private EditText loginPasswordEt;
    @BoundView(value = R.id.login_tv, isClick = true)
    private TextView loginTv;
    @BoundView(value = R.id.login_register_tv, isClick = true)
    private TextView loginRegisterTv;
    @BoundView(value = R.id.login_forget_tv, isClick = true)
    private TextView loginForgetTv;

    /**
     * Set on each login tap and read in onSuccess; empty until the first tap.
     */
    private String mobile = "";
    /**
     * The request and its callback are made once with the activity, and every login tap reuses
     * them.
     */
    private GetLogin getLogin = new GetLogin(new AsyCallBack<GetLogin.Info>() {
        @Override
        public void onSuccess(String t, int page, GetLogin.Info info) throws Exception {
            super.onSuccess(t, page, info);
            BaseApplication.BasePreferences.saveUID(info.uid);
            BaseApplication.BasePreferences.saveMobile(mobile);
            BaseApplication.setTagUtils.setTags(context);
            startVerifyActivity(MainActivity.class);
            // Closes login so going back from the main screen does not return here.
            finish();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        titleTv.setText("登录");
        // Sizes the title bar line to the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.login_tv:
                // The checks run in order (empty number, number format through isMobile, empty
                // password), and only the first one that fails shows its toast.
                mobile = loginPhoneEt.getText().toString().trim();
                // The password is trimmed too, so one made only of spaces counts as empty.
                String pwd = loginPasswordEt.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                } else if (pwd.length() == 0) {
                    UtilToast.show("请输入密码");
                } else {
                    // The request fields are set just before execute, since the same GetLogin
                    // object serves every tap.
                    getLogin.username = mobile;
                    getLogin.pwd = pwd;
                    getLogin.execute(this);
                }
                break;
            case R.id.login_register_tv:
                // Register and forgotten password open through startVerifyActivity like the main
                // screen.
                startVerifyActivity(RegisterActivity.class);
                break;
            case R.id.login_forget_tv:
                startVerifyActivity(ForgetPwdActivity.class);
                break;
        }
    }
}
