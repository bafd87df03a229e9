/*
 * Drives RegisterActivity, SetActivity and MainActivity under Robolectric against a TestServer,
 * checking the SMS-code button and the logout path. Each test answers an endpoint with canned JSON
 * through on and reads what the app sent through last. Await.until and ShadowLooper advance the
 * main looper so that request callbacks and countdown timers run. Each test instance gets its own
 * server, which is stopped after the test.
 */
package com.tt.recovery;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tt.recovery.activity.LoginActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.RegisterActivity;
import com.tt.recovery.activity.SetActivity;
import com.tt.recovery.receiver.MessagesReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The registration code button and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Created with each test instance, so every test talks to a fresh server.
     */
    private final TestServer server = new TestServer();

    /**
     * Java requires every constructor to declare a checked exception that a field initializer can
     * throw, which is why this empty constructor has the throws clause.
     */
    public AccountTest() throws Exception {
    }

    @After
    public void stop() {
        // Runs after every test, pass or fail, so the server does not outlive the test.
        server.stop();
    }

    /** The code button counts down only once the server has sent the code, then is usable again. */
    @Test
    public void smsCodeButtonCountsDownAfterServerSends() throws Exception {
        // Stored before the activity is built, so the flag is already in place when the screen
        // starts.
        BaseApplication.BasePreferences.saveIsRegisterFirst(true);
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView code = register.findViewById(R.id.register_get_code);
        ((EditText) register.findViewById(R.id.register_phone_et)).setText("13800001234");
        // First round: the server answers with success false, so the button must stay enabled and
        // the server's msg shows as a toast.
        server.on("user/sms", "{\"success\":false,\"msg\":\"发送失败\"}");
        code.performClick();
        Await.until(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        // The request carries state=register next to the phone number.
        assertEquals("register", server.last("user/sms").get("state"));
        assertTrue(code.isEnabled());

        // Second round with success true: the button is disabled as soon as the reply is handled,
        // and the countdown starts.
        server.on("user/sms", "{\"success\":true,\"msg\":\"已发送\"}");
        code.performClick();
        Await.until(() -> !code.isEnabled());
        assertEquals("13800001234", server.last("user/sms").get("phoneNumbers"));
        // After 30 simulated seconds the label shows 30 seconds left, which fits a 60-second
        // countdown. The 31 further seconds (61 in total) pass its end, so the button is enabled
        // again and shows its first label.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("30s后重新获取", code.getText().toString());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
    }

    /** Logout clears the user, tells the message listeners, closes the main screen and opens login. */
    @Test
    public void logoutClearsUserAndLandsOnLogin() throws Exception {
        // A stored UID and set tag make the user look logged in, and the test checks that both are
        // cleared.
        BaseApplication.BasePreferences.saveUID("7");
        BaseApplication.BasePreferences.saveIsSetTag(true);
        // MainActivity is built first so the test can check that logout finishes it as well as
        // SetActivity.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.log_out_tv).performClick();
        // Clicking logout only opens a confirm dialog, and nothing is cleared until its right
        // button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出此账号么？", ((TextView) confirm.findViewById(R.id.dialog_empty_title)).getText().toString());
        confirm.findViewById(R.id.dialog_right_tv).performClick();
        // After logout, readUID gives back the empty string rather than the old id.
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertFalse(BaseApplication.BasePreferences.readTag());
        // At least one sent broadcast must carry MessagesReceiver.ACTION.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> MessagesReceiver.ACTION.equals(i.getAction())));
        assertTrue(main.isFinishing());
        assertTrue(set.isFinishing());
        // The login screen is started from SetActivity, not from MainActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }
}
