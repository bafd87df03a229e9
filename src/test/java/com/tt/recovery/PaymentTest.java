/*
 * Tests paying an order from the balance in Robolectric by working the six-digit password pad
 * dialog through its own digit keys. Each test builds a pay or order screen, picks the balance
 * option, and clicks the digit keys of the dialog that opens. A TestServer gives canned JSON per
 * request path through on(), and a later on() for the same path changes the answer partway through
 * a test. Afterwards, last(path) reads back the fields the app sent, or null if that path was
 * never called. The setup saves the user and the default answers, the teardown stops the server,
 * and type and filled are the pad helpers the tests share.
 */
package com.tt.recovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.recovery.activity.PayActivity;
import com.tt.recovery.activity.SecondGoodDetailActivity;
import com.tt.recovery.activity.SecondSureOrderActivity;
import com.tt.recovery.activity.TakeOutConfrimOrderActivity;
import com.tt.recovery.activity.TakeOutOrderActivity;
import com.tt.recovery.activity.SecondOrderActivity;
import com.tt.recovery.activity.SetPayPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying with the balance through the six-digit password pad. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server and
     * its own record of requests.
     */
    private final TestServer server = new TestServer();

    /**
     * This empty constructor only declares throws Exception. Java requires that when a field
     * initializer, here the TestServer, can throw a checked exception.
     */
    public PaymentTest() throws Exception {
    }

    @Before
    public void login() {
        // UID 7 is saved for every test. The balance query and the pay-password check answer with
        // success, and obj true on user/selectByPayPwd means a password is already set. The
        // take-out test overrides that with false.
        BaseApplication.BasePreferences.saveUID("7");
        server.on("rechargeOrder/selectByBalance", "{\"success\":true,\"obj\":\"100\"}")
                .on("user/selectByPayPwd", "{\"success\":true,\"obj\":true}");
    }

    @After
    public void stop() {
        // The server is stopped after each test so its port and answers do not carry over into the
        // next one.
        server.stop();
    }

    /** Balance pay of a purchase: a refused password empties the pad, the right one opens the paid orders. */
    @Test
    public void payActivityPaysWithTypedPassword() throws Exception {
        // ordernum N1 is expected back as the orderNum field of balance/balancePay. inType 0 is
        // expected to lead to the orders screen at typeIndex 2.
        Activity pay = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("price", "12.5").putExtra("ordernum", "N1").putExtra("inType", 0)).setup().get();
        // This waits for the screen's startup requests, such as the balance query, to answer
        // before the clicks.
        Screens.settle();
        pay.findViewById(R.id.pay_yu_rl).performClick();
        // With balance chosen, confirm opens the password pad, which is then the latest dialog.
        pay.findViewById(R.id.confirm_tv).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(pad.isShowing());

        // success is true but obj is false here. The test expects the app to treat that as a
        // refused password and toast msg.
        server.on("balance/balancePay", "{\"success\":true,\"obj\":false,\"msg\":\"密码错误\"}");
        type(pad, "123456");
        Await.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server.last("balance/balancePay").get("payPwd"));
        assertEquals("N1", server.last("balance/balancePay").get("orderNum"));
        // After a refusal every box of the pad is empty again, so the next six digits start a
        // fresh password.
        assertEquals(0, filled(pad));

        server.on("balance/balancePay", "{\"success\":true,\"obj\":true,\"msg\":\"支付成功\"}");
        // Five digits only fill five boxes. The request goes out on the sixth, so the payPwd sent
        // is 65432 followed by 1, which is 654321.
        type(pad, "65432");
        assertEquals(5, filled(pad));
        type(pad, "1");
        Await.until(pay::isFinishing);
        assertEquals("654321", server.last("balance/balancePay").get("payPwd"));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(SecondOrderActivity.class.getName(), next.getComponent().getClassName());
        // A paid purchase opened with inType 0 lands on the orders screen at typeIndex 2.
        assertEquals(2, next.getIntExtra("typeIndex", -1));
    }

    /** "Forgot password" on the pad closes it and opens the pay password screen. */
    @Test
    public void forgetOnPadOpensSetPayPassword() throws Exception {
        // This uses inType 1 and order N2. Only the forget link is tested, so no pay answer is
        // registered.
        Activity pay = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("price", "5").putExtra("ordernum", "N2").putExtra("inType", 1)).setup().get();
        Screens.settle();
        pay.findViewById(R.id.pay_yu_rl).performClick();
        pay.findViewById(R.id.confirm_tv).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        pad.findViewById(R.id.pay_pass_forget).performClick();
        // The forget link dismisses the pad before starting SetPayPwdActivity.
        assertFalse(pad.isShowing());
        assertEquals(SetPayPwdActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /** Closing the pad of a second-hand purchase leaves the order unpaid: unpaid tab, goods screen closed. */
    @Test
    public void secondHandOrderClosedPadLandsOnUnpaidOrders() throws Exception {
        // The address answer gives the price, title and address id A1, which usedOrder/insert must
        // carry. The insert returns order U9.
        server.on("address/selectAddressAndUsed", "{\"success\":true,\"obj\":{\"price\":\"30\",\"title\":\"Bike\",\"dbAddress\":{\"id\":\"A1\"}}}")
                .on("usedOrder/insert", "{\"success\":true,\"obj\":{\"usedOrderId\":\"U9\"}}");
        // The detail screen is built so the test can check that it also finishes once the pad is
        // closed.
        Activity detail = Robolectric.buildActivity(SecondGoodDetailActivity.class, new Intent().putExtra("id", "G1")).setup().get();
        Activity sure = Robolectric.buildActivity(SecondSureOrderActivity.class, new Intent().putExtra("id", "G1")).setup().get();
        Screens.settle();
        sure.findViewById(R.id.pay_yu_rl).performClick();
        sure.findViewById(R.id.pay_tv).performClick();
        // The pad appears only after usedOrder/insert answers, so the test waits for its close
        // button instead of reading the dialog at once.
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_pass_close) != null);
        assertEquals("A1", server.last("usedOrder/insert").get("addressId"));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_pass_close).performClick();
        assertTrue(sure.isFinishing());
        assertTrue(detail.isFinishing());
        Intent next = shadowOf(sure).getNextStartedActivity();
        assertEquals(SecondOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("typeIndex", -1));
        // Closing the pad sends no balance/balancePay request.
        assertEquals(null, server.last("balance/balancePay"));
    }

    /** Take-out order without a pay password: set it first, then the pad opens and the cart is paid. */
    @Test
    public void takeOutOrderSetsPasswordThenPays() throws Exception {
        // This overrides the setup so the user has no pay password. The cart is 12.5 × 2 + 3 × 1 =
        // 28, which must reach cartOrder/insert as money "28.00".
        server.on("user/selectByPayPwd", "{\"success\":true,\"obj\":false}")
                .on("cartOrder/selectAddressAndGoods", "{\"success\":true,\"obj\":{\"businessName\":\"Shop\",\"dbAddress\":{\"id\":\"A1\"},"
                        + "\"list\":[{\"name\":\"Tea\",\"price\":12.5,\"num\":2},{\"name\":\"Bun\",\"price\":3,\"num\":1}]}}")
                .on("cartOrder/insert", "{\"success\":true,\"obj\":\"C5\"}")
                .on("user/setPayment", "{\"success\":true,\"msg\":\"ok\"}")
                .on("balance/balanceCartPay", "{\"success\":true,\"obj\":true,\"msg\":\"支付成功\"}");
        Activity order = Robolectric.buildActivity(TakeOutConfrimOrderActivity.class, new Intent().putExtra("shopId", "S1")).setup().get();
        Screens.settle();
        order.findViewById(R.id.pay_yu_rl).performClick();
        order.findViewById(R.id.pay_tv).performClick();
        // Without a password the app starts SetPayPwdActivity for a result instead of opening the
        // pad.
        Await.until(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
        assertEquals("28.00", server.last("cartOrder/insert").get("money"));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(SetPayPwdActivity.class.getName(), started.intent.getComponent().getClassName());

        Activity set = Robolectric.buildActivity(SetPayPwdActivity.class, started.intent).setup().get();
        ((android.widget.EditText) set.findViewById(R.id.verification_code_et)).setText("1234");
        ((android.widget.EditText) set.findViewById(R.id.pay_pwd_et)).setText("246810");
        set.findViewById(R.id.confrim_tv).performClick();
        Await.until(set::isFinishing);
        shadowOf(order).receiveResult(started.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

        // After the result comes back, the pad is the latest dialog, and typing the newly set
        // 246810 pays the cart.
        type(ShadowDialog.getLatestDialog(), "246810");
        Await.until(order::isFinishing);
        // The cart payment form carries a param field besides payPwd and orderNum. orderNum is the
        // C5 returned by cartOrder/insert.
        assertTrue(server.last("balance/balanceCartPay").containsKey("param"));
        assertEquals("246810", server.last("balance/balanceCartPay").get("payPwd"));
        assertEquals("C5", server.last("balance/balanceCartPay").get("orderNum"));
        assertEquals(TakeOutOrderActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each character is clicked as the key inside pay_pass_keys whose text it is, in order. The
     * pad sends its request once six have been clicked.
     */
    static void type(Dialog pad, String digits) {
        for (char c : digits.toCharArray()) {
            Screens.find(pad.findViewById(R.id.pay_pass_keys), String.valueOf(c)).performClick();
        }
    }

    /**
     * Sums the text lengths of every child of pay_pass_boxes. With one digit per box, that is the
     * count of typed digits, for example 5 after "65432". Every child must be a TextView or the
     * cast throws.
     */
    static int filled(Dialog pad) {
        ViewGroup boxes = pad.findViewById(R.id.pay_pass_boxes);
        int n = 0;
        for (int i = 0; i < boxes.getChildCount(); i++) {
            n += ((TextView) boxes.getChildAt(i)).getText().length();
        }
        return n;
    }
}
