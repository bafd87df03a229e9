/*
 * Shows one recycling order and, for some statuses, a map of the user and the rider. onCreate
 * reads the order ids from the intent, binds the views, and prepares the map, device location,
 * track client and route search. initData then sends GetSelectOrder, and its success callback
 * fills the texts and picks the buttons by status. Status "1" with an active rider polls the
 * rider's latest tracked point, at once and then every 30 seconds through MyThread and handler.
 * Status "2" draws a driving route between the stored user and rider points, with a marker for
 * each. The static orderDetailA hook lets other screens reload the order while this screen is
 * alive.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetDeleteOrder;
import com.tt.recovery.conn.GetSelectOrder;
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
 * 订单详情
 */
public class OrderDetailActvity extends BaseActivity implements View.OnClickListener, AMapLocationListener, RouteSearch.OnRouteSearchListener {
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.mapview)
    private MapView mapView;

    /**
     * Obtained once in init() from mapView. initView runs before initData, so it exists before any
     * order response draws markers or routes.
     */
    private AMap aMap;
    @BoundView(R.id.detail_order_number_tv)
    private TextView detailOrderNumberTv;
    @BoundView(R.id.detail_order_status_tv)
    private TextView detailOrderStatusTv;
    @BoundView(R.id.detail_reason_tv)
    private TextView detailReasonTv;
    @BoundView(R.id.detail_weight_tv)
    private TextView detailWeightTv;
    @BoundView(R.id.detail_time_tv)
    private TextView detailTimeTv;
    @BoundView(R.id.detail_recycled_products_tv)
    private TextView detailRecycledProductsTv;
    @BoundView(R.id.detail_my_comments_tv)
    private TextView detailMyCommentsTv;
    @BoundView(R.id.my_comments_ll)
    private LinearLayout myCommentsLl;
    @BoundView(R.id.btn_ll)
    private LinearLayout btnLl;
    @BoundView(isClick = true, value = R.id.one_btn_tv)
    private TextView oneBtnTv;
    @BoundView(isClick = true, value = R.id.two_btn_tv)
    private TextView twoBtnTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    /**
     * Read from the "orderId" extra. It is shown in the number view and sent as the query key. id
     * comes from the separate "id" extra and is only passed to the cancellation screen.
     */
    private String orderId = "";
    private String id = "";
    /**
     * The user's position as decimal strings. Each successful location fix overwrites it, and a
     * completed order overwrites it with yh_latitude/yh_longitude. Both stay empty until one of
     * these arrives.
     */
    private String latitude = "";
    private String longitude = "";
    private Marker locationMarker;
    private LatLng currentLocation;
    /**
     * The rider coordinates from the order response. For a completed order they are the route
     * destination and the rider marker.
     */
    private String qs_latitude = "";
    private String qs_longitude = "";
    private RouteSearch routeSearch;
    private RouteSearch.DriveRouteQuery query;

    /**
     * Runs on each successful order query. It maps classify codes "1" to "8" to product names, and
     * any other code leaves the product view unchanged. It then shows buttons, reason text and the
     * map according to status.
     */
    private GetSelectOrder getSelectOrder = new GetSelectOrder(new AsyCallBack<GetSelectOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            detailWeightTv.setText(info.weight);
            detailTimeTv.setText(info.appointmentTime);
            qs_latitude = info.latitude;
            qs_longitude = info.longitude;
            switch (info.classify) {
                case "1":
                    detailRecycledProductsTv.setText("纸壳");
                    break;
                case "2":
                    detailRecycledProductsTv.setText("塑料");
                    break;
                case "3":
                    detailRecycledProductsTv.setText("家电");
                    break;
                case "4":
                    detailRecycledProductsTv.setText("废铁");
                    break;
                case "5":
                    detailRecycledProductsTv.setText("废铜");
                    break;
                case "6":
                    detailRecycledProductsTv.setText("废铝");
                    break;
                case "7":
                    detailRecycledProductsTv.setText("废旧汽车");
                    break;
                case "8":
                    detailRecycledProductsTv.setText("废旧衣物");
                    break;
            }
            // Kept for onClick, where it decides what two_btn_tv does.
            status = info.status;
            // Pending order: only the cancel button shows. The reason line appears only for
            // classify "3" or "7" with goodsImgStatus 2.
            if (info.status.equals("0")) {
                detailOrderStatusTv.setText("待接收");
                myCommentsLl.setVisibility(View.GONE);
                btnLl.setVisibility(View.VISIBLE);
                twoBtnTv.setVisibility(View.GONE);
                oneBtnTv.setText("取消订单");
                detailReasonTv.setVisibility(View.GONE);
                if ((info.classify.equals("3") || info.classify.equals("7")) && info.goodsImgStatus == 2) {
                    detailReasonTv.setVisibility(View.VISIBLE);
                    detailReasonTv.setText("该订单违反平台相关规定");
                }
            } else if (info.status.equals("1")) {
                detailOrderStatusTv.setText("服务中");
                myCommentsLl.setVisibility(View.GONE);
                btnLl.setVisibility(View.VISIBLE);
                oneBtnTv.setVisibility(View.GONE);
                twoBtnTv.setVisibility(View.VISIBLE);
                twoBtnTv.setText("联系骑手");
                detailReasonTv.setVisibility(View.GONE);
                riderId = info.riderId;
                qs_tel = info.qs_tel;
                if (info.riderStatus.equals("1")) {
                    initLocation();
                    myThread = new MyThread();
                    myThread.start();
                }
            } else if (info.status.equals("2")) {
                detailOrderStatusTv.setText("已完成");
                btnLl.setVisibility(View.GONE);
                myCommentsLl.setVisibility(View.GONE);
                detailReasonTv.setVisibility(View.GONE);
                evaStatus = info.evaStatus;
                if (info.evaStatus == 0) {
                    btnLl.setVisibility(View.VISIBLE);
                    oneBtnTv.setVisibility(View.GONE);
                    twoBtnTv.setVisibility(View.VISIBLE);
                    twoBtnTv.setText("评价");
                } else {
                    myCommentsLl.setVisibility(View.VISIBLE);
                    detailMyCommentsTv.setText(info.evaContent);
                }


                // The user point is replaced by the server's so the route starts there. clear()
                // removes earlier markers before the route request and the two markers. setMark
                // moves the camera each call, so it ends on the rider marker at zoom 15. The
                // polyline arrives later through onDriveRouteSearched.
                latitude = info.yh_latitude;
                longitude = info.yh_longitude;
                aMap.clear();
                searchRoute();
                setMark(R.mipmap.yh, latitude, longitude, "");
                setMark(R.mipmap.qs, qs_latitude, qs_longitude, "");
            }
        }
    });

    /**
     * Order-removal request: success closes the screen, and onEnd shows the returned toast text in
     * every outcome.
     */
    private GetDeleteOrder getDeleteOrder = new GetDeleteOrder(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Order matters here. orderId is read before initView, which displays it, and routeSearch and
     * its listener are set before initData, because a completed-order response calls searchRoute.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderId = getIntent().getStringExtra("orderId");
        id = getIntent().getStringExtra("id");
        initView();
        aMapTrackClient = new AMapTrackClient(getApplicationContext());
        aMapTrackClient.setInterval(1, 5);
        aMapTrackClient.setCacheSize(20);
        aMapTrackClient.setLocationMode(1);
        mapView.onCreate(savedInstanceState);
        routeSearch = new RouteSearch(OrderDetailActvity.this);//构造 RouteSearch 类对象,
        routeSearch.setRouteSearchListener(OrderDetailActvity.this);//设置监听。
        initData();
        // Assigned after the first load; calling refreshData from elsewhere re-runs the order
        // query. onDestroy sets it back to null.
        orderDetailA = new OrderDetailA() {
            @Override
            public void refreshData() {
                initData();
            }
        };
    }


    /**
     * 初始化AMap对象
     */
    private void init() {
        // Guarded by aMap == null, so repeat calls create no second location client. The client
        // reports continuous high-accuracy fixes to onLocationChanged.
        if (aMap == null) {
            aMap = mapView.getMap();

            if (mlocationClient == null) {
                //初始化定位
                mlocationClient = new AMapLocationClient(this);
                //初始化定位参数
                mLocationOption = new AMapLocationClientOption();
                //设置定位回调监听
                mlocationClient.setLocationListener(this);
                //设置高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                //启动定位
                mlocationClient.startLocation();
            }
        }
    }

    /**
     * 轨迹服务的sid
     */
    private static final long TRACE_SID = 216534L;
    /**
     * Created in init() and stopped, destroyed and nulled in onDestroy.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Created and configured in onCreate before any query; initLocation uses it for terminal and
     * latest-point lookups.
     */
    private AMapTrackClient aMapTrackClient;
    /**
     * The polling thread started for an in-service order with an active rider; onDestroy
     * interrupts it.
     */
    private MyThread myThread;
    /**
     * Set for in-service orders and used as the track terminal name.
     */
    private String riderId = "";
    private String status = "";
    /**
     * Copied from completed orders; 0 means the evaluate button is offered.
     */
    private int evaStatus = 0;

    /**
     * 查询实时位置
     */
    private void initLocation() {
        // Writes a shared static field, so any other code reading Constants.TERMINAL_NAME sees
        // this rider. The lookup has two steps: terminal name to tid, then the latest point for
        // that tid, where only a tid above 0 counts as found.
        Constants.TERMINAL_NAME = riderId;
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(TRACE_SID, Constants.TERMINAL_NAME), new SimpleOnTrackListener() {

            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                if (queryTerminalResponse.isSuccess()) {
                    final long trid = queryTerminalResponse.getTid();
                    if (trid > 0) {
                        // 创建请求实时打点接口
                        LatestPointRequest latestPointRequest = new LatestPointRequest(TRACE_SID, trid);
                        // 进行实时打点查询
                        aMapTrackClient.queryLatestPoint(latestPointRequest, new SimpleOnTrackListener() {
                            @Override
                            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                                if (latestPointResponse.isSuccess()) {
                                    final Point point = latestPointResponse.getLatestPoint().getPoint();
                                    Log.e("查询实时位置成功，实时位置：", pointToString(point));
                                    // Each successful poll clears the map, including any route
                                    // polyline. It then redraws the user marker at
                                    // latitude/longitude, once known, and the rider at the latest
                                    // tracked point.
                                    aMap.clear();
                                    if (!latitude.isEmpty() && !longitude.isEmpty()) {
                                        setMark(R.mipmap.yh, latitude, longitude, "");
                                    }
                                    // Coordinates become strings because setMark parses them back
                                    // into doubles.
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
                }
            }
        });
    }

    /**
     * Sleeps 30000 ms, then posts what = 1 to handler, so the first repeat query comes 30 seconds
     * after the immediate one. An interrupt during sleep throws InterruptedException and ends the
     * loop.
     */
    class MyThread extends Thread {
        // 继承Thread类
        public void run() {
            // 重写run方法
            while (true) {
                try {
                    // 使用sleep方法异常必须要进行处理
                    Thread.sleep(30000);
                    Message message = new Message();
                    message.what = 1;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                } catch (InterruptedException e) {
                    // 线程被中断时结束轮询
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Created during field initialization on the UI thread, so it is bound to the main looper, and
     * initLocation and its map updates run there. Messages other than 1 are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initLocation();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds a log line; point.getTime() is treated as epoch milliseconds and formatted in the
     * device's default locale.
     */
    private String pointToString(Point point) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return "{" + "lat: " + point.getLat() + ", lng: " + point.getLng() + ", 上传时间: " + sdf.format(new Date(point.getTime())) + ", 定位精度" +
                point.getAccuracy() + ", 其他属性参考文档..." + '}';
    }

    /**
     * 输出日志
     */
    private void appendLogText(String text) {
        // Failure messages only go to the log, nothing is shown to the user.
        Log.e("logText", text + "\n");
    }


    /**
     * Each map lifecycle call is forwarded only when mapView is bound, which avoids a
     * NullPointerException.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupting myThread ends the polling loop, the location client is released, and the
        // static hook is cleared so other screens can no longer trigger a reload here.
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (myThread != null) {
            myThread.interrupt();
        }
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        orderDetailA = null;
    }

    /**
     * Asynchronous: results arrive in getSelectOrder's callback. orderId must be set on the
     * request before execute.
     */
    private void initData() {
        getSelectOrder.orderId = orderId;
        getSelectOrder.execute();
    }

    private void initView() {
        titleTv.setText("订单详情");
        detailOrderNumberTv.setText(orderId);
        // Gives the title bar spacer the status bar's height, passing 0 as width.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        init();
    }

    @Override
    public void onClick(View v) {
        // two_btn_tv changes meaning with status. For "2" with evaStatus 0 it opens
        // EvaluateActivity; for "2" already evaluated it does nothing. Any other status dials
        // qs_tel. one_btn_tv opens the cancellation screen with id and inType 0.
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.one_btn_tv:
                startActivity(new Intent(OrderDetailActvity.this, CancellationReasonActivity.class).putExtra("id", id).putExtra("inType", 0));
                break;
            case R.id.two_btn_tv:
                if (status.equals("2")) {
                    if (evaStatus == 0) {
                        startActivity(new Intent(context, EvaluateActivity.class).putExtra("orderId", orderId));
                    }
                } else {
                    OrderDetailActvity.this.onCall(qs_tel);
                }
                break;
        }
    }

    /**
     * 开始搜索路径规划方案
     */
    private void searchRoute() {
        // Route runs from the user point to the rider point. All four strings must be parseable:
        // Double.parseDouble throws NumberFormatException on an empty string. The query uses mode
        // 0, with no waypoints or avoid areas.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude)),
                new LatLonPoint(Double.parseDouble(qs_latitude), Double.parseDouble(qs_longitude)));
        query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
    }

    /**
     * Only the first successful fix adds a draggable user marker and moves the camera to zoom 18;
     * later fixes only update latitude/longitude.
     */
    private boolean isFirst = true;

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix or a nonzero error code is ignored, keeping the previous coordinates.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Stored as strings for setMark and searchRoute. For an in-service order, the next poll
        // redraws the user marker here.
        latitude = currentLocation.latitude + "";
        longitude = currentLocation.longitude + "";
        if (isFirst) {
            aMap.addMarker(new MarkerOptions()
                    .position(currentLocation)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.yh))
                    .draggable(true));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 18));//移动到自己当前位置
            isFirst = false;
        }
    }

    /**
     * Parses both strings, adds a flat marker centred on the point, and moves the camera there at
     * zoom 15. With two calls in a row, the camera ends on the second point.
     */
    private void setMark(int icon, String lat, String lon, String title) {
        LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true).anchor(0.5f, 0.5f).position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
        markerOptions.title(title);
        aMap.addMarker(markerOptions);
        //移动到标记位置
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    /**
     * Left empty because only driving routes are requested.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // rCode is only logged. A null result or null path list draws nothing.
        Log.e("CF", "onDriveRouteSearched: " + rCode);
        if (result == null || result.getPaths() == null) {
            return;
        }
        Log.e("驾车路线回调", result.toString());
        List<DrivePath> drivePaths = result.getPaths();
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.clear();
        // Every path's step polylines go into one list, in order. For example, paths with 3 and 2
        // steps give five segments joined into a single line. The distance and time logs always
        // read path 0, and a null first path stops without drawing.
        for (DrivePath drivePath : drivePaths) {
            DrivePath drivePath1 = result.getPaths().get(0);
            if (drivePath1 == null) {
                return;
            }
            Log.e("距离", drivePath1.getDistance() + "米");
            Log.e("时间", drivePath1.getDuration() + "");
            for (DriveStep step : drivePath.getSteps()) {
                for (LatLonPoint latLonPoint : step.getPolyline()) {
                    LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    latLngs.add(latLng);
                }
            }
        }
        // One polyline 10 px wide in the resource blue, added on top of whatever markers are
        // already present.
        PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngs)
                .width(10).setUseTexture(true).geodesic(false).color(getResources().getColor(R.color.blue_0391ff));
        aMap.addPolyline(polylineOptions);
    }

    /**
     * Left empty because only driving routes are requested.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Left empty because only driving routes are requested.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Tag passed with the CALL_PHONE permission request in onCall.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    /**
     * 拨打电话
     *
     * @param phoneNum 拨打的电话号码
     */
    public void onCall(final String phoneNum) {
        // Runtime permission applies from API 23. When the permission is not yet granted, this
        // requests it, tagged REQUEST_CODE_ASK_CALL_PHONE, and the dialler, which needs no
        // permission, opens as well.
        if (Build.VERSION.SDK_INT >= 23) {
            //检查是否获取该权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                //已经获取
                callDirectly(phoneNum);
            } else {
                //未获取，申请授权
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(phoneNum);
            }
        } else {
            callDirectly(phoneNum);
        }
    }

    /**
     * ACTION_DIAL opens the dialler with the number filled in and places no call. The
     * resolveActivity check skips startActivity when no app can handle it, so no
     * ActivityNotFoundException is thrown.
     */
    private void callDirectly(String phoneNum) {
        /**
         * Intent.ACTION_DIAL 跳转到拨号界面
         */
        Intent intent = new Intent(Intent.ACTION_DIAL);
        //Uri.parse()用该方法解析电话号码
        intent.setData(Uri.parse("tel:" + phoneNum));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }

    }

    /**
     * Set only for in-service orders. Otherwise it stays empty and the dialler opens with "tel:"
     * alone.
     */
    private String qs_tel = "";

    /**
     * One-method hook through which other screens ask this one to reload its order.
     */
    public interface OrderDetailA {
        void refreshData();
    }

    /**
     * Static, so it outlives any single instance. It holds the anonymous implementation from
     * onCreate until onDestroy clears it.
     */
    public static OrderDetailA orderDetailA;
}
