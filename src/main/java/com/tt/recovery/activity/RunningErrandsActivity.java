/*
 * Runs the errand order screen, where the user picks a sender and a receiver address on a map,
 * sets a parcel weight and submits a paid order. Tab changes set chooiceType, slide the two
 * address panels past each other and exchange the chosen addresses. Results from AddressActivity
 * fill the addresses, and once both exist addressEnd asks the server for the fee and starts an
 * asynchronous riding-route search. The fee reply feeds calculation, which sets allPrice, and the
 * route reply redraws the map with the path and both end markers. Submitting sends the addresses,
 * weight, price and remarks, and a successful reply opens PayActivity.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.track.AMapTrackClient;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.RunWeightAdapter;
import com.tt.recovery.conn.GetRunOrderInsert;
import com.tt.recovery.conn.GetRunningMoney;
import com.tt.recovery.model.AddressItem;
import com.tt.recovery.model.RunWeightItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/*跑腿下单*/
public class RunningErrandsActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, RouteSearch.OnRouteSearchListener {

    /**
     * Map taken from mapview the first time init runs; every marker, polyline and camera move goes
     * through it.
     */
    private AMap aMap;
    private AMapTrackClient aMapTrackClient;

    /**
     * Its onCreate is called in onCreate before init reads the map, and its onDestroy in
     * onDestroy.
     */
    @BoundView(R.id.run_mapview)
    private MapView mapview;

    /**
     * Tab 0 sets chooiceType to 1 and any other tab sets it to 2; see the listener in initView.
     */
    @BoundView(R.id.run_tbl)
    private TabLayout runTbl;//点击切换

    @BoundView(R.id.qu_tb)
    private TabItem quTb;

    @BoundView(R.id.song_tb)
    private TabItem songTb;


    @BoundView(R.id.up_iv)
    private ImageView upIv;

    @BoundView(R.id.down_iv)
    private ImageView downIv;


    @BoundView(R.id.weight_rv)
    private RecyclerView weightRv;
    /**
     * Holds the six weight presets built in initData; the adapter is given this same list.
     */
    private List<RunWeightItem> list = new ArrayList<>();
    private RunWeightAdapter adapter;

    @BoundView(R.id.weight_tv)
    private TextView weightTv;

    @BoundView(isClick = true, value = R.id.jian_iv)
    private ImageView jianIv;

    @BoundView(isClick = true, value = R.id.jia_iv)
    private ImageView jiaIv;

    /**
     * 1 means the first tab (pickup) and 2 the second (delivery); it decides panel positions,
     * icons, which text views show each address and the type sent with the order.
     */
    private int chooiceType = 1;

    /*上部分布局*/
    @BoundView(isClick = true, value = R.id.up_rl)
    private RelativeLayout upRl;

    @BoundView(R.id.up_user_tv)
    private TextView upUserTv;

    @BoundView(R.id.up_address_tv)
    private TextView upAddressTv;
    /*下部分布局*/

    @BoundView(isClick = true, value = R.id.down_rl)
    private RelativeLayout downRl;

    @BoundView(R.id.down_user_tv)
    private TextView downUserTv;

    @BoundView(R.id.down_address_tv)
    private TextView downAddressTv;


    /*备注*/
    @BoundView(isClick = true, value = R.id.remarks_rl)
    private RelativeLayout remarksRl;

    @BoundView(R.id.remarks_tv)
    private TextView remarksTv;

    /*下单时间*/
    @BoundView(isClick = true, value = R.id.Issuing_time_rl)
    private RelativeLayout IssuingTimeRl;

    @BoundView(R.id.Issuing_time_tv)
    private TextView IssuingTimeTv;

    /*下单按钮*/
    @BoundView(isClick = true, value = R.id.place_an_order_tv)
    private TextView placeAnOrderTv;

    @BoundView(R.id.place_an_order_hint_tv)
    private TextView placeAnOrderHintTv;
    //计价规则
    @BoundView(isClick = true, value = R.id.pricing_rules_tv)
    private TextView pricingRulesTv;

    //上部的地址信息
    private AddressItem upAddressItem;
    //下部的地址信息
    private AddressItem downAddressItem;
    //选中的第二地址信息
    private AddressItem otherAddressItem;

    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;


