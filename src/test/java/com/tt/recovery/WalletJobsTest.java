/*
 * Robolectric tests that click through the wallet, withdrawal, income-details, pay and WeChat
 * pay-answer screens, then check both what the screens show and the rows the app's requests left
 * in the backend Store. Before each test the user id is saved as "1" and BaseApplication.WeiXin is
 * reset to 0. Every test expects user 1 to start with a 200.00 balance. Replies arrive after the
 * clicks, so each check that follows a request first polls with Await.until or calls
 * Screens.settle. The helpers insert an unpaid errand order and open its pay screen, submit the
 * withdrawal form, and pop the class name of the next activity a screen started.
 */
package com.tt.recovery;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tt.backend.Store;
import com.tt.recovery.activity.IncomeDetailsActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.MyWalletActivity;
import com.tt.recovery.activity.PayActivity;
import com.tt.recovery.activity.RunOrderActivity;
import com.tt.recovery.activity.SetPayPwdActivity;
import com.tt.recovery.activity.WithdrawalActivity;
import com.tt.recovery.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, withdrawal, income details, the pay screen and WeChat's pay answer against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /** A test ends once the app's requests have answered, so no callback reaches the next test. */
    @After
    public void settle() throws Exception {
        Screens.settle();
    }

    /**
     * Application context; the wallet's started intent is read from its shadow, and the WeChat
     * answer test asks its package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void login() throws Exception {
        // Fetched in each @Before so every test inserts and reads rows through the Store the
        // backend is built on.
        store = Live.backend().store;
        // The orders, withdrawals and user rows the tests insert or check all use userId "1" to
        // match this saved uid.
        BaseApplication.BasePreferences.saveUID("1");
        // Reset so that a wait on WeiXin becoming 2 or 5 cannot be met by a value left from an
        // earlier test.
        BaseApplication.WeiXin = 0;
    }

    /**
     * findViewById returns the first match in the view tree, so inside a list this reads only the
     * top visible row.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(Activity a) {
        // Robolectric hands each started intent out once, so every call consumes one start and a
        // second call for the same click returns null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** An unpaid errand order of the user, as the errand screen makes it, and its pay screen. */
    private PayActivity payScreen(String money) throws Exception {
        // The order number comes from the Store, and the row inserted next uses it, so the pay
        // screen's requests find the order; status "0" is the unpaid state that later checks
        // compare against "1".
        String number = store.orderNo();
        store.insert("runOrders", new JSONObject().put("runOrderId", number).put("userId", "1").put("payMoney", money).put("runOrderStatus", "0"));
        // The extras are the ones the errand screen passes: price, order number and inType 1.
        // setup() runs the screen through resume, and settle then lets its start-up requests
        // answer.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("price", money).putExtra("ordernum", number).putExtra("inType", 1)).setup().get();
        Screens.settle();
        return pay;
    }

    private void withdraw(WithdrawalActivity w, String amount) {
        ((EditText) w.findViewById(R.id.withdrawal_et)).setText(amount);
        w.findViewById(R.id.confirmation_of_withdrawal_tv).performClick();
    }

    /** The wallet from the mine tab: the balance; a top-up makes a recharge order and its prepay, WeChat is missing, nothing is paid. */
    @Test
    public void walletShowsBalanceAndTopUpStaysUnpaid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the mine tab, whose layout holds the wallet row clicked two lines below.
        main.findViewById(R.id.main_mine_tv).performClick();
        Await.idle(100);
        main.findViewById(R.id.wallet_rl).performClick();
        // The wallet is built from the intent the click recorded on the application shadow, so it
        // receives the same extras the app sent.
        ActivityController<MyWalletActivity> screen = Robolectric.buildActivity(MyWalletActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MyWalletActivity wallet = screen.get();
        // The balance arrives by request, so the test polls until the text shows the starting
        // 200.00 rather than reading it at once.
        Await.until(() -> "200.00".equals(text(wallet, R.id.wallet_balance_tv)));
        ((EditText) wallet.findViewById(R.id.wallet_recharge_et)).setText("20");
        wallet.findViewById(R.id.wallet_recharge_tv).performClick();
        // WeiXin was 0 after login, so reaching 5 comes from this top-up; the order and prepay
        // rows are read only after it.
        Await.until(() -> BaseApplication.WeiXin == 5);
        // get(0) takes the first recharge order as this top-up's; its id links it to the prepay
        // through orderNum, and the typed "20" is stored as totalFee "20.00".
        JSONObject order = store.all("rechargeOrders").get(0);
        JSONObject prepay = store.row("prepays", "orderNum", order.getString("rechargeOrderId"));
        assertEquals("20.00", prepay.getString("totalFee"));
        assertFalse(prepay.getBoolean("paid"));
        assertEquals("0", order.getString("status"));
        // Pausing and resuming, then settling, checks that a return to the wallet does not count
        // the unpaid 20 as credited: 200.00 stays.
        screen.pause().resume();
        Screens.settle();
        assertEquals("200.00", text(wallet, R.id.wallet_balance_tv));
        // Each button is checked right after its click because started() consumes the start it
        // reads.
        wallet.findViewById(R.id.wallet_withdrawal_tv).performClick();
        assertEquals(WithdrawalActivity.class.getName(), started(wallet));
        wallet.findViewById(R.id.wallet_income_details_tv).performClick();
        assertEquals(IncomeDetailsActivity.class.getName(), started(wallet));
    }

    /** Withdrawal: within norm at once, above it for review (shown in the dialog); the screen's own checks send nothing. */
    @Test
    public void withdrawWithinAndAboveNorm() throws Exception {
        WithdrawalActivity w = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        Screens.settle();
        // The 200.00 starting balance is shown before any withdrawal.
        assertEquals("200.00", text(w, R.id.amount_tv));
        withdraw(w, "");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 200.01 is one cent over the 200.00 balance, the smallest amount the screen must refuse.
        withdraw(w, "200.01");
        assertEquals("抱歉，您的余额不足", ShadowToast.getTextOfLatestToast());
        // 50 is within the norm: it is paid out at once and the balance drops from 200.00 to
        // 150.00.
        withdraw(w, "50");
        Await.until(() -> "150.00".equals(text(w, R.id.amount_tv)));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // 120 is above the norm, yet it is still deducted (150.00 - 120 = 30.00); the dialog text
        // contains 审核 (review).
        withdraw(w, "120");
        Await.until(() -> "30.00".equals(text(w, R.id.amount_tv)));
        Dialog tip = ShadowDialog.getLatestDialog();
        // The amount field is emptied once the request succeeds.
        assertTrue(text(w, R.id.withdrawal_et).isEmpty());
        assertTrue(((TextView) tip.findViewById(R.id.tv_name)).getText().toString().contains("审核"));
        // Only the two accepted withdrawals reach the Store, each with one 支出 (expense) ledger
        // row; the refused inputs leave nothing.
        assertEquals(2, store.where("withdrawals", "userId", "1").size());
        assertEquals(2, store.where("waters", "type", "支出").size());
    }

    /** Income details: all (paged, newest first), income and expense, from the ledger a withdrawal wrote too. */
    @Test
    public void incomeDetailsTabsAndPages() throws Exception {
        WithdrawalActivity w = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        Screens.settle();
        // A 20.00 withdrawal adds an expense row that should be the newest in the ledger.
        withdraw(w, "20");
        Await.until(() -> store.where("waters", "type", "支出").size() == 1);
        IncomeDetailsActivity a = Robolectric.buildActivity(IncomeDetailsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.income_detail_rv);
        // More than ten rows means the first page has arrived; its size is kept in rows for the
        // page and tab checks.
        Await.until(() -> rv.getAdapter().getItemCount() > 10);
        int rows = rv.getAdapter().getItemCount();
        // The top row is the newest entry, this withdrawal, shown signed as -20.00.
        assertEquals("-20.00", text(a, R.id.item_details_price_tv));
        // Scrolling to the last row asks for the next page, and exactly one more row arrives, so
        // the all list holds rows + 1 entries.
        rv.smoothScrollToPosition(rows - 1);
        Await.until(() -> rv.getAdapter().getItemCount() == rows + 1);
        // Switching to the income tab reloads the list with rows entries, whose top one reads
        // +20.00.
        a.findViewById(R.id.income_ll).performClick();
        Await.until(() -> rv.getAdapter().getItemCount() == rows);
        assertEquals("+20.00", text(a, R.id.item_details_price_tv));
        a.findViewById(R.id.expenditure_ll).performClick();
        // All three expected counts follow from the ledger rows user 1 holds, so adding or
        // removing any shifts them.
        Await.until(() -> rv.getAdapter().getItemCount() == rows - 9);
    }

    /** Paying an errand from the balance: a wrong pay password is refused and clears the pad, the right one pays it. */
    @Test
    public void payFromBalanceWithPayPassword() throws Exception {
        PayActivity pay = payScreen("30.00");
        // Choosing the balance option first makes confirm go through the pay-password pad instead
        // of WeChat.
        pay.findViewById(R.id.pay_yu_rl).performClick();
        pay.findViewById(R.id.confirm_tv).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        // 111111 is not the pay password user 1 holds in the Store, so it must be refused.
        PaymentTest.type(pad, "111111");
        Await.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, PaymentTest.filled(pad));
        // The same pad is typed into again, which is why its filled count must be back at 0 first.
        PaymentTest.type(pad, "123456");
        Await.until(pay::isFinishing);
        assertEquals(RunOrderActivity.class.getName(), started(pay));
        // Once paid, the order moves from status 0 to 1 and the balance from 200.00 to 200.00 -
        // 30.00 = 170.00.
        assertEquals("1", store.row("runOrders", "runOrderId", pay.getIntent().getStringExtra("ordernum")).getString("runOrderStatus"));
        assertEquals("170.00", store.user("1").getString("balance"));
    }

    /** A low balance leads to the wallet; without a pay password to SetPayPwdActivity; WeChat makes the prepay and leaves it unpaid. */
    @Test
    public void payLowBalanceNoPasswordAndWeChat() throws Exception {
        // 300.00 is above the 200.00 balance, so tapping the balance option opens the low-balance
        // dialog instead of selecting it.
        PayActivity pay = payScreen("300.00");
        pay.findViewById(R.id.pay_yu_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        assertEquals(MyWalletActivity.class.getName(), started(pay));
        // With the balance not chosen, confirm takes the WeChat path, and the test waits for the
        // WeiXin value 2 it expects from that path.
        pay.findViewById(R.id.confirm_tv).performClick();
        Await.until(() -> BaseApplication.WeiXin == 2);
        // With no WeChat to answer, the prepay stays unpaid and the order keeps status 0.
        assertFalse(store.all("prepays").get(0).getBoolean("paid"));
        assertEquals("0", store.row("runOrders", "runOrderId", pay.getIntent().getStringExtra("ordernum")).getString("runOrderStatus"));

        // An empty payPwd sends the next balance payment to set one first; 5.00 is within the
        // balance, so no low-balance dialog comes up.
        store.user("1").put("payPwd", "");
        PayActivity other = payScreen("5.00");
        other.findViewById(R.id.pay_yu_rl).performClick();
        other.findViewById(R.id.confirm_tv).performClick();
        // SetPayPwdActivity is started for a result, so it is read from
        // getNextStartedActivityForResult rather than through started().
        assertEquals(SetPayPwdActivity.class.getName(), shadowOf(other).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** WeChat's pay answer, as its SDK hands it over: paid goes where the balance payment goes, any other answer fails. */
    @Test
    public void weChatPayAnswer() throws Exception {
        PayActivity pay = payScreen("30.00");
        // Confirm without the balance option pays by WeChat, creating the prepay that the answers
        // below fail or complete.
        pay.findViewById(R.id.confirm_tv).performClick();
        Await.until(() -> BaseApplication.WeiXin == 2);
        // The answer screen must be exported, because WeChat opens it from outside the app.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXPayEntryActivity.class), 0).exported);
        // -2 is the WeChat SDK's user-cancel code; it must produce the failure toast, start
        // nothing and leave the pay screen open.
        WXPayEntryActivity failed = answer(-2);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(started(failed));
        assertFalse(pay.isFinishing());
        // 0 is the SDK's success code.
        WXPayEntryActivity paid = answer(0);
        assertTrue(paid.isFinishing());
        assertEquals(RunOrderActivity.class.getName(), started(paid));
        assertTrue(pay.isFinishing());
    }

    /** The intent WeChat opens the app's pay answer screen with (test code alone hands over a result). */
    private static WXPayEntryActivity answer(int errCode) {
        // toBundle writes the response into the extras in the SDK's bundle form.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The same version value goes into the sdkVersion extra and into the checksum call.
        int version = 638058496;
        // These are the token, content, version, package and checksum extras that an intent from
        // WeChat carries; the checksum extra is the SDK call's result on the same content, version
        // and package used in the extras beside it.
        Intent intent = new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://pay").putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("weixin://pay", version, "com.tencent.mm"));
        // setup() runs the entry screen through create, start and resume before returning it, so
        // callers can check the toast and started activity at once.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }
}
