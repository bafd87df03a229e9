/*
 * Checks ChatActivity against a TestServer and the EMClient chat service. A sent text shows up in
 * the messages tab, reopens the chat and is deleted with its history, and the location item sends
 * the device position only once permission is granted. openChat builds a SecondGoodDetailActivity
 * as host, starts the chat from it and then builds the ChatActivity intent it queued. Each test
 * uses its own peer, seller7 or seller8, and stop deletes that conversation along with its
 * messages.
 */
package com.tt.recovery;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.tt.recovery.activity.ChatActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.SecondGoodDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.tt.recovery.ListsAndPickersTest.clickText;
import static com.tt.recovery.ListsAndPickersTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final TestServer server = new TestServer();

    public ChatTest() throws Exception {
    }

    /** The on-device chat outlives a test: this test's conversations go with it. */
    @After
    public void stop() {
        server.stop();
        // Deleted along with its messages, so openChat("seller7") in a later run starts from an
        // empty history, which the first test's last assertion needs.
        EMClient.getInstance().chatManager().deleteConversation("seller7", true);
        EMClient.getInstance().chatManager().deleteConversation("seller8", true);
    }

    /** Opens the chat with user the way the goods detail screen does. */
    private static Activity openChat(String user) {
        // A goods detail screen is the host, as in the app. The loop below skips any non-chat
        // intents it queued before the chat's.
        Activity host = Robolectric.buildActivity(SecondGoodDetailActivity.class, new Intent().putExtra("id", "g1")).setup().get();
        ChatActivity.StartActivity(host, false, user, "小王", "1", "1", "", "", "旧书", "12", "g1", "0", "1", "", "");
        Intent chat = shadowOf(host).getNextStartedActivity();
        while (chat != null && !ChatActivity.class.getName().equals(chat.getComponent().getClassName())) {
            chat = shadowOf(host).getNextStartedActivity();
        }
        // visible attaches the window so that clicks on the chat's inner views register.
        return Robolectric.buildActivity(ChatActivity.class, chat).setup().visible().get();
    }

    private static ListView messages(Activity chat) {
        return views(chat.findViewById(R.id.chat_content), ListView.class).get(0);
    }

    private static String text(ListView list, int i) {
        // Builds a fresh row view from the adapter; each message row is a TextView, so this is the
        // message as shown.
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    /** A text sent in the chat lands in the conversation that the message tab lists and reopens; its context menu deletes it with its messages. */
    @Test
    public void sentTextIsListedInMessagesAndDeleted() throws Exception {
        Activity chat = openChat("seller7");
        views(chat.findViewById(R.id.chat_content), EditText.class).get(0).setText("还在吗");
        clickText(chat.findViewById(R.id.chat_content), "发送");
        ListView sent = messages(chat);
        // The send click adds the message to the list straight away, so the list is counted
        // without idling first.
        assertEquals(1, sent.getAdapter().getCount());
        assertEquals("还在吗", text(sent, 0));

        // The messages tab lists the conversations kept on the device, so it includes the one
        // ChatActivity just wrote.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_message_tv).performClick();
        Await.idle(100);
        ListView conversations = views(main.findViewById(R.id.main_content), ListView.class).get(0);
        // Looks the row up by its text, since other conversations may be listed too.
        int row = rowWith(conversations, "还在吗");
        conversations.performItemClick(conversations.getChildAt(row), row, row);
        // A row click only queues the ChatActivity intent, which carries the peer as userId.
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("seller7", again.getStringExtra("userId"));
        conversations.getChildAt(row).performLongClick();
        ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // This item removes the chat history too, unlike the plain delete used in
            // ChatJobsTest.
            if (String.valueOf(menu.getAdapter().getItem(i)).equals("删除会话及聊天记录")) {
                menu.clickOnItem(i);
            }
        }
        Await.idle(100);
        assertEquals(-1, rowWith(conversations, "还在吗"));
        // A fresh chat with seller7 shows no messages, so the history itself was deleted and not
        // only the list row.
        assertEquals(0, messages(openChat("seller7")).getAdapter().getCount());
    }

    /**
     * Gives the index of the first row whose text contains part, or -1 if there is none.
     */
    private static int rowWith(ListView list, String part) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list, i).contains(part)) {
                return i;
            }
        }
        return -1;
    }

    /** The chat's location item asks for location (PermissionGen code 99): refused sends nothing, granted sends the device's position. */
    @Test
    public void locationItemSendsPositionOnceGranted() throws Exception {
        // Fixes the device position before the chat opens, so the sent message carries exactly
        // these coordinates.
        MapsTest.standAt(34.7563, 113.6662);
        Activity chat = openChat("seller8");
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

        clickText(chat.findViewById(R.id.chat_content), "位置");
        // The answer to request code 99 is delivered by calling onRequestPermissionsResult
        // directly.
        assertEquals(99, shadowOf(chat).getLastRequestedPermission().requestCode);
        chat.onRequestPermissionsResult(99, asked, denied);
        Await.idle(100);
        // Refusing both permissions adds no message.
        assertEquals(0, messages(chat).getAdapter().getCount());

        clickText(chat.findViewById(R.id.chat_content), "位置");
        // The grant is recorded on the shadow before the callback, so later permission checks see
        // it as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        chat.onRequestPermissionsResult(99, asked, granted);
        Await.idle(100);
        assertEquals(1, messages(chat).getAdapter().getCount());
        // The message text ends with the standAt coordinates in brackets, latitude first.
        assertTrue(text(messages(chat), 0), text(messages(chat), 0).endsWith("(34.7563, 113.6662)"));
    }
}
