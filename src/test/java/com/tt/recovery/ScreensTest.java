/*
 * Launches each activity the manifest declares under Robolectric, with the extras its callers
 * pass, and checks that it reaches RESUMED and logged neither a "BoundView" entry nor a thrown
 * "Asy" request callback. MainActivity is opened last and then switched through six bottom tabs,
 * each of which must leave exactly one visible fragment in main_content. The second test loads
 * canned JSON for six endpoints into the test server and waits until each listed screen shows the
 * expected row texts. open clears ShadowLog just before it builds a screen, so assertNoBrokenViews
 * judges only what that screen logged.
 */
package com.tt.recovery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.tt.recovery.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every screen of the manifest opens with its callers' extras, and list/detail screens fill their rows. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** Fields bound from views that are not in the content tree: a list header's grid, TabItems kept by their TabLayout. */
    private static final List<String> NOT_IN_TREE = Arrays.asList("ConfirmOrderActivity.maGv", "RunningErrandsActivity.quTb", "RunningErrandsActivity.songTb");
    /** Extras as the callers put them (key, value pairs); any other screen gets the "id" most of them read. */
    private static final Map<String, Object[]> EXTRAS = new HashMap<>();

    static {
        // open puts each value by its Java type: an Integer becomes an int extra, a Boolean a
        // boolean one and anything else a String, so 0 here and "0" would reach a screen as
        // different extra types. Keys are matched against the text after the last dot of the
        // manifest name.
        EXTRAS.put("AddSecondGoodActivity", new Object[]{"type", 0, "id", ""});
        EXTRAS.put("ApplyForRefundActivity", new Object[]{"id", "1", "orderStatus", "2"});
        EXTRAS.put("BannerWebActivity", new Object[]{"id", "1", "title", "t", "linkurl", "about:blank"});
        EXTRAS.put("BigIconActivity", new Object[]{"position", 0});
        EXTRAS.put("BusinessListActivity", new Object[]{"id", "1", "title", "t"});
        EXTRAS.put("CancellationReasonActivity", new Object[]{"id", "1", "inType", 0});
        EXTRAS.put("ChatActivity", new Object[]{"chatType", 1, "userId", "u2", "nick", "n", "userType", "1", "shopId", "1", "hei", "0"});
        EXTRAS.put("ConfirmOrderActivity", new Object[]{"type", 1, "id", "1"});
        EXTRAS.put("EvaluateActivity", new Object[]{"orderId", "1"});
        EXTRAS.put("LookLogisticsActivity", new Object[]{"src", "1", "addressStr", "a"});
        EXTRAS.put("MultiImageSelectorActivity", new Object[]{"show_camera", false, "max_select_count", 1, "select_count_mode", 1});
        EXTRAS.put("NewAddressActivity", new Object[]{"type", 0, "id", ""});
        EXTRAS.put("OrderDetailActvity", new Object[]{"orderId", "1", "id", "1"});
        EXTRAS.put("PayActivity", new Object[]{"price", "1", "ordernum", "1", "inType", 0});
        EXTRAS.put("RefundDetailActivity", new Object[]{"sellerId", "1", "id", "1"});
        EXTRAS.put("RefuseActivity", new Object[]{"id", "1", "orderStatus", "2"});
        EXTRAS.put("RemarksActivity", new Object[]{"type", 0});
        EXTRAS.put("SearchSecondOrderActivity", new Object[]{"buyOrsell", true});
        EXTRAS.put("SecondGoodListActivity", new Object[]{"id", "1", "parentId", "1", "name", "n"});
        EXTRAS.put("SecondOrderActivity", new Object[]{"buyOrsell", true});
        EXTRAS.put("TakeOutConfrimOrderActivity", new Object[]{"shopId", "1"});
        EXTRAS.put("UpdateUserActivity", new Object[]{"username", "n", "img", ""});
    }

    /**
     * JUnit builds a new instance for each test method, so every test gets its own server, and
     * stop shuts it down afterwards.
     */
    private final TestServer server = new TestServer();

    /**
     * The field initializer above can throw a checked exception, and Java then requires every
     * constructor to declare it.
     */
    public ScreensTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Activity open(String name) throws Exception {
        Bundle extras = new Bundle();
        // The simple class name picks the entry: "com.tt.recovery.activity.PayActivity" gives
        // "PayActivity" and its price, ordernum and inType extras. A screen with no entry gets
        // only "id" = "1".
        Object[] pairs = EXTRAS.getOrDefault(name.substring(name.lastIndexOf('.') + 1), new Object[]{"id", "1"});
        // Pairs are read two at a time, key then value, so each array must have an even length.
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Integer) {
                extras.putInt((String) pairs[i], (Integer) v);
            } else if (v instanceof Boolean) {
                extras.putBoolean((String) pairs[i], (Boolean) v);
            } else {
                // Strings, including the empty ones, land here; a value of any type other than
                // Integer, Boolean or String would fail this cast.
                extras.putString((String) pairs[i], (String) v);
            }
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name).putExtras(extras);
        // Clearing before the build keeps the previous screen's log entries out of this screen's
        // check.
        ShadowLog.clear();
        // setup drives the activity through create, start and resume and makes it visible;
        // asSubclass throws if a manifest entry is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // The class name is the failure message, so a screen that left RESUMED during launch is
        // named.
        assertEquals(name, Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        return activity;
    }

    /** Fails on a view a screen binds but its layout lacks, and on a request callback that threw. */
    private static void assertNoBrokenViews(String screen) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A "BoundView" entry is excused only when its message begins with one of the
            // NOT_IN_TREE prefixes, such as "RunningErrandsActivity.quTb".
            boolean unbound = item.tag.equals("BoundView") && NOT_IN_TREE.stream().noneMatch(item.msg::startsWith);
            // String.matches needs the whole message to fit, so only entries starting with
            // "callback of " or "onEnd of " that also carry a throwable count as failures.
            boolean threw = item.tag.equals("Asy") && item.throwable != null && item.msg.matches("(callback|onEnd) of .*");
            assertTrue(screen + ": " + item.msg + " " + item.throwable, !unbound && !threw);
        }
    }

    /**
     * Unlike Screens.find, which wants the exact text, this accepts any shown TextView whose text
     * contains the string, so a label with extra characters around a name still matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyScreenOpensWithItsCallersExtras() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        List<String> names = new ArrayList<>();
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            names.add(info.name);
        }
        // Removing and re-adding moves MainActivity to the end of the list, so its tab walk runs
        // after every other screen.
        names.remove(MainActivity.class.getName());
        names.add(MainActivity.class.getName());
        for (String name : names) {
            Activity activity = open(name);
            // The logs are read only after this wait, so errors from the screen's first requests
            // are in them.
            Await.idle(500);
            assertNoBrokenViews(name);
            if (activity instanceof MainActivity) {
                for (int tab = 0; tab < 6; tab++) {
                    ((MainActivity) activity).setBottom(tab);
                    Await.idle(500);
                    List<Fragment> shown = new ArrayList<>();
                    for (Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
                        // Only fragments hosted in main_content that are currently visible count.
                        if (f.getId() == R.id.main_content && f.isVisible()) {
                            shown.add(f);
                        }
                    }
                    assertEquals("tab " + tab, 1, shown.size());
                    // The log is not cleared between tabs, so each tab's check also rereads what
                    // the activity and earlier tabs logged.
                    assertNoBrokenViews("tab " + tab);
                }
            }
        }
    }

    @Test
    public void listAndDetailScreensFillTheirRows() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        // on returns the server, so the responses chain; each is keyed by an endpoint path, and
        // the Chinese values in them are the texts the screens below must show.
        server.on("usedOrder/selectAllByBuyerId", "{\"success\":true,\"pageNum\":1,\"total\":1,\"pageSize\":10,\"data\":[{\"id\":\"3\",\"usedOrderId\":\"U1\","
                        + "\"orderStatus\":\"2\",\"createTime\":\"2024-05-01 10:00\",\"dbUsed\":{\"title\":\"旧书包\",\"price\":\"20\",\"pictureAddress\":\"\"}}]}")
                .on("cartOrder/selectById", "{\"success\":true,\"obj\":{\"cartOrderId\":\"C1\",\"cartOrderStatus\":\"1\",\"money\":30,\"createTime\":\"2024-05-01 10:00\","
                        + "\"dbBusiness\":{\"id\":\"5\",\"businessName\":\"小面馆\",\"longitude\":\"120.15\",\"latitude\":\"30.27\",\"doorPhoto\":\"\"},"
                        + "\"dbCartOrderGoods\":[{\"goodsName\":\"牛肉面\",\"goodsPrice\":\"15\",\"goodsNum\":2}],"
                        + "\"dbCartOrderAddress\":{\"name\":\"张三\",\"tel\":\"13800000000\",\"longitude\":\"120.16\",\"latitude\":\"30.28\"}}}")
                .on("business/selectInfo", "{\"success\":true,\"obj\":{\"businessName\":\"小面馆\",\"longitude\":\"120.15\",\"latitude\":\"30.27\",\"doorPhoto\":\"\"},"
                        + "\"data\":[{\"couponId\":\"8\",\"couponName\":\"满30减5\",\"startTime\":\"2024-05-01\",\"endTime\":\"2024-06-01\",\"num\":\"3\"}],"
                        + "\"content\":[{\"id\":\"9\",\"goodsName\":\"炸酱面\",\"goodsPrice\":\"12\",\"goodsImage\":\"\"}]}")
                .on("reason/selectAll", "{\"success\":true,\"data\":[{\"id\":\"1\",\"reason\":\"不想卖了\"}]}")
                .on("homepageClassify/selectAll", "{\"success\":true,\"data\":[{\"classifyId\":\"2\",\"name\":\"废纸\",\"image\":\"\",\"type\":1,\"fontColor\":\"#333333\"}]}")
                .on("used/selectRecommend", "{\"success\":true,\"pageNum\":1,\"total\":1,\"pageSize\":10,\"data\":[{\"id\":\"4\",\"title\":\"旧台灯\",\"price\":\"15\",\"pictureAddress\":\"\"}]}");
        // The first entry of each row is a simple class name and the rest are texts that must all
        // appear; BusinessInfoActivity, for example, needs the coupon name from "data" and the
        // goods name from "content" of business/selectInfo.
        String[][] screens = {
                {"SecondOrderActivity", "旧书包"}, {"TakeoutDetailActivity", "牛肉面"}, {"BusinessInfoActivity", "满30减5", "炸酱面"},
                {"CancellationReasonActivity", "不想卖了"}, {"MainActivity", "废纸", "旧台灯"}};
        for (String[] screen : screens) {
            // The package prefix is added for Class.forName, while EXTRAS is still matched on the
            // simple name: SecondOrderActivity gets buyOrsell, TakeoutDetailActivity only id "1".
            Activity activity = open("com.tt.recovery.activity." + screen[0]);
            for (int i = 1; i < screen.length; i++) {
                String text = screen[i];
                // Texts are awaited one after another; each lambda captures its own text, a fresh
                // local per iteration.
                Await.until(() -> shows(activity.getWindow().getDecorView(), text));
            }
            assertNoBrokenViews(screen[0]);
        }
    }
}
