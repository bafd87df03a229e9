/*
 * Settings screen that shows the stored mobile number and sends row taps to the password, address,
 * feedback and web-page screens. It can also open the dialer with a contact number or log the user
 * out. Two requests run on creation. One reports whether a payment password exists, which decides
 * whether the set row or the modify row is visible. The other loads the contact number into tel.
 * The payment-password query runs again on every resume, so the rows follow changes made on the
 * password screens while this screen stays in the back stack. Contact taps go through onCall,
 * which may first ask for a runtime permission before callDirectly opens the dialer.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetSelectByPayPwd;
import com.tt.recovery.conn.GetSelectPhone;
import com.tt.recovery.dialog.EmptyDialog;
import com.tt.recovery.receiver.MessagesReceiver;
import com.tt.recovery.util.AppManager;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.change_login_password_rl, isClick = true)
    private RelativeLayout changeLoginPasswordRl;
    @BoundView(value = R.id.set_payment_password_rl, isClick = true)
    private RelativeLayout setPaymentPasswordRl;
    @BoundView(value = R.id.modify_payment_password_rl, isClick = true)
    private RelativeLayout modifyPaymentPasswordRl;
    @BoundView(value = R.id.shipping_address_rl, isClick = true)
    private RelativeLayout shippingAddressRl;
    @BoundView(value = R.id.feedback_rl, isClick = true)
    private RelativeLayout feedbackRl;
    @BoundView(value = R.id.contact_us_rl, isClick = true)
    private RelativeLayout contactUsRl;
    @BoundView(value = R.id.yinsi_rl, isClick = true)
    private RelativeLayout yinsiRl;
    @BoundView(value = R.id.fuwu_rl, isClick = true)
    private RelativeLayout fuwuRl;
    @BoundView(value = R.id.about_rl, isClick = true)
    private RelativeLayout aboutRl;
    @BoundView(value = R.id.log_out_tv, isClick = true)
    private TextView logOutTv;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.user_tel_tv)
    private TextView userTelTv;

    /**
     * Last reported payment-password state. It is false until the query succeeds, and the two
     * rows' visibility is only changed inside the success callback below.
     */
    private boolean obj = false;

    /**
     * True shows only the modify row and false only the set row, so after each success exactly one
     * of the two is visible.
     */
    private GetSelectByPayPwd getSelectByPayPwd = new GetSelectByPayPwd(new AsyCallBack<GetSelectByPayPwd.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByPayPwd.Info infos) throws Exception {
            super.onSuccess(toast, type, infos);
            obj = infos.obj;
            if (obj){
                setPaymentPasswordRl.setVisibility(View.GONE);
                modifyPaymentPasswordRl.setVisibility(View.VISIBLE);
            }else {
                setPaymentPasswordRl.setVisibility(View.VISIBLE);
                modifyPaymentPasswordRl.setVisibility(View.GONE);
            }
        }
    });

    /**
     * Contact number read by both onCall and the permission callback. It stays empty until the
     * phone lookup succeeds; a tap before then hands the dialer a tel: URI with no number.
     */
    private String tel = "";

    private GetSelectPhone getSelectPhone = new GetSelectPhone(new AsyCallBack<GetSelectPhone.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectPhone.Info infos) throws Exception {
            super.onSuccess(toast, type, infos);
            tel = infos.tel;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set);

        initView();

        // The user id is read from preferences right before each execute, so the query always uses
        // the account stored at that moment.
        getSelectByPayPwd.userId = BaseApplication.BasePreferences.readUID();
        getSelectByPayPwd.execute();

        getSelectPhone.id = "1";
        getSelectPhone.execute();
    }

    private void initView() {
        titleTv.setText("设置");
        // Gives the title-bar spacer view the status-bar height so the title is pushed below the
        // system status bar.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        // Shows the mobile number cached in preferences; neither request on this screen changes
        // it.
        userTelTv.setText(BaseApplication.BasePreferences.readMobile());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-queried on every resume. On first launch this runs right after the same query issued
        // in onCreate; later it picks up a password set or changed on another screen.
        getSelectByPayPwd.userId = BaseApplication.BasePreferences.readUID();
        getSelectByPayPwd.execute();
    }

    @Override
    public void onClick(View v) {
        // Most rows open their screen through startVerifyActivity, while the address row and the
        // three web rows call startActivity directly.
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.change_login_password_rl:
                startVerifyActivity(UpdatePwdActivity.class);
                break;
            case R.id.set_payment_password_rl:
                startVerifyActivity(SetPayPwdActivity.class);
                break;
            case R.id.modify_payment_password_rl:
                startVerifyActivity(UpdatePayPwdActivity.class);
                break;
            case R.id.shipping_address_rl:
                startActivity(new Intent(this, AddressActivity.class).putExtra("type", 0));
                break;
            case R.id.feedback_rl:
                startVerifyActivity(FeedBackActivity.class);
                break;
            case R.id.contact_us_rl:
                // Passes whatever tel holds at tap time, which depends on whether the phone lookup
                // has finished.
                onCall(tel);
                break;
            case R.id.yinsi_rl:
                jumpWeb("http://203.0.113.10:8080/PromissionPro/xieyi.html","隐私协议");
                break;
            case R.id.fuwu_rl:
                jumpWeb("http://203.0.113.10:8080/PromissionPro/fuwuxieyi.html","服务协议");
                break;
            case R.id.about_rl:
                jumpWeb("http://203.0.113.10:8080/PromissionPro/guanyuwomen.html","关于我们");
                break;
            case R.id.log_out_tv:
                // Confirmation dialog for logging out. Only the right button does the work; the
                // left button's callback adds no action of its own.
                EmptyDialog dialog = new EmptyDialog(this) {
                    @Override
                    protected void onLeft() {

                    }

                    @Override
                    protected void onRight() {
                        // The stored UID is overwritten first, so later readUID calls no longer
                        // return this account. After that come the broadcast, the login screen
                        // launch, closing MainActivity through AppManager, clearing tags, and
                        // finishing this screen.
                        BaseApplication.BasePreferences.saveUID("");
                        BaseApplication.INSTANCE.sendBroadcast(new Intent(MessagesReceiver.ACTION));
                        startVerifyActivity(LoginActivity.class);
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                        BaseApplication.setTagUtils.clearTag();
                        finish();
                        finish();
                    }
                };
                dialog.setTitle("确定要退出此账号么？");
                dialog.setLeftText("取消");
                dialog.setRightText("确定");
                dialog.show();
                break;
        }
    }

    /**
     * Opens the in-app web screen. The URL and the page title are passed as the extras linkurl and
     * title.
     */
    private void jumpWeb(String linkurl, String title) {
        Intent intent = new Intent(this, BannerWebActivity.class);
        intent.putExtra("linkurl", linkurl);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Request code shared by requestPermissions and onRequestPermissionsResult. Any value works as
     * long as both sides compare the same constant.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * On API 23+ without CALL_PHONE, this tap asks for the permission and the dialer opens once
     * the request returns. Below API 23, or once granted, it goes straight to the dialer.
     */
    public void onCall(String phone){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {//没有打电话权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                callDirectly(phone);
            }
        } else {
            callDirectly(phone);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ACTION_DIAL needs no permission, so the dialer opens whatever the user chose.
        if (requestCode == REQUEST_CODE_ASK_CALL_PHONE) {
            callDirectly(tel);
        }
    }

    /**
     * ACTION_DIAL only fills the number into the dialer and does not place the call. The
     * resolveActivity check skips the launch when no installed app handles tel: URIs, which avoids
     * an ActivityNotFoundException.
     */
    private void callDirectly(String s) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + s));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
