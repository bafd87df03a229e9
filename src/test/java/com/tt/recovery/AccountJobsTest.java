/*
 * Drives the account flows end to end under Robolectric. Each test builds real activities, types
 * into their fields and clicks their buttons. It then asserts on the toast, the saved preferences,
 * the next started activity or rows in backend.store. tap and next are the shared steps: tap fills
 * fields and waits for requests, and next builds whichever activity a screen started.
 */
package com.tt.recovery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tt.recovery.activity.BannerWebActivity;
import com.tt.recovery.activity.LoginActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.SetActivity;
import com.tt.recovery.activity.WelcomeActivity;
import com.tt.recovery.fragment.MineFragment;
import com.tt.recovery.share.WXShare;
import com.tt.backend.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the account jobs, run from the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /** A test ends once the app's requests have answered, so no callback reaches the next test. */
    @After
    public void settle() throws Exception {
        Screens.settle();
    }

    /**
     * This is the Robolectric application. Its shadow is checked for activities started from
     * outside a given activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void live() throws Exception {
        // Reassigned before every test. Tests put rows into backend.store and read them back to
        // check what the app sent.
        backend = Live.backend();
    }

    /** Builds the activity that {@code from} started last. */
    private static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is seen
        // once. setup then drives the new activity to resumed with that same intent, so its extras
        // are read.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded fails the test rather than surfacing a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Fills the fields {@code ids} with {@code texts}, taps {@code button}, waits for its requests and returns the toast. */
    private static String tap(Activity a, int button, int[] ids, String... texts) throws Exception {
        // ids and texts are matched by position, so texts needs at least ids.length entries.
        // Passing new int[0] taps the button with the fields as they already are.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(texts[i]);
        }
        a.findViewById(button).performClick();
        Screens.settle();
        // If the click raised no toast, this returns the latest toast from before it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code the SMS stand-in told in the toast of a code button. */
    private static String code(String toast) {
        assertTrue(toast, toast.startsWith("验证码已发送："));
        // The prefix is seven characters long, so substring(7) leaves just the code after it.
        return toast.substring(7);
    }

    private MainActivity mine() throws Exception {
        // visible() attaches the window, which the isShown checks on the tab's views need.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_mine_tv).performClick();
        Screens.settle();
        return main;
    }

    /** Start: no splash video, so after 3 s the agreement, whose link opens the policy page; both answers open the tabs, only agreeing is remembered. */
    @Test
    public void startAsksAgreementThenOpensTabs() throws Exception {
        // Each pass builds a new WelcomeActivity, so the dialog checked is the one from that pass.
        for (int button : new int[]{R.id.tv_cancel, R.id.tv_submit}) {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Screens.settle();
            // Waits 3100 ms, 100 ms past the three-second delay, so the agreement dialog is up.
            Await.idle(3100);
            TextView terms = ShadowDialog.getLatestDialog().findViewById(R.id.tv_name);
            Spanned text = (Spanned) terms.getText();
            // The span is looked up at the link text's first index, so getSpans(link, link)
            // returns the span covering that position.
            int link = text.toString().indexOf("《隐私协议》");
            text.getSpans(link, link, ClickableSpan.class)[0].onClick(terms);
            assertEquals("隐私协议", shadowOf(welcome).getNextStartedActivity().getStringExtra("title"));
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            // The expected value is false for tv_cancel and true for tv_submit.
            assertEquals(button == R.id.tv_submit, BaseApplication.BasePreferences.readIsAgr());
            assertTrue(next(welcome).findViewById(R.id.main_mine_tv).isShown());
        }
    }

    /** Register from the login screen: the screen's checks, the told SMS code, then the automatic login. */
    @Test
    public void registerLogsInNewUser() throws Exception {
        Activity reg = Robolectric.buildActivity(LoginActivity.class).setup().get();
        reg.findViewById(R.id.login_register_tv).performClick();
        reg = next(reg);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        int[] f = {R.id.register_phone_et, R.id.register_code_et, R.id.register_password_et, R.id.register_password_again_et};
        // Each check is hit in turn, with one more field filled each time: an empty phone, a
        // seven-digit phone, then a valid phone with no code.
        assertEquals("请输入手机号", tap(reg, R.id.register_tv, f, "", "", "", ""));
        assertEquals("请输入格式正确的手机号", tap(reg, R.id.register_tv, f, "1380000", "", "", ""));
        assertEquals("请输入验证码", tap(reg, R.id.register_tv, f, "13900000009", "", "", ""));
        // The code button takes no field ids, so it uses the phone number left in the field by the
        // previous tap.
        String code = code(tap(reg, R.id.register_get_code, new int[0]));
        // Five characters is below the six-character minimum. abc123 passes the length check, but
        // the agreement is still not ticked.
        assertEquals("密码长度为6-16位", tap(reg, R.id.register_tv, f, "13900000009", code, "12345", "12345"));
        assertEquals("请仔细阅读使用条款和隐私协议", tap(reg, R.id.register_tv, f, "13900000009", code, "abc123", "abc123"));
        reg.findViewById(R.id.xy_ll).performClick();
        // The last tap reuses the filled fields after the xy_ll click has ticked the agreement.
        tap(reg, R.id.register_tv, new int[0]);
        // The saved UID must equal the id of the new users row for this phone, which shows the
        // automatic login used that account.
        assertEquals(backend.store.row("users", "username", "13900000009").getString("id"), BaseApplication.BasePreferences.readUID());
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
        // Asking for a code again for the same phone now fails, because the user exists.
        assertEquals("该手机号已注册", tap(reg, R.id.register_get_code, new int[0]));
    }

    /** Log in with a registered phone: a wrong password is refused with the server's message, the right one opens the tabs. */
    @Test
    public void loginChecksPassword() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] f = {R.id.login_phone_et, R.id.login_password_et};
        // This phone belongs to user id 3 in the backend store, with password 123456, as the later
        // UID check shows.
        assertEquals("密码错误", tap(login, R.id.login_tv, f, "13800000003", "654321"));
        // A refused login leaves the UID empty.
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertEquals("登录成功", tap(login, R.id.login_tv, f, "13800000003", "123456"));
        assertEquals("3", BaseApplication.BasePreferences.readUID());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Forgotten password: the told code sets a new one; then the old one is refused and the new one logs in. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_tv).performClick();
        Activity forget = next(login);
        int[] f = {R.id.forgetPwd_tel_et, R.id.forgetPwd_code_et, R.id.forget_new_password_et};
        String code = code(tap(forget, R.id.forgetPwd_get_code, f, "13800000001", "", ""));
        // Picks a code that can never equal the real one: 111111 if the real code is 000000, and
        // 000000 otherwise.
        assertEquals("验证码错误", tap(forget, R.id.confrim_tv, f, "13800000001", "000000".equals(code) ? "111111" : "000000", "newpwd1"));
        assertEquals("密码重置成功", tap(forget, R.id.confrim_tv, f, "13800000001", code, "newpwd1"));
        assertTrue(forget.isFinishing());
        int[] l = {R.id.login_phone_et, R.id.login_password_et};
        // The same login activity is reused after the reset screen finishes.
        assertEquals("密码错误", tap(login, R.id.login_tv, l, "13800000001", "123456"));
        assertEquals("登录成功", tap(login, R.id.login_tv, l, "13800000001", "newpwd1"));
    }

    /** Profile: the mine tab shows the user; a new nickname and a camera avatar, uploaded, show on the tab. */
    @Test
    public void profileNameAndAvatarChange() throws Exception {
        // Writing UID 1 logs the user in without going through the login screen.
        BaseApplication.BasePreferences.saveUID("1");
        MainActivity main = mine();
        assertEquals("回收用户", ((TextView) main.findViewById(R.id.username_tv)).getText().toString());
        main.findViewById(R.id.update_user_tv).performClick();
        Activity edit = next(main);
        edit.findViewById(R.id.userInfo_iv).performClick();
        // The top entry of the picture dialog starts an activity for result, which is read next as
        // the camera request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_top_layout).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo under external storage's sn folder, named after the last segment of the
        // camera intent's output URI, as a camera would.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/sn", photo.getLastPathSegment()))) {
            // Three bytes, whose count the final assertion checks after the upload.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 7});
        }
        // Delivering RESULT_OK for the camera request makes the edit screen upload the file.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Screens.settle();
        assertEquals("修改成功", tap(edit, R.id.save_tv, new int[]{R.id.userInfo_name_et}, "小张"));
        // A second settle lets the mine tab reload after the save.
        Screens.settle();
        assertEquals("小张", ((TextView) main.findViewById(R.id.username_tv)).getText().toString());
        String ava = BaseApplication.BasePreferences.readUsersAva();
        // The avatar URL must point under the backend's files/ path, and downloading it must
        // return the same three bytes written above.
        assertTrue(ava, ava.startsWith(backend.base() + "files/"));
        assertEquals(3, new URL(ava).openStream().readAllBytes().length);
    }

    /** The mine tab follows the user's shop application: under review, refused (the form again, with the shop), approved (store management). */
    @Test
    public void mineFollowsShopApplication() throws Exception {
        BaseApplication.BasePreferences.saveUID("1");
        // Going by the assertions below, the tab treats approveStatus 0 as under review, 2 as
        // refused and 1 as approved.
        JSONObject shop = backend.store.insert("businesses", new JSONObject().put("id", "10").put("userId", "1")
                .put("businessName", "回收小店").put("doorPhoto", "a.jpg,b.jpg").put("approveStatus", "0"));
        MainActivity main = mine();
        main.findViewById(R.id.business_settlement_rl).performClick();
        assertEquals("您的店铺正在审核中", ShadowToast.getTextOfLatestToast());
        shop.put("approveStatus", "2");
        // The row is changed in place, and refreshData on the static fragment instance reloads the
        // shop from the store.
        MineFragment.mineF.refreshData();
        Screens.settle();
        // Clears earlier starts, so the next one read is the form opened by this click.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.business_settlement_rl).performClick();
        assertEquals("10", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
        shop.put("approveStatus", "1");
        MineFragment.mineF.refreshData();
        Screens.settle();
        assertTrue(main.findViewById(R.id.store_management_ll).isShown());
        assertFalse(main.findViewById(R.id.business_settlement_rl).isShown());
        // The saved shop avatar is the first of the comma-separated doorPhoto values.
        assertEquals("a.jpg", BaseApplication.BasePreferences.readShopAva());
    }

    /** Settings, passwords: the login password (old one checked); a pay password set by SMS code, then changed (old one checked). */
    @Test
    public void settingsChangePasswords() throws Exception {
        BaseApplication.BasePreferences.saveUID("2");
        // Kept as a controller so the settings screen can be paused and resumed later to reload.
        ActivityController<SetActivity> screen = Robolectric.buildActivity(SetActivity.class).setup();
        Activity set = screen.get();
        Screens.settle();
        set.findViewById(R.id.change_login_password_rl).performClick();
        Activity pwd = next(set);
        int[] p = {R.id.update_old_password_et, R.id.update_new_password_et, R.id.update_again_password_et};
        assertEquals("原密码错误", tap(pwd, R.id.confrim_tv, p, "111111", "abcdef", "abcdef"));
        assertEquals("修改成功", tap(pwd, R.id.confrim_tv, p, "123456", "abcdef", "abcdef"));
        assertTrue(pwd.isFinishing());

        // The modify row stays hidden until a pay password exists.
        assertFalse(set.findViewById(R.id.modify_payment_password_rl).isShown());
        set.findViewById(R.id.set_payment_password_rl).performClick();
        Activity payPwd = next(set);
        String code = code(tap(payPwd, R.id.setPayPwd_get_code, new int[0]));
        assertEquals("设置成功", tap(payPwd, R.id.confrim_tv, new int[]{R.id.verification_code_et, R.id.pay_pwd_et}, code, "112233"));
        // Pause and resume make the settings screen reload the user, who now has a pay password,
        // so the modify row shows.
        screen.pause().resume();
        Screens.settle();
        set.findViewById(R.id.modify_payment_password_rl).performClick();
        Activity update = next(set);
        int[] u = {R.id.old_payPwd_et, R.id.new_payPwd_et, R.id.again_payPwd_et};
        assertEquals("原支付密码错误", tap(update, R.id.confrim_tv, u, "123456", "445566", "445566"));
        assertEquals("修改成功", tap(update, R.id.confrim_tv, u, "112233", "445566", "445566"));
        // The store holds the pay password exactly as typed.
        assertEquals("445566", backend.store.user("2").getString("payPwd"));
    }

    /** Settings: feedback is stored, the service phone is dialled, the agreement page opens, and logging out asks for a login again. */
    @Test
    public void settingsFeedbackPhonePagesLogout() throws Exception {
        BaseApplication.BasePreferences.saveUID("1");
        // MainActivity is built here only to check that logging out finishes it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        Screens.settle();
        set.findViewById(R.id.feedback_rl).performClick();
        Activity feedback = next(set);
        tap(feedback, R.id.submit_tv, new int[]{R.id.phone_et, R.id.content_et}, "13800000001", "希望增加夜间上门");
        assertEquals("希望增加夜间上门", backend.store.all("feedbacks").get(0).getString("content"));

        // The call permission and a resolvable dial activity let contact_us start its dial intent
        // under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0371-60000000")), dialer);
        set.findViewById(R.id.contact_us_rl).performClick();
        assertEquals("tel:0371-60000000", shadowOf(set).getNextStartedActivity().getDataString());

        set.findViewById(R.id.yinsi_rl).performClick();
        Activity page = next(set);
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.banner_webview)).getLastLoadedUrl();
        assertEquals(backend.base() + "xieyi.html", url);
        // The \A delimiter makes next() return the whole response body.
        String served = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(served.contains("隐私协议"));

        set.findViewById(R.id.log_out_tv).performClick();
        // dialog_right_tv confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new main screen sends the logged-out user to login when this account-only button is
        // tapped.
        again.findViewById(R.id.one_click_recycling_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Share the app: the platform's share text goes to WXShare; without WeChat it says so and nothing is sent. */
    @Test
    public void shareAppWithoutWeChat() throws Exception {
        // Holds the title, description and URL as passed to share.
        String[] shared = new String[3];
        WXShare wx = BaseApplication.wxShare;
        // The subclass records the arguments and still calls the real share, so the not-installed
        // path runs as usual.
        BaseApplication.wxShare = new WXShare(app) {
            @Override
            public void share(int scene, String title, String desc, String url) {
                shared[0] = title;
                shared[1] = desc;
                shared[2] = url;
                super.share(scene, title, desc, url);
            }
        };
        // Reuses the original listener, so the toasts come from the same handler as in the app.
        BaseApplication.wxShare.setListener(wx.getListener());
        try {
            MainActivity main = mine();
            main.findViewById(R.id.share_rl).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.weixin_ll).performClick();
            // The two share buttons end differently: the first shows the not-installed toast, the
            // second a share failure.
            assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
            main.findViewById(R.id.share_rl).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.pengyouquan_ll).performClick();
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
            // The platform's stored share text must equal the captured arguments, compared as JSON
            // strings in title, des, url order.
            assertEquals(backend.store.platform("share").toString(), new JSONObject()
                    .put("title", shared[0]).put("des", shared[1]).put("url", shared[2]).toString());
            // No started activity may mention tencent, which shows nothing was handed to WeChat.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                assertFalse(i.toString(), i.toString().contains("tencent"));
            }
        } finally {
            // Restores the original WXShare even when an assertion fails, so later tests use the
            // real one.
            BaseApplication.wxShare = wx;
        }
    }
}
