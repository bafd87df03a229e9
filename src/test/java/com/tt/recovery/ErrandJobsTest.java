/*
 * Exercises the errand screens under Robolectric against Live.backend(). It orders an errand in
 * RunningErrandsActivity, pays, cancels and deletes from RunOrderActivity, and opens
 * RunOrderDetailActivity for three order states. Before each test user 1 is logged in by saving
 * the UID. Started activities are built from their queued Intents, and their results go back
 * through receiveResult as the framework would. Results are checked in backend.store, and settle
 * waits for outstanding requests after each test.
 */
package com.tt.recovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.google.android.material.tabs.TabLayout;
import com.tt.backend.Backend;
import com.tt.recovery.activity.AddressActivity;
import com.tt.recovery.activity.BannerWebActivity;
import com.tt.recovery.activity.BigIconActivity;
import com.tt.recovery.activity.CancellationReasonActivity;
import com.tt.recovery.activity.PayActivity;
import com.tt.recovery.activity.RemarksActivity;
import com.tt.recovery.activity.RunOrderActivity;
import com.tt.recovery.activity.RunOrderDetailActivity;
import com.tt.recovery.activity.RunningErrandsActivity;
import com.tt.recovery.conn.GetRunOrderInsert;
import com.zcx.helper.http.AsyCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Errands against the server stand-in: ordering one, the list of mine, one errand's detail. */
@RunWith(RobolectricTestRunner.class)
public class ErrandJobsTest {
    /** A test ends once the app's requests have answered, so no callback reaches the next test. */
    @After
    public void settle() throws Exception {
        Screens.settle();
    }

    private Backend backend;

    @Before
    public void login() throws Exception {
        // The returned backend's store holds the server's rows as JSONObjects, so the tests check
        // what each screen sent.
        backend = Live.backend();
        // User 1 is the customer whose addresses, balance and orders the tests rely on.
        BaseApplication.BasePreferences.saveUID("1");
    }

    private static View row(Activity a, int list, int position, int id) throws Exception {
        RecyclerView rv = a.findViewById(list);
        // Data row position maps to adapter position position + 1, so row 0 is adapter item 1.
        // Scrolling gets the holder bound, and Await.until waits until it exists before it is
        // read.
        rv.scrollToPosition(position + 1);
        Await.until(() -> rv.findViewHolderForAdapterPosition(position + 1) != null);
        return rv.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(id);
    }

