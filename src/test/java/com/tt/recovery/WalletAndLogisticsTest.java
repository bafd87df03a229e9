/*
 * Covers the wallet screens reached from the mine tab and the logistics screens of second-hand
 * orders, each run against a local TestServer whose recorded form fields are checked. openWallet
 * logs in as uid "7", opens the mine tab of a fresh main screen, taps the wallet row and builds
 * the wallet from the intent that tap started. Screens a tap opens are read from started-activity
 * queues and built with that same intent, and picker results are handed back with receiveResult,
 * so each step runs on the state the previous one left.
 */
package com.tt.recovery;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tt.recovery.activity.ExpressDeliveryActivity;
import com.tt.recovery.activity.IncomeDetailsActivity;
import com.tt.recovery.activity.LogisticsCompanyActivity;
import com.tt.recovery.activity.LookLogisticsActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.MyWalletActivity;
import com.tt.recovery.activity.SecondOrderActivity;
import com.tt.recovery.activity.WithdrawalActivity;
import com.tt.recovery.util.WXPayUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletAndLogisticsTest {
    private final TestServer server = new TestServer();
    /**
     * The application shadow's queue sees the activities every screen starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    public WalletAndLogisticsTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private MyWalletActivity openWallet() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine_tv).performClick();
        // Gives the mine fragment 100 ms of idle before its wallet row is looked up among the main
        // screen's views.
        Await.idle(100);
        main.findViewById(R.id.wallet_rl).performClick();
        // Taken from the application queue; its first entry must be the wallet screen, or the
        // helper fails.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyWalletActivity.class, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The wallet, from the mine tab, shows the user's balance and leads to withdrawal and income details. */
    @Test
    public void walletShowsBalanceAndLinks() throws Exception {
        server.on("rechargeOrder/selectByBalance", "{\"success\":true,\"obj\":\"12.50\"}");
        MyWalletActivity wallet = openWallet();
        Await.until(() -> "12.50".equals(text(wallet, R.id.wallet_balance_tv)));
        // The balance request carries the stored uid as userId.
        assertEquals("7", server.last("rechargeOrder/selectByBalance").get("userId"));
        wallet.findViewById(R.id.wallet_withdrawal_tv).performClick();
        // Each getNextStartedActivity call takes one intent off the wallet's queue, so the second
        // check sees only the income screen.
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        wallet.findViewById(R.id.wallet_income_details_tv).performClick();
        assertEquals(IncomeDetailsActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /** A top-up makes a recharge order, then asks for the WeChat payment of it; without WeChat nothing opens. */
    @Test
    public void topUpOrdersThenAsksWeChatPayment() throws Exception {
        MyWalletActivity wallet = openWallet();
        // Empties the application's started-activity queue, so the final null check only sees what
        // the top-up itself starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        server.on("rechargeOrder/insert", "{\"success\":true,\"obj\":{\"rechargeOrderId\":\"R88\"}}");
        // The payment answer has no success envelope; its appid ends up in WXPayUtils.APP_ID,
        // which the wait below watches for.
        server.on("weixin/recharge", "{\"appid\":\"wxapp\",\"prepayid\":\"p1\",\"partnerid\":\"m1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        ((EditText) wallet.findViewById(R.id.wallet_recharge_et)).setText("20");
        wallet.findViewById(R.id.wallet_recharge_tv).performClick();
        Await.until(() -> "wxapp".equals(WXPayUtils.APP_ID));
        Map<String, String> order = server.last("rechargeOrder/insert");
        assertEquals("7", order.get("userId"));
        assertEquals("20", order.get("rechargePrice"));
        Map<String, String> pay = server.last("weixin/recharge");
        // The payment request refers to the order by the id from the insert answer, R88, and
        // repeats the amount 20.
        assertEquals("R88", pay.get("orderNum"));
        assertEquals("20", pay.get("totalFee"));
        assertEquals("5", pay.get("attach"));
        // No screen is started by the payment step.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A failed balance keeps "0"; amounts that are no top-up are refused; a refused order asks no payment. */
    @Test
    public void walletFailuresAndAmountChecks() throws Exception {
        MyWalletActivity wallet = openWallet();
        // With no stub, the balance request gets the failure envelope, and the label must still
        // read "0" afterwards.
        Await.until(() -> server.last("rechargeOrder/selectByBalance") != null);
        Await.idle(100);
        assertEquals("0", text(wallet, R.id.wallet_balance_tv));
        EditText amount = wallet.findViewById(R.id.wallet_recharge_et);
        // Empty, zero and a lone dot each bring the same toast, and none of them may send an
        // order.
        for (String bad : new String[]{"", "0", "."}) {
            amount.setText(bad);
            wallet.findViewById(R.id.wallet_recharge_tv).performClick();
            assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        }
        Await.idle(100);
        assertNull(server.last("rechargeOrder/insert"));
                // A valid amount with no insert stub: the failure envelope comes back, and no
                // payment request may follow within 200 ms of idle.
                amount.setText("5");
        wallet.findViewById(R.id.wallet_recharge_tv).performClick();
        Await.until(() -> server.last("rechargeOrder/insert") != null);
        Await.idle(200);
        assertNull(server.last("weixin/recharge"));
    }

    /** The courier picker, from express delivery, returns the tapped company, which the shipment then sends. */
    @Test
    public void companyPickerReturnsToExpressDelivery() throws Exception {
        // The express screen for order id "31"; its company row starts the picker for a result.
        ExpressDeliveryActivity express = Robolectric.buildActivity(ExpressDeliveryActivity.class,
                new Intent().putExtra("id", "31")).setup().get();
        express.findViewById(R.id.logistics_company_rl).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(express).getNextStartedActivityForResult();
        assertEquals(LogisticsCompanyActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Stubbed before the picker is built, so its list load gets two companies.
        server.on("kuaidi/selectKuaidi", "{\"success\":true,\"data\":[{\"id\":\"1\",\"name\":\"顺丰\",\"type\":\"shunfeng\"},"
                + "{\"id\":\"2\",\"name\":\"圆通\",\"type\":\"yuantong\"}]}");
        // Built with the very intent the express screen asked with, so the result can be routed
        // back to it.
        LogisticsCompanyActivity picker = Robolectric.buildActivity(LogisticsCompanyActivity.class, asked.intent).setup().get();
        RecyclerView rv = picker.findViewById(R.id.logistics_company_rv);
        Await.until(() -> rv.getChildCount() == 2);
        // Taps the name in the second row, whose type is "yuantong".
        rv.getChildAt(1).findViewById(R.id.item_logistics_company_tv).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("yuantong", result.getStringExtra("type"));
        // Hands the picker's result to the express screen as if the started screen had returned.
        shadowOf(express).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals("圆通", text(express, R.id.logistics_company_tv));
        ((EditText) express.findViewById(R.id.courier_number_et)).setText("YT123");
        express.findViewById(R.id.confirm_shipment_tv).performClick();
        Await.until(() -> server.last("usedOrder/updateOrderStatus") != null);
        Map<String, String> sent = server.last("usedOrder/updateOrderStatus");
        assertEquals("31", sent.get("id"));
        // The shipment sends the company's display name, not its type code.
        assertEquals("圆通", sent.get("expressCompany"));
        assertEquals("YT123", sent.get("expressNum"));
    }

    /** "查看物流" on an order in transit shows its tracking number, address and the courier's entries. */
    @Test
    public void trackingFromSecondOrder() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        // One order with status "2" and tracking number SF100. It is the only row, so the first
        // button found is its own.
        server.on("usedOrder/selectAllByBuyerId", "{\"success\":true,\"pageNum\":1,\"pageSize\":10,\"total\":1,\"data\":[{\"id\":\"11\","
                + "\"usedOrderId\":\"U11\",\"orderStatus\":\"2\",\"sellerId\":\"9\",\"buyerName\":\"1\",\"sellerName\":\"2\","
                + "\"expressNum\":\"SF100\",\"dbUsed\":{\"price\":\"5\",\"title\":\"书\",\"pictureAddress\":\"\"},"
                + "\"dbOrderAddress\":{\"province\":\"湖北省\",\"city\":\"武汉市\",\"area\":\"洪山区\",\"address\":\"1号\"}}]}");
        SecondOrderActivity orders = Robolectric.buildActivity(SecondOrderActivity.class).setup().get();
        Await.until(() -> orders.findViewById(R.id.item_secondOrder_btn1_tv) != null);
        orders.findViewById(R.id.item_secondOrder_btn1_tv).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(LookLogisticsActivity.class.getName(), next.getComponent().getClassName());
        server.on("kuaidi/selectLogistics", "{\"success\":true,\"obj\":{\"msg\":{\"context\":["
                + "{\"time\":1700000000,\"desc\":\"已签收\"},{\"time\":1699990000,\"desc\":\"已发货\"}]}}}");
        LookLogisticsActivity look = Robolectric.buildActivity(LookLogisticsActivity.class, next).setup().get();
        RecyclerView rv = look.findViewById(R.id.look_logistics_rv);
        Await.until(() -> rv.getChildCount() == 2);
        // The tracking request sends the order's tracking number as src.
        assertEquals("SF100", server.last("kuaidi/selectLogistics").get("src"));
        assertEquals("运单号：SF100", text(look, R.id.look_logistics_number_tv));
        // Province, city, area and street are joined after the label with no separator.
        assertEquals("收货地址：湖北省武汉市洪山区1号", text(look, R.id.look_logistics_address_tv));
        assertEquals("已发货", ((TextView) rv.getChildAt(1).findViewById(R.id.item_logistics_desc_tv)).getText().toString());
        // The last row's connecting line is hidden; row 1 is the last of the two.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.item_logistics_line).getVisibility());
    }
}
