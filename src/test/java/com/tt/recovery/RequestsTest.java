/*
 * Checks the form fields the app sends for registration, the avatar upload with profile save, and
 * paged loading of the income list. Each test gets its own TestServer that answers per path and
 * keeps the latest request per path. Tests use type to fill EditTexts directly and toast to wait
 * for a toast message.
 */
package com.tt.recovery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.tt.recovery.activity.IncomeDetailsActivity;
import com.tt.recovery.activity.LoginActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.RegisterActivity;
import com.tt.recovery.activity.UpdateUserActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    private final TestServer server = new TestServer();

    /**
     * This empty constructor only declares throws Exception. Java requires that when a field
     * initializer, here the TestServer, can throw a checked exception.
     */
    public RequestsTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Sets the text directly, without key events. The target must be an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest toast reads exactly the given text.
     */
    static void toast(String text) throws Exception {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Register from the login screen: form fields to user/register, a failure's msg toasted, then the secret login and the UID kept. */
    @Test
    public void registerThenSecretLoginSavesUid() throws Exception {
        // The first registration is refused with a msg. The login answer carries the user id "7"
        // in data, which the test expects to be saved.
        server.on("user/sms", "{\"success\":true,\"msg\":\"发送成功\"}")
                .on("user/register", "{\"success\":false,\"msg\":\"验证码错误\"}")
                .on("user/login", "{\"success\":true,\"data\":\"7\",\"msg\":\"登录成功\"}");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register_tv).performClick();
        Activity reg = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // RegisterActivity opens a dialog on start, and its tv_submit is clicked before the form
        // is filled.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        type(reg, R.id.register_phone_et, "13800000000");
        reg.findViewById(R.id.register_get_code).performClick();
        toast("发送成功");
        // The code request names the step it is for with state "register".
        assertEquals("register", server.last("user/sms").get("state"));
        type(reg, R.id.register_code_et, "1234");
        type(reg, R.id.register_password_et, "secret1");
        type(reg, R.id.register_password_again_et, "secret1");
        reg.findViewById(R.id.xy_ll).performClick();
        reg.findViewById(R.id.register_tv).performClick();
        toast("验证码错误");
        Map<String, String> form = server.last("user/register");
        assertEquals("13800000000", form.get("username"));
        assertEquals("secret1", form.get("pwd"));
        assertEquals("1234", form.get("code"));
        // A refused registration does not lead to a login request.
        assertNull(server.last("user/login"));
        server.on("user/register", "{\"success\":true,\"msg\":\"注册成功\"}");
        // After the register answer is changed to success, the same click registers and then logs
        // in with the same phone and password.
        reg.findViewById(R.id.register_tv).performClick();
        toast("登录成功");
        assertEquals("secret1", server.last("user/login").get("pwd"));
        assertEquals("13800000000", server.last("user/login").get("username"));
        assertEquals("7", BaseApplication.BasePreferences.readUID());
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
        // Both the register screen and the login screen behind it finish once the app moves to
        // MainActivity.
        assertTrue(login.isFinishing());
    }

    /** A camera photo goes up as a file part; saving the profile then sends the uploaded address. */
    @Test
    public void avatarFromCameraUploadedAsFile() throws Exception {
        server.on("files/upload", "{\"success\":true,\"data\":\"http://img/a.jpg\"}")
                .on("user/updateUser", "{\"success\":true,\"msg\":\"修改成功\"}");
        BaseApplication.BasePreferences.saveUID("7");
        Activity a = Robolectric.buildActivity(UpdateUserActivity.class,
                new Intent().putExtra("username", "老王").putExtra("img", "http://img/old.jpg")).setup().get();
        a.findViewById(R.id.userInfo_iv).performClick();
        // dialog_top_layout starts ACTION_IMAGE_CAPTURE for a result, with an output Uri for the
        // photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_top_layout).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the output Uri points, by dropping the leading "/external/"
        // and putting the rest under external storage. For example, "/external/a/b.jpg" becomes
        // "<external storage>/a/b.jpg".
        Files.write(new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external/", "")).toPath(),
                new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        // The camera result carries no data intent, so the app has to read the photo from the
        // output Uri it passed.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Await.until(() -> server.last("files/upload") != null);
        // The upload arrives as a file part, which the server's record shows as "(file)" for the
        // files field.
        assertEquals("(file)", server.last("files/upload").get("files"));
        type(a, R.id.userInfo_name_et, "小王");
        // A short idle comes before the save, after the name is changed.
        Await.idle(100);
        a.findViewById(R.id.save_tv).performClick();
        toast("修改成功");
        Map<String, String> form = server.last("user/updateUser");
        // The saved profile sends the address returned by files/upload, not the old img extra.
        assertEquals("http://img/a.jpg", form.get("img"));
        assertEquals("小王", form.get("name"));
        assertEquals("7", form.get("id"));
        assertTrue(a.isFinishing());
    }

    /**
     * Builds a page answer with n rows whose ids run from from to from + n - 1, plus total and
     * pageSize 10. For example, page(15, 10, 5) gives ids 10 to 14 of 15, which is the second and
     * last page.
     */
    static String page(int total, int from, int n) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + n; i++) {
            rows.append(i == from ? "" : ",").append("{\"id\":\"").append(i).append("\",\"money\":\"1.00\",\"type\":\"SR\"}");
        }
        return "{\"success\":true,\"total\":" + total + ",\"pageSize\":10,\"data\":[" + rows + "]}";
    }

    /** Scrolling to the end loads pageNo 2 below page 1, and stops at total_page with a toast. */
    @Test
    public void pagedListLoadsNextPageUntilTotalPage() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        server.on("userWater/selectByUserId", page(15, 0, 10));
        Activity a = Robolectric.buildActivity(IncomeDetailsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.income_detail_rv);
        // The first request asks for pageNo 1 for user 7. The wait needs more than 10 adapter
        // items.
        Await.until(() -> rv.getAdapter().getItemCount() > 10);
        assertEquals("1", server.last("userWater/selectByUserId").get("pageNo"));
        assertEquals("7", server.last("userWater/selectByUserId").get("userId"));
        int rows = rv.getAdapter().getItemCount();
        server.on("userWater/selectByUserId", page(15, 10, 5));
        // Scrolling to the last item loads pageNo 2 and adds its 5 rows below page 1.
        rv.smoothScrollToPosition(rows - 1);
        Await.until(() -> rv.getAdapter().getItemCount() == rows + 5);
        assertEquals("2", server.last("userWater/selectByUserId").get("pageNo"));
        // 15 rows at pageSize 10 make two pages, so scrolling to the new end toasts "暂无更多数据"
        // instead of asking for a third page.
        rv.smoothScrollToPosition(rows + 4);
        toast("暂无更多数据");
        assertEquals(2, server.paths.size());
    }
}