    /** Taps a row of the errand screen and picks the user's address at {@code position} in AddressActivity. */
    private static void pick(Activity a, int tap, int position) throws Exception {
        a.findViewById(tap).performClick();
        // The picker is built from the exact intent the screen started. Passing that intent back
        // with the result lets the shadow match it to the request code the screen used.
        Intent intent = shadowOf(a).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(AddressActivity.class, intent).setup().visible().get();
        row(picker, R.id.addressXR, position, R.id.item_address_ll).performClick();
        shadowOf(a).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The customer's unpaid errand from address 1 to 2, 1 kg, as RunningErrandsActivity sends it. */
    private JSONObject unpaid() throws Exception {
        // An empty AsyCallBack is enough here, because the order is read back from the server
        // store after settle.
        GetRunOrderInsert insert = new GetRunOrderInsert(new AsyCallBack<>());
        insert.userId = "1";
        insert.faAddressId = "1";
        insert.shouAddressId = "2";
        insert.freightWeight = "1";
        insert.money = "10";
        insert.type = "1";
        insert.execute();
        Screens.settle();
        // The new unpaid order is found by its status of 0.
        return backend.store.row("runOrders", "runOrderStatus", "0");
    }

    /** Order: the screen stops without addresses; two picked addresses give the route, the price for 3.6 km and the weight; the deliver tab swaps them; remarks, the rules; the order goes to PayActivity at the server's amount. */
    @Test
    public void orderAnErrand() throws Exception {
        Activity a = Robolectric.buildActivity(RunningErrandsActivity.class, new Intent()).setup().visible().get();
        // Ordering before any address is picked only shows a toast.
        a.findViewById(R.id.place_an_order_tv).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // One row gets the user's first address and the other gets the second.
        pick(a, R.id.up_rl, 0);
        pick(a, R.id.down_rl, 1);
        TextView price = a.findViewById(R.id.place_an_order_hint_tv);
        // The price arrives asynchronously once both addresses are set: 10 for the route before
        // any weight is added.
        Await.until(() -> "￥10".equals(price.getText().toString()));
        Await.idle(100);
        // The map camera's latitude must match to 1e-9 once the route is shown.
        CameraPosition camera = ((MapView) a.findViewById(R.id.run_mapview)).getMap().getCameraPosition();
        assertEquals(34.7880, camera.target.latitude, 1e-9);
        // Six taps on the plus button raise the weight from 1 to 7, which the stored order shows
        // later, and the price goes from 10 to 14.
        for (int i = 0; i < 6; i++) {
            a.findViewById(R.id.jia_iv).performClick();
        }
        assertEquals("￥14", price.getText().toString());
        TabLayout tabs = a.findViewById(R.id.run_tbl);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Screens.settle();

        a.findViewById(R.id.remarks_rl).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        Activity remarks = Robolectric.buildActivity(RemarksActivity.class, intent).setup().get();
        ((EditText) remarks.findViewById(R.id.remarks_et)).setText("钥匙一串");
        remarks.findViewById(R.id.renarks_submit_tv).performClick();
        // Hands RemarksActivity's result back, so the remark ends up on the stored order.
        shadowOf(a).receiveResult(intent, shadowOf(remarks).getResultCode(), shadowOf(remarks).getResultIntent());
        a.findViewById(R.id.pricing_rules_tv).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), rules.getComponent().getClassName());
        // The pricing rules open in BannerWebActivity, with linkurl pointing to the rule page.
        assertTrue(rules.getStringExtra("linkurl").endsWith("/PromissionPro/rule.html"));

