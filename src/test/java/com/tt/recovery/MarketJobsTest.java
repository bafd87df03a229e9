/*
 * Robolectric tests walk the second-hand market from end to end against a Backend: browsing and
 * search, goods detail, publishing, the seller's listings, buying, order handling and refunds.
 * Tests switch between buyer "1" and seller "3" by saving a user id in preferences. They read the
 * backend's store rows to check what the app's requests changed, and in a few places edit those
 * rows to set up a case. The helpers order(), apply(), photo() and pickReason() repeat steps that
 * several tests need, and tap() and row() find views by the text they show. The tests build
 * activities from the intents the app started and pass activity results back by hand with
 * receiveResult.
 */
package com.tt.recovery;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tt.backend.Backend;
import com.tt.recovery.activity.AddSecondGoodActivity;
import com.tt.recovery.activity.AddressActivity;
import com.tt.recovery.activity.ApplyForRefundActivity;
import com.tt.recovery.activity.ClassifyActivity;
import com.tt.recovery.activity.ExpressDeliveryActivity;
import com.tt.recovery.activity.FreightTipsActivity;
import com.tt.recovery.activity.LoginActivity;
import com.tt.recovery.activity.LogisticsCompanyActivity;
import com.tt.recovery.activity.LookLogisticsActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.MyPublishActivity;
import com.tt.recovery.activity.MyWalletActivity;
import com.tt.recovery.activity.RefundDetailActivity;
import com.tt.recovery.activity.RefuseActivity;
import com.tt.recovery.activity.SearchSecondGoodActivity;
import com.tt.recovery.activity.SearchSecondOrderActivity;
import com.tt.recovery.activity.SecondGoodDetailActivity;
import com.tt.recovery.activity.SecondGoodListActivity;
import com.tt.recovery.activity.SecondOrderActivity;
import com.tt.recovery.activity.SecondOrderDetailActivity;
import com.tt.recovery.activity.SecondSureOrderActivity;
import com.tt.recovery.activity.SetPayPwdActivity;
import com.tt.recovery.conn.GetBalancePay;
import com.tt.recovery.conn.GetUsedOrderInsert;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second-hand market's jobs against the server stand-in: buyer "1" and seller "3". */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    /** A test ends once the app's requests have answered, so no callback reaches the next test. */
    @After
    public void settle() throws Exception {
        Screens.settle();
    }

    /**
     * The tests rely on the store's row objects being the live records: an order fetched once,
     * such as in buyPaysFromBalanceToPickedAddress, is read again after the app's requests and
     * shows the new status.
     */
    private Backend b;

    @Before
    public void start() throws Exception {
        // Each test gets a backend whose data has been loaded afresh before the test runs.
        b = Live.backend();
        // A dialer activity with a filter for ACTION_DIAL on tel: URIs is added to the package
        // manager, so dial intents started by the seller-call and platform buttons resolve to an
        // activity.
        ComponentName dialer = new ComponentName("com.android.dialer", "Dialer");
        IntentFilter tel = new IntentFilter(Intent.ACTION_DIAL);
        tel.addCategory(Intent.CATEGORY_DEFAULT);
        tel.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, tel);
        // Granted so that calling the seller is not held back by a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
    }

    /** Market tab: banner, categories and their goods, a sub-category's goods, and a search that finds only matches. */
    @Test
    public void marketBrowsesCategoriesAndSearches() throws Exception {
        // visible() attaches the window so lists lay out their rows and Screens.find can reach
        // their text.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_second_tv).performClick();
        // The market list exists only once the market tab has been added, so the test waits for it
        // before searching inside it.
        Await.until(() -> main.findViewById(R.id.sgl_xr) != null);
        View goods = main.findViewById(R.id.sgl_xr);
        // Both a goods title and a category label must appear. The off-sale listing "旧手机 备用机" must
        // not be shown in the market.
        Await.until(() -> Screens.find(goods, "二手手机 64G") != null && Screens.find(goods, "电脑") != null);
        assertNotNull(Screens.find(goods, "笔记本电脑 8G内存"));
        assertNull(Screens.find(goods, "旧手机 备用机"));
        // The banner view's second child must hold exactly two children.
        assertEquals(2, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.sgl_banner_view)).getChildAt(1)).getChildCount());
        // Picking the home-furnishing category replaces the goods: the desk appears and the phone
        // is gone.
        tap(main.findViewById(R.id.oneType_rv), "家居");
        Await.until(() -> Screens.find(goods, "实木书桌") != null && Screens.find(goods, "二手手机 64G") == null);
        // The sub-category label has its own wait because it can arrive after the goods have
        // changed.
        Await.until(() -> Screens.find(goods, "家具") != null);
        tap(goods, "家具");
        // The sub-category tap started SecondGoodListActivity; building it from that intent gives
        // it the ids that intent carries, and it must list only that sub-category's goods.
        Activity sub = Robolectric.buildActivity(SecondGoodListActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        Await.until(() -> Screens.find(sub.findViewById(R.id.secondlist_xr), "实木书桌") != null);
        assertNull(Screens.find(sub.findViewById(R.id.secondlist_xr), "全新电饭煲"));

        main.findViewById(R.id.search_ll).performClick();
        Activity search = Robolectric.buildActivity(SearchSecondGoodActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("手机");
        search.findViewById(R.id.right_tv).performClick();
        View found = search.findViewById(R.id.search_second_xr);
        Await.until(() -> Screens.find(found, "二手手机 64G") != null);
        assertNull(Screens.find(found, "旧手机 备用机"));
        assertNull(Screens.find(found, "笔记本电脑 8G内存"));
    }

    /** Goods detail: price, freight, trade method, seller's place and tags; calling the seller; sharing without WeChat; buying needs a login. */
    @Test
    public void goodsDetailShowsCallsSharesAndBuys() throws Exception {
        Activity detail = Robolectric.buildActivity(SecondGoodDetailActivity.class, new Intent().putExtra("id", "202")).setup().visible().get();
        // The price text is filled in only after the detail reply, so waiting for it means the
        // other fields can be read straight away.
        Await.until(() -> "1500".equals(text(detail, R.id.goods_price_tv)));
        assertEquals("运费：15", text(detail, R.id.postage_tv));
        assertEquals("邮寄", text(detail, R.id.transaction_tv));
        assertEquals("郑州市-金水区", text(detail, R.id.address_tv));
        assertNotNull(Screens.find(detail.findViewById(R.id.classify_view), "电脑"));
        assertEquals(1, BaseApplication.list.size());
        detail.findViewById(R.id.customer_service_ll).performClick();
        // The customer-service button dials the seller's number as a tel: URI.
        assertEquals("tel:13800000003", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.share_ll).performClick();
        // Robolectric has no WeChat installed, so picking WeChat in the share dialog is expected
        // to show the not-installed toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin_ll).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Without a saved user id, buying opens the login screen. After user "1" is saved, the
        // same button opens the order screen with goods id "202".
        detail.findViewById(R.id.buy_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        BaseApplication.BasePreferences.saveUID("1");
        detail.findViewById(R.id.buy_tv).performClick();
        assertEquals("202", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
    }

    /** Publishing from the market: rules, checks, photo, category, freight, city; the goods then show in their category. */
    @Test
    public void publishFromMarketListsTheGoods() throws Exception {
        // Seller "3" with a saved city and district, which the published goods are expected to
        // carry as "郑州市-二七区".
        BaseApplication.BasePreferences.saveUID("3");
        BaseApplication.BasePreferences.saveCity("郑州市");
        BaseApplication.BasePreferences.saveArea("二七区");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_second_tv).performClick();
        Await.idle(100);
        main.findViewById(R.id.release_iv).performClick();
        Activity add = Robolectric.buildActivity(AddSecondGoodActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // Opening the publish screen shows a rules dialog. It is picked out from all shown dialogs
        // as the showing one with a tv_submit button, and confirmed before the form is used.
        Await.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tv_submit) != null));
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_submit) != null)
                .findFirst().get().findViewById(R.id.tv_submit).performClick();
        assertEquals("注:请如实填写商品信息，平台审核通过后展示", text(add, R.id.tishi_tv));
        // The checks run in order: with an empty form the title is reported first, and once title,
        // description, phone and price are filled the missing picture is reported next.
        add.findViewById(R.id.release_tv).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.title_et)).setText("二手显示器");
        ((EditText) add.findViewById(R.id.info_et)).setText("24寸，无坏点");
        ((EditText) add.findViewById(R.id.phone_et)).setText("13800000003");
        ((EditText) add.findViewById(R.id.price_et)).setText("300");
        add.findViewById(R.id.release_tv).performClick();
        assertEquals("请选择商品图片", ShadowToast.getTextOfLatestToast());
        photo(add, R.id.goods_gv);
        add.findViewById(R.id.classification_rl).performClick();
        // The category is chosen in ClassifyActivity, started for result. Its result code and
        // intent are passed back by hand, because the two separately built activities are not
        // linked.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        Activity classify = Robolectric.buildActivity(ClassifyActivity.class, pick.intent).setup().visible().get();
        Await.until(() -> Screens.find(classify.findViewById(R.id.classify_right_xr), "电脑") != null);
        tap(classify.findViewById(R.id.classify_right_xr), "电脑");
        shadowOf(add).receiveResult(pick.intent, shadowOf(classify).getResultCode(), shadowOf(classify).getResultIntent());
        add.findViewById(R.id.freight_tips_tv).performClick();
        assertEquals(FreightTipsActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        ((EditText) add.findViewById(R.id.freight_et)).setText("12");
        add.findViewById(R.id.release_tv).performClick();
        // The publish screen finishes once the publish request has been answered, so the stored
        // row can be read after it.
        Await.until(add::isFinishing);
        JSONObject g = b.store.row("usedGoods", "title", "二手显示器");
        assertEquals("12", g.getString("postage"));
        assertEquals("数码-电脑", g.getString("parentContent") + "-" + g.getString("usedClassifyContent"));
        assertEquals("郑州市-二七区", g.getString("locationAddress"));
        // The picture address must point under the backend's files/ path, which shows the photo
        // was uploaded before the goods were saved.
        assertTrue(g.getString("pictureAddress").startsWith(b.base() + "files/"));
        // Opens the list for sub-category "212" under parent "201", the ids the test uses for the
        // chosen category.
        Activity list = Robolectric.buildActivity(SecondGoodListActivity.class, new Intent().putExtra("id", "212").putExtra("parentId", "201")).setup().visible().get();
        Await.until(() -> Screens.find(list.findViewById(R.id.secondlist_xr), "二手显示器") != null);
    }

    /** My listings: the tabs, taking off sale and putting back, deleting, and editing a listing. */
    @Test
    public void myListingsOffSaleBackDeleteEdit() throws Exception {
        BaseApplication.BasePreferences.saveUID("3");
        Activity mine = Robolectric.buildActivity(MyPublishActivity.class).setup().visible().get();
        View list = mine.findViewById(R.id.publish_xr);
        Await.until(() -> Screens.find(list, "旧手机 备用机") != null);
        // On the all tab, listing 206 is marked as off sale.
        assertEquals("已下架", ((TextView) row(list, "旧手机 备用机").findViewById(R.id.item_publish_type_tv)).getText().toString());
        // The unsold tab leaves the off-sale listing out.
        mine.findViewById(R.id.unsold_ll).performClick();
        Await.until(() -> Screens.find(list, "旧手机 备用机") == null);
        // Taking 205 off sale removes it from the unsold tab and stores goodsState "1"; putting it
        // back on the off-sale tab stores "0" again.
        row(list, "高等数学教材").findViewById(R.id.item_publish_undercarriage_ll).performClick();
        Await.until(() -> Screens.find(list, "高等数学教材") == null);
        assertEquals("1", b.store.byId("usedGoods", "205").getString("goodsState"));
        mine.findViewById(R.id.off_the_shelf_ll).performClick();
        Await.until(() -> Screens.find(list, "高等数学教材") != null);
        row(list, "高等数学教材").findViewById(R.id.item_publish_grounding_ll).performClick();
        Await.until(() -> "0".equals(b.store.byId("usedGoods", "205").getString("goodsState")));
        // Deleting needs the confirm dialog's right button. The row is kept with isDeleted "1", so
        // byId still finds it.
        row(list, "旧手机 备用机").findViewById(R.id.item_publish_delete_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        Await.until(() -> Screens.find(list, "旧手机 备用机") == null);
        assertEquals("1", b.store.byId("usedGoods", "206").getString("isDeleted"));

        mine.findViewById(R.id.all_ll).performClick();
        Await.until(() -> Screens.find(list, "高等数学教材") != null);
        row(list, "高等数学教材").findViewById(R.id.item_publish_edit_ll).performClick();
        // The edit button opens AddSecondGoodActivity with the listing. Price "20" loaded into the
        // form shows the listing has arrived, and settling lets the rules dialog show before it is
        // confirmed.
        Activity edit = Robolectric.buildActivity(AddSecondGoodActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
        Await.until(() -> "20".equals(text(edit, R.id.price_et)));
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        ((EditText) edit.findViewById(R.id.price_et)).setText("15");
        edit.findViewById(R.id.release_tv).performClick();
        Await.until(edit::isFinishing);
        // Only the price changes to "15"; the postage stays "0".
        assertEquals("15", b.store.byId("usedGoods", "205").getString("price"));
        assertEquals("0", b.store.byId("usedGoods", "205").getString("postage"));
    }

    /** Buying: the picked address, a refused then right pay password, paid from the balance. */
    @Test
    public void buyPaysFromBalanceToPickedAddress() throws Exception {
        BaseApplication.BasePreferences.saveUID("1");
        Activity sure = Robolectric.buildActivity(SecondSureOrderActivity.class, new Intent().putExtra("id", "205")).setup().visible().get();
        // The default address's name shows once the order screen has loaded.
        Await.until(() -> "张三".equals(text(sure, R.id.dz_name_tv)));
        sure.findViewById(R.id.address_rl).performClick();
        // The address list is built from the intent the order screen started. The tapped address
        // shows on the order screen right after the tap, without the test passing any result back.
        Activity pick = Robolectric.buildActivity(AddressActivity.class, shadowOf(sure).getNextStartedActivity()).setup().visible().get();
        Await.until(() -> Screens.find(pick.getWindow().getDecorView(), "河南省郑州市金水区农业路8号") != null);
        tap(pick.getWindow().getDecorView(), "河南省郑州市金水区农业路8号");
        assertEquals("河南省郑州市金水区农业路8号", text(sure, R.id.dz_address_tv));
        Screens.settle();
        // Balance payment is chosen, then pay. The order row already exists when the password
        // dialog appears, with address id "2" and status "0".
        sure.findViewById(R.id.pay_yu_rl).performClick();
        sure.findViewById(R.id.pay_tv).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_pass_keys) != null);
        JSONObject order = b.store.row("usedOrders", "usedId", "205");
        assertEquals("2", order.getJSONObject("dbOrderAddress").getString("id"));
        // A wrong pay password shows its toast and leaves the order unpaid. The right one sets
        // status "1", lowers buyer "1"'s balance to "180.00" and finishes the screen.
        PaymentTest.type(ShadowDialog.getLatestDialog(), "111111");
        Await.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", order.getString("orderStatus"));
        PaymentTest.type(ShadowDialog.getLatestDialog(), "123456");
        Await.until(sure::isFinishing);
        assertEquals("1", order.getString("orderStatus"));
        assertEquals("180.00", b.store.user("1").getString("balance"));
        // The screen opened after payment gets typeIndex 2; the 0 is only the default used when
        // the extra is missing.
        assertEquals(2, shadowOf(sure).getNextStartedActivity().getIntExtra("typeIndex", 0));
    }

    /** Buying's branches: a low balance leads to the wallet, WeChat leaves the order unpaid, no pay password asks to set one. */
    @Test
    public void buyLowBalanceWeChatAndNoPayPassword() throws Exception {
        BaseApplication.BasePreferences.saveUID("1");
        // Goods 201 is expected to cost more than buyer "1"'s balance, so choosing balance payment
        // opens the low-balance dialog, whose right button leads to the wallet.
        Activity sure = Robolectric.buildActivity(SecondSureOrderActivity.class, new Intent().putExtra("id", "201")).setup().get();
        Screens.settle();
        sure.findViewById(R.id.pay_yu_rl).performClick();
        assertEquals("您的账户余额不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_empty_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
        // Paying now leaves the order at status "0" while the goods change to goodsState "2".
        sure.findViewById(R.id.pay_tv).performClick();
        Screens.settle();
        Await.idle(200);
        assertEquals("0", b.store.row("usedOrders", "usedId", "201").getString("orderStatus"));
        assertEquals("2", b.store.byId("usedGoods", "201").getString("goodsState"));

        // Blanking the pay password on the live user row makes the next balance payment start
        // SetPayPwdActivity for a result.
        b.store.user("1").put("payPwd", "");
        Activity again = Robolectric.buildActivity(SecondSureOrderActivity.class, new Intent().putExtra("id", "204")).setup().get();
        Screens.settle();
        again.findViewById(R.id.pay_yu_rl).performClick();
        again.findViewById(R.id.pay_tv).performClick();
        // getNextStartedActivityForResult removes each entry it returns, so every poll takes the
        // next started activity until SetPayPwdActivity appears.
        Await.until(() -> {
            ShadowActivity.IntentForResult next = shadowOf(again).getNextStartedActivityForResult();
            return next != null && SetPayPwdActivity.class.getName().equals(next.intent.getComponent().getClassName());
        });
    }

    /** Orders bought and sold: tabs, search, reminders, cancelling, shipping by courier, tracking and receipt crediting the seller. */
    @Test
    public void ordersShipTrackReceiveAndCancel() throws Exception {
        JSONObject paid = order("205", true);
        JSONObject unpaid = order("204", false);
        // The deadline is 3725000 ms ahead, which is 3725 s or 1 h 2 min 5 s, so the countdown
        // reads "1:02:05". The checks match only the prefix "1:02:0" so that a few seconds may
        // pass.
        unpaid.put("deadline", System.currentTimeMillis() + 3725000);
        BaseApplication.BasePreferences.saveUID("1");
        Activity bought = Robolectric.buildActivity(SecondOrderActivity.class).setup().visible().get();
        View list = bought.findViewById(R.id.second_order_xr);
        Await.until(() -> Screens.find(list, "高等数学教材") != null && Screens.find(list, "全新电饭煲") != null);
        assertTrue(((TextView) row(list, "全新电饭煲").findViewById(R.id.item_secondOrder_time_tv)).getText().toString().startsWith("剩余时间：1:02:0"));
        Activity toPay = Robolectric.buildActivity(SecondOrderDetailActivity.class, new Intent().putExtra("id", unpaid.getString("id"))).setup().get();
        Await.until(() -> text(toPay, R.id.second_detail_time_tv).startsWith("剩余时间：1:02:0"));
        // Reminding from the bought list stores a reminder row addressed to seller "3".
        row(list, "高等数学教材").findViewById(R.id.item_secondOrder_btn1_tv).performClick();
        Await.until(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", b.store.row("reminds", "usedOrderId", paid.getString("usedOrderId")).getString("userId"));
        Screens.settle();
        // The to-pay tab hides the paid order.
        tap(bought.findViewById(R.id.second_type_rv), "待付款");
        Await.until(() -> Screens.find(list, "高等数学教材") == null);
        // Cancelling the unpaid order sets status "4" and puts goods 204 back on sale with
        // goodsState "0".
        row(list, "全新电饭煲").findViewById(R.id.item_secondOrder_btn2_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        Await.until(() -> Screens.find(list, "全新电饭煲") == null);
        assertEquals("4", unpaid.getString("orderStatus"));
        assertEquals("0", b.store.byId("usedGoods", "204").getString("goodsState"));

        BaseApplication.BasePreferences.saveUID("3");
        // buyOrsell false opens the seller's side of the orders.
        Activity sold = Robolectric.buildActivity(SecondOrderActivity.class, new Intent().putExtra("buyOrsell", false)).setup().visible().get();
        Await.until(() -> Screens.find(sold.findViewById(R.id.second_order_xr), "确认发货") != null);
        tap(sold.findViewById(R.id.second_order_xr), "确认发货");
        // In the shipping dialog the top choice opens ExpressDeliveryActivity, where a courier is
        // chosen for result and a tracking number is typed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_top_layout).performClick();
        Activity express = Robolectric.buildActivity(ExpressDeliveryActivity.class, shadowOf(sold).getNextStartedActivity()).setup().get();
        express.findViewById(R.id.logistics_company_rl).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(express).getNextStartedActivityForResult();
        Activity couriers = Robolectric.buildActivity(LogisticsCompanyActivity.class, pick.intent).setup().visible().get();
        Await.until(() -> Screens.find(couriers.getWindow().getDecorView(), "顺丰速运") != null);
        tap(couriers.getWindow().getDecorView(), "顺丰速运");
        shadowOf(express).receiveResult(pick.intent, shadowOf(couriers).getResultCode(), shadowOf(couriers).getResultIntent());
        ((EditText) express.findViewById(R.id.courier_number_et)).setText("SF1001000201");
        express.findViewById(R.id.confirm_shipment_tv).performClick();
        Await.until(express::isFinishing);
        // Shipping sets status "2" and stores the chosen courier's name.
        assertEquals("2", paid.getString("orderStatus"));
        assertEquals("顺丰速运", paid.getString("expressCompany"));

        BaseApplication.BasePreferences.saveUID("1");
        Activity search = Robolectric.buildActivity(SearchSecondOrderActivity.class, new Intent().putExtra("buyOrsell", true)).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("高等数学");
        search.findViewById(R.id.right_tv).performClick();
        // The buyer's order search shows the shipped order as waiting for receipt.
        Await.until(() -> Screens.find(search.findViewById(R.id.search_second_xr), "待收货") != null);
        Activity detail = Robolectric.buildActivity(SecondOrderDetailActivity.class, new Intent().putExtra("id", paid.getString("id"))).setup().get();
        // At status "2" the detail's first button turns into the logistics view, and its trace is
        // expected to show the pickup line.
        Await.until(() -> "查看物流".equals(text(detail, R.id.detail_secondOrder_btn1_tv)));
        detail.findViewById(R.id.detail_secondOrder_btn1_tv).performClick();
        Activity track = Robolectric.buildActivity(LookLogisticsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        Await.until(() -> Screens.find(track.getWindow().getDecorView(), "【郑州市】快件已由金水区营业点揽收") != null);
        // Confirming receipt sets status "3", credits seller "3" with "20.00" and writes an income
        // row to the seller's transaction records.
        detail.findViewById(R.id.detail_secondOrder_btn2_tv).performClick();
        Await.until(() -> "3".equals(paid.getString("orderStatus")));
        Screens.settle();
        assertEquals("20.00", b.store.user("3").getString("balance"));
        assertEquals("收入", b.store.row("waters", "userId", "3").getString("type"));
    }

    /** Refunds: the buyer applies and revokes; the seller agrees (refunded to the balance) or refuses; the platform is asked in. */
    @Test
    public void refundsAgreedRefusedAndEscalated() throws Exception {
        JSONObject one = order("205", true);
        JSONObject two = order("204", true);
        BaseApplication.BasePreferences.saveUID("3");
        // The seller ships order two using the shipping dialog's bottom choice and no courier, so
        // its status becomes "2" and the buyer can ask to return the goods.
        Activity handOver = Robolectric.buildActivity(SecondOrderDetailActivity.class, new Intent().putExtra("id", two.getString("id"))).setup().get();
        Await.until(() -> "确认发货".equals(text(handOver, R.id.detail_secondOrder_btn1_tv)));
        handOver.findViewById(R.id.detail_secondOrder_btn1_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout).performClick();
        Await.until(() -> "2".equals(two.getString("orderStatus")));

        BaseApplication.BasePreferences.saveUID("1");
        // The buyer applies on the paid but unshipped order and then revokes the application,
        // which puts the status back to "1"; the second application is the one the seller handles.
        apply(one, false);
        Activity follow = Robolectric.buildActivity(RefundDetailActivity.class, new Intent().putExtra("id", one.getString("id")).putExtra("sellerId", "3")).setup().get();
        Await.until(() -> "撤销申请".equals(text(follow, R.id.refuse_tv)));
        follow.findViewById(R.id.refuse_tv).performClick();
        Await.until(() -> "1".equals(one.getString("orderStatus")));
        apply(one, false);
        // A return-and-refund application stores its type and both photos, with their addresses
        // joined by commas.
        apply(two, true);
        assertEquals("退货退款", b.store.row("usedRefundOrders", "usedOrderId", two.getString("id")).getString("type"));
        assertEquals(2, b.store.row("usedRefundOrders", "usedOrderId", two.getString("id")).getString("image").split(",").length);

        BaseApplication.BasePreferences.saveUID("3");
        Activity agree = Robolectric.buildActivity(RefundDetailActivity.class, new Intent().putExtra("id", one.getString("id")).putExtra("sellerId", "3")).setup().get();
        Await.until(() -> agree.findViewById(R.id.agree_tv).getVisibility() == View.VISIBLE);
        // The seller agrees to refund order one, which sets status "6" and refunds buyer "1"'s
        // balance to "50.00".
        agree.findViewById(R.id.agree_tv).performClick();
        Await.until(() -> "6".equals(one.getString("orderStatus")));
        Screens.settle();
        assertEquals("50.00", b.store.user("1").getString("balance"));
        Activity refuse = Robolectric.buildActivity(RefundDetailActivity.class, new Intent().putExtra("id", two.getString("id")).putExtra("sellerId", "3")).setup().get();
        Await.until(() -> "拒绝".equals(text(refuse, R.id.refuse_tv)));
        // Refusing opens RefuseActivity, where a reason, an explanation and a photo are required
        // before submitting sets status "7".
        refuse.findViewById(R.id.refuse_tv).performClick();
        Activity why = Robolectric.buildActivity(RefuseActivity.class, shadowOf(refuse).getNextStartedActivity()).setup().visible().get();
        Screens.settle();
        pickReason(why, R.id.reason_for_refund_rl);
        ((EditText) why.findViewById(R.id.refund_instructions_et)).setText("商品已签收无损坏");
        photo(why, R.id.voucher_gv);
        why.findViewById(R.id.submit_tv).performClick();
        Await.until(() -> "7".equals(two.getString("orderStatus")));

        BaseApplication.BasePreferences.saveUID("1");
        Activity escalate = Robolectric.buildActivity(RefundDetailActivity.class, new Intent().putExtra("id", two.getString("id")).putExtra("sellerId", "3")).setup().get();
        Await.until(() -> "卖家已拒绝退款，您可以撤销申请或申请平台介入。".equals(text(escalate, R.id.refund_detail_refuse_tv)));
        Screens.settle();
        // After the refusal the buyer asks the platform to step in, which sets status "9"; the
        // header's right button then dials.
        escalate.findViewById(R.id.intervention_tv).performClick();
        Await.until(() -> "9".equals(two.getString("orderStatus")));
        escalate.findViewById(R.id.right_tv).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(escalate).getNextStartedActivity().getAction());
    }

    /** The buyer's refund application: reason, explanation, a photo and, for a return, a second photo and the courier. */
    private void apply(JSONObject order, boolean giveBack) throws Exception {
        // The order's current status is passed along, and the amount text starting with "￥" marks
        // that the screen has loaded.
        Activity a = Robolectric.buildActivity(ApplyForRefundActivity.class, new Intent().putExtra("id", order.getString("id"))
                .putExtra("orderStatus", order.getString("orderStatus"))).setup().visible().get();
        Await.until(() -> text(a, R.id.refund_amount_tv).startsWith("￥"));
        Screens.settle();
        pickReason(a, R.id.reason_for_refund_rl);
        ((EditText) a.findViewById(R.id.refund_instructions_et)).setText("不想要了");
        photo(a, R.id.voucher_gv);
        if (giveBack) {
            photo(a, R.id.voucher_gv);
            a.findViewById(R.id.company_rl).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("company", "中通快递"));
            ((EditText) a.findViewById(R.id.courier_number_et)).setText("ZT2002000202");
        }
        a.findViewById(R.id.submit_tv).performClick();
        // Status "5" shows the application has reached the store.
        Await.until(() -> "5".equals(order.getString("orderStatus")));
    }

    /**
     * Opens the reason dialog and picks its first row, passing that row's view to performItemClick
     * as a real tap would.
     */
    private static void pickReason(Activity a, int field) {
        a.findViewById(field).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.reason_lv);
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
    }

    /** Picks one picture from the album for a picture grid and waits for its upload. */
    private static void photo(Activity a, int grid) throws Exception {
        // The grid's last child is the add-picture cell. The dialog's bottom choice opens the
        // album, whose result the test fakes with a small file written to the cache dir and passed
        // under "select_result".
        GridView g = a.findViewById(grid);
        int before = g.getChildCount();
        g.getChildAt(before - 1).findViewById(R.id.item_up_pic_post_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getAbsolutePath());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Screens.settle();
        // The grid grows by one cell once the upload has finished; the count taken before the tap
        // makes the helper work for a second photo too.
        Await.until(() -> g.getChildCount() == before + 1);
    }

    /** An order of buyer "1" for seller "3"'s goods through the app's requests, paid from the balance when asked. */
    private JSONObject order(String usedId, boolean pay) throws Exception {
        // Creates the order through the app's own request classes, for buyer "1" with address "1".
        // The row is then found by usedId, so each test creates at most one order per goods.
        GetUsedOrderInsert insert = new GetUsedOrderInsert(null);
        insert.userId = "1";
        insert.usedId = usedId;
        insert.addressId = "1";
        insert.execute(false);
        Screens.settle();
        JSONObject order = b.store.row("usedOrders", "usedId", usedId);
        if (pay) {
            GetBalancePay balance = new GetBalancePay(null);
            // Pays with the order number and "123456", the pay password that succeeds in
            // buyPaysFromBalanceToPickedAddress.
            balance.orderNum = order.getString("usedOrderId");
            balance.payPwd = "123456";
            balance.execute(false);
            Screens.settle();
        }
        return order;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view showing a text, through the nearest ancestor that listens for taps. */
    private static void tap(View root, String text) {
        // Screens.find returns null when no view shows the text, and the loop then fails at once;
        // otherwise it climbs to the first ancestor with a click listener.
        View v = Screens.find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The list row (a child of the RecyclerView) that shows a text. */
    private static View row(View list, String text) throws Exception {
        // Settles first so the rows are bound, then climbs to the direct child of the
        // RecyclerView, whose buttons the callers click.
        Screens.settle();
        View v = Screens.find(list, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
