/*
 * Shows one takeout order to the business side. onCreate reads the order id from the launching
 * intent, sets up the product list and the map, and then requests the order. The success callback
 * fills every view, stores the status and phone numbers in fields, and chooses which bottom
 * buttons show. Button clicks read the stored cartOrderStatus to accept the order, agree to a
 * refund, open the refusal screen or dial, and a successful status update requests the order again
 * so the whole screen is redrawn. For statuses 3 to 5 the rider's latest tracked point is fetched
 * and marked beside the customer's address, while a separate location client marks the device's
 * own position on its first fix.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.bumptech.glide.Glide;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.TakeoutConfirmProductAdapter;
import com.tt.recovery.conn.GetCartOrderSelectById;
import com.tt.recovery.conn.GetUpdateTakeoutOrderStatus10;
import com.tt.recovery.conn.GetUpdateTakeoutOrderStatus7;
import com.tt.recovery.model.ProductItem;
import com.tt.recovery.util.Constants;
import com.tt.recovery.util.SimpleOnTrackListener;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptRecycler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BusinessOrderDetailActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    /**
     * Device position as strings, written by onLocationChanged on each successful fix; both stay
     * empty until the first fix arrives.
     */
    private String latitude="", longitude="";
    /**
     * Created once in init and released in onDestroy, which also sets it back to null to match the
     * null check in init.
     */
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption;
    private LatLng currentLocation;
    @BoundView(isClick = true, value = R.id.qs_ll)
    private LinearLayout qsLl;//骑手
    @BoundView(R.id.rider_name_tv)
    private TextView riderNameTv;//骑手名字
    @BoundView(R.id.mapView)
    private MapView mapView;//高德地图
    /**
     * Taken from mapView in init; setMark, initLocation and the order callback all draw on it, so
     * init must run before the order request returns.
     */
    private AMap aMap;//地图对象
    private Marker locationMarker;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    /**
     * Track-service client used only by initLocation to find the rider's terminal and then its
     * latest point.
     */
    private AMapTrackClient aMapTrackClient;
    @BoundView(isClick = true, value = R.id.see_more_ll)
    private LinearLayout seeMoreLl;
    @BoundView(isClick = true, value = R.id.takeoutDetail_call_tv)
    private TextView takeoutDetailCallTv;
    @BoundView(isClick = true, value = R.id.takeoutDetail_green_tv)
    private TextView takeoutDetailGreenTv;
    @BoundView(isClick = true, value = R.id.takeoutDetail_black_tv)
    private TextView takeoutDetailBlackTv;
    @BoundView(isClick = true, value = R.id.takeoutDetail_copy_ordernum_ll)
    private LinearLayout takeoutDetailCopyOrdernumLl;
    @BoundView(R.id.takeoutDetail_ordernum_tv)
    private TextView takeoutDetailOrdernumTv;//订单号
    @BoundView(R.id.takeoutDetail_remarks_tv)
    private TextView takeoutDetailRemarksTv;//备注
    @BoundView(R.id.takeoutDetail_order_time_tv)
    private TextView takeoutDetailOrderTimeTv;//下单时间
    @BoundView(isClick = true, value = R.id.shop_rl)
    private RelativeLayout shopRv; // 商家信息
    @BoundView(R.id.shop_rightIv)
    private ImageView shopRightIv;
    //商家信息模块
    @BoundView(R.id.takeoutOrderDetail_info_tv)
    private TextView takeoutOrderDetailInfoTv;// 商品件数
    @BoundView(R.id.takeoutDetail_rv)
    private AppAdaptRecycler takeoutDetailRv;
    @BoundView(R.id.takeoutOrderDetail_price_tv)
    private TextView takeoutOrderDetailPriceTv;//总价格
    @BoundView(R.id.takeout_detail_shop_iv)
    private ImageView takeoutDetailShopIv;//商店照片
    @BoundView(R.id.shopname_tv)
    private TextView shopnameTv;//商店名字
    @BoundView(R.id.takeoutDetail_paytype_tv)
    private TextView takeoutDetailPaytypeTv;//支付方式
    @BoundView(R.id.takeoutDetail_bottom)
    private RelativeLayout takeoutDetailBottom;//底部按钮栏

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    //查看更多
    @BoundView(R.id.see_tv)
    private TextView seeTv;
    @BoundView(R.id.see_iv)
    private ImageView seeIv;
    //---------------------------------------------用户信息--------------//
    @BoundView(isClick = true, value = R.id.user_tv)
    private TextView userTv;//用户名
    @BoundView(R.id.shipping_address_tv)
    private TextView shippingAddressTv;//用户收货地址
    @BoundView(R.id.user_reason_tv)
    private TextView userReasonTv;//退款原因
    @BoundView(R.id.shop_reason_tv)
    private TextView shopReasonTv;///拒绝原因
    @BoundView(R.id.shop_reason_ll)
    private LinearLayout shopReasonLl;
    @BoundView(R.id.user_reason_ll)
    private LinearLayout userReasonLl;//用户退款说明
    //--------------------------------------------------------------------//
    private TakeoutConfirmProductAdapter adapter;
    /**
     * The first three products of list, or all of them when there are three or fewer; shown while
     * isOpen is false.
     */
    private List<ProductItem> threeList = new ArrayList<>();//商店商品
    /**
     * Every product of the loaded order; shown while isOpen is true.
     */
    private List<ProductItem> list = new ArrayList<>();
    /**
     * Whether the full product list is expanded; it is not reset on reload, so a refresh keeps the
     * current expanded or collapsed view.
     */
    private boolean isOpen = false;
    /**
     * Order id from the launching intent's id extra; sent with the detail request and with both
     * status updates.
     */
    private String id = "";
    /**
     * Status code from the last loaded order; onClick compares it with 1 and 8 to decide what the
     * black and green buttons do.
     */
    public String cartOrderStatus = "";
    public double money = 0;
    public String cartOrderId = "";
    public String userPhone, qs_tel;//用户电话,骑手电话
    public String user_longitude, user_latitude;//用户经纬度
    public String riderId;


    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before the int cast: 5 dp at
     * density 3.0 gives 15.5, cast to 15; at density 1.5 it gives 8.0, cast to 8.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeout_detail);
        id = getIntent().getStringExtra("id");
        // initView runs init, which obtains aMap, so the map object exists before initData starts
        // the request whose callback draws on it.
        initView();
        mapView.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // The same request object is reused for every reload; the id is set again before each
        // execute.
        getCartOrderSelectById.id = id;
        getCartOrderSelectById.execute();
    }

    private void initView() {
        titleTv.setText("订单详情");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        shopRightIv.setVisibility(View.VISIBLE);
        takeoutDetailRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TakeoutConfirmProductAdapter(this);
        takeoutDetailRv.setAdapter(adapter);
        init();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // This guard means the map and the location client are set up only once, even if init is
        // called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            //地图定位
            if (mlocationClient == null) {
                // The activity is its own listener, so fixes arrive in onLocationChanged; the
                // client keeps running until onDestroy stops it.
                mlocationClient = new AMapLocationClient(this);
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(this);
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
                // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
                // 在定位结束后，在合适的生命周期调用onDestroy()方法
                // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
                mlocationClient.startLocation();
            }
        }
        // Built on the application context; the interval, cache size and mode are fixed numeric
        // settings passed straight to the track client.
        aMapTrackClient = new AMapTrackClient(getApplicationContext());
        aMapTrackClient.setInterval(1, 5);
        aMapTrackClient.setCacheSize(20);
        aMapTrackClient.setLocationMode(1);
    }

    /**
     * 自定义高德地图标点
     */
    private void setMark(final int imgid, String latitude, String longitude, String address) {
        // Coordinates arrive as strings; Double.parseDouble throws on null or non-numeric text, so
        // callers pass values from a loaded order or a tracked point.
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        MarkerOptions markerOption = new MarkerOptions();
        // 设置Marker贴地显示
        markerOption.setFlat(true).anchor(0.5f, 0.5f).position(latLng);
        // imgid is a drawable resource, such as the customer icon or the rider icon used by the
        // callers.
        markerOption.icon(BitmapDescriptorFactory.fromResource(imgid));
        markerOption.title(address);
        aMap.addMarker(markerOption);
        // Each call recentres the camera at zoom 15 on its own marker, so when several markers are
        // added in a row the last one ends up centred.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    private void initLocation() {
        // Stores the rider id in a shared static in Constants and then looks up that terminal; the
        // same numeric constant is passed to both the terminal request and the latest-point
        // request.
        Constants.TERMINAL_NAME = riderId;
        // 查询终端
        QueryTerminalRequest queryTerminalRequest = new QueryTerminalRequest(216534L, Constants.TERMINAL_NAME);
        aMapTrackClient.queryTerminal(queryTerminalRequest, new SimpleOnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                // A failure at either step is only logged through appendLogText, and the map is
                // left as it was.
                if (queryTerminalResponse.isSuccess()) {
                    long terminalId = queryTerminalResponse.getTid();
                    // A tid of zero or less means no terminal with this name was found, so no
                    // point query is made.
                    if (terminalId > 0) {
                        // 查询实时位置
                        LatestPointRequest latestPointRequest = new LatestPointRequest(216534L, terminalId);
                        aMapTrackClient.queryLatestPoint(latestPointRequest, new SimpleOnTrackListener() {
                            @Override
                            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                                if (latestPointResponse.isSuccess()) {
                                    Point lastPoint = latestPointResponse.getLatestPoint().getPoint();
                                    Log.e("查询实时位置成功，实时位置：", pointToString(lastPoint));
                                    // Clearing first removes all earlier markers, including the
                                    // own-location marker. The customer is marked next and the
                                    // rider last, so the camera ends centred on the rider.
                                    aMap.clear();
                                    setMark(R.mipmap.yh, user_latitude, user_longitude, "");
                                    setMark(R.mipmap.qs, lastPoint.getLat() + "", lastPoint.getLng() + "", "");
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
     * 格式化轨迹点字符串，格式如下：
     * {lat: 39.904988, lng: 116.405687, 上传时间: 2017-02-15 15:03:58, 定位精度20.0, 其他属性参考文档...}
     */
    private String pointToString(Point point) {
        // A new formatter is made on each call, using the device locale; point.getTime() is passed
        // to Date(long), so it is read as epoch milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return "{lat: " + point.getLat() + ", lng: " + point.getLng() + ", 上传时间: " + formatter.format(new Date(point.getTime())) +
                ", 定位精度" + point.getAccuracy() + ", 其他属性参考文档...}";
    }

    /**
     * Only writes to the error log; nothing is shown to the user.
     */
    private void appendLogText(String content) {
        Log.e("logText", content + "\n");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view's lifecycle calls are forwarded so the map pauses and resumes with the
        // activity.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped and released before the map view is destroyed and before
        // super.onDestroy runs.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;


            // Toggles between threeList and the full list; the adapter is cleared first so rows
            // from the other list do not remain.
            case R.id.see_more_ll:
                //查看更多
                adapter.clear();
                if (isOpen) {
                    isOpen = false;
                    seeTv.setText("查看更多");
                    seeIv.setImageResource(R.mipmap.x_jt);
                    adapter.setList(threeList);
                } else {
                    isOpen = true;
                    seeTv.setText("收起");
                    seeIv.setImageResource(R.mipmap.s_jt);
                    adapter.setList(list);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.qs_ll://联系骑手
                onCall(qs_tel);

                break;


            case R.id.takeoutDetail_black_tv://黑色按钮
                // Status 1 (waiting for acceptance) sends the accept update, and status 8 (refund
                // requested) sends the refund agreement. In every other status the order callback
                // hides this button.
                if (cartOrderStatus.equals("1")) {//接单  待接单
                    getUpdateTakeoutOrderStatus7.id = id;
                    getUpdateTakeoutOrderStatus7.execute();
                } else if (cartOrderStatus.equals("8")) {//同意
                    getUpdateTakeoutOrderStatus10.id = id;
                    getUpdateTakeoutOrderStatus10.execute();
                }


                break;

            case R.id.takeoutDetail_green_tv:
                // In status 8 the green button reads as refuse and opens the reason screen with
                // this order id and inType 4. It is shown otherwise only in the rider branch,
                // where it reads as contact rider.
                if (cartOrderStatus.equals("8")) {//绿色 拒绝
                    startActivity((new Intent(BusinessOrderDetailActivity.this, CancellationReasonActivity.class).putExtra("id", id).putExtra("inType", 4)));
                } else {//联系骑手
                    onCall(qs_tel);
                }


                break;
            case R.id.takeoutDetail_call_tv://联系用户
                onCall(userPhone);
                break;


        }
    }

    //------------------------------------------------------------请求---------------------------------------------------

    /**
     * 根据id查询订单详情
     */
    private GetCartOrderSelectById getCartOrderSelectById = new GetCartOrderSelectById(new AsyCallBack<GetCartOrderSelectById.Info>() {
        // Runs each time the detail request succeeds, both on open and after a status update, so
        // every view, list and button state is set again from scratch.
        @Override
        public void onSuccess(String toast, int type, GetCartOrderSelectById.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            takeoutDetailOrdernumTv.setText(info.cartOrderId);
            // An empty remark shows a not-filled text instead of a blank line.
            if (info.remarks.equals("")) {
                takeoutDetailRemarksTv.setText("未填写");
            } else {
                takeoutDetailRemarksTv.setText(info.remarks);
            }

            takeoutDetailOrderTimeTv.setText(info.createTime);
            takeoutOrderDetailInfoTv.setText("共" + info.list.size() + "件商品" + " 合计：￥");
            takeoutOrderDetailPriceTv.setText(info.money + "");
            // The shop photo is loaded with a 5 dp corner transform, skipping Glide's memory
            // cache, and the same placeholder is used while loading and on error.
            CornerTransform transformation = new CornerTransform(context, dip2px(context, 5f));
            transformation.setExceptCorner(false, false, false, false);
            Glide.with(context).load(info.doorPhoto).skipMemoryCache(true).placeholder(R.mipmap.zwt_hz).error(R.mipmap.zwt_hz).transform(transformation).into(takeoutDetailShopIv);

            shopnameTv.setText(info.businessName);
            // Any payType other than empty, 0 or 1 leaves the text as it was.
            if (info.payType.equals("")) {
                takeoutDetailPaytypeTv.setText("待支付");
            } else if (info.payType.equals("0")) {
                takeoutDetailPaytypeTv.setText("余额支付");
            } else if (info.payType.equals("1")) {
                takeoutDetailPaytypeTv.setText("微信支付");
            }
            // All three lists are emptied before filling, so a reload does not append to the
            // previous load's products.
            threeList.clear();
            list.clear();
            adapter.clear();
            list.addAll(info.list);
            // Example: 5 products show the see-more row and threeList holds items 0 to 2; 2
            // products hide the row and threeList holds both; no products hide the row and both
            // lists stay empty.
            if (list.size() > 0) {
                // 超过三件时只先显示前三件
                if (list.size() > 3) {
                    seeMoreLl.setVisibility(View.VISIBLE);
                    threeList.add(list.get(0));
                    threeList.add(list.get(1));
                    threeList.add(list.get(2));
                } else {
                    seeMoreLl.setVisibility(View.GONE);
                    threeList.addAll(list);
                }
            } else {
                seeMoreLl.setVisibility(View.GONE);
            }

            // Keeps the expanded or collapsed choice the user made before the reload.
            adapter.setList(isOpen ? list : threeList);
            adapter.notifyDataSetChanged();
            cartOrderStatus = info.cartOrderStatus;
            riderId = info.riderId;
            // This is the baseline layout: both buttons visible, the rider row hidden and
            // call-user visible. The branches below only hide or relabel from this baseline, so a
            // reload never keeps buttons from the previous status.
            takeoutDetailBottom.setVisibility(View.VISIBLE);
            takeoutDetailBlackTv.setVisibility(View.VISIBLE);
            takeoutDetailGreenTv.setVisibility(View.VISIBLE);
            qsLl.setVisibility(View.GONE);
            takeoutDetailCallTv.setText("联系用户");
            takeoutDetailCallTv.setVisibility(View.VISIBLE);
            if (info.cartOrderStatus.equals("1")) {//	待接单
                titleTv.setText("待接单");
                takeoutDetailGreenTv.setVisibility(View.GONE);
                takeoutDetailBlackTv.setText("立即接单");
            } else if (info.cartOrderStatus.equals("7")) {
                titleTv.setText("等待骑手接单");
                takeoutDetailGreenTv.setVisibility(View.GONE);
                takeoutDetailBlackTv.setVisibility(View.GONE);
            } else if (info.cartOrderStatus.equals("8")) {
                titleTv.setText("申请退款");
                takeoutDetailBlackTv.setVisibility(View.VISIBLE);
                takeoutDetailGreenTv.setVisibility(View.VISIBLE);
                takeoutDetailBlackTv.setText("同意");
                takeoutDetailGreenTv.setText("拒绝");
            } else if (info.cartOrderStatus.equals("9")) {
                titleTv.setText("已拒绝");
                takeoutDetailGreenTv.setVisibility(View.GONE);
                takeoutDetailBlackTv.setVisibility(View.GONE);
            } else if (info.cartOrderStatus.equals("10")) {
                titleTv.setText("同意退款");
                takeoutDetailGreenTv.setVisibility(View.GONE);
                takeoutDetailBlackTv.setVisibility(View.GONE);
            } else {//判断最新骑手定位
                takeoutDetailGreenTv.setVisibility(View.VISIBLE);
                takeoutDetailGreenTv.setText("联系骑手");
                takeoutDetailBlackTv.setVisibility(View.GONE);
                qsLl.setVisibility(View.VISIBLE);
                if (info.cartOrderStatus.equals("3")) {//骑手已接单
                    titleTv.setText("骑手正在赶往商家");
                    // initLocation runs asynchronously, and its callback reads user_latitude and
                    // user_longitude, which are assigned further down in this method.
                    initLocation();
                } else if (info.cartOrderStatus.equals("4")) {
                    titleTv.setText("骑手已取货");
                    initLocation();
                } else if (info.cartOrderStatus.equals("5")) {
                    titleTv.setText("送货中");
                    initLocation();
                } else if (info.cartOrderStatus.equals("6")) {
                    // A finished order shows the rider row but does not query the rider's
                    // position.
                    titleTv.setText("已完成");
                }
            }
            user_latitude = info.user_latitude;
            user_longitude = info.user_longitude;
            userTv.setText(info.name + "  " + info.tel);//用户名 电话
            shippingAddressTv.setText(info.address);//用户收货地址
            // Clears every marker, including one placed by onLocationChanged, and marks only the
            // customer address; for statuses 3 to 5 the track callback adds the rider marker
            // later.
            aMap.clear();//清除图标
            setMark(R.mipmap.yh, user_latitude, user_longitude, "");
            userReasonTv.setText(info.refund);//用户退款原因
            shopReasonTv.setText(info.refuse);//拒绝原因
            riderNameTv.setText(info.nickName);
            // These values are kept in fields; onClick uses userPhone and qs_tel when dialing.
            money = info.money;
            cartOrderId = info.cartOrderId;
            userPhone = info.tel;//用户电话
            qs_tel = info.qs_tel;//骑手电话
        }


    });


    /**
     * 同意接单
     */

    private GetUpdateTakeoutOrderStatus7 getUpdateTakeoutOrderStatus7 = new GetUpdateTakeoutOrderStatus7(new AsyCallBack<Object>() {

        // After the accept update succeeds, the order is requested again so the screen switches to
        // the new status.
        @Override
        public void onSuccess(String toast, int type, Object s) throws Exception {
            super.onSuccess(toast, type, s);
            initData();
        }

        // The response message is shown as a toast from onEnd; the refund update below has no such
        // toast.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * 同意退款
     */
    private GetUpdateTakeoutOrderStatus10 getUpdateTakeoutOrderStatus10 = new GetUpdateTakeoutOrderStatus10(new AsyCallBack<Object>() {
        // A successful refund agreement reloads the order in the same way as accepting it.
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData();
        }
    });

    //-------------------------------------------------------高德地图-----------------------------------------------------------
    private boolean isFirst = true;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result or a non-zero error code is ignored, so a failed fix changes neither the
        // fields nor the map.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        latitude = currentLocation.latitude + "";
        longitude = currentLocation.longitude + "";
        // Only the first successful fix adds a marker and zooms to 18. Later fixes just update latitude and
        // longitude.
        if (isFirst) {
            // This marker uses the same yh icon as the customer marker drawn from the order.
            aMap.addMarker(new MarkerOptions().position(currentLocation).icon(BitmapDescriptorFactory.fromResource(R.mipmap.yh)).draggable(true));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 18));
            isFirst = false;
        }

    }

    //-----------------------------------------------------打电话模块-----------------------------------------------------------
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    /**
     * The dialer needs no permission, so this dials whether or not CALL_PHONE is granted.
     */
    public void onCall(String tel) {
        // Every branch ends in callDirectly, so neither the SDK level nor the permission check
        // changes the outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                callDirectly(tel);
            } else {
                callDirectly(tel);
            }
        } else {
            callDirectly(tel);
        }
    }

    private void callDirectly(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);

        // The dialer starts only when some app can handle the intent; on a device without one,
        // nothing happens and no exception is thrown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }

    }
}
