/*
 * Drives four app screens under Robolectric and checks what the user's input becomes: text shown
 * in a form, or fields of the requests that reach the local TestServer. Each test registers canned
 * replies with server.on before building its activity, acts through clicks and wheel spins, then
 * reads back the latest recorded request for a path with server.last. Work that finishes later is
 * waited for with Await.until, and the server is stopped after every test.
 */
package com.tt.recovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tt.recovery.activity.BusinessSettlementActivity;
import com.tt.recovery.activity.ConfirmOrderActivity;
import com.tt.recovery.activity.EvaluateActivity;
import com.tt.recovery.activity.RecommendProductActivity;
import com.tt.recovery.dialog.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forms filled through the app's own wheels and tags. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    /**
     * Each test method gets a fresh instance in JUnit, so canned replies and recorded requests
     * never carry over from one test to the next.
     */
    private final TestServer server = new TestServer();

    /**
     * The field initializer can throw a checked exception, which Java allows only when every
     * constructor declares it; the empty body exists for that reason alone.
     */
    public FormsTest() throws Exception {
    }

    @Before
    public void login() {
        // Runs before every test, so each screen starts with user id 7 saved in the app
        // preferences.
        BaseApplication.BasePreferences.saveUID("7");
    }

    @After
    public void stop() {
        // Stops this test's server once the test ends, whether it passed or failed.
        server.stop();
    }

    /** Business hours: the start wheels, then the end wheels (hours after the start), fill the row. */
    @Test
    public void businessHoursPickedOnWheels() throws Exception {
        Activity settle = Robolectric.buildActivity(BusinessSettlementActivity.class, new Intent().putExtra("id", "")).setup().get();
        settle.findViewById(R.id.business_time_rl).performClick();
        // The first dialog sets the start of the range, and its confirm button opens a second
        // dialog for the end.
        Dialog start = ShadowDialog.getLatestDialog();
        Screens.spin(start, R.id.picker_hour, 9);
        Screens.spin(start, R.id.picker_minute, 30);
        // Confirm must already be enabled once both start wheels have moved.
        assertTrue(start.findViewById(R.id.btn_confirm).isEnabled());
        start.findViewById(R.id.btn_confirm).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        // The end dialog shows no cancel button.
        assertEquals(View.GONE, end.findViewById(R.id.btn_cancel).getVisibility());
        Screens.spin(end, R.id.picker_hour, 8);
        end.findViewById(R.id.btn_confirm).performClick();
        // Start wheels spun with 9 and 30 give 09:30; the end hour spun with 8, its minute wheel
        // left untouched, gives 18:00 in the row.
        assertEquals("09:30~18:00", ((TextView) settle.findViewById(R.id.business_time_tv)).getText().toString());
    }

    /** The date wheels (a later year, then month, day, hour, minute) choose the pickup time shown; the 31st, then a 30-day month, keeps that month's last day. */
    @Test
    public void pickupTimeChosenOnDateWheels() throws Exception {
        Activity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent().putExtra("type", 1).putExtra("id", "1")).setup().get();
        TextView time = confirm.findViewById(R.id.select_the_time_tv);
        time.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Screens.spin(picker, R.id.picker_year, 1);
        Screens.spin(picker, R.id.picker_month, 2);
        Screens.spin(picker, R.id.picker_day, 4);
        Screens.spin(picker, R.id.picker_hour, 2);
        Screens.spin(picker, R.id.picker_minute, 15);
        picker.findViewById(R.id.btn_confirm).performClick();
        // Tracing the first pick: year 1 gives next year, month 2 and day 4 give 03-05, hour 2
        // gives 09, minute 15 gives 15; the year is computed at run time, so the check holds in
        // any year.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-03-05 09:15", time.getText().toString());

        time.performClick();
        picker = ShadowDialog.getLatestDialog();
        Screens.spin(picker, R.id.picker_year, 1);
        Screens.spin(picker, R.id.picker_month, 2);
        // With month 2, day 30 lands on March 31.
        Screens.spin(picker, R.id.picker_day, 30);
        // The month spin that follows lands on April, a 30-day month, so the day drops to 30
        // instead of rolling over; the untouched hour and minute read 07:00.
        Screens.spin(picker, R.id.picker_month, 1);
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-04-30 07:00", time.getText().toString());
        // A builder whose minimum and maximum year are equal is rejected when built.
        DatePickerDialog.Builder oneYear = new DatePickerDialog.Builder(confirm, null).minYear(2026).maxYear(2026);
        assertThrows(IllegalArgumentException.class, oneYear::build);
    }

    /** Rating tags toggled for the chosen grade are sent with the evaluation. */
    @Test
    public void evaluationSendsChosenTags() throws Exception {
        // The first reply carries one tag and only shows that the screen has loaded before the
        // grade changes.
        server.on("evaluate/getStatusAll", "{\"success\":true,\"data\":[{\"id\":\"1\",\"content\":\"准时\"}],\"obj\":{\"nickName\":\"Li\"}}");
        Activity evaluate = Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("orderId", "O1")).setup().get();
        ViewGroup tags = evaluate.findViewById(R.id.evaluate_wordView);
        Await.until(() -> tags.getChildCount() == 1);
        // Registering the same path again swaps the reply, so the next tag load returns these
        // three tags.
        server.on("evaluate/getStatusAll", "{\"success\":true,\"data\":[{\"id\":\"4\",\"content\":\"迟到\"},"
                + "{\"id\":\"5\",\"content\":\"态度一般\"},{\"id\":\"6\",\"content\":\"磨蹭\"}],\"obj\":{\"nickName\":\"Li\"}}");
        // Choosing this grade reloads the tags, and that request carries status 2.
        evaluate.findViewById(R.id.commonly_ll).performClick();
        Await.until(() -> tags.getChildCount() == 3);
        assertEquals("2", server.last("evaluate/getStatusAll").get("status"));
        // Taps go 0, 2, 1, then 2 again; the second tap on tag 2 deselects it, leaving tags 0 and
        // 1 chosen.
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        tags.getChildAt(1).performClick();
        tags.getChildAt(2).performClick();
        evaluate.findViewById(R.id.evaluate_submit_tv).performClick();
        Await.until(() -> server.last("order/setEvaluate") != null);
        // The chosen tag texts are joined with commas, and the same status 2 goes with the
        // evaluation along with the order id from the intent.
        assertEquals("迟到,态度一般", server.last("order/setEvaluate").get("content"));
        assertEquals("2", server.last("order/setEvaluate").get("status"));
        assertEquals("O1", server.last("order/setEvaluate").get("orderId"));
    }

    /** The cart popup lists the cart; plus, minus and clearing send their requests. */
    @Test
    public void cartPopupChangesAndClearsCart() throws Exception {
        // Two endpoints describe the same two items, one with numeric prices and one with string
        // prices; Cart/add and Cart/clear are answered as success.
        server.on("Cart/selcetByBusinessId", "{\"success\":true,\"data\":[{\"id\":\"P1\",\"name\":\"Tea\",\"price\":12.5,\"num\":2},"
                + "{\"id\":\"P2\",\"name\":\"Bun\",\"price\":3,\"num\":1}]}")
                .on("businessGoods/selectByBusinessId2", "{\"success\":true,\"data\":[{\"id\":\"P1\",\"goodsName\":\"Tea\",\"goodsPrice\":\"12.5\",\"num\":2},"
                        + "{\"id\":\"P2\",\"goodsName\":\"Bun\",\"goodsPrice\":\"3\",\"num\":1}]}")
                .on("Cart/add", "{\"success\":true}").on("Cart/clear", "{\"success\":true,\"msg\":\"已清空\"}");
        Activity shop = Robolectric.buildActivity(RecommendProductActivity.class, new Intent().putExtra("id", "S1")).setup().get();
        // The bottom bar total is 12.5 × 2 + 3 × 1 = 28, shown with two decimals; waiting for it
        // confirms the cart has loaded.
        Await.until(() -> "28.00".equals(((TextView) shop.findViewById(R.id.price_tv)).getText().toString()));
        // The count is the sum of the quantities, 2 + 1 = 3.
        assertEquals("3", ((TextView) shop.findViewById(R.id.count_tv)).getText().toString());
        shop.findViewById(R.id.rjsp_bottom_rl).performClick();
        // Robolectric keeps the latest popup window shown in the application.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView rows = pop.getContentView().findViewById(R.id.gwc_lv);
        // Rows follow cart order, so row 0 is Tea (P1) and row 1 is Bun (P2).
        Await.until(() -> rows.getChildCount() == 2);
        assertEquals("Bun", ((TextView) rows.getChildAt(1).findViewById(R.id.item_gwc_title_tv)).getText().toString());

        // Plus on Tea sends Cart/add with goodsId P1 and status 0.
        rows.getChildAt(0).findViewById(R.id.item_gwc_jia_iv).performClick();
        Await.until(() -> server.last("Cart/add") != null);
        assertEquals("P1", server.last("Cart/add").get("goodsId"));
        assertEquals("0", server.last("Cart/add").get("status"));
        // Minus on Bun, whose quantity is 1, takes it to zero: the row's count text is hidden
        // right after the click, and the request goes out with status 1.
        rows.getChildAt(1).findViewById(R.id.item_gwc_jian_iv).performClick();
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.item_gwc_count_tv).getVisibility());
        Await.until(() -> "1".equals(server.last("Cart/add").get("status")));
        assertEquals("P2", server.last("Cart/add").get("goodsId"));

        // Clearing asks first; pressing the dialog's confirm text sends Cart/clear with the shop
        // id from the intent and closes the popup.
        pop.getContentView().findViewById(R.id.gwc_clear_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定清空购物车吗？", ((TextView) ask.findViewById(R.id.dialog_empty_title)).getText().toString());
        Screens.find(ask.getWindow().getDecorView(), "确定").performClick();
        Await.until(() -> !pop.isShowing());
        assertEquals("S1", server.last("Cart/clear").get("businessId"));
    }
}
