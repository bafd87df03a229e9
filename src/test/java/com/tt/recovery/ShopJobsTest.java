/*
 * Drives the shop, cart, take-out order and coupon screens as user 1 through Robolectric against
 * the backend from Live.backend(), then checks both the views and the rows its Store holds. login
 * runs before each test: it saves the user id, registers an activity for tel: dial intents and
 * grants CALL_PHONE, so call buttons start an intent that dialed can read. settle runs after each
 * test. The balance assertions fit a start of 200.00 in every test: 200.00 − 27.00 = 173.00,
 * 200.00 − 34.50 = 165.50 and 200.00 − 1.00 = 199.00.
 */
package com.tt.recovery;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.tt.backend.Store;
import com.tt.recovery.activity.BusinessInfoActivity;
import com.tt.recovery.activity.LoginActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.MyCouponsActivity;
import com.tt.recovery.activity.RecommendProductActivity;
import com.tt.recovery.activity.RemarksActivity;
import com.tt.recovery.activity.TakeOutOrderActivity;
import com.tt.recovery.activity.TakeoutDetailActivity;
import com.tt.recovery.fragment.BusinessDiscountFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops, take-out and coupons for the customer (user 1) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /** A test ends once the app's requests have answered, so no callback reaches the next test. */
    @After
    public void settle() throws Exception {
        // Screens.settle polls until no thread named "Asy " plus the tt.server property is alive
        // and the main looper is idle.
        Screens.settle();
    }

    /**
     * Set in login and read by the assertions to look up the rows the app's requests changed.
     */
    private Store store;

    @Before
    public void login() throws Exception {
        store = Live.backend().store;
        BaseApplication.BasePreferences.saveUID("1");
        // A dialer activity with an ACTION_DIAL filter for the tel scheme is registered, so a dial
        // intent from a call button resolves to it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName dialer = new ComponentName("com.android.dialer", "Dialer");
        pm.addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        // Implicit intents passed to startActivity only match filters that include
        // CATEGORY_DEFAULT.
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        pm.addIntentFilterForActivity(dialer, dial);
        // Granted up front so a CALL_PHONE permission check on the call path sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** Taps the text's view or the row around it that takes taps; false while the text is not shown. */
    static boolean tap(Activity a, String text) {
        // Screens.find needs the exact text and returns the first match in depth-first order, so
        // with several "查看详情" rows the first is tapped.
        View v = Screens.find(a.getWindow().getDecorView(), text);
        // Returning false rather than failing lets Await.until retry until the data has loaded and
        // the text is on screen.
        if (v == null || !v.isShown()) {
            return false;
        }
        // Climbs from the text to the nearest ancestor with a click listener, such as from a row's
        // title up to the row; the text must sit inside such a view.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        // performClick returns true when a listener ran, which ends the Await.until loops that
        // call tap.
        return v.performClick();
    }

    /** The texts of the views {@code id} inside {@code root}, in order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // The root itself counts too; any view with this id must be a TextView, and hidden views
        // are included because visibility is not checked.
        if (root.getId() == id) {
            out.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the next started intent off the activity's queue, so a later
     * getNextStartedActivity sees what was started after the dial.
     */
    static String dialed(Activity a) {
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    /** Shops tab: the picked address orders the shops, the food shortcut filters by category, the search by name. */
    @Test
    public void shopsTabFindsShopsAroundPickedAddress() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_business_tv).performClick();
        View tab = SlipsTest.fragmentView(main, BusinessDiscountFragment.class);
        tab.findViewById(R.id.left_ll).performClick();
        Activity picker = SlipsTest.next(main);
        // The row is matched by the full address; the city label then shows its trailing part
        // "农业路8号".
        Await.until(() -> tap(picker, "河南省郑州市金水区农业路8号"));
        // All five shops, in the order the picked address gives them.
        Await.until(() -> texts(tab, R.id.item_business_title_tv).equals(Arrays.asList("农业路超市", "金水快餐", "老街面馆", "二七烩面馆", "奶茶小站")));
        assertEquals("农业路8号", ((TextView) tab.findViewById(R.id.city_tv)).getText().toString());

        tab.findViewById(R.id.delicious_food_iv).performClick();
        Activity food = SlipsTest.next(main);
        View list = food.findViewById(R.id.business_list_xr);
        Await.until(() -> texts(list, R.id.item_business_title_tv).equals(Arrays.asList("金水快餐")));
        // The food list has already loaded above, so the "面馆" category is tapped once, narrowing
        // the same list to two shops.
        tap(food, "面馆");
        Await.until(() -> texts(list, R.id.item_business_title_tv).equals(Arrays.asList("老街面馆", "二七烩面馆")));

        tab.findViewById(R.id.sousuo_ll).performClick();
        Activity search = SlipsTest.next(main);
        ((EditText) search.findViewById(R.id.search_et)).setText("超市");
        search.findViewById(R.id.right_tv).performClick();
        // "超市" matches part of one shop name only, so a single title remains.
        Await.until(() -> texts(search.getWindow().getDecorView(), R.id.item_business_title_tv).equals(Arrays.asList("农业路超市")));
    }

    /** Shop page: details on the map, a call, the goods on sale, more goods, and a bought coupon waiting to be paid. */
    @Test
    public void shopPageShowsShopAndSellsCoupon() throws Exception {
        Activity shop = Robolectric.buildActivity(BusinessInfoActivity.class, new Intent().putExtra("id", "1")).setup().get();
        Await.until(() -> "老街面馆".equals(text(shop, R.id.business_info_title_tv)));
        assertEquals("营业时间:09:00~21:00", text(shop, R.id.business_info_time_tv));
        assertEquals("河南省郑州市二七区大学路12号", text(shop, R.id.shop_address_tv));
        assertEquals(34.7570, ((MapView) shop.findViewById(R.id.shop_mapview)).getMap().getCameraPosition().target.latitude, 1e-6);
        // A GPS location at 34.80, 113.60 is delivered and the requests settled; the camera must
        // stay on the shop's 34.7570, so the user's position does not move the map.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.80);
        fix.setLongitude(113.60);
        shadowOf((LocationManager) shop.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Screens.settle();
        assertEquals(34.7570, ((MapView) shop.findViewById(R.id.shop_mapview)).getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(Arrays.asList("牛肉面", "炸酱面", "酸梅汤"), texts(shop.findViewById(R.id.specialty_rv), R.id.item_product_title_tv));
        shop.findViewById(R.id.callTel_ll).performClick();
        // Reading the dial intent also removes it, so the next read gets the goods screen's
        // intent.
        assertEquals("tel:0371-66000001", dialed(shop));
        shop.findViewById(R.id.specialty_more_ll).performClick();
        Intent goods = shadowOf(shop).getNextStartedActivity();
        assertEquals(RecommendProductActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("id"));

        shop.findViewById(R.id.see_more_ll).performClick();
        ViewGroup coupons = shop.findViewById(R.id.coupons_rv);
        Await.until(() -> texts(coupons, R.id.item_coupons_title_tv).equals(Arrays.asList("满30减5", "满50减10")));
        // See-more showed a second coupon; index 1 is "满50减10", coupon 302.
        coupons.getChildAt(1).findViewById(R.id.item_coupons_buy_rl).performClick();
        Await.until(shop::isFinishing);
        Intent pay = shadowOf(shop).getNextStartedActivity();
        // The payment screen's ordernum extra is the id of the coupon order just created.
        JSONObject order = store.row("couponOrders", "couponOrderId", pay.getStringExtra("ordernum"));
        // orderStatus 0 means the bought coupon waits unpaid; couponStatus is 3.
        assertEquals("302 1 0 3", order.get("couponId") + " " + order.get("userId") + " " + order.get("orderStatus") + " " + order.get("couponStatus"));
        // Stock is stored as a string and reads "9" after this purchase.
        assertEquals("9", store.row("coupons", "couponId", "302").get("num"));
    }

    /** Cart: logged out it asks for login; add, clear, change in the popup; check out to another address with remarks, pay from the balance. */
    @Test
    public void cartChecksOutAndPaysFromBalance() throws Exception {
        // An empty user id counts as logged out, so adding to the cart opens LoginActivity.
        BaseApplication.BasePreferences.saveUID("");
        Activity out = Robolectric.buildActivity(RecommendProductActivity.class, new Intent().putExtra("id", "1")).setup().get();
        ViewGroup outRows = out.findViewById(R.id.recommed_rv);
        Await.until(() -> outRows.getChildCount() == 3);
        outRows.getChildAt(0).findViewById(R.id.item_recommend_product_jia_ll).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        BaseApplication.BasePreferences.saveUID("1");
        Activity shop = Robolectric.buildActivity(RecommendProductActivity.class, new Intent().putExtra("id", "1")).setup().get();
        ViewGroup rows = shop.findViewById(R.id.recommed_rv);
        Await.until(() -> rows.getChildCount() == 3);
        // Adds row 2 once, row 0 twice and row 1 once; the totals below fit unit prices 15.00,
        // 12.00 and 4.50 for rows 0, 1 and 2: 2 × 15.00 + 12.00 + 4.50 = 46.50.
        for (int row : new int[]{2, 0, 0, 1}) {
            rows.getChildAt(row).findViewById(R.id.item_recommend_product_jia_ll).performClick();
            // Each add waits for its request so the next tap sees the updated cart.
            Screens.settle();
        }
        assertEquals("46.50", text(shop, R.id.price_tv));
        shop.findViewById(R.id.rjsp_bottom_rl).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cart = pop.getContentView().findViewById(R.id.gwc_lv);
        Await.until(() -> cart.getChildCount() == 3);
        // Taking one off the popup's second line drops the total by 15.00 to 31.50, so that line
        // is row 0's product and every count is now 1.
        cart.getChildAt(1).findViewById(R.id.item_gwc_jian_iv).performClick();
        Screens.settle();
        assertEquals(Arrays.asList("1", "1", "1"), texts(rows, R.id.item_recommend_product_count_tv));
        assertEquals("31.50", text(shop, R.id.price_tv));
        pop.getContentView().findViewById(R.id.gwc_clear_tv).performClick();
        // Clearing asks for confirmation; the dialog button is found by its exact text.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Await.until(() -> shop.findViewById(R.id.count_tv).getVisibility() == View.GONE);
        // After the clear, rows 0 and 1 give 15.00 + 12.00 = 27.00, the total the order screen
        // must show.
        for (int row : new int[]{0, 1}) {
            rows.getChildAt(row).findViewById(R.id.item_recommend_product_jia_ll).performClick();
            Screens.settle();
        }

        shop.findViewById(R.id.immediate_settlement_tv).performClick();
        Activity order = SlipsTest.next(shop);
        Await.until(() -> "27.00".equals(text(order, R.id.total_tv)));
        assertEquals("河南省郑州市二七区二七路2号", text(order, R.id.dz_address_tv));
        order.findViewById(R.id.address_rl).performClick();
        Activity picker = SlipsTest.next(order);
        Await.until(() -> tap(picker, "河南省郑州市金水区农业路8号"));
        // Picking the other address raises this dialog; after dismissing it the order still goes
        // to address 1, as the paid row shows.
        assertEquals("超出范围", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_title_tv)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        order.findViewById(R.id.remarks_rl).performClick();
        // The remarks screen is started for a result, so the test builds it from the recorded
        // intent and hands its result back itself.
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        Activity remarks = Robolectric.buildActivity(RemarksActivity.class, asked.intent).setup().get();
        ((EditText) remarks.findViewById(R.id.remarks_et)).setText("少放辣");
        remarks.findViewById(R.id.renarks_submit_tv).performClick();
        // receiveResult finds the request code through the request intent, so the recorded intent
        // is passed, not a new one.
        shadowOf(order).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(remarks).getResultIntent());
        Screens.settle();
        // Balance is chosen before paying; the password is typed only once the keypad dialog
        // exists.
        order.findViewById(R.id.pay_yu_rl).performClick();
        order.findViewById(R.id.pay_tv).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_pass_keys) != null);
        PaymentTest.type(ShadowDialog.getLatestDialog(), "123456");
        Await.until(order::isFinishing);
        assertEquals(TakeOutOrderActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        JSONObject paid = store.row("cartOrders", "remarks", "少放辣");
        assertEquals("1 27.00 1", paid.get("cartOrderStatus") + " " + paid.get("payMoney") + " " + paid.get("addressId"));
        assertEquals("173.00", store.user("1").get("balance"));
        // Paying empties the carts table.
        assertTrue(store.all("carts").isEmpty());
    }

    /** Take-out orders: a WeChat order stays unpaid and is paid here for its amount with decimals, then cancelled (refunded); the rider shows; a refund is asked; calls. */
    @Test
    public void takeOutOrdersArePaidCancelledAndRefunded() throws Exception {
        Activity shop = Robolectric.buildActivity(RecommendProductActivity.class, new Intent().putExtra("id", "1")).setup().get();
        ViewGroup rows = shop.findViewById(R.id.recommed_rv);
        Await.until(() -> rows.getChildCount() == 3);
        // Rows 0, 0 and 2 give 2 × 15.00 + 4.50 = 34.50.
        for (int row : new int[]{0, 0, 2}) {
            rows.getChildAt(row).findViewById(R.id.item_recommend_product_jia_ll).performClick();
            Screens.settle();
        }
        shop.findViewById(R.id.immediate_settlement_tv).performClick();
        Activity confirm = SlipsTest.next(shop);
        Await.until(() -> "34.50".equals(text(confirm, R.id.total_tv)));
        // Paying without choosing the balance records a prepay and leaves the cart order at status
        // 0.
        confirm.findViewById(R.id.pay_tv).performClick();
        Await.until(() -> !store.all("prepays").isEmpty());
        JSONObject order = store.row("cartOrders", "cartOrderStatus", "0");
        assertEquals(order.get("cartOrderId"), store.all("prepays").get(0).get("orderNum"));

        Activity list = Robolectric.buildActivity(TakeOutOrderActivity.class, new Intent()).setup().get();
        Await.until(() -> tap(list, "去支付"));
        // The list prints "34.5", without the trailing zero the confirm screen shows.
        assertTrue(texts(list.findViewById(R.id.takeout_order_xr), R.id.item_takeoutOrder_price_tv).contains("34.5"));
        Activity pay = SlipsTest.next(list);
        Screens.settle();
        assertEquals("34.5", text(pay, R.id.pay_price_tv));
        pay.findViewById(R.id.pay_yu_rl).performClick();
        pay.findViewById(R.id.confirm_tv).performClick();
        PaymentTest.type(ShadowDialog.getLatestDialog(), "123456");
        Await.until(pay::isFinishing);
        assertEquals("165.50", store.user("1").get("balance"));
        list.findViewById(R.id.have_in_hand_ll).performClick();
        View orders = list.findViewById(R.id.takeout_order_xr);
        Await.until(() -> texts(orders, R.id.item_takeoutOrder_type_tv).equals(Arrays.asList("等待商家接单", "送货中")));
        // The first "查看详情" in the tree opens the order just paid, as its title and price confirm.
        tap(list, "查看详情");
        Activity detail = SlipsTest.next(list);
        Await.until(() -> "等待商家接单".equals(text(detail, R.id.title_tv)));
        assertEquals("34.5", text(detail, R.id.takeoutOrderDetail_price_tv));
        detail.findViewById(R.id.takeoutDetail_black_tv).performClick();
        Activity cancel = SlipsTest.next(detail);
        ListView reasons = cancel.findViewById(R.id.reason_lv);
        Await.until(() -> reasons.getCount() == 4);
        shadowOf(reasons).performItemClick(1);
        cancel.findViewById(R.id.submit_tv).performClick();
        Await.until(cancel::isFinishing);
        // order is the object store.row returned earlier, read again without a new lookup, so this
        // relies on the cancel updating that same row; the refund brings the balance back to
        // 200.00.
        assertEquals("2 信息填写错误，重新下单", order.get("cartOrderStatus") + " " + order.get("cancel"));
        assertEquals("200.00", store.user("1").get("balance"));

        Activity riding = Robolectric.buildActivity(TakeoutDetailActivity.class, new Intent().putExtra("id", "301")).setup().get();
        // Order 301 has a rider, and the map settles on latitude 34.7650.
        Await.until(() -> Math.abs(((MapView) riding.findViewById(R.id.mapView)).getMap().getCameraPosition().target.latitude - 34.7650) < 1e-6);
        assertEquals("送货中 小李", text(riding, R.id.title_tv) + " " + text(riding, R.id.rider_name_tv));

        Activity accepted = Robolectric.buildActivity(TakeoutDetailActivity.class, new Intent().putExtra("id", "300")).setup().get();
        Await.until(() -> "等待骑手接单".equals(text(accepted, R.id.title_tv)));
        accepted.findViewById(R.id.takeoutDetail_green_tv).performClick();
        // The green button on order 300 calls the same number as the shop page.
        assertEquals("tel:0371-66000001", dialed(accepted));
        accepted.findViewById(R.id.takeoutDetail_black_tv).performClick();
        Activity refund = SlipsTest.next(accepted);
        Await.until(() -> ((ListView) refund.findViewById(R.id.reason_lv)).getCount() == 4);
        // Submitted without picking a reason; the row then holds status 8 and "等待时间太长".
        refund.findViewById(R.id.submit_tv).performClick();
        Await.until(refund::isFinishing);
        JSONObject asked = store.byId("cartOrders", "300");
        assertEquals("8 等待时间太长", asked.get("cartOrderStatus") + " " + asked.get("refund"));
        asked.put("cartOrderStatus", "9").put("refuse", "餐已送出"); // the shop refuses the refund
        list.findViewById(R.id.refund_ll).performClick();
        // The refund tab's button calls customer service, a number other than the shop's.
        Await.until(() -> tap(list, "联系客服"));
        assertEquals("tel:0371-60000000", dialed(list));
    }

    /** My coupons: a bought coupon waits unpaid, is paid from the balance, then shows its code and the instructions. */
    @Test
    public void boughtCouponIsPaidAndShowsItsCode() throws Exception {
        Activity shop = Robolectric.buildActivity(BusinessInfoActivity.class, new Intent().putExtra("id", "1")).setup().get();
        ViewGroup coupons = shop.findViewById(R.id.coupons_rv);
        // Before see-more only one coupon row shows; buying it creates the order for coupon 301.
        Await.until(() -> coupons.getChildCount() == 1);
        coupons.getChildAt(0).findViewById(R.id.item_coupons_buy_rl).performClick();
        Await.until(shop::isFinishing);
        Activity mine = Robolectric.buildActivity(MyCouponsActivity.class, new Intent()).setup().get();
        Await.until(() -> tap(mine, "去支付"));
        Activity pay = SlipsTest.next(mine);
        Screens.settle();
        pay.findViewById(R.id.pay_yu_rl).performClick();
        pay.findViewById(R.id.confirm_tv).performClick();
        PaymentTest.type(ShadowDialog.getLatestDialog(), "123456");
        Await.until(pay::isFinishing);
        // The coupon cost 200.00 − 199.00 = 1.00 from the balance.
        assertEquals("199.00", store.user("1").get("balance"));
        mine.findViewById(R.id.not_used_ll).performClick();
        Await.until(() -> tap(mine, "查看"));
        Activity info = SlipsTest.next(mine);
        Screens.settle();
        String code = store.row("couponOrders", "couponId", "301").getString("code");
        // The code is split into characters 0–3, 4–7 and the rest, so "123456789012" would read
        // "1234", "5678", "9012"; a code shorter than eight characters would make substring throw.
        assertEquals(code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8), text(info, R.id.coupon_information_one_tv)
                + " " + text(info, R.id.coupon_information_two_tv) + " " + text(info, R.id.coupon_information_three_tv));
        // The instructions shown come from the Store's platform settings.
        assertEquals(store.platform("instructions"), text(info, R.id.instructions_tv));
    }
}
