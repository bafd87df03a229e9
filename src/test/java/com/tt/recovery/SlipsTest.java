/*
 * Drives single screens of the app under Robolectric against a local TestServer, checking both
 * what they show and the form fields they send. Each test stubs server paths with on(), builds a
 * screen with its intent extras, clicks through it and follows any screen it starts via next(),
 * then reads the recorded request with last(). Preferences such as the uid are stored before the
 * screen is built. StorageTest reuses fragmentView and classOf from here.
 */
package com.tt.recovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.app.AlertDialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.MapView;
import com.tt.recovery.activity.AddressActivity;
import com.tt.recovery.activity.BusinessOrderDetailActivity;
import com.tt.recovery.activity.ConfirmOrderActivity;
import com.tt.recovery.activity.LoginActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.NewAddressActivity;
import com.tt.recovery.activity.RecommendProductActivity;
import com.tt.recovery.activity.TakeoutDetailActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tt.recovery.db.BaseDB;
import com.tt.recovery.db.ChatUserTable;
import com.tt.recovery.fragment.BusinessDiscountFragment;
import com.tt.recovery.fragment.MessageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test method runs on a fresh instance, so every test gets its own TestServer and its own
 * tt.server address.
 */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {
    /**
     * One saved address with id "5" and coordinates 34.76 / 113.68. The order, shop-tab and edit
     * tests all pick its first row, and the edit test also reshapes it into a single-object
     * answer.
     */
    private static final String ADDRESSES = "{\"success\":true,\"data\":[{\"id\":\"5\",\"province\":\"河南省\",\"city\":\"郑州市\","
            + "\"area\":\"金水区\",\"address\":\"花园路1号\",\"name\":\"老王\",\"tel\":\"13800000000\",\"latitude\":\"34.76\",\"longitude\":\"113.68\"}]}";
    private final TestServer server = new TestServer();

    /**
     * Empty but needed: the server field's initializer can throw a checked exception, which the
     * constructor must declare.
     */
    public SlipsTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Builds the activity the given screen started last. */
    static Activity next(Activity from) {
        // Reads only this screen's started-activity queue and takes the intent off it. If the
        // screen started nothing, i is null and classOf fails with a NullPointerException.
        Intent i = shadowOf(from).getNextStartedActivity();
        // Building with the same intent gives the started screen the extras it was started with.
        return Robolectric.buildActivity(classOf(i), i).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent i) {
        try {
            // A component class that is not on the test classpath becomes an assertion failure
            // instead of a checked exception.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view {@code id} inside the first row of the screen's list once the row is shown. */
    static void clickRow(Activity a, int id) throws Exception {
        // findViewById returns the first match in a depth-first walk, so when there are several
        // rows, the first row's view is the one clicked.
        Await.until(() -> a.findViewById(id) != null);
        a.findViewById(id).performClick();
    }

    /** A picked appointment time, not "1" (as soon as possible), goes with the recycling order. */
    @Test
    public void recyclingOrderSendsPickedTime() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        // The address list answers with the single address "5". Any other path this screen calls
        // gets the failure envelope.
        server.on("address/selectUserAll", ADDRESSES).on("order/insert", "{\"success\":true,\"msg\":\"下单成功\"}");
        Activity order = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", "2")).setup().get();
        // Waits for the screen's own start-up request before any click. That path has no stub and
        // is answered with the failure envelope.
        Await.until(() -> server.paths.contains("order/selecExhibitiontAll"));
        order.findViewById(R.id.recycling_address_rl).performClick();
        // The address picker is built from the intent the order screen started. Picking its first
        // row is why the form must later carry addressId "5".
        Activity address = next(order);
        clickRow(address, R.id.item_address_ll);
        order.findViewById(R.id.select_the_time_tv).performClick();
        // Confirms the time dialog without changing any selection, so whatever it offers first
        // becomes the appointment time.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        String picked = ((TextView) order.findViewById(R.id.select_the_time_tv)).getText().toString();
        order.findViewById(R.id.yuyue_tv).performClick();
        Await.until(order::isFinishing);
        Map<String, String> form = server.last("order/insert");
        assertEquals("5", form.get("addressId"));
        // The label must have the shape ####-##-## ##:## (year, month, day, hour, minute) rather
        // than the code "1". picked doubles as the failure message.
        assertTrue(picked, picked.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(picked, form.get("appointmentTime"));
    }

    /** A takeout order on its way shows, to the buyer and to the shop, the rider's reported position on the map. */
    @Test
    public void takeoutOrderMapShowsRider() throws Exception {
        // Status "5", with the shop at 34.70 and the delivery address at 34.71. The map is
        // expected at 34.7650, which matches neither, so a camera left on the shop or the address
        // fails.
        server.on("cartOrder/selectById", "{\"success\":true,\"obj\":{\"cartOrderId\":\"C1\",\"cartOrderStatus\":\"5\",\"payType\":\"0\","
                + "\"money\":20,\"dbBusiness\":{\"id\":\"3\",\"latitude\":\"34.70\",\"longitude\":\"113.60\"},\"dbCartOrderAddress\":{\"latitude\":\"34.71\",\"longitude\":\"113.61\"},"
                + "\"riderId\":\"2\",\"riderNickName\":\"小李\",\"riderTel\":\"13900000000\"}}");
        for (Class<? extends Activity> screen : Arrays.asList(TakeoutDetailActivity.class, BusinessOrderDetailActivity.class)) {
            Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("id", "11")).setup().get();
            // The title changing to "送货中" shows that the order answer was applied. A further 100
            // ms idle follows before the camera is read.
            Await.until(() -> "送货中".contentEquals(((TextView) a.findViewById(R.id.title_tv)).getText()));
            Await.idle(100);
            // The screen's simple name is the assertion message, so a failure shows which of the
            // two screens is off.
            assertEquals(screen.getSimpleName(), 34.7650, ((MapView) a.findViewById(R.id.mapView)).getMap().getCameraPosition().target.latitude, 1e-6);
        }
    }

    /** After a logout, tapping the cart bar opens the login screen without the stale cart popup. */
    @Test
    public void loggedOutCartTapOnlyOpensLogin() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        // One cart row with num 2, which the count label must show before the logout step.
        server.on("Cart/selcetByBusinessId", "{\"success\":true,\"data\":[{\"id\":\"1\",\"name\":\"面\",\"price\":\"12\",\"num\":2}]}");
        Activity shop = Robolectric.buildActivity(RecommendProductActivity.class, new Intent().putExtra("id", "3")).setup().get();
        Await.until(() -> "2".contentEquals(((TextView) shop.findViewById(R.id.count_tv)).getText()));
        // The uid is blanked only after the cart has loaded, so the screen still holds that cart
        // when the tap comes.
        BaseApplication.BasePreferences.saveUID("");
        shop.findViewById(R.id.rjsp_bottom_rl).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        // No popup window may have been shown anywhere in the application.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    static View fragmentView(FragmentActivity a, Class<? extends Fragment> type) {
        // A tab click may only queue the fragment transaction; running the pending ones first
        // makes the new fragment and its view present.
        a.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // Returns the first fragment of the requested type. Its view can be null if it has
                // not created one yet.
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The shop tab shows the address the user chose for it, also when the screen is built again. */
    @Test
    public void shopTabShowsChosenAddress() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        server.on("address/selectUserAll", ADDRESSES);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_business_tv).performClick();
        View shops = fragmentView(main, BusinessDiscountFragment.class);
        assertEquals("请选择", ((TextView) shops.findViewById(R.id.city_tv)).getText().toString());
        shops.findViewById(R.id.left_ll).performClick();
        // The picker is the screen the main activity started, and its first row is the address
        // from ADDRESSES.
        clickRow(next(main), R.id.item_address_ll);
        assertEquals("花园路1号", ((TextView) shops.findViewById(R.id.city_tv)).getText().toString());
        // A second MainActivity built from scratch must show the same street, so the choice has to
        // outlive the first activity instance.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.main_business_tv).performClick();
        assertEquals("花园路1号", ((TextView) fragmentView(again, BusinessDiscountFragment.class).findViewById(R.id.city_tv)).getText().toString());
    }

    /** Saving an edited address sends its coordinates back with it. */
    @Test
    public void editedAddressKeepsCoordinates() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        // selectAddress gets ADDRESSES reshaped: the list wrapper "data":[...] becomes a single
        // "obj" holding the same address plus "defaultAddress":0, e.g.
        // {"success":true,"obj":{"id":"5",...,"longitude":"113.68","defaultAddress":0}}.
        server.on("address/selectUserAll", ADDRESSES)
                .on("address/selectAddress", ADDRESSES.replace("\"data\":[", "\"obj\":").replace("}]}", ",\"defaultAddress\":0}}"))
                .on("address/update", "{\"success\":true,\"msg\":\"修改成功\"}");
        Activity list = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("type", 0)).setup().get();
        clickRow(list, R.id.item_address_edit_ll);
        Activity edit = next(list);
        // Waiting for the contact field to fill in ensures the loaded address is on screen before
        // the street is edited.
        Await.until(() -> "老王".contentEquals(((TextView) edit.findViewById(R.id.contacts_et)).getText()));
        ((TextView) edit.findViewById(R.id.detailed_address_et)).setText("花园路2号");
        edit.findViewById(R.id.save_tv).performClick();
        Await.until(edit::isFinishing);
        // Only the street changed. The id and both coordinates must come back exactly as they were
        // loaded, as strings.
        Map<String, String> form = server.last("address/update");
        assertEquals("花园路2号", form.get("address"));
        assertEquals("5", form.get("id"));
        assertEquals("34.76", form.get("latitude"));
        assertEquals("113.68", form.get("longitude"));
    }

    /** Deleting a conversation also drops the stored contact of that conversation. */
    @Test
    public void deletedConversationDropsStoredContact() throws Exception {
        ChatUserTable.ChatUser contact = new ChatUserTable.ChatUser();
        contact.user = "9";
        contact.nick = "卖家";
        BaseDB.ChatUserTable.insert(contact);
        // Sending one text message to "9" gives the chat client a conversation for the message tab
        // to list.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", "9"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_message_tv).performClick();
        // The conversation list is taken as the first child of the message fragment's root view.
        ListView list = (ListView) ((ViewGroup) fragmentView(main, MessageFragment.class)).getChildAt(0);
        Await.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performLongClick();
        // Picks position 1, the second entry, in the long-press dialog's list.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Await.idle(50);
        assertEquals(0, list.getCount());
        assertNull(BaseDB.ChatUserTable.query("9"));
    }
}
