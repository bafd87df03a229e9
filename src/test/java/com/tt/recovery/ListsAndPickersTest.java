/*
 * Exercises the home screen's goods list, city picker and banner, and the coupon screen's date
 * picker, under Robolectric against a local TestServer. drag simulates touch with raw
 * MotionEvents, and turn moves a wheel and also calls the listener a real swipe would reach.
 * Requests are counted from server.paths under its lock, so dragUntilRequest can tell when a drag
 * has caused a new load. views and clickText walk a dialog's view tree to find wheels and buttons
 * by type or text.
 */
package com.tt.recovery;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tt.recovery.activity.BannerWebActivity;
import com.tt.recovery.activity.IssueCouponsActivity;
import com.tt.recovery.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsAndPickersTest {
    /**
     * One server per test instance, stopped in stop().
     */
    private final TestServer server = new TestServer();

    /**
     * Declared only because the server field's initializer can throw a checked exception.
     */
    public ListsAndPickersTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A finger drag of dy pixels down the middle of v, slow enough not to fling. */
    private static void drag(View v, float dy) throws Exception {
        // The drag starts at the centre of v, in screen coordinates.
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 100 ms apart, each a tenth of dy further; for dy = -600 that is 60 px per step
        // over one second, and the finger lifts 2000 ms after touching down.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Lets the scroll, and any load it started, run before the caller checks.
        Await.idle(400);
    }

    /**
     * Builds one page reply with n rows whose ids run from "from" to from + n - 1; for example
     * goods(10, 10, 25) gives ids 10 to 19. total is reported as passed, and pageSize is always
     * 10.
     */
    private static String goods(int from, int n, int total) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + n; i++) {
            // A comma goes before every row except the first, which keeps the JSON array valid.
            rows.append(i == from ? "" : ",").append("{\"id\":\"").append(i).append("\",\"title\":\"goods").append(i).append("\",\"pictureAddress\":\"\"}");
        }
        return "{\"success\":true,\"pageSize\":10,\"total\":" + total + ",\"data\":[" + rows + "]}";
    }

    private int count(String path) {
        // Counts the recorded requests equal to path while holding the list's lock.
        synchronized (server.paths) {
            return Collections.frequency(server.paths, path);
        }
    }

    /** Drags the list by dy until a new request reaches path (at most 15 drags); false when none came. */
    private boolean dragUntilRequest(View list, float dy, String path) throws Exception {
        // Only requests made after this baseline count; the method returns after the first drag
        // that raises the count.
        int before = count(path);
        for (int i = 0; i < 15; i++) {
            drag(list, dy);
            Await.idle(100);
            if (count(path) > before) {
                return true;
            }
        }
        return false;
    }

    /** Scrolling to the end of the home goods grid appends page 2; pulling it down reloads page 1 with the banner. */
    @Test
    public void homeGoodsLoadMoreAndRefresh() throws Exception {
        String path = "used/selectRecommend";
        server.on(path, goods(0, 10, 25));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(R.id.home_xr);
        // A first page of 10 goods gives 13 adapter items, three more than the goods; after page 2
        // the count is 3 + 20 = 23.
        Await.until(() -> list.getAdapter().getItemCount() == 13);
        // The reply is swapped before dragging, so the next load returns goods 10 to 19 of the 25.
        server.on(path, goods(10, 10, 25));
        // A negative dy moves the finger up, scrolling toward the end of the list.
        assertTrue(dragUntilRequest(list, -600, path));
        assertEquals("2", server.last(path).get("pageNo"));
        Await.until(() -> list.getAdapter().getItemCount() == 23);
        // The refresh gets page 1 again; the banner request count is taken before pulling.
        server.on(path, goods(0, 10, 25));
        int banners = count("picture/selectAll");
        // A positive dy pulls down from the top; the refresh asks for page 1, sends exactly one
        // more banner request and replaces the list, which goes back to 13 items.
        assertTrue(dragUntilRequest(list, 800, path));
        assertEquals("1", server.last(path).get("pageNo"));
        assertEquals(banners + 1, count("picture/selectAll"));
        Await.until(() -> list.getAdapter().getItemCount() == 13);
    }

    /**
     * Depth-first, parent before children and including root itself, so matches come in tree
     * order; a root that is not a ViewGroup yields at most itself.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Clicks the first TextView in views order whose text equals text exactly; subclasses such as
     * Button match too, and an AssertionError is thrown when none does.
     */
    static void clickText(View root, String text) {
        for (TextView t : views(root, TextView.class)) {
            if (text.equals(t.getText().toString())) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Turns a picker wheel to index i as the user's swipe does, telling its listener. */
    private static void turn(NumberPicker wheel, int i) {
        // NumberPicker.setValue does not call the OnValueChangeListener, so the listener is read
        // from the shadow and called with the old and new values; with no listener only the value
        // changes.
        int old = wheel.getValue();
        wheel.setValue(i);
        NumberPicker.OnValueChangeListener l = shadowOf(wheel).getOnValueChangeListener();
        if (l != null) {
            l.onValueChange(wheel, old, i);
        }
    }

    /** The home city picker: the chosen province, city and area are saved, shown and sent with the status request. */
    @Test
    public void homeCityPickerSavesAndSendsArea() throws Exception {
        server.on("agency/getAddress", "{\"success\":true,\"data\":[{\"name\":\"河南省\",\"list\":[{\"name\":\"郑州市\",\"list\":[\"金水区\"]}]},"
                + "{\"name\":\"湖北省\",\"list\":[{\"name\":\"武汉市\",\"list\":[\"江岸区\"]},{\"name\":\"宜昌市\",\"list\":[\"西陵区\",\"伍家岗区\",\"点军区\"]},{\"name\":\"仙桃市\",\"list\":[]}]}]}");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TextView cityTv = main.findViewById(R.id.home_city_tv);
        // The tap is repeated inside the wait until a dialog with wheels appears, so the test does
        // not depend on when the address data arrives.
        Await.until(() -> {
            main.findViewById(R.id.left_ll).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && !views(d.getWindow().getDecorView(), NumberPicker.class).isEmpty();
        });
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Wheels come in tree order: province, city, area.
        List<NumberPicker> wheels = views(picker, NumberPicker.class);
        // Province 1 is 湖北省; its city 1 is 宜昌市, whose area 2 is 点军区.
        turn(wheels.get(0), 1);
        turn(wheels.get(1), 1);
        turn(wheels.get(2), 2);
        clickText(picker, "确定");
        // Waiting on the area value makes the checks read the request sent after confirming.
        Await.until(() -> "点军区".equals(server.last("agency/selectStatus").get("area")));
        assertEquals("湖北省", server.last("agency/selectStatus").get("province"));
        assertEquals("宜昌市", server.last("agency/selectStatus").get("city"));
        assertEquals("点军区", cityTv.getText().toString());
        // The city and area are also saved in the preferences.
        assertEquals("宜昌市", BaseApplication.BasePreferences.readCity());
        assertEquals("点军区", BaseApplication.BasePreferences.readArea());

        main.findViewById(R.id.left_ll).performClick();
        // The wheels are read from the same decor view, so the second tap must show the same
        // picker dialog again.
        wheels = views(picker, NumberPicker.class);
        turn(wheels.get(0), 1);
        // City 2 of that province has an empty area list, so area is sent as an empty string and
        // the city name is shown instead.
        turn(wheels.get(1), 2);
        clickText(picker, "确定");
        Await.until(() -> "".equals(server.last("agency/selectStatus").get("area")));
        assertEquals("仙桃市", server.last("agency/selectStatus").get("city"));
        assertEquals("仙桃市", cityTv.getText().toString());
    }

    /** Tapping a banner page opens BannerWebActivity for a type-1 banner only; the banner turns by itself. */
    @Test
    public void homeBannerTapOpensWebPageForTypeOne() throws Exception {
        // b1 has status 2 and b2 status 1, so only b2 may open the web page.
        server.on("picture/selectAll", "{\"success\":true,\"data\":[{\"id\":\"b1\",\"name\":\"公告\",\"status\":2,\"url\":\"http://127.0.0.1/a\"},"
                + "{\"id\":\"b2\",\"name\":\"活动\",\"status\":1,\"url\":\"http://127.0.0.1/b\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The banner's pages are the first RecyclerView found inside the banner view.
        RecyclerView pager = views(main.findViewById(R.id.home_banner_view), RecyclerView.class).get(0);
        Await.until(() -> pager.getChildCount() > 0);
        LinearLayoutManager lm = (LinearLayoutManager) pager.getLayoutManager();
        lm.findViewByPosition(lm.findFirstCompletelyVisibleItemPosition()).performClick();
        // Tapping the first page, b1, starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Waiting 3.5 s lets the banner turn by itself to b2.
        Await.idle(3500);
        lm.findViewByPosition(lm.findFirstCompletelyVisibleItemPosition()).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        // The extras carry b2's id, its name as title and its url as linkurl.
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("b2", web.getStringExtra("id"));
        assertEquals("活动", web.getStringExtra("title"));
        assertEquals("http://127.0.0.1/b", web.getStringExtra("linkurl"));
    }

    /** The coupon's validity date comes from the date picker (a year on from today here) and is sent as endTime. */
    @Test
    public void couponDatePickerSendsChosenDate() throws Exception {
        // The saved shop id is what gets sent as businessId.
        BaseApplication.BasePreferences.saveShopId("s9");
        server.on("business/publishCoupon", "{\"success\":true,\"msg\":\"发布成功\"}");
        Activity a = Robolectric.buildActivity(IssueCouponsActivity.class).setup().visible().get();
        a.findViewById(R.id.submit_tv).performClick();
        // Submitting before a date is picked only shows a toast.
        assertEquals("请选择有效时间", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.effective_time_rl).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Turning the first wheel to index 1 moves the date one year on from the starting date,
        // today.
        turn(views(picker, NumberPicker.class).get(0), 1);
        clickText(picker, "确定");
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // Expected date is today plus one year, formatted with Locale.US so the digits are ASCII
        // whatever the default locale.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(next.getTime());
        assertEquals(date, ((TextView) a.findViewById(R.id.effective_time_tv)).getText().toString());
        ((TextView) a.findViewById(R.id.coupon_num_et)).setText("5");
        ((TextView) a.findViewById(R.id.coupon_description_et)).setText("满50减5");
        a.findViewById(R.id.submit_tv).performClick();
        Await.until(a::isFinishing);
        // The date shown on screen is the same one sent as endTime.
        assertEquals(date, server.last("business/publishCoupon").get("endTime"));
        assertEquals("s9", server.last("business/publishCoupon").get("businessId"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
}
