/*
 * Hosts six fragments in main_content, with tabIds and fragments matched by index. A tab tap finds
 * its index, and setBottom hides the current fragment and adds or shows the new one in a single
 * transaction. On creation it also registers a receiver whose callback refreshes the unread badge
 * and the message fragment, logs into the chat client with the stored uid, and starts a one-shot
 * location request whose result is written to preferences and passed to the home fragment. The
 * static main points at the live instance and is cleared in onDestroy only while it still points
 * here.
 */
package com.tt.recovery.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hyphenate.chat.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.fragment.BusinessDiscountFragment;
import com.tt.recovery.fragment.HomeFragment;
import com.tt.recovery.fragment.MessageFragment;
import com.tt.recovery.fragment.MineFragment;
import com.tt.recovery.fragment.OrderFragment;
import com.tt.recovery.fragment.SecondGoodListFragment;
import com.tt.recovery.receiver.MessagesReceiver;
import com.zcx.helper.bound.BoundView;

/**
 * 主页: the six fragments behind the bottom tab bar (0 home, 1 second-hand, 2 recycling orders,
 * 3 shops, 4 messages, 5 mine), the location fix the other screens read back, and the unread
 * chat count.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy.
     */
    public static MainActivity main;

    @BoundView(R.id.main_unread_tv)
    private TextView mainUnreadTv;

    /**
     * Parallel to fragments: tabIds[i] is the button for fragments[i], so the two arrays must keep
     * the same order.
     */
    private final int[] tabIds = {R.id.main_home_tv, R.id.main_second_tv, R.id.main_order_tv,
            R.id.main_business_tv, R.id.main_message_tv, R.id.main_mine_tv};
    private final Fragment[] fragments = {new HomeFragment(), new SecondGoodListFragment(), new OrderFragment(),
            new BusinessDiscountFragment(), new MessageFragment(), new MineFragment()};
    /**
     * -1 means no tab is shown yet, so the first setBottom has nothing to hide.
     */
    private int current = -1;
    private AMapLocationClient locationClient;
    private MessagesReceiver messagesReceiver = new MessagesReceiver() {
        @Override
        public void onCallBack() {
            // Runs on each MessagesReceiver.ACTION broadcast and refreshes the message list only
            // while that fragment's static instance exists.
            updateUnreadLabel();
            if (MessageFragment.messageF != null) {
                MessageFragment.messageF.refreshData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are made anew, so none are restored beneath them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Set before anything else runs so other screens can reach this activity during startup.
        main = this;
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // Opens on the home tab.
        setBottom(0);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(messagesReceiver, new IntentFilter(MessagesReceiver.ACTION));
        // Chat login with the stored uid; none of the callbacks act on the result.
        EMClient.getInstance().login(BaseApplication.BasePreferences.readUID(), BaseApplication.BasePreferences.readUID(), new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        // Fills the badge at once instead of waiting for the first broadcast.
        updateUnreadLabel();
        reLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messagesReceiver);
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // Clears the static only if it still points here, so a newer instance stays reachable.
        if (main == this) {
            main = null;
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                setBottom(i);
            }
        }
    }

    /**
     * Shows tab {@code tab}: its fragment is added the first time and shown afterwards.
     */
    public void setBottom(int tab) {
        // Tapping the tab already shown does nothing.
        if (tab == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // The first visit adds the fragment and later visits only show it, so each tab keeps its
        // state between switches.
        if (fragments[tab].isAdded()) {
            transaction.show(fragments[tab]);
        } else {
            transaction.add(R.id.main_content, fragments[tab]);
        }
        // Commits even if the activity's state has already been saved; that transaction may then
        // be lost on restore.
        transaction.commitAllowingStateLoss();
        // Recolors every tab label: the chosen one in mainColor, the rest in gray_999.
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(getResources().getColor(i == tab ? R.color.mainColor : R.color.gray_999));
        }
        current = tab;
    }

    /**
     * Asks for one location fix; onLocationChanged saves it for the other screens.
     */
    public void reLocation() {
        // The client is built once and reused; later calls only start a new request.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One-shot mode: each startLocation delivers a single fix.
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
        }
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result or a nonzero error code is ignored, so the saved location from before
        // stays.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        // Latitude and longitude are stored as strings, as the preferences take them.
        BaseApplication.BasePreferences.saveLat(String.valueOf(aMapLocation.getLatitude()));
        BaseApplication.BasePreferences.saveLng(String.valueOf(aMapLocation.getLongitude()));
        BaseApplication.BasePreferences.saveProvince(aMapLocation.getProvince());
        BaseApplication.BasePreferences.saveCity(aMapLocation.getCity());
        BaseApplication.BasePreferences.saveArea(aMapLocation.getDistrict());
        BaseApplication.BasePreferences.saveAddress(aMapLocation.getDistrict());
        // Tells the home fragment about the new location if it exists.
        if (HomeFragment.homeF != null) {
            HomeFragment.homeF.locationAdd();
        }
    }

    /**
     * The unread chat count on the message tab; hidden at zero.
     */
    public void updateUnreadLabel() {
        // Total unread count from the chat manager across conversations.
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        mainUnreadTv.setText(String.valueOf(count));
        mainUnreadTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
