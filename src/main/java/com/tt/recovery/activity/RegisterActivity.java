/*
 * Runs the sign-up screen: it checks the phone number, SMS code, password typed twice and the
 * agreement toggle, then sends a register request, and on success logs in with the same
 * credentials. A successful SMS request records its number in tel, and registering requires the
 * typed number to equal tel, so a code must be requested first and the number left unchanged
 * afterwards. The agreement line is built from an HTML string whose links are swapped for
 * clickable spans that open in-app web pages. Until the user accepts a tips dialog once, it
 * appears on every visit, and cancelling it closes the screen. After login the UID and mobile are
 * saved, tags are set, the main screen opens and the login screen is finished.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetLogin;
import com.tt.recovery.conn.GetRegister;
import com.tt.recovery.conn.GetSetSendSms;
import com.tt.recovery.dialog.TipsDialog;
import com.tt.recovery.util.AppManager;
import com.tt.recovery.view.AppGetVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.register_phone_et)
    private EditText registerPhoneEt;
    @BoundView(R.id.register_code_et)
    private EditText registerCodeEt;
    @BoundView(isClick = true, value = R.id.register_get_code)
    private AppGetVerification registerGetCode;
    @BoundView(R.id.register_password_et)
    private EditText registerPasswordEt;
    @BoundView(R.id.register_login_pwd_img)
    private ImageView registerLoginPwdImg;
    @BoundView(isClick = true, value = R.id.register_login_pwd_right_ll)
    private LinearLayout registerLoginPwdRightLl;
    @BoundView(R.id.xy_iv)
    private ImageView xyIv;
    @BoundView(isClick = true, value = R.id.xy_ll)
    private LinearLayout xyLl;
    @BoundView(R.id.xy_tv)
    private TextView xyTv;
    @BoundView(isClick = true, value = R.id.register_tv)
    private TextView registerTv;

    /**
     * Starts false, so registration is refused until xy_ll is tapped once; each tap flips it and
     * swaps the checkbox icon.
     */
    private boolean isAgree = false;
    /*协议*/
    private String url = "<font color='#656565'>我已阅读并同意</font><font color='#44af95'><a href='服务协议'>《服务协议》</a></font><font color='#656565'>和</font><font color='#44af95'><a href='隐私协议'>《隐私协议》</a></font>";

    @BoundView(R.id.register_password_again_et)
    private EditText registerPasswordAgainEt;
    /**
     * Number the last successful SMS request was sent to; it stays empty until then, so the
     * tel-versus-mobile check blocks registration before any code has been sent.
     */
    private String tel = "";
    /**
     * Last trimmed phone input; the register and login callbacks read it when they run, not when
     * the request was made.
     */
    private String mobile = "";
    /**
     * Read by the register success callback to log in with the password that was just registered.
     */
    private String pwd1 = "";
    private String pwd2 = "";
    /**
     * True while the next tap on the eye area should reveal the password; the first tap switches
     * to plain text and the mima_xs icon.
     */
    private boolean isChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();

    }

    private void initView() {
        titleTv.setText("注册");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        xyTv.setText(Html.fromHtml(url));
        // LinkMovementMethod is what routes touches to the ClickableSpans set by the next line;
        // without it the links would not respond.
        xyTv.setMovementMethod(LinkMovementMethod.getInstance());
        xyTv.setText(getClickableHtml(url));
        // readIsRegisterFirst stays false until the dialog's submit saves true, so the dialog
        // returns on each visit until it is accepted.
        if (!BaseApplication.BasePreferences.readIsRegisterFirst()) {
            showC();
        }
    }

    private void showC() {
        TipsDialog tipsDialog = new TipsDialog(context) {
            @Override
            public void onSubmit() {
                BaseApplication.BasePreferences.saveIsRegisterFirst(true);
            }

            @Override
            public void oncancel() {
                RegisterActivity.this.finish();
            }
        };
        tipsDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.register_get_code:
                // Kept in the field. The SMS request keeps its own copy in phoneNumbers, which the
                // success callback copies into tel.
                mobile = registerPhoneEt.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                } else {
                    getSetSendSms.phoneNumbers = mobile;
                    getSetSendSms.state = "register";
                    getSetSendSms.execute();
                }
                break;
            case R.id.register_tv:
                // Checks run in order and the first failure shows its toast and sends nothing. For
                // example, if a code was sent to one number and the field is then edited to
                // another, tel no longer matches and the mismatch toast appears.
                mobile = registerPhoneEt.getText().toString().trim();
                String code = registerCodeEt.getText().toString().trim();
                pwd1 = registerPasswordEt.getText().toString().trim();
                pwd2 = registerPasswordAgainEt.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                } else if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                } else if (code.equals("")) {
                    UtilToast.show("请输入验证码");
                } else if (!tel.equals(mobile)) {
                    UtilToast.show("输入手机号与验证码不匹配");
                } else if (pwd1.length() == 0) {
                    UtilToast.show("请输入密码");
                } else if (pwd1.length() < 6 || pwd1.length() > 16) {
                    UtilToast.show("密码长度为6-16位");
                } else if (pwd2.length() == 0) {
                    UtilToast.show("请再次输入密码");
                } else if (!pwd2.equals(pwd1)) {
                    UtilToast.show("两次密码不一致");
                } else if (!isAgree) {
                    UtilToast.show("请仔细阅读使用条款和隐私协议");
                } else {
                    // Register uses the phone as username; its success callback then logs in.
                    getRegister.username = mobile;
                    getRegister.pwd = pwd1;
                    getRegister.code = code;
                    getRegister.execute();
                }
                break;
            case R.id.xy_ll:
                if (isAgree) {
                    isAgree = false;
                    xyIv.setImageResource(R.mipmap.xy_wx);
                } else {
                    isAgree = true;
                    xyIv.setImageResource(R.mipmap.xy_yx);
                }
                break;
            case R.id.register_login_pwd_right_ll:
                if (isChecked) {
                    registerPasswordEt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    isChecked = false;
                    registerLoginPwdImg.setImageResource(R.mipmap.mima_xs);
                } else {
                    registerPasswordEt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    isChecked = true;
                    registerLoginPwdImg.setImageResource(R.mipmap.mima_bxs);
                }
                break;
        }
    }

    /**
     * Adds a ClickableSpan over the same range, with the same flags, as the given URLSpan. The
     * URLSpan itself is removed from the text.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // getURL returns the raw href text. Only the two agreement names are matched, and
                // any other href builds an intent but starts nothing.
                String s = urlSpan.getURL();
                System.out.println(s);
                Intent intent = new Intent(context, BannerWebActivity.class);
                if (s.equals("服务协议")) {
                    intent.putExtra("linkurl", "http://203.0.113.10:8080/PromissionPro/fuwuxieyi.html");
                    intent.putExtra("title", "服务协议");
                    context.startActivity(intent);
                } else if (s.equals("隐私协议")) {
                    intent.putExtra("linkurl", "http://203.0.113.10:8080/PromissionPro/xieyi.html");
                    intent.putExtra("title", "隐私协议");
                    context.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Same green as the link font in the HTML, so the spans look like the surrounding
                // markup but without underline.
                ds.setColor(Color.parseColor("#44af95"));
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        };

        // The URLSpan is removed so only the ClickableSpan reacts to taps; a remaining URLSpan
        // would also try to open the href text as a link.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Parses the HTML, copies it into a mutable builder, and replaces every URLSpan across the
     * whole text. With the current string that means two spans, one for each agreement.
     */
    private CharSequence getClickableHtml(String url) {
        Spanned spannedHtml = Html.fromHtml(url);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * On success, logs in with the mobile and pwd1 field values. The onEnd toast shows whatever
     * message text the library passes.
     */
    private GetRegister getRegister = new GetRegister(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String t, int page, Object o) throws Exception {
            super.onSuccess(t, page, o);
            getLogin.username = mobile;
            getLogin.pwd = pwd1;
            getLogin.execute(this);
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            UtilToast.show(toast);
        }
    });
    private GetSetSendSms getSetSendSms = new GetSetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String t, int page, Object o) throws Exception {
            super.onSuccess(t, page, o);
            // Starts the button countdown, then records the number the code was sent to; register
            // compares it with the phone field.
            registerGetCode.startCountDown();
            tel = getSetSendSms.phoneNumbers;
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            UtilToast.show(toast);
        }
    });
    private GetLogin getLogin = new GetLogin(new AsyCallBack<GetLogin.Info>() {
        @Override
        public void onSuccess(String t, int page, GetLogin.Info info) throws Exception {
            super.onSuccess(t, page, info);
            // Saves the UID and mobile before opening MainActivity. LoginActivity is finished
            // through AppManager so that back does not return to the login screen.
            BaseApplication.BasePreferences.saveUID(info.uid);
            BaseApplication.BasePreferences.saveMobile(mobile);
            BaseApplication.setTagUtils.setTags(context);
            startVerifyActivity(MainActivity.class);
            AppManager.getAppManager().finishActivity(LoginActivity.class);
            finish();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            UtilToast.show(toast);
        }
    });
}
