/*
 * Shows a shop's detail screen for the shop id passed in the "id" extra. One info request fills
 * the header, address, opening hours, phone number, the coupon list, a horizontal product strip
 * and a map marker at the shop's coordinates. Coupons first show collapsed to the first entry, and
 * "see more" expands the list to all of them. Tapping a coupon sends a logged-out user to login;
 * for a logged-in user it creates a coupon order and, on success, opens the payment screen and
 * closes. The map view gets the activity's lifecycle calls forwarded to it, and a location client
 * is started once and stops in `onDestroy`.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.BusinessProductAdapter;
import com.tt.recovery.adapter.CouponsAdapter;
import com.tt.recovery.conn.GetBusinessCouponOrder;
import com.tt.recovery.conn.GetSelectBusinessInfo;
import com.tt.recovery.model.CouponsItem;
import com.tt.recovery.model.ProductItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptRecycler;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class BusinessInfoActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.shop_iv)
    private ImageView shopIv;
    @BoundView(R.id.business_info_title_tv)
    private TextView businessInfoTitleTv;
    @BoundView(R.id.business_info_time_tv)
    private TextView businessInfoTimeTv;

    @BoundView(isClick = true, value = R.id.callTel_ll)
    private LinearLayout callTelLl;
    @BoundView(R.id.shop_mapview)
    private MapView shopMapview;
    @BoundView(R.id.shop_address_tv)
    private TextView shopAddressTv;

    @BoundView(R.id.coupons_rv)
    private AppAdaptRecycler couponsRv;
    @BoundView(isClick = true, value = R.id.see_more_ll)
    private LinearLayout seeMoreLl;
    private CouponsAdapter couponsAdapter;
    /**
     * `couponsOneList` backs the collapsed view with the first coupon, while `couponsList` holds
     * every coupon from the latest response.
     */
    private List<CouponsItem> couponsOneList = new ArrayList<>();
    private List<CouponsItem> couponsList = new ArrayList<>();

    @BoundView(R.id.specialty_rv)
    private RecyclerView specialtyRv;
    private BusinessProductAdapter productAdapter;
    private List<ProductItem> productList = new ArrayList<>();
    @BoundView(isClick = true, value = R.id.specialty_more_ll)
    private LinearLayout specialtyMoreLl;

    /**
     * Stays empty until the info response arrives, so a call tap before then opens the dialer with
     * a bare "tel:" URI.
     */
    public String businessPhone = "";

    private String id = "";
    private GetSelectBusinessInfo getSelectBusinessInfo = new GetSelectBusinessInfo(new AsyCallBack<GetSelectBusinessInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectBusinessInfo.Info info) throws Exception {
            // Lists are refilled before the text fields, and the map step comes last.
            super.onSuccess(toast, type, info);
            couponsList.clear();
            couponsAdapter.clear();
            couponsList.addAll(info.list);
            // The list shows only the first coupon, and "see more" appears only when there are
            // hidden ones. With three coupons one row shows and the button is visible; with one
            // coupon or none the button is gone.
            if(couponsList.size()>0){
                couponsOneList.add(couponsList.get(0));
                if(couponsList.size()>1){
                    seeMoreLl.setVisibility(View.VISIBLE);
                }else {
                    seeMoreLl.setVisibility(View.GONE);
                }
            }else {
                seeMoreLl.setVisibility(View.GONE);
            }
            // The adapter is bound to the collapsed list here, and only the see-more click
            // switches it to `couponsList`.
            couponsAdapter.setList(couponsOneList);
            couponsAdapter.notifyDataSetChanged();

            productList.clear();
            productAdapter.clear();
            productList.addAll(info.productItems);
            productAdapter.setList(productList);
            productAdapter.notifyDataSetChanged();

            businessInfoTitleTv.setText(info.businessName);
            businessInfoTimeTv.setText("营业时间:"+info.businessTime);
            shopAddressTv.setText(info.address);
            businessPhone = info.businessPhone;

            Glide.with(context).load(info.doorPhoto)
                    .error(context.getResources().getDrawable(R.mipmap.banner_zw))
                    .placeholder(R.mipmap.banner_zw).apply(new RequestOptions()).into(shopIv);

            // `aMap` is already set by `init()` during `initView`, before this request is sent. If
            // either coordinate string is null or not numeric, parsing throws out of `onSuccess`.
            // The header and lists above are already filled by then.
            LatLng latLng = new LatLng(Double.parseDouble(info.latitude), Double.parseDouble(info.longitude));
            // Zoom 15 centres on the shop, which the merchant marker marks.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            //构建Marker对象
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.ditu_shangjia))
                    .draggable(true));
        }
    });
    private GetBusinessCouponOrder getBusinessCouponOrder = new GetBusinessCouponOrder(new AsyCallBack<GetBusinessCouponOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBusinessCouponOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The new order's id travels as "ordernum", together with a fixed price string "1" and
            // an `inType` of 2. This screen closes once the payment screen is launched.
            startActivity(new Intent(BusinessInfoActivity.this, PayActivity.class)
                    .putExtra("price", "1")
                    .putExtra("ordernum", info.couponOrderId)
                    .putExtra("inType", 2));
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Shows the toast text the request reports when it ends.
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * The request code that `onCall` passes with its CALL_PHONE request.
     */
    public final static int REQUEST_CODE_ASK_CALL_PHONE = 123;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    /**
     * Last successful location fix, written only by `onLocationChanged`.
     */
    private LatLng currentLocation;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        // Asks for CALL_PHONE with request code 100 as soon as the screen opens. `onCall` checks
        // the permission again on its own.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.CALL_PHONE).request();
        // If the extra is absent, `id` becomes null and is sent as such by both the info request
        // and the recommend-product launch.
        id = getIntent().getStringExtra("id");
        initView();
        // A one-shot layout listener: after the first layout it hides the second child of the map
        // view's first child group. It then unregisters itself so the lookup does not repeat on
        // every layout pass.
        shopMapview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ((ViewGroup) shopMapview.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                shopMapview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Forwards the saved state to the MapView, matching the `onResume`, `onPause` and
        // `onDestroy` forwards below.
        shopMapview.onCreate(savedInstanceState);// 此方法必须调用
        initData();
    }

    private void initData() {
        getSelectBusinessInfo.id = id;
        getSelectBusinessInfo.execute();
    }

    private void initView() {
        titleTv.setText("商家详情");

        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,
                0, BaseApplication.getstatusBarHeight());

        couponsRv.setLayoutManager(new LinearLayoutManager(this));
        couponsAdapter = new CouponsAdapter(this);
        couponsRv.setAdapter(couponsAdapter);
        couponsAdapter.setOnItemClickListener(new CouponsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // An empty stored UID counts as logged out, so the user goes to login and no order
                // is requested.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startVerifyActivity(LoginActivity.class);
                } else {
                    getBusinessCouponOrder.userId = BaseApplication.BasePreferences.readUID();
                    // `position` indexes the full `couponsList`. In the collapsed state the only
                    // row is `couponsList[0]`, so position 0 still maps to the right coupon; after
                    // expanding, the adapter shows `couponsList` itself.
                    getBusinessCouponOrder.couponId = couponsList.get(position).couponId;
                    getBusinessCouponOrder.execute();
                }
            }
        });

        LinearLayoutManager specialtyManager = new LinearLayoutManager(this);
        // The product strip scrolls sideways, unlike the vertical coupon list.
        specialtyManager.setOrientation(RecyclerView.HORIZONTAL);
        specialtyRv.setLayoutManager(specialtyManager);
        productAdapter = new BusinessProductAdapter(this);
        specialtyRv.setAdapter(productAdapter);

        // Creates the map handle and starts location tracking once the views are bound.
        init();
    }

    //初始化定位
    private void initLocation() {
        //初始化client
        if (mlocationClient == null) {
            // The null guard makes this run once; the client then reports fixes to
            // `onLocationChanged` through this activity as the listener.
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The guard keeps the map handle from being re-fetched, disables rotate and tilt gestures,
        // and starts location only on the first call.
        if (aMap == null) {
            aMap = shopMapview.getMap();
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            initLocation();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callTel_ll:
                onCall(businessPhone);
                break;
            case R.id.left_ll:
                finish();
                break;
            case R.id.see_more_ll:
                // Switches the adapter to the full list and hides the button. Nothing here
                // collapses the list again.
                couponsAdapter.clear();
                couponsAdapter.setList(couponsList);
                couponsAdapter.notifyDataSetChanged();

                seeMoreLl.setVisibility(View.GONE);
                break;
            case R.id.specialty_more_ll:
                // Passes the same shop id to the recommended products screen.
                startActivity(new Intent(BusinessInfoActivity.this, RecommendProductActivity.class)
                        .putExtra("id",id));
                break;
        }
    }

    /**
     * On API 23 and above, a missing permission is asked for on this tap, and the dialer, which
     * needs no permission, opens as well.
     */
    public void onCall(String phone) {//拨打电话
        //检查电话拨打权限并申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CALL_PHONE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(phone);
            } else {
                callDirectly(phone);
            }
        } else {
            callDirectly(phone);
        }
    }

    //拨打电话
    private void callDirectly(String phone) {
        //打开拨打界面
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only prefills the dialer and does not place the call. The `resolveActivity`
        // check skips the launch when no app can handle it, which avoids
        // ActivityNotFoundException.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    //重写生命周期
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        if(shopMapview!=null){
            shopMapview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        if(shopMapview!=null){
            shopMapview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        if(shopMapview!=null){
            shopMapview.onDestroy();
        }
        // Stops updates and releases the client, then clears the field so that a later
        // `initLocation` would build a new one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    //得到高德地图的实时定位信息
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null fixes and fixes with a non-zero error code are dropped, so `currentLocation` keeps
        // its last good value.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        LatLng latlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        currentLocation = latlng;
    }
}
