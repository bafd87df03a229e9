/*
 * Robolectric tests that drive the merchant screens of the app against the backend from
 * Live.backend(), then check both the UI and the rows in backend.store. Each test saves a user id,
 * and for shop screens a shop id, before building the first activity, because the screens load
 * their data for whoever is saved. Helpers cover shared steps: mine() opens a user's profile tab,
 * open() builds whatever activity a click just started, and photo() feeds the cached picture into
 * a photo slot. The backend and picture are set up fresh before each test, and settle() waits out
 * pending requests after it.
 */
package com.tt.recovery;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.tt.backend.Backend;
import com.tt.recovery.activity.BusinessOrderActivity;
import com.tt.recovery.activity.BusinessOrderDetailActivity;
import com.tt.recovery.activity.CouponInspectionActivity;
import com.tt.recovery.activity.CouponManagementActivity;
import com.tt.recovery.activity.IssueCouponsActivity;
import com.tt.recovery.activity.LaunchProductActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.ProductListActivity;
import com.tt.recovery.fragment.MineFragment;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's jobs against the server stand-in: applying, the store, products, coupons and take-out orders. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {
    /** A test ends once the app's requests have answered, so no callback reaches the next test. */
    @After
    public void settle() throws Exception {
        Screens.settle();
    }

    /**
     * Created anew for each test; assertions read backend.store after UI actions to see what the
     * app actually sent.
     */
    private Backend backend;
    /**
     * The image every photo() call hands back as the album pick; it lives in the app cache dir so
     * the app can read it.
     */
    private File picture;

    @Before
    public void start() throws Exception {
        backend = Live.backend();
        // The file is rewritten before every test, so each upload sends the same four bytes.
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        }
    }

    /** The profile tab of a user, loaded. */
    private static View mine(String uid, String name) throws Exception {
        // The uid must be saved before MainActivity is built, since the profile tab loads the
        // saved user on creation.
        BaseApplication.BasePreferences.saveUID(uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine_tv).performClick();
        View mine = SlipsTest.fragmentView(main, MineFragment.class);
        // Waiting for the username proves the profile request has answered, so later clicks see
        // that user's state rather than an empty tab.
        Await.until(() -> name.contentEquals(((TextView) mine.findViewById(R.id.username_tv)).getText()));
        return mine;
    }

    private static Activity open() {
        // Takes the intent the last click started, so a click that starts an activity must come
        // first; each call consumes one started intent.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SlipsTest.classOf(i), i).setup().get();
    }

    /** Takes a photo for a slot from the album; it is uploaded. */
    private void photo(Activity a, int slot) throws Exception {
        a.findViewById(slot).performClick();
        // The bottom row of the photo dialog starts the album picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Robolectric does not deliver results on its own, so the pick is answered by hand with a
        // one-item select_result list holding the picture path.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // Waits for the upload that the result triggers, so the slot holds a server URL before the
        // form is submitted.
        Screens.settle();
    }

    private JSONObject row(String table, String field, String value) throws Exception {
        // Returns null when no row matches, which the delete checks below rely on.
        return backend.store.row(table, field, value);
    }

    /**
     * Sets text directly, without key events, which is enough for forms that read the fields on
     * submit.
     */
    private static void text(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A new application, once every field is given, stays under review. */
    @Test
    public void applicationStaysUnderReview() throws Exception {
        View mine = mine("3", "二手卖家");
        mine.findViewById(R.id.business_settlement_rl).performClick();
        Activity form = open();
        Screens.settle();
        // Submitting the empty form shows the shop-name hint first, so validation starts with that
        // field.
        form.findViewById(R.id.submit_tv).performClick();
        assertEquals(form.getString(R.string.shopname_hint), ShadowToast.getTextOfLatestToast());
        text(form, R.id.shopName_et, "小李面馆");
        text(form, R.id.shopTel_et, "13800000003");
        text(form, R.id.name_et, "李小");
        text(form, R.id.id_number_et, "410102199202020033");
        text(form, R.id.business_address_et, "民主路3号");
        // The location dialog is accepted as shown; the latitude asserted below comes from that
        // choice.
        form.findViewById(R.id.business_location_ll).performClick();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        form.findViewById(R.id.business_category_rl).performClick();
        // The category screen is started for a result, so the test builds it itself, taps a row
        // and passes its result code and intent back to the form.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        Activity category = Robolectric.buildActivity(SlipsTest.classOf(pick.intent), pick.intent).setup().get();
        SlipsTest.clickRow(category, R.id.item_business_two_tv);
        shadowOf(form).receiveResult(pick.intent, shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
        form.findViewById(R.id.business_time_rl).performClick();
        // The time picker is confirmed twice, once for the start and once for the end, giving the
        // 00:00~01:00 checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        photo(form, R.id.license_iv);
        // With only the licence photo, submitting is refused and asks for the doorhead photo, so
        // photos are validated after the text fields.
        form.findViewById(R.id.submit_tv).performClick();
        assertEquals(form.getString(R.string.upload_photo_of_doorhead), ShadowToast.getTextOfLatestToast());
        photo(form, R.id.doorhead_one_iv);
        photo(form, R.id.environment_two_iv);
        form.findViewById(R.id.submit_tv).performClick();
        // The form finishes only when the server accepts the application.
        Await.until(form::isFinishing);

        JSONObject shop = row("businesses", "userId", "3");
        assertEquals("0", shop.getString("approveStatus"));
        // Four fields are joined into one string so a single assertion checks the city, area,
        // second-level category and hours together.
        assertEquals("郑州市二七区快餐00:00~01:00", shop.getString("city") + shop.getString("area") + shop.getString("twoContent") + shop.getString("businessTime"));
        // The door photo is stored as a URL under the backend's files/ path, which shows the
        // upload result was sent rather than the local path.
        assertTrue(shop.getString("doorPhoto").startsWith(backend.base() + "files/"));
        assertEquals(34.7466, Double.parseDouble(shop.getString("latitude")), 1e-6);
        Screens.settle();
        mine.findViewById(R.id.business_settlement_rl).performClick();
        // A second tap on the settlement row no longer opens the form; it toasts that the shop is
        // under review.
        assertEquals("您的店铺正在审核中", ShadowToast.getTextOfLatestToast());
    }

    /** A refused application opens again with its data and goes back under review when resubmitted. */
    @Test
    public void refusedApplicationIsResubmitted() throws Exception {
        View mine = mine("401", "入驻被拒");
        mine.findViewById(R.id.business_settlement_rl).performClick();
        Activity form = open();
        // For a refused application a dialog appears first, and its submit button is what opens
        // the form again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Screens.settle();
        // The form is prefilled from the earlier application, so only the changed field needs to
        // be typed.
        assertEquals("小张水果", ((TextView) form.findViewById(R.id.shopName_et)).getText().toString());
        text(form, R.id.shopName_et, "小张鲜果");
        form.findViewById(R.id.submit_tv).performClick();
        Await.until(form::isFinishing);
        Screens.settle();
        JSONObject shop = backend.store.byId("businesses", "401");
        // Resubmitting resets approveStatus to 0 and keeps the untouched address, so the app sends
        // the whole form and not only the changed name.
        assertEquals("0小张鲜果花园路5号", shop.getString("approveStatus") + shop.getString("businessName") + shop.getString("businessAddress"));
    }

    /** An approved merchant's store: its state, pausing and opening it, and the ways to its screens. */
    @Test
    public void storeIsPausedAndOpened() throws Exception {
        View mine = mine("2", "商家");
        // The store entry is visible only for a merchant, user 2 here.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.store_management_ll).getVisibility());
        mine.findViewById(R.id.store_management_ll).performClick();
        Activity store = open();
        Switch open = store.findViewById(R.id.business_status_switch);
        // The switch is read only after the shop name shows, since before the load its checked
        // state does not reflect the server.
        Await.until(() -> "老街面馆".contentEquals(((TextView) store.findViewById(R.id.shopname_tv)).getText()));
        assertTrue(open.isChecked());
        // Each toggle sends a request; unchecking writes businessStatus 1 for shop 1 and checking
        // writes 0.
        open.setChecked(false);
        Screens.settle();
        assertEquals("1", backend.store.byId("businesses", "1").getString("businessStatus"));
        assertEquals("店铺已暂停营业", ShadowToast.getTextOfLatestToast());
        open.setChecked(true);
        Screens.settle();
        assertEquals("0", backend.store.byId("businesses", "1").getString("businessStatus"));
        // The two arrays are paired by index, so ways[i] must start screens[i]; they have to stay
        // the same length and in the same order.
        int[] ways = {R.id.coupon_rl, R.id.coupon_ll, R.id.coupon_release_ll, R.id.product_release_ll, R.id.commodity_management_ll, R.id.wmdd_sj_iv};
        Class<?>[] screens = {CouponInspectionActivity.class, CouponManagementActivity.class, IssueCouponsActivity.class,
                LaunchProductActivity.class, ProductListActivity.class, BusinessOrderActivity.class};
        for (int i = 0; i < ways.length; i++) {
            store.findViewById(ways[i]).performClick();
            // Each click only records its started intent, so the loop checks the target class
            // without building the screens.
            assertEquals(screens[i], SlipsTest.classOf(shadowOf(store).getNextStartedActivity()));
        }
    }

    /** A product with its photo and price is added, taken off sale, put back and deleted. */
    @Test
    public void productIsAddedToggledAndDeleted() throws Exception {
        BaseApplication.BasePreferences.saveUID("2");
        // The shop id is saved by hand because the launch screen is built directly instead of
        // through the store screen.
        BaseApplication.BasePreferences.saveShopId("1");
        Activity launch = Robolectric.buildActivity(LaunchProductActivity.class).setup().get();
        photo(launch, R.id.picture_iv);
        // The explanation text comes from the platform setting named explain, not from a fixed
        // string.
        assertEquals(backend.store.platform("explain"), ((TextView) launch.findViewById(R.id.explain_tv)).getText().toString());
        text(launch, R.id.name_et, "牛肉烩面");
        text(launch, R.id.price_et, "22");
        launch.findViewById(R.id.submit_tv).performClick();
        Await.until(launch::isFinishing);
        JSONObject goods = row("businessGoods", "goodsName", "牛肉烩面");
        assertTrue(goods.getString("goodsImage").startsWith(backend.base() + "files/"));

        Activity list = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        Await.until(() -> Screens.find(list.getWindow().getDecorView(), "牛肉烩面") != null);
        // A price typed as 22 is listed with two decimals, ￥22.00.
        assertEquals("￥22.00", ((TextView) list.findViewById(R.id.item_product_list_price_tv)).getText().toString());
        // Taking the product off sale sets goodsStatus to 1 and removes it from the on-sale tab at
        // once.
        list.findViewById(R.id.item_product_list_undercarriage_ll).performClick();
        Screens.settle();
        assertEquals("1", goods.getString("goodsStatus"));
        assertTrue(Screens.find(list.getWindow().getDecorView(), "牛肉烩面") == null);
        // The off-sale tab, of_ll, reloads the list and shows the product again.
        list.findViewById(R.id.of_ll).performClick();
        Await.until(() -> Screens.find(list.getWindow().getDecorView(), "牛肉烩面") != null);
        list.findViewById(R.id.item_product_list_grounding_ll).performClick();
        Screens.settle();
        // Putting it back sets goodsStatus to 0 and goodsApprove to 1.
        assertEquals("0", goods.getString("goodsStatus"));
        assertEquals("1", goods.getString("goodsApprove"));
        list.findViewById(R.id.on_ll).performClick();
        Await.until(() -> Screens.find(list.getWindow().getDecorView(), "牛肉烩面") != null);
        list.findViewById(R.id.item_product_list_delete_ll).performClick();
        // Deleting asks first; only the dialog's right button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        Screens.settle();
        assertEquals(null, row("businessGoods", "goodsName", "牛肉烩面"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** A coupon is published, listed and deleted; a customer's coupon is redeemed by its code, a wrong code refused. */
    @Test
    public void couponIsPublishedDeletedAndRedeemed() throws Exception {
        BaseApplication.BasePreferences.saveUID("2");
        BaseApplication.BasePreferences.saveShopId("1");
        Activity issue = Robolectric.buildActivity(IssueCouponsActivity.class).setup().get();
        issue.findViewById(R.id.effective_time_rl).performClick();
        // The validity dialog is accepted with its preset dates, so only the count and description
        // are typed.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        text(issue, R.id.coupon_num_et, "10");
        text(issue, R.id.coupon_description_et, "满50减8");
        issue.findViewById(R.id.submit_tv).performClick();
        Await.until(issue::isFinishing);

        Activity coupons = Robolectric.buildActivity(CouponManagementActivity.class).setup().get();
        // The existing coupon is awaited first so the list has loaded before the new one is looked
        // for.
        Await.until(() -> Screens.find(coupons.getWindow().getDecorView(), "满30减5") != null);
        assertTrue(Screens.find(coupons.getWindow().getDecorView(), "满50减8") != null);
        View added = Screens.find(coupons.getWindow().getDecorView(), "满50减8");
        // Climbs from the label to the row that holds a delete button, so the click hits this
        // coupon's button and not the first row's.
        while (added.findViewById(R.id.item_coupons_buy_tv) == null) {
            added = (View) added.getParent();
        }
        added.findViewById(R.id.item_coupons_buy_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        Screens.settle();
        assertEquals(null, row("coupons", "couponName", "满50减8"));
        assertTrue(Screens.find(coupons.getWindow().getDecorView(), "满50减8") == null);

        Activity check = Robolectric.buildActivity(CouponInspectionActivity.class).setup().get();
        text(check, R.id.code_et, "402240224023");
        check.findViewById(R.id.confirm_tv).performClick();
        Screens.settle();
        // An unknown code only toasts and keeps the screen open, so the merchant can try again.
        assertEquals("核销码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        text(check, R.id.code_et, "401240124012");
        check.findViewById(R.id.confirm_tv).performClick();
        Await.until(check::isFinishing);
        // A valid code finishes the screen and sets that coupon order's couponStatus to 2.
        assertEquals("2", row("couponOrders", "code", "401240124012").getString("couponStatus"));
    }

    /** Take-out orders by tab: one is accepted (its amount keeps its decimals), the customer called (with or without the call permission), a refund agreed (paid back) or refused, a rider shown. */
    @Test
    public void takeoutOrdersAreHandled() throws Exception {
        BaseApplication.BasePreferences.saveUID("2");
        BaseApplication.BasePreferences.saveShopId("1");
        // A dialer activity with a tel: ACTION_DIAL filter is registered so the app's dial intent
        // can resolve in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ComponentName dialer = new ComponentName("phone", "phone.Dial");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, dial);

        Activity orders = Robolectric.buildActivity(BusinessOrderActivity.class).setup().get();
        Await.until(() -> Screens.find(orders.getWindow().getDecorView(), "订单编号:202401011200000401") != null);
        orders.findViewById(R.id.item_takeoutOrder_btn2_tv).performClick();
        // With the call permission the button starts an intent for the customer's number.
        assertEquals("tel:13800000402", shadowOf(orders).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        orders.findViewById(R.id.item_takeoutOrder_btn2_tv).performClick();
        // After the permission is denied the button still starts the same tel: intent, so calling
        // does not depend on the grant.
        assertEquals("tel:13800000402", shadowOf(orders).getNextStartedActivity().getDataString());
        // An amount of 34.5 is shown as given, without padding to two decimals.
        assertEquals("34.5", ((TextView) orders.findViewById(R.id.item_takeoutOrder_price_tv)).getText().toString());
        // Accepting sets cartOrderStatus of order 402 to 7 and the card then shows that it waits
        // for a rider.
        Screens.find(orders.getWindow().getDecorView(), "立即接单").performClick();
        Await.until(() -> Screens.find(orders.getWindow().getDecorView(), "等待骑手接单") != null);
        assertEquals("7", backend.store.byId("cartOrders", "402").getString("cartOrderStatus"));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());

        orders.findViewById(R.id.refund_ll).performClick();
        Await.until(() -> Screens.find(orders.getWindow().getDecorView(), "订单编号:202401011100000403") != null);
        Screens.find(orders.getWindow().getDecorView(), "查看详情").performClick();
        Activity refund = open();
        // The agree button's text is awaited so the click lands after the detail has loaded.
        Await.until(() -> "同意".contentEquals(((TextView) refund.findViewById(R.id.takeoutDetail_black_tv)).getText()));
        refund.findViewById(R.id.takeoutDetail_black_tv).performClick();
        Await.until(() -> "同意退款".contentEquals(((TextView) refund.findViewById(R.id.title_tv)).getText()));
        // Agreeing to the refund pays it back to user 402, whose balance becomes 76.00.
        assertEquals("76.00", backend.store.user("402").getString("balance"));

        Activity placed = Robolectric.buildActivity(BusinessOrderDetailActivity.class, new Intent().putExtra("id", "402")).setup().get();
        // The detail screen shows the same 34.5 as the list for order 402.
        Await.until(() -> "34.5".contentEquals(((TextView) placed.findViewById(R.id.takeoutOrderDetail_price_tv)).getText()));
        Activity other = Robolectric.buildActivity(BusinessOrderDetailActivity.class, new Intent().putExtra("id", "403")).setup().get();
        Await.until(() -> "拒绝".contentEquals(((TextView) other.findViewById(R.id.takeoutDetail_green_tv)).getText()));
        // Refusing opens a reason screen, and submitting it unchanged sends its preset reason.
        other.findViewById(R.id.takeoutDetail_green_tv).performClick();
        Activity reason = open();
        Screens.settle();
        reason.findViewById(R.id.submit_tv).performClick();
        Await.until(reason::isFinishing);
        JSONObject refused = backend.store.byId("cartOrders", "403");
        // The refusal stores cartOrderStatus 9 together with the reason text.
        assertEquals("9商品已出餐", refused.getString("cartOrderStatus") + refused.getString("refuse"));

        orders.findViewById(R.id.have_in_hand_ll).performClick();
        // The in-progress tab lists the order being delivered, and its detail shows the rider on
        // the map.
        Await.until(() -> Screens.find(orders.getWindow().getDecorView(), "送货中") != null);
        Screens.find(orders.getWindow().getDecorView(), "查看详情").performClick();
        Activity riding = open();
        Await.until(() -> "送货中".contentEquals(((TextView) riding.findViewById(R.id.title_tv)).getText()));
        // The map camera is read only after this wait, so the move to the rider's position has
        // taken effect.
        Await.idle(100);
        assertEquals(34.7578, ((MapView) riding.findViewById(R.id.mapView)).getMap().getCameraPosition().target.latitude, 1e-6);
    }
}
