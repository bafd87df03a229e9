/*
 * Robolectric tests drive the main screen, the login screen and the WeChat callback screen, each
 * test with its own TestServer and a geocoder shadow that answers every position with one fixed
 * district. Each test sets device state through Robolectric shadows, such as permissions, a last
 * known location or a chat login, and then builds the activity under test. It waits with Await
 * until a server request, a finishing activity or a toast shows that the app has acted. It then
 * checks what the app saved in BaseApplication.BasePreferences, which fields it sent to the server
 * and which activity it started next.
 */
package com.tt.recovery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tt.recovery.activity.ForgetPwdActivity;
import com.tt.recovery.activity.LoginActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.RegisterActivity;
import com.tt.recovery.fragment.HomeFragment;
import com.tt.recovery.fragment.OrderFragment;
import com.tt.recovery.receiver.MessagesReceiver;
import com.tt.recovery.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class MainScreensTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server,
     * and stop() closes it afterwards.
     */
    private final TestServer server = new TestServer();
    /**
     * Robolectric's application for the current test, used here to grant permissions, reach the
     * location service and read the activities the app started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Every position lies in one district. */
    public MainScreensTest() throws Exception {
        // Set in the constructor so the geocoder answer is in place before any activity is built;
        // the location test then expects this district in the status request and in the home tab's
        // city text.
        PlaceGeocoder.at("湖北省", "武汉市", "洪山区");
    }

    /**
     * Runs after every test, including a failing one, so one test's server does not outlive it.
     */
    @After
    public void stop() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume; the idle wait lets startup
     * requests and fragment transactions run before the caller clicks anything.
     */
    private MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.idle(200);
        return main;
    }

    /** Start: the location fix is saved and handed to the home tab; the bottom bar switches tabs, one shown after recreation. */
    @Test
    public void mainLocatesAndSwitchesTabs() throws Exception {
        // Granted before the activity is built so that location access is already held when
        // MainActivity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        // This becomes the GPS provider's last known position. The test later expects the doubles
        // 30.5 and 114.3 to come back from preferences as the strings "30.5" and "114.3".
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The null check comes first because the status request may not have arrived yet; a
        // request whose "area" is the geocoded district shows that the fix went through the
        // geocoder before the home tab asked for status.
        Await.until(() -> server.last("agency/selectStatus") != null && "洪山区".equals(server.last("agency/selectStatus").get("area")));
        BasePreferences p = BaseApplication.BasePreferences;
        assertEquals("30.5", p.readLat());
        assertEquals("114.3", p.readLng());
        assertEquals("湖北省", p.readProvince());
        assertEquals("武汉市", p.readCity());
        assertEquals("洪山区", ((TextView) main.findViewById(R.id.home_city_tv)).getText().toString());

        main.findViewById(R.id.main_order_tv).performClick();
        Await.idle(100);
        assertTrue(visible(main, OrderFragment.class));
        assertFalse(visible(main, HomeFragment.class));
        // Calls setBottom(0) directly instead of clicking, and expects index 0 to select the home
        // fragment and hide the order fragment.
        main.setBottom(0);
        Await.idle(100);
        assertTrue(visible(main, HomeFragment.class));
        assertFalse(visible(main, OrderFragment.class));
        // The mine tab is selected before recreate(), so the recreated activity has to restore its
        // fragments from saved state.
        main.findViewById(R.id.main_mine_tv).performClick();
        controller.recreate();
        Await.idle(100);
        // Counts the visible fragments in main_content after recreation. Exactly one must be
        // shown, not one for each fragment the fragment manager restored.
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the main_content container are counted; each visible one
            // adds 1.
            shown += f.getId() == R.id.main_content && f.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /**
     * Returns the visibility of the first fragment of the given type in the activity's fragment
     * manager, or false when no such fragment has been added.
     */
    private static boolean visible(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.isVisible();
            }
        }
        return false;
    }

    /** A chat message counts on the message tab once the messages-changed broadcast arrives. */
    @Test
    public void unreadCountFollowsMessagesBroadcast() throws Exception {
        MainActivity main = startMain();
        TextView unread = main.findViewById(R.id.main_unread_tv);
        // The badge starts hidden while there are no messages.
        assertEquals(View.GONE, unread.getVisibility());
        // The callbacks are empty and the test does not wait on them; the login only has to make
        // "unread-me" the current user for the message below.
        EMClient.getInstance().login("unread-me", "", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // The message is addressed to the logged-in user but has another sender, so the test
        // expects it to count as one unread message.
        EMMessage m = EMMessage.createTxtSendMessage("hi", "unread-me");
        m.setFrom("unread-other");
        EMClient.getInstance().chatManager().sendMessage(m);
        // The badge is checked only after this broadcast, because the activity is expected to
        // recount unread messages when it receives MessagesReceiver.ACTION.
        app.sendBroadcast(new Intent(MessagesReceiver.ACTION));
        Await.idle(50);
        // Logs out before the assertions, so a failing check does not leave the chat client logged
        // in.
        EMClient.getInstance().logout(true);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
    }

    /** Without a login the home tab opens the login; a login saves the user and opens the main screen. */
    @Test
    public void loginFromHomeSavesUserAndOpensMain() throws Exception {
        MainActivity main = startMain();
        // A fresh start has no saved user id, so the one-click recycling button is expected to
        // open the login screen instead of its own screen.
        main.findViewById(R.id.one_click_recycling_tv).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building LoginActivity from the intent the home tab started passes on any extras that
        // intent carries.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The reply to the login request carries data "7", which the app is expected to store as
        // the user id.
        server.on("user/login", "{\"success\":true,\"data\":\"7\",\"msg\":\"登录成功\"}");
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("abc123");
        login.findViewById(R.id.login_tv).performClick();
        // The activity finishing marks the end of the login reply handling, so the saved values
        // can be read after it.
        Await.until(login::isFinishing);
        Map<String, String> sent = server.last("user/login");
        assertEquals("13800138000", sent.get("username"));
        assertEquals("abc123", sent.get("pwd"));
        assertEquals("7", BaseApplication.BasePreferences.readUID());
        assertEquals("13800138000", BaseApplication.BasePreferences.readMobile());
        assertTrue(BaseApplication.BasePreferences.readTag());
        // The login screen opens MainActivity as it finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The input checks send nothing; a refused login shows the server's message and stays; the links. */
    @Test
    public void loginChecksRefusalAndLinks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.login_phone_et);
        EditText pwd = login.findViewById(R.id.login_password_et);
        // Each row holds a phone, a password and the expected toast. The rows cover an empty
        // phone, a phone of only 7 digits and a password of a single space, which the app is
        // expected to treat as empty.
        String[][] cases = {{"", "abc123", "请输入手机号"}, {"1380013", "abc123", "请输入格式正确的手机号"},
                {"13800138000", " ", "请输入密码"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            pwd.setText(c[1]);
            login.findViewById(R.id.login_tv).performClick();
            // The toast is read straight after the click, so each input check must show its toast
            // without waiting on any request.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        Await.idle(100);
        // After the wait no login request has reached the server, which shows that none of the
        // three checks sent anything.
        assertNull(server.last("user/login"));
        // The server now refuses, and the app is expected to show the server's msg text as its
        // toast.
        server.on("user/login", "{\"success\":false,\"msg\":\"密码错误\"}");
        pwd.setText("wrong1");
        login.findViewById(R.id.login_tv).performClick();
        Await.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused login stores no user id and leaves the screen open.
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertFalse(login.isFinishing());
        login.findViewById(R.id.login_register_tv).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.login_forget_tv).performClick();
        assertEquals(ForgetPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** WeChat's answer to a share reaches the share listener, which toasts and closes the callback screen. */
    @Test
    public void wechatShareAnswerToastsAndCloses() throws Exception {
        // codes and toasts pair by index: OK, user cancel and send failure, each with the toast
        // the share listener is expected to show.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
        String[] toasts = {"分享成功", "已取消分享", "分享失败"};
        for (int i = 0; i < codes.length; i++) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            Bundle bundle = new Bundle();
            // The response is written into a bundle as the SDK transports it; the wx_token_key
            // entry is added so that MMessageActV2.send accepts the bundle.
            resp.toBundle(bundle);
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.bundle = bundle;
            // send returns true once it has started an activity in the target package, and that
            // activity must be WXEntryActivity.
            assertTrue(MMessageActV2.send(app, args));
            Intent callback = shadowOf(app).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
            // Building the callback screen from that intent hands the response to the share
            // listener; the toast and the finishing state are checked right away, with no wait.
            Activity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }
}
