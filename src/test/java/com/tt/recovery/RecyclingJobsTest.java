/*
 * Runs the customer's recycling flows (home tab, booking a pickup, addresses, orders, order detail
 * and rating) against a backend from Live.backend(). Afterwards the tests read that backend's
 * store to check what the app wrote. Before each test, the PlaceGeocoder shadow is pointed at
 * 河南省/郑州市/二七区, UID 1 is saved, the location and call permissions are granted, and the map position
 * is set through MapsTest.standAt. The settle after each test keeps late answers from reaching the
 * next one. located() and grid() are the shared first steps for the tests that start from the home
 * screen.
 */
package com.tt.recovery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.tt.backend.Backend;
import com.tt.recovery.activity.BannerWebActivity;
import com.tt.recovery.activity.ConfirmOrderActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.NewAddressActivity;
import com.tt.recovery.activity.OrderDetailActvity;
import com.tt.recovery.activity.SetActivity;
import com.tt.recovery.conn.GetOrderInsert;
import com.tt.recovery.fragment.OrderFragment;
import com.zcx.helper.http.AsyCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recycling pickup jobs against the server stand-in, as customer 13800000001 standing at 二七纪念塔 in 郑州市二七区. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class RecyclingJobsTest {
    /** A test ends once the app's requests have answered, so no callback reaches the next test. */
    @After
    public void settle() throws Exception {
        // Because this is an @After hook, it runs even when the test body failed.
        Screens.settle();
    }

    /**
     * The application is used to grant permissions, to reach the cache directory for the photo
     * file, and to reach the package manager for the dialer.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void customer() throws Exception {
        // A backend is fetched before each test. Its store holds the expected texts, such as
        // platform("notice"), and the rows the app writes.
        backend = Live.backend();
        // The geocoder answers with this area, so the home city label becomes 二七区.
        PlaceGeocoder.at("河南省", "郑州市", "二七区");
        BaseApplication.BasePreferences.saveUID("1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.CALL_PHONE);
        // These coordinates come back later as the latitude 34.7563 and longitude 113.6662 stored
        // for the address placed on the map.
        MapsTest.standAt(34.7563, 113.6662);
    }

    /**
     * Reads a label's text. A missing view or a view that is not a TextView makes it throw.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds MainActivity and waits until the located area and its working hours are both shown,
     * so callers start from a settled home screen.
     */
    private static MainActivity located() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fix comes while the home's own status request is out; either answer may land last.
        Screens.settle();
        // Locating again after settle makes the location answer come after the status request, so
        // the area label ends up with the located district.
        main.reLocation();
        // home_workTime_tv is checked for null before being read, because it may not be there yet
        // while the home screen is still loading.
        Await.until(() -> text(main, R.id.home_city_tv).equals("二七区") && main.findViewById(R.id.home_workTime_tv) != null
                && text(main, R.id.home_workTime_tv).equals("工作时间：07:00-18:00"));
        return main;
    }

    /**
     * Waits for the category grid to hold all 8 tiles. Callers then click tile 6, which is 废旧汽车,
     * and tile 0.
     */
    private static AdapterView<?> grid(Activity main) throws Exception {
        AdapterView<?> grid = main.findViewById(R.id.home_gridview);
        Await.until(() -> grid.getAdapter().getCount() == 8);
        return grid;
    }

    /** Home: the located area opens with its hours; notice, categories, banner page, one-click prices, open cities; a picked closed area says so. */
    @Test
    public void homeTab() throws Exception {
        MainActivity main = located();
        assertEquals("河南省", BaseApplication.BasePreferences.readProvince());
        // The notice text comes from the backend's platform settings rather than a fixed string.
        assertEquals(backend.store.platform("notice"), text(main, R.id.daili_tv));
        AdapterView<?> grid = grid(main);
        assertEquals("废旧汽车", ((TextView) grid.getAdapter().getView(6, null, grid).findViewById(R.id.item_home_tv)).getText().toString());
        RecyclerView pager = ListsAndPickersTest.views(main.findViewById(R.id.home_banner_view), RecyclerView.class).get(0);
        Await.until(() -> pager.getChildCount() > 0);
        LinearLayoutManager lm = (LinearLayoutManager) pager.getLayoutManager();
        // The banner's RecyclerView is its first RecyclerView. Clicking its first fully visible
        // page opens BannerWebActivity with a link under the backend's base address.
        lm.findViewByPosition(lm.findFirstCompletelyVisibleItemPosition()).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.base() + "huishou.html", web.getStringExtra("linkurl"));

        main.findViewById(R.id.one_click_recycling_tv).performClick();
        // SlipsTest.next is used to reach the screen that main started from the one-click button.
        Activity oneClick = SlipsTest.next(main);
        // The one-click screen is ready once a row priced "52.00元/公斤" is in its list.
        Await.until(() -> Screens.find(oneClick.findViewById(R.id.listview), "52.00元/公斤") != null);
        assertEquals(backend.store.platform("priceNote"), text(oneClick, R.id.today_price_tv));
        main.findViewById(R.id.city_ll).performClick();
        Activity cities = SlipsTest.next(main);
        Await.until(() -> Screens.find(cities.findViewById(R.id.city_xr), "河南省郑州市中原区") != null);

        // Pending answers are settled before the area is changed, so a late home answer cannot
        // overwrite the picked area.
        Screens.settle();
        main.findViewById(R.id.left_ll).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Setting the picker's second NumberPicker to 1 and confirming picks another area. Its
        // empty working hours then mark it as not open.
        ListsAndPickersTest.views(picker, android.widget.NumberPicker.class).get(1).setValue(1);
        ListsAndPickersTest.clickText(picker, "确定");
        Await.until(() -> text(main, R.id.home_workTime_tv).isEmpty());
        // Clicking a tile in a closed area shows the "本区域暂未开通，敬请期待！" dialog instead of opening the
        // booking form.
        grid.performItemClick(null, 0, 0);
        Await.until(() -> Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本区域暂未开通，敬请期待！") != null);
    }

    /** Booking 废旧汽车 from its tile: the form's checks, address, photo upload, time and weight; the orders tab then shows it. */
    @Test
    public void bookPickup() throws Exception {
        MainActivity main = located();
        // Tile 6 is 废旧汽车. Its booking form is the ConfirmOrderActivity that shows the describe_ll
        // section.
        grid(main).performItemClick(null, 6, 6);
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        ConfirmOrderActivity order = (ConfirmOrderActivity) SlipsTest.next(main);
        assertEquals(View.VISIBLE, order.findViewById(R.id.describe_ll).getVisibility());
        // Each submit reports only the first missing part, in order: the address, then the
        // description, then the picture. Each check is met before the next click.
        order.findViewById(R.id.yuyue_tv).performClick();
        assertEquals("请选择回收地址", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.recycling_address_rl).performClick();
        // A row picked in the address list fills the form's recycling address.
        SlipsTest.clickRow(SlipsTest.next(order), R.id.item_address_ll);
        assertEquals("二七区二七路2号", text(order, R.id.recycling_address_tv));
        order.findViewById(R.id.yuyue_tv).performClick();
        assertEquals("请描述一下您要卖的物品吧...", ShadowToast.getTextOfLatestToast());
        ((TextView) order.findViewById(R.id.describe_et)).setText("旧轿车一辆");
        order.findViewById(R.id.yuyue_tv).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        // A small file in the cache directory is the photo that the picker result returns by path.
        File photo = new File(app.getCacheDir(), "car.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        }
        AdapterView<?> pics = order.findViewById(R.id.ma_gv);
        // The first cell of the picture grid opens a bottom dialog. Its dialog_bottom_layout
        // starts the picker for a result, which is answered with the path under "select_result".
        pics.getChildAt(0).findViewById(R.id.item_up_pic_post_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The picture grid grows from one cell to two once the photo is added.
        Await.until(() -> pics.getAdapter().getCount() == 2);
        order.findViewById(R.id.select_the_time_tv).performClick();
        // The time dialog is confirmed with its default choice, and that chosen text is later
        // compared with the stored appointmentTime.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AdapterView<?> weights = order.findViewById(R.id.weight_gv);
        // Weight option 1 is stored as "25-50公斤".
        weights.performItemClick(null, 1, 1);
        order.findViewById(R.id.yuyue_tv).performClick();
        Await.until(order::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        View orders = SlipsTest.fragmentView(main, OrderFragment.class);
        Await.until(() -> Screens.find(orders, "回收品类：废旧汽车") != null && Screens.find(orders, "审核中") != null);
        // The new order is the row with status "0". Tile index 6 maps to classify "7", and the
        // image address under the backend's files/ shows the photo was uploaded.
        JSONObject row = backend.store.row("recycleOrders", "status", "0");
        assertEquals("7", row.getString("classify"));
        assertEquals("25-50公斤", row.getString("weight"));
        assertEquals(text(order, R.id.select_the_time_tv), row.getString("appointmentTime"));
        assertTrue(row.getString("goodsImgUrl").startsWith(backend.base() + "files/"));
    }

    /** Addresses from settings: a new default address placed on the map, then edited and deleted. */
    @Test
    public void addresses() throws Exception {
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.shipping_address_rl).performClick();
        Intent open = shadowOf(set).getNextStartedActivity();
        // The address list is built from the intent SetActivity started, and it starts with the
        // backend's 3 addresses.
        ActivityController<? extends Activity> list = Robolectric.buildActivity(SlipsTest.classOf(open), open).setup();
        RecyclerView rows = list.get().findViewById(R.id.addressXR);
        Await.until(() -> rows.getAdapter().getItemCount() == 3);
        list.get().findViewById(R.id.add_new_address_tv).performClick();
        NewAddressActivity form = (NewAddressActivity) SlipsTest.next(list.get());
        ((TextView) form.findViewById(R.id.contacts_et)).setText("李四");
        ((TextView) form.findViewById(R.id.phone_number_et)).setText("13800000009");
        // The new address is marked as the default before it is placed on the map.
        form.findViewById(R.id.set_default_address_ll).performClick();
        form.findViewById(R.id.location_iv).performClick();
        ShadowActivity.IntentForResult locate = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1001, locate.requestCode);
        Activity map = Robolectric.buildActivity(SlipsTest.classOf(locate.intent), locate.intent).setup().visible().get();
        RecyclerView places = map.findViewById(R.id.location_listView_layout);
        Await.until(() -> places.getAdapter().getItemCount() > 3);
        // A short idle lets the place list finish laying out before row 2 is clicked.
        Await.idle(100);
        places.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.location_choose_rl).performClick();
        shadowOf(form).receiveResult(locate.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The picked place fills both the area and the detailed address fields of the form.
        assertEquals("河南省郑州市二七区", text(form, R.id.adress_suozaiqu_tv));
        assertEquals("二七广场", text(form, R.id.detailed_address_et));
        form.findViewById(R.id.save_tv).performClick();
        Await.until(form::isFinishing);
        JSONObject added = backend.store.row("addresses", "name", "李四");
        assertEquals("34.7563", added.getString("latitude"));
        // Saving a new default address clears the default flag of address 1, the previous default.
        assertEquals("0", backend.store.byId("addresses", "1").getString("defaultAddress"));

        // Pausing and resuming the list makes it load again, and the count goes from 3 to 4.
        list.pause().resume();
        Await.until(() -> rows.getAdapter().getItemCount() == 4 && Screens.find(rows, "联系人:李四") != null);
        // Pending answers are settled before the edit control is clicked, so a late reload cannot
        // replace the rows in between.
        Screens.settle();
        SlipsTest.clickRow(list.get(), R.id.item_address_edit_ll);
        Activity edit = SlipsTest.next(list.get());
        Await.until(() -> text(edit, R.id.contacts_et).equals("李四"));
        ((TextView) edit.findViewById(R.id.contacts_et)).setText("李五");
        edit.findViewById(R.id.save_tv).performClick();
        Await.until(edit::isFinishing);
        // Changing only the contact name keeps the stored longitude from the map.
        assertEquals("113.6662", backend.store.byId("addresses", added.getString("id")).getString("longitude"));
        list.pause().resume();
        Await.until(() -> Screens.find(rows, "联系人:李五") != null);
        list.get().findViewById(R.id.item_address_delete_ll).performClick();
        // Deleting brings the count back to 3, and the store no longer has a row with the edited
        // name.
        Await.until(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(null, backend.store.row("addresses", "name", "李五"));
    }

    /** My orders from the mine tab: the three status tabs, the second page of finished orders, cancelling a waiting one with a reason. */
    @Test
    public void myOrders() throws Exception {
        // An order is created through GetOrderInsert before any screen is opened, with an empty
        // callback. settle waits for it, so the waiting tab then shows this order as well.
        GetOrderInsert insert = new GetOrderInsert(new AsyCallBack<Object>());
        insert.userId = "1";
        insert.classify = "1";
        insert.weight = "10-25公斤";
        insert.addressId = "2";
        insert.appointmentTime = "1";
        insert.goodsImgUrl = insert.goodsContent = "";
        insert.execute(false);
        Screens.settle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine_tv).performClick();
        SlipsTest.fragmentView(main, com.tt.recovery.fragment.MineFragment.class).findViewById(R.id.my_order_rl).performClick();
        Activity orders = SlipsTest.next(main);
        RecyclerView rows = orders.findViewById(R.id.order_xr);
        // The first tab is the waiting one, recognised by its cancel buttons.
        Await.until(() -> Screens.find(rows, "取消订单") != null);
        orders.findViewById(R.id.in_service_ll).performClick();
        Await.until(() -> Screens.find(rows, "订单号：202405280930000101") != null);
        orders.findViewById(R.id.completed_ll).performClick();
        // The finished tab's first page holds 12 items.
        Await.until(() -> Screens.find(rows, "订单号：202405250930000102") != null && rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Await.idle(50);
        // The idle scroll state is reported directly after scrolling to the end. That makes the
        // list load the next page of finished orders, which adds one item (12 to 13).
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Await.until(() -> rows.getAdapter().getItemCount() == 13);

        orders.findViewById(R.id.to_be_served_ll).performClick();
        // Back on the waiting tab, there are 3 items, including the order inserted above.
        Await.until(() -> rows.getAdapter().getItemCount() == 3);
        Screens.find(rows, "取消订单").performClick();
        Activity cancel = SlipsTest.next(orders);
        ListView reasons = cancel.findViewById(R.id.reason_lv);
        Await.until(() -> reasons.getAdapter().getCount() == 3);
        // Reason 1 of the 3 is "预约时间有变", which the store then holds as cancelReason of order 113.
        reasons.performItemClick(null, 1, 1);
        cancel.findViewById(R.id.submit_tv).performClick();
        Await.until(cancel::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("预约时间有变", backend.store.byId("recycleOrders", "113").getString("cancelReason"));
    }

    /** Order detail: a taken order shows its collector where the track service last saw them and calls them; a finished one is rated, then shows the rating. */
    @Test
    public void orderDetailAndRating() throws Exception {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13900000002"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // A resolve entry for this dial intent gives the package manager an activity for
        // ACTION_DIAL to the collector's number.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        ActivityController<OrderDetailActvity> taken = Robolectric.buildActivity(OrderDetailActvity.class,
                new Intent().putExtra("orderId", "202405280930000101").putExtra("id", "101")).setup();
        AMap map = ((MapView) taken.get().findViewById(R.id.mapview)).getMap();
        // The map is ready once its camera reaches zoom 15. The camera then centres on the
        // collector's last reported latitude.
        Await.until(() -> map.getCameraPosition().zoom == 15);
        assertEquals("服务中", text(taken.get(), R.id.detail_order_status_tv));
        assertEquals(34.7650, map.getCameraPosition().target.latitude, 1e-9);
        taken.get().findViewById(R.id.two_btn_tv).performClick();
        assertEquals(dial.getData(), shadowOf(taken.get()).getNextStartedActivity().getData());
        // The first detail screen is destroyed before the second one is built.
        taken.destroy();

        Activity done = Robolectric.buildActivity(OrderDetailActvity.class,
                new Intent().putExtra("orderId", "202405250930000102").putExtra("id", "102")).setup().get();
        // A finished order that has not been rated shows "评价" on two_btn_tv.
        Await.until(() -> text(done, R.id.two_btn_tv).equals("评价"));
        assertEquals("已完成", text(done, R.id.detail_order_status_tv));
        done.findViewById(R.id.two_btn_tv).performClick();
        Activity rate = SlipsTest.next(done);
        android.view.ViewGroup tags = rate.findViewById(R.id.evaluate_wordView);
        // The rating screen first shows 3 tags and the collector's name. Choosing cha_ll replaces
        // them with 2 tags.
        Await.until(() -> tags.getChildCount() == 3 && text(rate, R.id.qs_name_tv).equals("王师傅"));
        rate.findViewById(R.id.cha_ll).performClick();
        Await.until(() -> tags.getChildCount() == 2);
        tags.getChildAt(1).performClick();
        rate.findViewById(R.id.evaluate_submit_tv).performClick();
        Await.until(() -> text(done, R.id.detail_my_comments_tv).equals("称重不准"));
        assertEquals(View.VISIBLE, done.findViewById(R.id.my_comments_ll).getVisibility());
        // The chosen tag shows on the detail screen as my comment, and the stored rating has grade
        // "3".
        assertEquals("3", backend.store.byId("recycleOrders", "102").getJSONObject("dbOrderEvaluate").getString("grade"));
    }
}
