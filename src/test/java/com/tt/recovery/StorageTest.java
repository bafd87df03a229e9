/*
 * Checks that loading the profile tab stores the user's mobile and shop id in preferences and
 * writes a chat-user row keyed by the uid. Editing the name and saving must refresh the tab and
 * replace that row's nick.
 */
package com.tt.recovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.db.BaseDB;
import com.tt.recovery.db.ChatUserTable;
import com.tt.recovery.fragment.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final TestServer server = new TestServer();

    public StorageTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Profile answer with the given display name and a business whose id "3" should end up as the
     * shop id.
     */
    static String profile(String name) {
        return "{\"success\":true,\"obj\":{\"name\":\"" + name + "\",\"username\":\"13800000000\",\"img\":\"http://img/a.jpg\","
                + "\"is_settlement\":1,\"business\":{\"id\":\"3\",\"businessName\":\"王记\",\"doorPhoto\":\"http://img/d.jpg\"}}}";
    }

    /** The profile tab keeps the user in preferences and in the chat-user table; an edited name replaces that row. */
    @Test
    public void profileKeptInPreferencesAndChatUserRow() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        server.on("user/selectUser", profile("老王")).on("user/updateUser", "{\"success\":true,\"msg\":\"修改成功\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine_tv).performClick();
        View mine = SlipsTest.fragmentView(main, MineFragment.class);
        TextView name = mine.findViewById(R.id.username_tv);
        Await.until(() -> "老王".contentEquals(name.getText()));
        // The profile request carries the stored uid as its id field.
        assertEquals("7", server.last("user/selectUser").get("id"));
        // The mobile preference comes from the answer's username and the shop id from business.id.
        assertEquals("13800000000", BaseApplication.BasePreferences.readMobile());
        assertEquals("3", BaseApplication.BasePreferences.readShopId());
        // The chat-user row is keyed by the uid "7" and holds the nick, the shop id and the avatar
        // URL from img.
        ChatUserTable.ChatUser row = BaseDB.ChatUserTable.query("7");
        assertEquals("老王", row.nick);
        assertEquals("3", row.shop_id);
        assertEquals("http://img/a.jpg", row.avatar);

        mine.findViewById(R.id.update_user_tv).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        Activity update = Robolectric.buildActivity(SlipsTest.classOf(edit), edit).setup().get();
        assertEquals("老王", ((TextView) update.findViewById(R.id.userInfo_name_et)).getText().toString());
        RequestsTest.type(update, R.id.userInfo_name_et, "小王");
        // Re-stubbed before saving, so that the profile reload after the update returns the new
        // name.
        server.on("user/selectUser", profile("小王"));
        update.findViewById(R.id.save_tv).performClick();
        // The same username_tv instance read above must change, so the tab's existing view is
        // refreshed rather than rebuilt.
        Await.until(() -> "小王".contentEquals(name.getText()));
        assertEquals("小王", BaseDB.ChatUserTable.query("7").nick);
    }
}