        a.findViewById(R.id.place_an_order_tv).performClick();
        // Placing the order finishes the screen once the server replies, and PayActivity receives
        // the order number as ordernum and the amount as price.
        Await.until(a::isFinishing);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("14", pay.getStringExtra("price"));
        JSONObject order = backend.store.row("runOrders", "runOrderId", pay.getStringExtra("ordernum"));
        // Checks the stored order as one string: pay money 14.00, status 0, weight 7, 3.6 km, the
        // remark, and type 2 from the second tab.
        assertEquals("14.00|0|7|3.6|钥匙一串|2", order.getString("payMoney") + "|" + order.getString("runOrderStatus") + "|"
                + order.getString("freightWeight") + "|" + order.getString("kilometre") + "|" + order.getString("remarks") + "|" + order.getString("type"));
        assertEquals("郑州市金水区农业路8号", order.getJSONObject("faRunOrderAddress").getString("address"));
    }

    /** My errands: pay the unpaid one from the balance, cancel it with the second reason (refunded), delete the finished one. */
    @Test
    public void myErrandsPayCancelDelete() throws Exception {
        JSONObject order = unpaid();
        // The controller is kept so the list can be paused and resumed later to show the paid
        // order's new state.
        ActivityController<RunOrderActivity> c = Robolectric.buildActivity(RunOrderActivity.class, new Intent()).setup().visible();
        Activity list = c.get();
        Screens.settle();
        // The green button of row 0, the unpaid order, opens PayActivity.
        row(list, R.id.runOrder_xr, 0, R.id.item_runOrder_green_tv).performClick();
        Activity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Screens.settle();
        // Picks payment from the balance, confirms, and types the six-digit password into the
        // dialog through PaymentTest.type.
        pay.findViewById(R.id.pay_yu_rl).performClick();
        pay.findViewById(R.id.confirm_tv).performClick();
        PaymentTest.type(ShadowDialog.getLatestDialog(), "123456");
        Await.until(pay::isFinishing);
        // Paying sets the order to status 1 and takes its 10 from the balance, which leaves
        // 190.00.
        assertEquals("1|190.00", order.getString("runOrderStatus") + "|" + backend.store.user("1").getString("balance"));

        // pause then resume makes the list fetch again, so row 0 shows the paid order's new state.
        c.pause().resume();
        Screens.settle();
        TextView cancel = (TextView) row(list, R.id.runOrder_xr, 0, R.id.item_runOrder_black_tv);
        assertEquals("待接单", ((TextView) row(list, R.id.runOrder_xr, 0, R.id.item_runOrder_orderType_tv)).getText().toString());
        cancel.performClick();
        Activity reasons = Robolectric.buildActivity(CancellationReasonActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        Screens.settle();
        ListView lv = reasons.findViewById(R.id.reason_lv);
        // Clicking index 1 picks the second reason, which the server stores as the cancel text.
        // The refund brings the balance back to 200.00.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        reasons.findViewById(R.id.submit_tv).performClick();
        Screens.settle();
        assertEquals("地址填写错误|200.00", order.getString("cancel") + "|" + backend.store.user("1").getString("balance"));
        assertTrue(reasons.isFinishing());

        // Adapter row 2 is the finished order 502, and its green button deletes it. Afterwards the
        // finished label is gone and row 0 shows a different order.
        row(list, R.id.runOrder_xr, 2, R.id.item_runOrder_green_tv).performClick();
        Screens.settle();
        assertEquals("1", backend.store.byId("runOrders", "502").getString("isDeleted"));
        assertNull(Screens.find(list.getWindow().getDecorView(), "已完成"));
        assertEquals("取货中", ((TextView) row(list, R.id.runOrder_xr, 0, R.id.item_runOrder_orderType_tv)).getText().toString());
    }

    /** Detail: an errand on its way shows its rider at the rider's tracked point; a finished one opens the rider's photo and is deleted; an unpaid one leads to pay and cancel. */
    @Test
    public void errandDetail() throws Exception {
        // Order 501 is on its way: the title shows its state next to the rider's name, and the map
        // centres on the rider's tracked point.
        ActivityController<RunOrderDetailActivity> c = Robolectric.buildActivity(RunOrderDetailActivity.class,
                new Intent().putExtra("id", "501")).setup().visible();
        Activity a = c.get();
        Screens.settle();
        assertEquals("送货中|李师傅", ((TextView) a.findViewById(R.id.title_tv)).getText() + "|" + ((TextView) a.findViewById(R.id.qs_name_tv)).getText());
        CameraPosition camera = ((MapView) a.findViewById(R.id.mapView)).getMap().getCameraPosition();
        assertEquals(34.7650, camera.target.latitude, 1e-9);
        assertEquals(113.6885, camera.target.longitude, 1e-9);
        c.destroy();

        c = Robolectric.buildActivity(RunOrderDetailActivity.class, new Intent().putExtra("id", "502")).setup().visible();
        Screens.settle();
        c.get().findViewById(R.id.voucher_rl).performClick();
        assertEquals(BigIconActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // Opening the photo puts exactly one image into the shared BaseApplication.list, and its
        // img is the server base plus the rider's file path.
        assertEquals(1, BaseApplication.list.size());
        assertEquals(backend.base() + "files/rider502.png", BaseApplication.list.get(0).img);
        // For a finished order the green button deletes it and closes the screen.
        c.get().findViewById(R.id.runDetail_green_tv).performClick();
        Screens.settle();
        assertTrue(c.get().isFinishing());
        assertEquals("1", backend.store.byId("runOrders", "502").getString("isDeleted"));
        c.destroy();

        // A new unpaid order is opened by its id field, while pay later receives its runOrderId.
        JSONObject order = unpaid();
        c = Robolectric.buildActivity(RunOrderDetailActivity.class, new Intent().putExtra("id", order.getString("id"))).setup().visible();
        a = c.get();
        Screens.settle();
        // For an unpaid order the green button goes to pay with the runOrderId and the amount 10,
        // and the black one goes to the cancellation reasons with the id.
        a.findViewById(R.id.runDetail_green_tv).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(order.getString("runOrderId") + "|10", pay.getStringExtra("ordernum") + "|" + pay.getStringExtra("price"));
        a.findViewById(R.id.runDetail_black_tv).performClick();
        Intent cancel = shadowOf(a).getNextStartedActivity();
        assertEquals(CancellationReasonActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals(order.getString("id"), cancel.getStringExtra("id"));
        c.destroy();
    }
}
