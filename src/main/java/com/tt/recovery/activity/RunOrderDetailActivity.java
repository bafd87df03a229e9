/*
 * Loads one order's detail for the id passed in the intent, fills the text views, and uses the
 * order's status string to choose the title, bottom buttons, voucher panel and rider panel. For
 * statuses 3, 4 and 5 it asks the track service for the rider terminal's latest point and draws it
 * beside the pickup or delivery marker. For status 6 it requests a riding route between the two
 * addresses and draws it as a polyline when onRideRouteSearched fires. A background MyThread posts
 * a message every 30 seconds to the main-thread handler, which repeats the rider lookup for
 * statuses 3 and 5. onResume reloads the detail each time the screen returns, and the map view is
 * driven through the activity's lifecycle callbacks.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetRunOrderDelete;
import com.tt.recovery.conn.GetRunOrderDetail;
import com.tt.recovery.model.Icon;
import com.tt.recovery.util.Constants;
import com.tt.recovery.util.SimpleOnTrackListener;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click, location and route-search listener, so each registration below
 * passes this.
 */
public class RunOrderDetailActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, RouteSearch.OnRouteSearchListener {

    /**
     * Its height is set to the status bar height in initView.
     */
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;

    /**
     * Its onCreate, onResume, onPause, onSaveInstanceState and onDestroy are forwarded from the
     * matching activity callbacks.
     */
    @BoundView(R.id.mapView)
    private MapView mapView;
    /**
     * The bottom bar is shown only for statuses 0, 1 and 6 and hidden for 3, 4 and 5.
     */
    @BoundView(R.id.runDetail_bottom)
    private LinearLayout runDetailBottom;
    /**
     * Labelled as a cancel button; it is visible only for statuses 0 and 1, and any click opens
     * the cancellation reason screen.
     */
    @BoundView(value = R.id.runDetail_black_tv, isClick = true)
    private TextView runDetailBlackTv;
    /**
     * Its action depends on runOrderStatus: pay at status 0, delete at status 6.
     */
    @BoundView(value = R.id.runDetail_green_tv, isClick = true)
    private TextView runDetailGreenTv;


    @BoundView(R.id.runDetail_ordernum_tv)
    private TextView runDetailOrdernumTv;
    @BoundView(value = R.id.runDetail_copy_ordernum_ll, isClick = true)
    private LinearLayout runDetailCopyOrdernumLl;

    @BoundView(R.id.runDetail_weight_tv)
    private TextView runDetailWeightTv;
    @BoundView(R.id.runDetail_order_time_tv)
    private TextView runDetailOrderTimeTv;
    @BoundView(R.id.runDetail_distance_tv)
    private TextView runDetailDistanceTv;
    @BoundView(R.id.runDetail_price_tv)
    private TextView runDetailPriceTv;
    @BoundView(R.id.runDetail_start_address_tv)
    private TextView runDetailStartAddressTv;
    @BoundView(R.id.runDetail_start_user_tv)
    private TextView runDetailStartUserTv;
    @BoundView(R.id.runDetail_end_address_tv)
    private TextView runDetailEndAddressTv;
    @BoundView(R.id.runDetail_end_user_tv)
    private TextView runDetailEndUserTv;
    @BoundView(R.id.runDetail_remarks_tv)
    private TextView runDetailRemarksTv;
    @BoundView(R.id.runDetail_paytype_tv)
    private TextView runDetailPaytypeTv;
    //骑手
    @BoundView(R.id.qishou_rl)
    private RelativeLayout qishouRl;
    /**
     * Opens the dialer with qs_tel, which is filled only when the rider panel is shown.
     */
    @BoundView(value = R.id.qs_call_tv, isClick = true)
    private TextView qsCallTv;
    @BoundView(R.id.qs_icon_iv)
    private ImageView qsIconIv;
    @BoundView(R.id.qs_name_tv)
    private TextView qsNameTv;
    //签收凭证
    @BoundView(R.id.pingzheng_ll)
    private LinearLayout pingzhengLl;
    /**
     * Opens BigIconActivity on a copy of list.
     */
    @BoundView(value = R.id.voucher_rl, isClick = true)
    private RelativeLayout voucherRl;
    @BoundView(R.id.voucher_iv)
    private ImageView voucherIv;

