/*
 * Robolectric tests cover the map screens: choosing a place, pricing and routing an errand between
 * two addresses, and showing an order's rider. Before each test the device is given location
 * permissions and a fresh GPS fix. Each test has its own TestServer, stopped after the test. The
 * tests wait with Await for list counts, server requests or camera changes. They then read list
 * rows, the chosen place's result intent, the map camera and the fields the app sent to the
 * server.
 */
package com.tt.recovery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.google.android.material.tabs.TabLayout;
import com.tt.recovery.activity.AddressActivity;
import com.tt.recovery.activity.LocationChooseActivity;
import com.tt.recovery.activity.OrderDetailActvity;
import com.tt.recovery.activity.RunningErrandsActivity;
import com.tt.recovery.model.AddressItem;
import com.tt.recovery.model.LocationData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * A fresh server for each test instance, closed by stop() after every test.
     */
    private final TestServer server = new TestServer();

    /**
     * Declares Exception because Java requires a constructor to declare any checked exception that
     * an instance field initializer, here new TestServer(), may throw.
     */
    public MapsTest() throws Exception {
    }

    /** The device's last known position. */
    static void standAt(double lat, double lng) {
        // Shared with other tests as a static helper, so any test can move the device before it
        // builds an activity.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        // The provider is switched on as well as given a fix, so code that checks whether GPS is
        // enabled before reading the last known location gets this position.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The device stands at Zhengzhou's 二七 square, location allowed. */
    @Before
    public void place() {
        // Granted before any activity is built, so the screens start with location access already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        standAt(34.7563, 113.6662);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Data row p is read from adapter position p + 1, because adapter position 0 is not a data row
     * in these lists. findViewHolderForAdapterPosition returns null for rows that are not laid
     * out, so callers build their activity with visible().
     */
    private static TextView row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(id);
    }

    /** Choosing a place: nearby places first, then typed tips, a tip's POI search, and the tapped place returned as locationData. */
    @Test
    public void locationChooseSearchesAndReturnsPlace() throws Exception {
        // visible() attaches the window so the RecyclerView lays out its rows and row() can find
        // their view holders.
        Activity a = Robolectric.buildActivity(LocationChooseActivity.class).setup().visible().get();
        RecyclerView list = a.findViewById(R.id.location_listView_layout);
        // More than 3 items shows that the nearby places around the fix have arrived; the idle
        // wait then lets the rows bind before their text is read.
        Await.until(() -> list.getAdapter().getItemCount() > 3);
        Await.idle(100);
        assertEquals("二七纪念塔", row(list, 1, R.id.location_choose_name).getText().toString());

        ((TextView) a.findViewById(R.id.location_choose_search_actv)).setText("公园");
        Await.idle(100);
        ListView tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.location_listView_layout_lv);
        assertEquals(3, tips.getAdapter().getCount());
        TextView tip = tips.getAdapter().getView(1, null, tips).findViewById(R.id.online_user_list_item_textview);
        assertEquals("紫荆山公园", tip.getText().toString());
        // Clicking a tip runs a POI search whose results replace the nearby places; the list holds
        // exactly 4 items once they are in.
        tips.performItemClick(tip, 1, 1);
        Await.until(() -> list.getAdapter().getItemCount() == 4);
        Await.idle(100);
        assertEquals("紫荆山公园", row(list, 1, R.id.location_choose_name).getText().toString());
        assertEquals("河南省郑州市金水区金水路与紫荆山路交叉口", row(list, 1, R.id.location_choose_address).getText().toString());

        // Adapter position 2 is the same row that row(list, 1) read above; clicking its container
        // is expected to finish the screen with that place as the result.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.location_choose_rl).performClick();
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the place's name in locationAddress, its district in locationArea and
        // its exact coordinates, which the 1e-9 delta requires to match exactly.
        LocationData chosen = (LocationData) shadow.getResultIntent().getSerializableExtra("locationData");
        assertEquals("紫荆山公园", chosen.locationAddress);
        assertEquals("金水区", chosen.locationArea);
        assertEquals(34.7672, chosen.locationLat, 1e-9);
        assertEquals(113.6903, chosen.locationLon, 1e-9);
    }

    /**
     * Builds the result that AddressActivity would return: an AddressItem under "addressData",
     * with its coordinates as strings; the address text is "地址" followed by the id.
     */
    private static Intent address(String id, String city, String lat, String lng) {
        AddressItem item = new AddressItem();
        item.id = id;
        item.name = "张三";
        item.tel = "13800000000";
        item.address = "地址" + id;
        item.city = city;
        item.latitude = lat;
        item.longitude = lng;
        return new Intent().putExtra("addressData", item);
    }

    /** An errand between two chosen addresses: the fee request carries both, the price shows, the ride route ends the map on the receiver; the delivery tab swaps the two. */
    @Test
    public void runningErrandsPricesAndRoutesTwoAddresses() throws Exception {
        // The fee request is expected to need a saved user id.
        BaseApplication.BasePreferences.saveUID("7");
        // With this reply the price text is expected to become "￥10".
        server.on("runningMoney/selectMoney", "{\"success\":true,\"kmMomey\":10,\"kgMomey\":5,\"unitMomey\":2,\"kilometre\":\"2.1\"}");
        Activity a = Robolectric.buildActivity(RunningErrandsActivity.class).setup().visible().get();
        Await.idle(100);
        a.findViewById(R.id.up_rl).performClick();
        // The pick opens AddressActivity. The test answers that request itself with receiveResult
        // instead of running the address screen.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, address("a1", "郑州市", "34.7454", "113.6585"));
        a.findViewById(R.id.down_rl).performClick();
        pick = shadowOf(a).getNextStartedActivity();
        // A receiver in another city is refused with the same-city toast. The same pick request is
        // then answered again with a receiver in the sender's city.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, address("a2", "开封市", "34.79", "114.30"));
        assertEquals("仅支持同城配送", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, address("a3", "郑州市", "34.7880", "113.6728"));
        // The price text changes only after the fee reply has been handled, so this wait also
        // orders the checks of the request's fields that follow.
        Await.until(() -> ((TextView) a.findViewById(R.id.place_an_order_hint_tv)).getText().toString().equals("￥10"));
        assertEquals("a1", server.last("runningMoney/selectMoney").get("faAddressId"));
        assertEquals("a3", server.last("runningMoney/selectMoney").get("shouAddressId"));
        // After the route the camera is expected to centre on the receiver's coordinates, a3 at
        // 34.7880, 113.6728, at zoom 15.
        CameraPosition camera = ((MapView) a.findViewById(R.id.run_mapview)).getMap().getCameraPosition();
        assertEquals(34.7880, camera.target.latitude, 1e-9);
        assertEquals(113.6728, camera.target.longitude, 1e-9);
        assertEquals(15, camera.zoom, 0);

        TabLayout tabs = a.findViewById(R.id.run_tbl);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Switching tabs swaps the roles, so the new fee request has a3 as sender and a1 as
        // receiver; waiting on the sender field tells the new request apart from the first one.
        Await.until(() -> "a3".equals(server.last("runningMoney/selectMoney").get("faAddressId")));
        assertEquals("a1", server.last("runningMoney/selectMoney").get("shouAddressId"));
        Await.idle(100);
        camera = ((MapView) a.findViewById(R.id.run_mapview)).getMap().getCameraPosition();
        // The camera moves to a1, which is now the receiver.
        assertEquals(34.7454, camera.target.latitude, 1e-9);
    }

    /** A recycling order in service shows its rider at the rider's latest tracked point. */
    @Test
    public void orderDetailShowsRiderLatestPoint() throws Exception {
        // The reply carries the rider's id but no coordinates, so the point the camera is expected
        // to reach must come from another request for rider "2".
        server.on("order/selectOrder", "{\"success\":true,\"obj\":{\"status\":\"1\",\"riderStatus\":\"1\",\"riderId\":\"2\",\"classify\":\"1\"}}");
        ActivityController<OrderDetailActvity> c = Robolectric.buildActivity(OrderDetailActvity.class,
                new Intent().putExtra("orderId", "o5").putExtra("id", "5")).setup().visible();
        AMap map = ((MapView) c.get().findViewById(R.id.mapview)).getMap();
        // Zoom 15 marks that the camera has moved to the rider.
        Await.until(() -> map.getCameraPosition().zoom == 15);
        assertEquals("o5", server.last("order/selectOrder").get("orderId"));
        assertEquals(34.7650, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(113.6885, map.getCameraPosition().target.longitude, 1e-9);
        // Destroys the activity at the end of the test, which runs its teardown, including any map
        // or location teardown it has.
        c.destroy();
    }
}
