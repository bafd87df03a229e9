/*
 * Runs the chat flows under Robolectric against Live.backend() and the EMClient chat service. It
 * covers signing in from MainActivity, contacting a second-hand seller from a goods detail, the
 * messages tab's unread count, reading and deleting, and sending a text and a photo. A test
 * switches users by saving a UID and building a new MainActivity. Every activity is built through
 * open, which records its controller in OPENED so that clear can tear them all down. After each
 * test, clear waits for pending requests, destroys the screens, deletes the conversations between
 * users 1 and 3 on both sides and logs out.
 */
package com.tt.recovery;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tt.backend.Backend;
import com.tt.recovery.activity.ChatActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.SecondGoodDetailActivity;
import com.tt.recovery.db.BaseDB;
import com.tt.recovery.db.ChatUserTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.tt.recovery.ListsAndPickersTest.clickText;
import static com.tt.recovery.ListsAndPickersTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat against the stand-ins: customer "1" and second-hand seller "3". */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private Backend backend;
    /**
     * Static so that the static helpers can record controllers. It is emptied in clear after each
     * test, so it holds only the current test's screens.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // The returned backend's store exposes the server's rows, so the test can check what the
        // app wrote.
        backend = Live.backend();
    }

    /** The on-device chat outlives a test: its screens close, both users' conversations with each other go, nobody stays signed in. */
    @After
    public void clear() throws Exception {
        // Pending request callbacks finish before the screens they call back into are destroyed.
        Screens.settle();
        for (ActivityController<?> c : OPENED) {
            c.pause().stop().destroy();
        }
        OPENED.clear();
        // Each user in turn logs in and deletes its conversation with the other, messages included
        // (the true argument). User 1's conversation is keyed by "3" and user 3's by "1".
        for (String[] pair : new String[][]{{"1", "3"}, {"3", "1"}}) {
            // The callback ignores the outcome, and the deletion runs right after the call.
            EMClient.getInstance().login(pair[0], "", new NoCallBack());
            EMClient.getInstance().chatManager().deleteConversation(pair[1], true);
        }
        EMClient.getInstance().logout(true);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the create, start and resume steps, and visible attaches the window so that
        // views are laid out and clicks reach them.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        OPENED.add(c);
        return c.get();
    }

    private static MainActivity main(String uid) {
        // Switching users takes only a new UID and a new MainActivity; the first test checks that
        // this makes the UID the chat's current user.
        BaseApplication.BasePreferences.saveUID(uid);
        return open(MainActivity.class, null);
    }

    /** The chat screen host opened last, built from its Intent. */
    private static Activity chat(Activity host) {
        // Started intents queue up per activity. Intents that are not for ChatActivity are
        // skipped, and the first one for ChatActivity is built as a real screen. An exhausted
        // queue leaves next null and fails the assertion.
        Intent next = shadowOf(host).getNextStartedActivity();
        while (next != null && !ChatActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("no chat opened", next);
        return open(ChatActivity.class, next);
    }

    private static ListView list(Activity a, int id) {
        // The ListView sits somewhere under the given container, so the first one found below it
        // is taken.
        return views(a.findViewById(id), ListView.class).get(0);
    }

    private static String row(ListView list, int i) {
        // Asks the adapter for a fresh row view instead of reading laid-out children, so any row
        // can be read. Rows here are TextViews.
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    private static String badge(Activity main) {
        TextView t = main.findViewById(R.id.main_unread_tv);
        // A hidden badge reads as "", which the tests take as no unread messages.
        return t.getVisibility() == TextView.VISIBLE ? t.getText().toString() : "";
    }

    /** Every login ends in MainActivity: its user becomes the chat service's current user. */
    @Test
    public void mainSignsTheLoggedInUserInToChat() {
        main("1");
        assertEquals("1", EMClient.getInstance().getCurrentUser());
        main("3");
        assertEquals("3", EMClient.getInstance().getCurrentUser());
    }

    /** The goods detail's contact button registers the seller with the chat service, stores the seller as a contact and opens the chat about the goods. */
    @Test
    public void contactButtonOpensChatWithSeller() throws Exception {
        main("1");
        Activity detail = open(SecondGoodDetailActivity.class, new Intent().putExtra("id", "201"));
        Screens.settle();
        detail.findViewById(R.id.contact_ll).performClick();
        Screens.settle();
        // After the contact click, the seller exists both in the server's chatAccounts table and
        // in the local ChatUserTable with the seller's nick.
        assertNotNull(backend.store.row("chatAccounts", "userId", "3"));
        assertEquals("二手卖家", BaseDB.ChatUserTable.query("3").nick);
        Activity chat = chat(detail);
        assertEquals("3", chat.getIntent().getStringExtra("userId"));
        assertNotNull(Screens.find(chat.getWindow().getDecorView(), "二手卖家"));
        assertNotNull(Screens.find(chat.getWindow().getDecorView(), "二手手机 64G\n¥800"));
    }

    /**
     * A message from the seller raises the tab's unread total (MessagesReceiver) and is listed with its count; opening it
     * reads it; deleting the conversation without its messages drops it and its stored contact, the messages stay.
     */
    @Test
    public void messagesTabCountsOpensReadsAndDeletes() throws Exception {
        MainActivity main = main("1");
        ChatUserTable.ChatUser seller = new ChatUserTable.ChatUser();
        seller.user = "3";
        seller.nick = "二手卖家";
        BaseDB.ChatUserTable.insert(seller);
        // A text addressed to 1 whose sender is set to 3, so it lands in user 1's conversation
        // with 3 as the seller's message.
        EMMessage m = EMMessage.createTxtSendMessage("还要吗", "1");
        m.setFrom("3");
        EMClient.getInstance().chatManager().sendMessage(m);
        // Await.idle runs the looper for 100 ms of clock, with short sleeps for the chat client's
        // threads, before the badge is read.
        Await.idle(100);
        assertEquals("1", badge(main));

        main.findViewById(R.id.main_message_tv).performClick();
        Await.idle(100);
        ListView conversations = list(main, R.id.main_content);
        // An unread row shows the user, two spaces and the count in brackets, then the last text.
        // After reading, the bracketed count is gone.
        assertTrue(row(conversations, 0), row(conversations, 0).startsWith("3  (1)\n还要吗"));
        // Clicking the row only queues a ChatActivity intent. Building it through chat is what the
        // later unread checks rely on.
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        chat(main);
        Await.idle(100);
        assertEquals("", badge(main));
        assertTrue(row(conversations, 0).startsWith("3\n还要吗"));

        // The long-press menu is an AlertDialog, and its item is found by its label rather than by
        // position.
        conversations.getChildAt(0).performLongClick();
        ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (String.valueOf(menu.getAdapter().getItem(i)).equals("删除会话")) {
                menu.clickOnItem(i);
            }
        }
        Await.idle(100);
        assertEquals(0, conversations.getAdapter().getCount());
        assertNull(BaseDB.ChatUserTable.query("3"));
        // The conversation is fetched with createIfNotExists true, so it comes back even though
        // the list dropped it, and it still holds the one message.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("3", null, true).getAllMessages().size());
    }

    /** The chat screen names the other user, sends a text and a photo; the messages tab shows the newest, and the seller gets both unread. */
    @Test
    public void chatSendsTextAndPhotoToTheSeller() throws Exception {
        MainActivity main = main("1");
        // Starts the chat the way a goods screen does, addressed to seller 3 with the nick that
        // the chat screen must show. chat then builds the queued intent.
        ChatActivity.StartActivity(main, false, "3", "二手卖家", "1", "1", "", "", "旧自行车", "120", "700", "0", "1", "", "");
        Activity chat = chat(main);
        assertNotNull(Screens.find(chat.findViewById(R.id.chat_content), "二手卖家"));
        views(chat.findViewById(R.id.chat_content), EditText.class).get(0).setText("还在吗");
        clickText(chat.findViewById(R.id.chat_content), "发送");

        clickText(chat.findViewById(R.id.chat_content), "拍照");
        // The photo item first asks for the camera with request code 100. Robolectric shows no
        // permission dialog, so the grant is recorded on the shadow and then delivered by hand.
        assertEquals(100, shadowOf(chat).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chat.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The camera result carries an 8×8 bitmap in the data extra. The sent message's image
        // attribute must then name an existing file.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Await.idle(100);
        ListView sent = list(chat, R.id.chat_content);
        assertEquals(2, sent.getAdapter().getCount());
        assertEquals("还在吗", row(sent, 0));
        assertTrue(new File(((EMMessage) sent.getAdapter().getItem(1)).getStringAttribute("image", "")).isFile());

        main.findViewById(R.id.main_message_tv).performClick();
        Await.idle(100);
        // The newest message, the photo, becomes the conversation's preview, and it has no unread
        // count because user 1 sent it.
        assertTrue(row(list(main, R.id.main_content), 0).startsWith("3\n[图片]"));
        // Signing in as 3 shows both messages, the text and the photo, as unread.
        assertEquals("2", badge(main("3")));
    }

    /**
     * Ignores every outcome and is used for the cleanup logins.
     */
    private static final class NoCallBack implements EMCallBack {
        public void onSuccess() { }
        public void onError(int code, String error) { }
        public void onProgress(int progress, String status) { }
    }
}
