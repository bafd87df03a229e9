/*
 * Two end-to-end checks of app-wide behaviour under Robolectric: layout sizes scaled to the screen
 * width, and the path from a shop's cart through order confirmation and payment that ends with the
 * shop screens closed. The second test chains screens by taking the intent each one started from
 * its shadow and building the next activity from it. A local TestServer answers and records the
 * requests along the way.
 */
package com.tt.recovery;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.recovery.activity.RecommendProductActivity;
import com.tt.recovery.activity.RegisterActivity;
import com.tt.recovery.activity.SearchBusinessActivity;
import com.tt.recovery.activity.TakeOutConfrimOrderActivity;
import com.tt.recovery.activity.TakeOutOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RobolectricTestRunner runs these activities on a simulated Android framework inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Fresh for each test method and stopped in stop() after it.
     */
    private final TestServer server = new TestServer();

    /**
     * Declared only because the server field's initializer can throw a checked exception.
     */
    public FrameworkTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Layout sizes drawn in px for a 720-px-wide design come out 1.5 times larger on a 1080-px screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screenScaledFromDesignWidth() throws Exception {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView button = reg.findViewById(R.id.register_tv);
        // At that factor, 48, 45 and 132 px correspond to design sizes of 32, 30 and 88 px.
        assertEquals(48f, button.getTextSize(), 0.01f);
        assertEquals(45, ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).leftMargin);
        assertEquals(132, ((ViewGroup) reg.findViewById(R.id.title_tv).getParent()).getLayoutParams().height);
    }

    /** Coming back from WeChat Pay with an order placed opens the takeout orders and closes the shop screens behind. */
    @Test
    public void returnFromWeChatPayClosesShopScreens() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        server.on("Cart/selcetByBusinessId", "{\"success\":true,\"data\":[{\"id\":\"1\",\"name\":\"面\",\"price\":\"12\",\"num\":2}]}")
                .on("cartOrder/selectAddressAndGoods", "{\"success\":true,\"obj\":{\"dbAddress\":{\"id\":\"5\",\"name\":\"老王\"},"
                        + "\"list\":[{\"id\":\"1\",\"name\":\"面\",\"price\":\"12\",\"num\":2}]}}")
                .on("cartOrder/insert", "{\"success\":true,\"obj\":\"C100\",\"msg\":\"下单成功\"}")
                .on("weixin/cartWxPay", "{\"success\":true,\"appid\":\"wx1\",\"prepayid\":\"p1\"}");
        // Opened only so that it sits behind the shop screen; none of the test's steps close it,
        // so its finishing at the end comes from the payment flow.
        Activity search = Robolectric.buildActivity(SearchBusinessActivity.class).setup().get();
        Activity shop = Robolectric.buildActivity(RecommendProductActivity.class, new Intent().putExtra("id", "3")).setup().get();
        // A count of 2 shows that the cart reply has been applied.
        Await.until(() -> "2".contentEquals(((TextView) shop.findViewById(R.id.count_tv)).getText()));
        shop.findViewById(R.id.immediate_settlement_tv).performClick();
        // The confirm screen is built from the intent the shop started, so it receives whatever
        // extras the shop put there.
        ActivityController<TakeOutConfrimOrderActivity> confirm = Robolectric.buildActivity(TakeOutConfrimOrderActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup();
        Await.until(() -> server.last("cartOrder/selectAddressAndGoods") != null);
        Await.idle(50);
        confirm.get().findViewById(R.id.pay_tv).performClick();
        Await.until(() -> server.last("weixin/cartWxPay") != null);
        // The order number returned by cartOrder/insert is what the pay request sends, and shop id
        // 3 from the first intent reaches the insert.
        assertEquals("C100", server.last("weixin/cartWxPay").get("orderNum"));
        assertEquals("3", server.last("cartOrder/insert").get("businessId"));
        Await.idle(50);
        // Pausing and then resuming runs the confirm screen's return path, as after leaving for
        // the payment app; only after this is the orders screen started.
        confirm.pause().resume();
        Intent orders = shadowOf(confirm.get()).getNextStartedActivity();
        assertEquals(TakeOutOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The default of -1 makes a missing typeIndex extra fail the check rather than pass as 0.
        assertEquals(0, orders.getIntExtra("typeIndex", -1));
        assertTrue(search.isFinishing());
        assertTrue(shop.isFinishing());
        assertTrue(confirm.get().isFinishing());
    }
}