    /**
     * Set from the sender address; while both stay empty, swapViewUpDown still rewrites the hint
     * texts on a tab change.
     */
    private String startlatitude = "";
    private String startlongitude = "";


    private String endlatitude = "";
    private String endlongitude = "";

    /**
     * Kept between 1 and 20 by the minus and plus buttons, and sent as freightWeight when
     * ordering.
     */
    private int weight = 1;//跑腿的重量

    /**
     * Set from the fee reply and used by calculation as the base amount that every price starts
     * from.
     */
    private int kmMomey = 0;//每公里的价格
    /**
     * Weight covered by the base amount; only kilograms above it are charged at unitMomey.
     */
    private int kgMomey = 0;//需要收费的重量
    private int unitMomey = 0;//公斤单价

    private String remarks = "";//备注

    /**
     * Filled from the fee reply and sent as-is with the order.
     */
    private String kilometre = "";//公里数


    /**
     * Request fields are set in addressEnd; on success the fee values are copied in and the price
     * is recomputed at once, so the shown price follows the latest address pair.
     */
    private GetRunningMoney getRunningMoney = new GetRunningMoney(new AsyCallBack<GetRunningMoney.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRunningMoney.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            kilometre = info.kilometre;
            kmMomey = info.kmMomey;
            kgMomey = info.kgMomey;
            unitMomey = info.unitMomey;
            // All four fee fields start at 0, so until this reply arrives calculation shows a
            // price of 0.
            calculation();
        }
    });

    /**
     * Order submission; its request fields are filled in onClick just before execute.
     */
    private GetRunOrderInsert getRunOrderInsert = new GetRunOrderInsert(new AsyCallBack<GetRunOrderInsert.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRunOrderInsert.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // The price passed on is allPrice as it stood when the reply arrived, together with
            // the server's order id.
            startActivity(new Intent(RunningErrandsActivity.this, PayActivity.class).putExtra("price", allPrice + "").putExtra("ordernum", info.runOrderId).putExtra("inType", 1));
            finish();
        }

        // Shows the server's message after the request ends, whatever the outcome.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Rewritten by every calculation call; sent as the order money and forwarded to PayActivity.
     */
    private int allPrice = 0;//下单的价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //权限动态申请
        PermissionGen.with(RunningErrandsActivity.this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                )
                .request();
        // Must come before the map, route search and views are used, since the bound views and
        // mapview only exist after inflation.
        setContentView(R.layout.activity_running_errands);

        aMapTrackClient = new AMapTrackClient(getApplicationContext());
        mapview.onCreate(savedInstanceState);
        // Created before initView so that route requests made later from addressEnd have a
        // listener-equipped search object.
        routeSearch = new RouteSearch(this);

        routeSearch.setRouteSearchListener(this);
        // initView must run before initData because it creates the adapter that initData fills.
        initView();
        initData();
    }

    /*初始化数据*/
    private void initData() {
        // Clearing first keeps the list at exactly six presets if this ever runs again.
        list.clear();
        // Builds six fixed presets, one per index, from 5kg up to 20kg; the shown weights are text
        // only and do not change the weight field.
        for (int i = 0; i < 6; i++) {
            RunWeightItem item = new RunWeightItem();
            if (i == 0) {
                item.title = getResources().getString(R.string.ckzl_one);
                item.imgId = R.mipmap.ckzl1;
                item.weight = "5kg";
            } else if (i == 1) {
                item.title = getResources().getString(R.string.ckzl_two);
                item.imgId = R.mipmap.ckzl2;
                item.weight = "7kg";
            } else if (i == 2) {
                item.title = getResources().getString(R.string.ckzl_three);
                item.imgId = R.mipmap.ckzl3;
                item.weight = "10kg";
            } else if (i == 3) {
                item.title = getResources().getString(R.string.ckzl_four);
                item.imgId = R.mipmap.ckzl4;
                item.weight = "12kg";
            } else if (i == 4) {
                item.title = getResources().getString(R.string.ckzl_five);
                item.imgId = R.mipmap.ckzl5;
                item.weight = "15kg";
            } else if (i == 5) {
                item.title = getResources().getString(R.string.ckzl_six);
                item.imgId = R.mipmap.ckzl6;
                item.weight = "20kg";
            }
            list.add(item);
        }
        // Same list object is handed over, then a full refresh draws it.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    /*初始化页面*/
    private void initView() {
        // Sizes the title bar spacer to the status bar height reported by the application.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        runTbl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("TAG", "tab position:" + tab.getPosition());
                if (tab.getPosition() == 0) {
                    //取件
                    chooiceType = 1;
                } else {
                    //送件
                    chooiceType = 2;
                }
                // Order matters: panels and icons are switched first, then the location marker is
                // redrawn for the new mode, then the addresses are exchanged, and only then are
                // fee and route requested for the exchanged pair.
                swapViewUpDown();
                loacationMarker();
                nowChooice();
                addressEnd();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Horizontal list so the weight presets scroll sideways.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL); //滑动的方向
        weightRv.setLayoutManager(manager);
        adapter = new RunWeightAdapter(this);
        weightRv.setAdapter(adapter);

        init();
    }


    /**
     * The null check makes map lookup and location start happen once, even if init were called
     * again.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapview.getMap();
            initLocation();
        }
    }

    private LatLng currentLocation;
    private AMapLocationClientOption mLocationOption = null;//初始化定位参数
    private AMapLocationClient mlocationClient = null;//初始化定位

    /**
     * A single location client is kept; its listener is registered before startLocation so the
     * first fix reaches onLocationChanged.
     */
    private void initLocation() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mlocationClient.startLocation();
        }
    }


    @Override
    public void onClick(View view) {
        // Only views bound with isClick reach this handler.
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.jian_iv:
                // Weight never drops below 1; at 1 the press only recomputes the price.
                if (weight > 1) {
                    weight--;
                    weightTv.setText(weight + "公斤");
                }
                calculation();
                break;
            case R.id.jia_iv:
                // Weight is capped at 20; a press at 20 shows a notice and leaves the weight as it
                // is.
                if (weight + 1 > 20) {
                    UtilToast.show("重量不能超过20公斤");
                } else {
                    weight++;
                    weightTv.setText(weight + "公斤");
                }
                calculation();
                break;
            case R.id.up_rl:
                // Both address panels open the same picker with type 3; the request code tells
                // onActivityResult which slot to fill.
                startActivityForResult(new Intent(RunningErrandsActivity.this, AddressActivity.class).putExtra("type", 3), 1001);
                break;
            case R.id.down_rl:
                startActivityForResult(new Intent(RunningErrandsActivity.this, AddressActivity.class).putExtra("type", 3), 1002);
                break;
            case R.id.remarks_rl:
                //备注
                startActivityForResult(new Intent(RunningErrandsActivity.this, RemarksActivity.class).putExtra("type", 0), 1003);
                break;
            case R.id.place_an_order_tv:
                //下订单
                if (upAddressItem != null && downAddressItem != null) {
                    getRunOrderInsert.faAddressId = upAddressItem.id;
                    getRunOrderInsert.shouAddressId = downAddressItem.id;
                    getRunOrderInsert.freightWeight = weight + "";
                    getRunOrderInsert.money = allPrice + "";
                    getRunOrderInsert.remarks = remarks;
                    // User id comes from the stored preferences.
                    getRunOrderInsert.userId = BaseApplication.BasePreferences.readUID();
                    getRunOrderInsert.type = chooiceType + "";
                    getRunOrderInsert.kilometre = kilometre;
                    getRunOrderInsert.execute();
                } else {
                    UtilToast.show("请选择地址");
                }
                break;
            case R.id.pricing_rules_tv:
                // Opens the pricing rules page in the in-app web view with a fixed link and title.
                Intent intent = new Intent(context, BannerWebActivity.class);
                intent.putExtra("linkurl", "http://203.0.113.10:8080/PromissionPro/rule.html");
                intent.putExtra("title", "计价规则");
                startActivity(intent);
                break;
        }
    }


    //计算价格
    private void calculation() {
        // Price is the base amount plus unitMomey per kilogram above kgMomey. Example: base 8,
        // kgMomey 5, unitMomey 2, weight 7 gives 8 + (7 - 5) * 2 = 12; weight 3 gives just 8.
        allPrice = 0;
        if (weight > kgMomey) {
            allPrice = kmMomey + (weight - kgMomey) * unitMomey;
        } else {
            allPrice = kmMomey;
        }

        // Shows the price in red, resizes the text and reveals the pricing rules link, even when
        // the fee has not arrived yet.
        placeAnOrderHintTv.setText("￥" + allPrice + "");
        placeAnOrderHintTv.setTextColor(getResources().getColor(R.color.red_ff3a3a));
        ScaleScreenHelperFactory.getInstance().loadViewSize(placeAnOrderHintTv, 40);
        pricingRulesTv.setVisibility(View.VISIBLE);
    }


    /**
     * Moves each panel by the other panel's height, with fill-after so the new position stays.
     * Heights are read at call time, so before layout they are 0 and nothing visibly moves.
     */
    public void swapViewUpDown() {
        //取货
        if (chooiceType == 2) {
            // Delivery: upRl slides down by its own height and downRl slides up by its own height,
            // so the two panels trade places.
            float fromY = 0;
            float toY = upRl.getHeight();
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromY, toY);
            translateAnimation.setDuration(1000);
            translateAnimation.setRepeatCount(0);
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillEnabled(true);
            upRl.setAnimation(translateAnimation);
            upRl.startAnimation(translateAnimation);


            float fromY1 = 0;
            float toY1 = -downRl.getHeight();
            TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, fromY1, toY1);
            translateAnimation1.setDuration(1000);
            translateAnimation1.setRepeatCount(0);
            translateAnimation1.setFillAfter(true);
            translateAnimation1.setFillEnabled(true);
            downRl.setAnimation(translateAnimation1);
            downRl.startAnimation(translateAnimation1);


            // Icons are exchanged to match the new panel order.
            upIv.setImageResource(R.mipmap.shou);
            downIv.setImageResource(R.mipmap.qu);

            // Hint texts are only reset while no sender coordinates have been chosen, so chosen
            // addresses are not overwritten.
            if (startlatitude.equals("") && startlongitude.equals("")) {
                downUserTv.setText(getResources().getString(R.string.run_addressUser_fa_hint));
                upUserTv.setText(getResources().getString(R.string.run_addressUser_shou_hint));
                downAddressTv.setText(getResources().getString(R.string.where_do_you_want_to_get_it));
            }

        } else {

            // Pickup: the same distances played in reverse, bringing both panels back from the
            // exchanged positions to their layout positions.
            float fromY = 0;
            float toY = upRl.getHeight();
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, toY, fromY);
            translateAnimation.setDuration(1000);
            translateAnimation.setRepeatCount(0);
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillEnabled(true);
            upRl.setAnimation(translateAnimation);
            upRl.startAnimation(translateAnimation);


            float fromY1 = 0;
            float toY1 = -downRl.getHeight();
            TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, toY1, fromY1);
            translateAnimation1.setDuration(1000);
            translateAnimation1.setRepeatCount(0);
            translateAnimation1.setFillAfter(true);
            translateAnimation1.setFillEnabled(true);
            downRl.setAnimation(translateAnimation1);
            downRl.startAnimation(translateAnimation1);


            upIv.setImageResource(R.mipmap.qu);
            downIv.setImageResource(R.mipmap.shou);

            if (startlatitude.equals("") && startlongitude.equals("")) {
                downUserTv.setText(getResources().getString(R.string.run_addressUser_shou_hint));
                upUserTv.setText(getResources().getString(R.string.run_addressUser_fa_hint));
                downAddressTv.setText(getResources().getString(R.string.where_are_you_going_to_deliver_it));
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 and 1002 fill the sender and receiver slots; 1003 returns the remarks text.
        switch (requestCode) {


            case 1001://点击上
                if (resultCode == RESULT_OK) {

                    otherAddressItem = null;
                    // Requires data to carry an AddressItem under addressData whenever the result
                    // is RESULT_OK.
                    otherAddressItem = (AddressItem) data.getSerializableExtra("addressData");

                    // Rejects picking the receiver again as sender, matched by id, and rejects a
                    // sender in a different city from the receiver; either case keeps the earlier
                    // sender.
                    if (downAddressItem != null && downAddressItem.id.equals(otherAddressItem.id)) {
                        UtilToast.show("收件地址和发件地址相同");
                        return;
                    }
                    if (downAddressItem != null && !downAddressItem.city.equals(otherAddressItem.city)) {
                        UtilToast.show("仅支持同城配送");
                        return;
                    }
                    upAddressItem = otherAddressItem;
                    startlatitude = upAddressItem.latitude;
                    startlongitude = upAddressItem.longitude;
                    // In delivery mode the panels are exchanged on screen, so the sender is
                    // written into the down text views.
                    if (chooiceType == 1) {
                        upAddressTv.setText(upAddressItem.address);
                        upUserTv.setText(upAddressItem.name + " " + upAddressItem.tel);
                    } else {
                        downAddressTv.setText(upAddressItem.address);
                        downUserTv.setText(upAddressItem.name + " " + upAddressItem.tel);
                    }
                    // Fee and route are only requested once both addresses are set.
                    addressEnd();
                }
                break;
            case 1002://点击下
                if (resultCode == RESULT_OK) {

                    otherAddressItem = null;
                    otherAddressItem = (AddressItem) data.getSerializableExtra("addressData");

                    // Same id and same-city checks as above, against the sender this time.
                    if (upAddressItem != null && upAddressItem.id.equals(otherAddressItem.id)) {
                        UtilToast.show("收件地址和发件地址相同");
                        return;
                    }
                    if (upAddressItem != null && !upAddressItem.city.equals(otherAddressItem.city)) {
                        UtilToast.show("仅支持同城配送");
                        return;
                    }
                    downAddressItem = otherAddressItem;
                    endlatitude = downAddressItem.latitude;
                    endlongitude = downAddressItem.longitude;
                    // In delivery mode the receiver is shown in the up text views, mirroring the
                    // sender case.
                    if (chooiceType == 1) {

                        downAddressTv.setText(downAddressItem.address);
                        downUserTv.setText(downAddressItem.name + " " + downAddressItem.tel);
                    } else {
                        upAddressTv.setText(downAddressItem.address);
                        upUserTv.setText(downAddressItem.name + " " + downAddressItem.tel);
                    }
                    addressEnd();
                }
                break;
            case 1003://备注
                if (resultCode == RESULT_OK) {
                    // Remarks are stored for the order and shown in a darker color once set.
                    remarks = data.getStringExtra("remarks");
                    remarksTv.setText(remarks);
                    remarksTv.setTextColor(getResources().getColor(R.color.gray32));
                }
                break;
        }
    }

    /*取送件互换*/
    private void nowChooice() {

        // Both branches end in the same exchange of upAddressItem and downAddressItem, using
        // otherAddressItem as the temporary slot.
        if (chooiceType == 1) {
            //取件
            otherAddressItem = upAddressItem;
            upAddressItem = downAddressItem;
            downAddressItem = otherAddressItem;
        } else {
            //送件
            otherAddressItem = downAddressItem;
            downAddressItem = upAddressItem;
            upAddressItem = otherAddressItem;
        }
        // Cleared so that a later picker result starts from an empty temporary slot.
        otherAddressItem = null;
    }


    private void addressEnd() {
        // Does nothing until both addresses are chosen; then the fee request and route search run
        // side by side and answer through their own callbacks.
        if (upAddressItem != null && downAddressItem != null) {
            Log.e("开始地址", upAddressItem.address);
            Log.e("结束地址", downAddressItem.address);
            getRunningMoney.faAddressId = upAddressItem.id;
            getRunningMoney.shouAddressId = downAddressItem.id;
            getRunningMoney.execute();
            searchRoute();
        }
    }


    private Marker marker;
    private RouteSearch routeSearch;
    private RouteSearch.RideRouteQuery query;//骑行


    private void searchRoute() {


        // Coordinates are stored as strings and parsed here; a non-numeric value would throw
        // NumberFormatException.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(Double.parseDouble(upAddressItem.latitude), Double.parseDouble(upAddressItem.longitude)),
                new LatLonPoint(Double.parseDouble(downAddressItem.latitude), Double.parseDouble(downAddressItem.longitude)));
        query = new RouteSearch.RideRouteQuery(fromAndTo);

        // The answer comes back through onRideRouteSearched.
        routeSearch.calculateRideRouteAsyn(query);// 异步路径规划骑行模式查询

    }

    private boolean isFirst = true;
    private String locationStr = "";
    private String addressStr = "";

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null results and fixes with a non-zero error code are ignored.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Only the first successful fix places the location marker and fills the address text. Later fixes
        // just refresh currentLocation.
        if (isFirst) {
            isFirst = false;
            addressStr = aMapLocation.getAddress();
            loacationMarker();
            locationStr = aMapLocation.getDescription();
            Log.e("打印经纬度", currentLocation.latitude + "-------" + currentLocation.longitude);
            Log.e("打印地址", aMapLocation.getAddress() + "-------" + aMapLocation.getCity() + "--------" + aMapLocation.getDistrict() + "--------" + aMapLocation.getDescription());
            // The first fix's description goes into the panel that holds the sender in the current
            // mode.
            if (chooiceType == 1) {
                upAddressTv.setText(aMapLocation.getDescription());
            } else {
                downAddressTv.setText(aMapLocation.getDescription());
            }
        }
    }

    private void loacationMarker() {
        // Nothing is drawn before the first location fix.
        if (currentLocation == null) {
            return;
        }
        // Each call adds one more draggable marker at the current location, with the pickup or
        // delivery icon for the mode, and zooms to level 18.
        if (chooiceType == 1) {
            aMap.addMarker(new MarkerOptions()
                    .position(currentLocation)
                    .title(addressStr)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.dw_qu)).draggable(true));
        } else {
            aMap.addMarker(new MarkerOptions()
                    .position(currentLocation)
                    .title(addressStr)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.dw_shou)).draggable(true));
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 18));
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        Log.e("CF", "onDriveRouteSearched: " + errorCode);
        // Failed searches or results without paths leave the map as it is.
        if (errorCode != AMapException.CODE_AMAP_SUCCESS || rideRouteResult == null || rideRouteResult.getPaths() == null) {
            return;
        }
        Log.e("骑行路线回调", rideRouteResult.toString());
        List<RidePath> r = rideRouteResult.getPaths();
        List<LatLng> lngs = new ArrayList<>();
        lngs.clear();
        // Turn points from every step of every path are appended to one point list; the distance
        // and duration written to the log come from the first path.
        for (RidePath path : r) {
            RidePath ridePath = rideRouteResult.getPaths().get(0);
            if (ridePath == null) {
                return;
            }
            float dis = ridePath.getDistance();
            Log.e("距离", ridePath.getDistance() + "米");
            Log.e("时间", ridePath.getDuration() + "");
            List<RideStep> ls = path.getSteps();//规划的路线
            for (RideStep s : ls) {
                List<LatLonPoint> latLonPointList = s.getPolyline();//路线转折点
                for (LatLonPoint l : latLonPointList) {
                    lngs.add(new LatLng(l.getLatitude(), l.getLongitude()));
                }
            }
        }
        // Clearing the map removes earlier polylines and markers, including the location marker,
        // before the new route is drawn.
        aMap.clear();
        isRouteLine = true;
        aMap.addPolyline(new PolylineOptions().
                addAll(lngs).width(10).setUseTexture(true).
                geodesic(false).color(getResources().getColor(R.color.blue_0391ff)));
        // The start marker is drawn first and the end marker second, so the camera finishes
        // centred on the receiver address.
        userMarker();
        setMark(R.mipmap.dw_shou, downAddressItem.latitude, downAddressItem.longitude, 1);
    }

    //起点
    private void userMarker() {
        // Uses the sender coordinates; when either is empty no marker is drawn and the camera
        // stays put.
        if (!upAddressItem.latitude.equals("") && !upAddressItem.longitude.equals("")) {
            LatLng latLng = new LatLng(Double.parseDouble(upAddressItem.latitude), Double.parseDouble(upAddressItem.longitude));
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.dw_qu)).anchor(0.5f, 0.5f));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    /**
     * Only the marker made here is kept in marker, so each call first removes the previous one and
     * at most one such marker stays on the map.
     */
    private void setMark(int imgId, String latitude, String longitude, int type) {
        if (marker != null) {
            marker.remove();
        }
        // Empty coordinates leave the map without a new marker; otherwise the camera zooms to
        // level 15 on the point.
        if (!latitude.equals("") && !longitude.equals("")) {
            LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            marker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(imgId)).anchor(0.5f, 0.5f));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    /**
     * Set to true each time a route is drawn.
     */
    private boolean isRouteLine = false;//是否显示路线

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the client is destroyed, and the field is cleared so
        // the client is not reused.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        // The map view is released before the activity's own teardown.
        mapview.onDestroy();
        super.onDestroy();
    }
}