    /**
     * Holds at most one refresh timer; onSuccess interrupts the old one before replacing it.
     */
    private MyThread myThread;
    //地图
    private AMap aMap;
    /**
     * Holds the last ride query sent by searchRoute.
     */
    private RouteSearch.RideRouteQuery query;
    private RouteSearch routeSearch;

    /**
     * Coordinates of the latest successful fix as strings; they stay "" until the first fix
     * arrives.
     */
    private String latitude = "";
    private String longitude = "";
    private LatLng currentLocation;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Used as the track terminal name in initLocation; it is assigned only for statuses 3, 4 and
     * 5.
     */
    private String riderId = "";
    /**
     * The last successful detail response. It stays null until the first onSuccess, and the route
     * callback and the handler read it later.
     */
    private GetRunOrderDetail.Info detailInfo;

    /**
     * Rider phone number for qs_call_tv; it stays "" for statuses 0 and 1.
     */
    private String qs_tel = "";
    /**
     * Order number and price are cached for the copy button and for PayActivity.
     */
    private String runOrderId = "";
    private String money = "";

    /**
     * The order id from the intent, sent with the detail, delete and cancellation requests.
     */
    private String id = "";
    /**
     * Decides what runDetail_green_tv does when clicked.
     */
    private String runOrderStatus = "";
    /**
     * Voucher images, refilled on each reload for statuses 5 and 6.
     */
    private ArrayList<Icon> list = new ArrayList<>();


    /**
     * id must be read before initData sends it, and initView must run first so that aMap,
     * routeSearch and the track client exist before any response callback uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_order_detail);
        id = getIntent().getStringExtra("id");
        initView(savedInstanceState);
        initData();
    }

    /**
     * Runs each time a detail response arrives, which happens from onCreate and again on every
     * onResume. It rebuilds the whole screen from the response.
     */
    private GetRunOrderDetail getRunOrderDetail = new GetRunOrderDetail(new AsyCallBack<GetRunOrderDetail.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetRunOrderDetail.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            detailInfo = info;
            runDetailOrdernumTv.setText(info.runOrderId);
            runDetailWeightTv.setText(info.freightWeight + "KG");
            runDetailOrderTimeTv.setText(info.createTime);
            runDetailDistanceTv.setText(info.kilometre);
            runDetailPriceTv.setText(info.money);
            runDetailStartAddressTv.setText(info.fa_address);
            runDetailStartUserTv.setText(info.fa_name + " " + info.fa_tel);
            runDetailEndAddressTv.setText(info.shou_address);
            runDetailEndUserTv.setText(info.shou_name + " " + info.shou_tel);
            // Calling equals on info.remarks requires the field to be non-null; an empty string
            // shows a placeholder text.
            if (info.remarks.equals("")) {
                runDetailRemarksTv.setText("未填写备注");
            } else {
                runDetailRemarksTv.setText(info.remarks);
            }

            // These are cached so that click handlers and the handler can act without holding the
            // response.
            runOrderId = info.runOrderId;
            money = info.money;
            runOrderStatus = info.runOrderStatus;
//            0 待支付 1 待接单 3 取货中 4 已取货 5 送货中 6 已完成
            switch (info.runOrderStatus) {
                // Status 0 shows both buttons. A status with no matching case leaves the title,
                // buttons and map as they were.
                case "0":
                    titleTv.setText("待支付");
                    runDetailBottom.setVisibility(View.VISIBLE);
                    runDetailBlackTv.setVisibility(View.VISIBLE);
                    runDetailGreenTv.setVisibility(View.VISIBLE);
                    runDetailBlackTv.setText("取消订单");
                    runDetailGreenTv.setText("去支付");
                    break;
                case "1"://待接单
                    titleTv.setText("待接单");
                    runDetailBottom.setVisibility(View.VISIBLE);
                    runDetailBlackTv.setVisibility(View.VISIBLE);
                    runDetailBlackTv.setText("取消订单");
                    runDetailGreenTv.setVisibility(View.GONE);


                    break;
                // While the rider is heading to pickup, the rider is located against the sender's
                // coordinates with the pickup icon.
                case "3":
                    titleTv.setText("取货中");
                    runDetailBottom.setVisibility(View.GONE);
                    runDetailBlackTv.setVisibility(View.GONE);
                    runDetailGreenTv.setVisibility(View.GONE);
                    riderId = info.riderId;
                    initLocation(info.fa_latitude, info.fa_longitude, R.mipmap.dw_qu);
                    break;
                // From pickup onward, the rider is shown against the receiver's coordinates with
                // the delivery icon.
                case "4":
                    titleTv.setText("已取货");
                    runDetailBottom.setVisibility(View.GONE);
                    runDetailBlackTv.setVisibility(View.GONE);
                    runDetailGreenTv.setVisibility(View.GONE);
                    riderId = info.riderId;
                    initLocation(info.shou_latitude, info.shou_longitude, R.mipmap.dw_shou);
                    break;
                case "5":
                    titleTv.setText("送货中");
                    runDetailBottom.setVisibility(View.GONE);
                    runDetailBlackTv.setVisibility(View.GONE);
                    runDetailGreenTv.setVisibility(View.GONE);
                    list.clear();
                    // Statuses 5 and 6, which show the voucher, fill list with the voucher images
                    // that voucher_rl hands to BigIconActivity.
                    list.addAll(info.list);
                    riderId = info.riderId;
                    initLocation(info.shou_latitude, info.shou_longitude, R.mipmap.dw_shou);
                    break;
                // A finished order gets no rider lookup. The map is cleared, a route search
                // starts, and both markers are added at once. onRideRouteSearched later clears the
                // map again and redraws the markers with the polyline.
                case "6":
                    titleTv.setText("已完成");
                    runDetailBottom.setVisibility(View.VISIBLE);
                    runDetailBlackTv.setVisibility(View.GONE);
                    runDetailGreenTv.setVisibility(View.VISIBLE);
                    runDetailGreenTv.setText("删除订单");
                    list.clear();
                    list.addAll(info.list);
                    aMap.clear();
                    searchRoute(info.fa_latitude, info.fa_longitude, info.shou_latitude, info.shou_longitude);
                    setMark(R.mipmap.dw_qu, info.fa_latitude, info.fa_longitude, "");
                    setMark(R.mipmap.dw_shou, info.shou_latitude, info.shou_longitude, "");

                    break;
            }

            // The timer runs for statuses 0, 3, 4 and 5. Interrupting the previous thread first
            // keeps repeated reloads from each onResume from stacking timers.
            if (!info.runOrderStatus.equals("6") && !info.runOrderStatus.equals("1")) {
                if (myThread != null) {
                    myThread.interrupt();
                }
                myThread = new MyThread();
                myThread.start();
            }

            // The voucher image falls back to the same drawable while loading and on error.
            if (info.runOrderStatus.equals("5") || info.runOrderStatus.equals("6")) {
                pingzhengLl.setVisibility(View.VISIBLE);
                Glide.with(RunOrderDetailActivity.this)
                        .load(info.image)
                        .error(getResources().getDrawable(R.mipmap.zwt_hz))
                        .placeholder(R.mipmap.zwt_hz)
                        .transform()
                        .into(voucherIv);
            } else {
                pingzhengLl.setVisibility(View.GONE);
            }

            // Status 0 shows the unpaid label instead of a payment method. For other statuses, a
            // payType other than 0, 1 or 2 leaves the label's previous text.
            if (info.runOrderStatus.equals("0")) {
                //待支付
                runDetailPaytypeTv.setText("待支付");
                qishouRl.setVisibility(View.GONE);
            } else {
                if (info.runOrderStatus.equals("1")) {
                    qishouRl.setVisibility(View.GONE);
                } else {
                    // The rider panel appears only once a rider is assigned, for any status other
                    // than 0 and 1. The avatar is cropped to a circle.
                    qishouRl.setVisibility(View.VISIBLE);
                    Glide.with(RunOrderDetailActivity.this).load(info.img)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(R.mipmap.touxiang)
                            .error(R.mipmap.touxiang)
                            .into(qsIconIv);
                    qsNameTv.setText(info.nickName);
                    qs_tel = info.qs_tel;
                }

                if (info.payType.equals("0")) {
                    runDetailPaytypeTv.setText("余额支付");
                } else if (info.payType.equals("1")) {
                    runDetailPaytypeTv.setText("微信支付");
                } else if (info.payType.equals("2")) {
                    runDetailPaytypeTv.setText("支付宝支付");
                }
            }
        }
    });


    /**
     * After a successful delete, refreshes the order list screen when its static instance is set,
     * then closes this screen.
     */
    private GetRunOrderDelete getRunOrderDelete = new GetRunOrderDelete(new AsyCallBack<Object>() {

        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);


            if (RunOrderActivity.runOrderA != null) {
                RunOrderActivity.runOrderA.refresh();
            }

            finish();
        }
    });

    /**
     * Sends the detail request for id; the result is handled asynchronously in getRunOrderDetail's
     * onSuccess.
     */
    private void initData() {
        getRunOrderDetail.id = id;
        getRunOrderDetail.execute();
    }

    /**
     * The track client is configured here so that initLocation can query it later.
     * mapView.onCreate must run before init calls getMap.
     */
    private void initView(Bundle savedInstanceState) {
        titleTv.setText("订单详情");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        aMapTrackClient = new AMapTrackClient(getApplicationContext());
        aMapTrackClient.setInterval(1, 5);//设置轨迹采集和上传周期
        aMapTrackClient.setCacheSize(20);
        aMapTrackClient.setLocationMode(1);

        //地图
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);

        init();

        // Route results come back to this activity, though only onRideRouteSearched does any work.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes init run its setup once. The location client is created with the
        // map, and it keeps running until onDestroy stops it.
        if (aMap == null) {
            aMap = mapView.getMap();

            if (mlocationClient == null) {
                //初始化定位
                mlocationClient = new AMapLocationClient(this);
                //初始化定位参数
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(this);
                //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
                // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
                // 在定位结束后，在合适的生命周期调用onDestroy()方法
                // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
                mlocationClient.startLocation();//启动定位
            }

        }

    }

    /**
     * Puts con on the clipboard as plain text and shows a toast; it is used only for the order
     * number.
     */
    public void setClipboard(String con) {
        ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", con);
        c.setPrimaryClip(mClipData);
        UtilToast.show("复制成功");
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; only the views bound with isClick reach this
        // method.
        switch (view.getId()) {
            case R.id.runDetail_black_tv:
                // Passes the order id with inType 1 to the cancellation screen.
                startActivity(new Intent(this, CancellationReasonActivity.class).putExtra("id", id).putExtra("inType", 1));
                break;
            case R.id.runDetail_green_tv:
                // At status 0 this pays, passing money and runOrderId. At status 6 it deletes by
                // id. Any other status does nothing, though the button is hidden then anyway.
                if (runOrderStatus.equals("0")) {
                    startActivity(new Intent(this, PayActivity.class).putExtra("price", money).putExtra("ordernum", runOrderId).putExtra("inType", 1));
                } else {
                    if (runOrderStatus.equals("6")) {
                        getRunOrderDelete.id = id;
                        getRunOrderDelete.execute();
                    }
                }
                break;
            case R.id.left_ll:
                finish();
                break;
            case R.id.runDetail_copy_ordernum_ll:
                setClipboard(runOrderId);
                break;
            case R.id.qs_call_tv:
                onCall(qs_tel);
                break;
            case R.id.voucher_rl:
                // A clone goes into the static BaseApplication.list, so later reloads that clear
                // list do not change what BigIconActivity shows from position 0.
                BaseApplication.list = (ArrayList<Icon>) list.clone();
                context.startActivity(new Intent(context, BigIconActivity.class).putExtra("position", 0));
                break;
        }
    }

    /**
     * Double.parseDouble throws on an empty or non-numeric coordinate string. The route arrives
     * later in onRideRouteSearched.
     */
    private void searchRoute(String fa_latitude, String fa_longitude, String shou_latitude, String shou_longitude) {
        //骑行
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(Double.parseDouble(fa_latitude), Double.parseDouble(fa_longitude)),
                new LatLonPoint(Double.parseDouble(shou_latitude), Double.parseDouble(shou_longitude)));

        query = new RouteSearch.RideRouteQuery(fromAndTo);

        routeSearch.calculateRideRouteAsyn(query);
    }

    //跳转到拨号界面，用户进行拨号
    public void onCall(String phone) {
        // 检查是否获得了权限（Android6.0运行时权限）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the permission is missing, it is requested, and the dial screen, which needs no
            // permission, opens on this click too.
            if (ContextCompat.checkSelfPermission(RunOrderDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // 没有获得授权，申请授权
                ActivityCompat.requestPermissions(RunOrderDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(phone);
            } else {
                // 有权限，打开拨号界面
                callDirectly(phone);
            }
        } else {
            // Android6.0以下，不用动态授权
            callDirectly(phone);
        }
    }

    /**
     * 打开拨号界面
     * phone 拨打的电话号码
     */
    private void callDirectly(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in. When no app can handle it,
        // resolveActivity returns null and nothing happens.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Request code passed with the CALL_PHONE permission request in onCall.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    @Override//定位监听回调
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A non-zero error code marks a failed fix. Such fixes are ignored, so the previous
        // coordinates and marker stay.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        // The fix is kept both as a LatLng and as the latitude and longitude strings.
        currentLocation = new LatLng(aMapLocation.getLatitude(),
                aMapLocation.getLongitude());//获取经纬度
        latitude = currentLocation.latitude + "";
        longitude = currentLocation.longitude + "";
        // Only the first successful fix adds the user marker and centres the map at zoom 18. Later
        // fixes only update latitude and longitude.
        if (isFirst) {
            aMap.addMarker(new MarkerOptions().position(currentLocation)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.yh)).draggable(true));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 18));

            isFirst = false;
        }

    }

    /**
     * Only ride queries are issued, so the bus, drive and walk callbacks have nothing to handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * i is the result code and is only logged. The polyline joins every polyline point of every
     * step of each returned path, in order. For example, steps with 3 and 4 points give a 7-point
     * line.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
        Log.e("CF", "onDriveRouteSearched: " + i);
        if (rideRouteResult == null || rideRouteResult.getPaths() == null) {
            return;
        }
        Log.e("骑行路线回调", rideRouteResult.toString());
        List<RidePath> ridePaths = rideRouteResult.getPaths();
        List<LatLng> latlngs = new ArrayList<>();
        latlngs.clear();
        for (RidePath p : ridePaths) {

            RidePath path = (RidePath) rideRouteResult.getPaths().get(0);
            if (path == null) {
                return;
            }
            path.getDistance();
            Log.e("距离", path.getDistance() + "米");
            Log.e("时间", path.getDuration() + "");


            List<RideStep> steps = p.getSteps();
            for (RideStep s : steps) {
                List<LatLonPoint> latlngs1 = s.getPolyline();
                for (LatLonPoint l : latlngs1) {
                    latlngs.add(new LatLng(l.getLatitude(), l.getLongitude()));
                }
            }
        }
        // Clearing removes every marker, including the user marker added on the first fix, which
        // is why the two order markers are added again from detailInfo.
        aMap.clear();
        aMap.addPolyline(new PolylineOptions().addAll(latlngs).width(10).setUseTexture(true)//设置使用纹理
                .geodesic(false)
                .color(getResources().getColor(R.color.blue_0391ff)));
        setMark(R.mipmap.dw_qu, detailInfo.fa_latitude, detailInfo.fa_longitude, "");
        setMark(R.mipmap.dw_shou, detailInfo.shou_latitude, detailInfo.shou_longitude, "");
    }


    //轨迹纠偏 查询和轨迹管理
    private AMapTrackClient aMapTrackClient;

    /**
     * Chains two asynchronous track queries: terminal lookup by riderId, then the latest point for
     * the returned tid. On success it draws the destination marker and the rider marker. When the
     * terminal query fails, it draws only the destination marker. When tid is not positive or the
     * point query fails, it only logs and leaves the map unchanged. The latitude and longitude
     * parameters hide the fields with the same names.
     */
    private void initLocation(String latitude, String longitude, int imgId) {
        // Stores the terminal name in a static field that other code can also read.
        Constants.TERMINAL_NAME = riderId;
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(
                216534L, Constants.TERMINAL_NAME), new SimpleOnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                if (queryTerminalResponse.isSuccess()) {
                    final long tid = queryTerminalResponse.getTid();
                    if (tid > 0) {
                        aMapTrackClient.queryLatestPoint(new LatestPointRequest(216534L, tid), new SimpleOnTrackListener() {
                            @Override
                            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {

                                if (latestPointResponse.isSuccess()) {
                                    Point point = latestPointResponse.getLatestPoint().getPoint();
                                    Log.e("查询实时位置成功，实时位置：", pointToString(point));
                                    aMap.clear();
                                    setMark(imgId, latitude, longitude, "");
                                    // Because setMark moves the camera each time, adding the rider
                                    // marker last leaves the view centred on the rider.
                                    setMark(R.mipmap.qs, point.getLat() + "", point.getLng() + "", "");
                                } else {
                                    appendLogText("查询实时位置失败，" + latestPointResponse.getErrorMsg());
                                }
                            }
                        });
                    } else {
                        appendLogText("终端不存在，请先使用轨迹上报示例页面创建终端和上报轨迹");
                    }
                } else {
                    appendLogText("终端查询失败，" + queryTerminalResponse.getErrorMsg());
                    aMap.clear();
                    setMark(imgId, latitude, longitude, "");
                }
            }
        });
    }

    //添加mark
    private void setMark(int imgId, String latitude, String longitude, String title) {
        // Parsing throws on an empty or non-numeric coordinate. The marker is flat and centred on
        // its point, and each call moves the camera to it at zoom 15, so the last marker added
        // decides the view.
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.setFlat(true)
                .anchor(0.5f, 0.5f)
                .position(latLng);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(imgId));
        markerOption.title(title);
        aMap.addMarker(markerOption);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }


    /**
     * Builds a readable text of a track point, with its upload time formatted in the device
     * locale, used only for logging.
     */
    private String pointToString(Point point) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return "{lat: " + point.getLat() + ", lng: " + point.getLng() + ", 上传时间: "
                + formatter.format(new Date(point.getTime())) + ", 定位精度"
                + point.getAccuracy() + ", 其他属性参考文档..." + "}";
    }

    /**
     * Only writes the text to the error log; nothing is shown to the user.
     */
    private void appendLogText(String s) {
        String logText = s + "\n";
        Log.e("logText", logText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Besides resuming the map, this reloads the detail, so returning from payment or
        // cancellation shows the new status.
        if (mapView != null)      //在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
            mapView.onResume();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();//在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null)
            mapView.onSaveInstanceState(outState);//在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理

    }

    /**
     * Interrupting the timer wakes its sleep with an InterruptedException, which ends the loop.
     * The location client is stopped before it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (myThread != null) {
            myThread.interrupt();
        }
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    //每30秒通知刷新一次骑手位置，被中断时结束
    class MyThread extends Thread {

        @Override
        public void run() {

            try {
                while (true) {
                    // The timer waits 30,000 ms between messages.
                    Thread.sleep(1000 * 30);
                    Message message = new Message();
                    message.what = 1;
                    if (handler != null)
                        handler.sendMessage(message);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Only the first successful fix adds the user marker and moves the camera.
     */
    private boolean isFirst = true;
    /**
     * The handler is created on the main thread during construction, so handleMessage runs on the
     * UI thread, where the map calls in initLocation are made.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // detailInfo is set before the timer starts, since only onSuccess starts it. Its
                // status is read when each message arrives, so a reload that changes the status
                // changes what is refreshed. Status 4 is not refreshed here.
                if (detailInfo.runOrderStatus.equals("3")) {
                    initLocation(detailInfo.fa_latitude, detailInfo.fa_longitude, R.mipmap.dw_qu);
                } else if (detailInfo.runOrderStatus.equals("5")) {
                    initLocation(detailInfo.shou_latitude, detailInfo.shou_longitude, R.mipmap.dw_shou);
                }
            }
            super.handleMessage(msg);
        }

    };
}
