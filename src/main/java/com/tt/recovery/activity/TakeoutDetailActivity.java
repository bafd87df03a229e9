/*
 * Shows one takeout order. It loads the order by the id from the launching intent and fills the
 * text, product list, payment and status views from the response. It also draws map markers for
 * the business, the device location and, in delivery statuses, the rider. onCreate builds the
 * views, the map, and the location and track clients before the first load, because the response
 * callback writes into the adapter, the map and the track client. The order status string is kept
 * in cartOrderStatus and decides both what the bottom buttons show and what onClick does with
 * them. A static TakeoutDetailA hook lets other code reload the order.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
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

/**
 * Acts as the click listener for every view bound with isClick and as the listener for device
 * location fixes.
 */
public class TakeoutDetailActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    @BoundView(value = R.id.shopname_tv)
    private TextView shopnameTv;
    @BoundView(value = R.id.shop_reason_tv)
    private TextView shopReasonTv;
    @BoundView(value = R.id.shop_reason_ll)
    private LinearLayout shopReasonLl;
    @BoundView(value = R.id.user_reason_tv)
    private TextView userReasonTv;
    @BoundView(value = R.id.user_reason_ll)
    private LinearLayout userReasonLl;
    @BoundView(value = R.id.rider_name_tv)
    private TextView riderNameTv;
    @BoundView(value = R.id.shipping_address_tv)
    private TextView shippingAddressTv;
    @BoundView(value = R.id.user_tv)
    private TextView userTv;
    @BoundView(value = R.id.shop_rl, isClick = true)
    private RelativeLayout shopRv;
    @BoundView(value = R.id.qs_ll, isClick = true)
    private LinearLayout qsLl;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.title_tv)
    private TextView titleTv;
    @BoundView(value = R.id.takeoutDetail_ordernum_tv)
    private TextView takeoutDetailOrdernumTv;
    @BoundView(value = R.id.takeoutDetail_copy_ordernum_ll, isClick = true)
    private LinearLayout takeoutDetailCopyOrdernumLl;
    @BoundView(value = R.id.takeoutDetail_remarks_tv)
    private TextView takeoutDetailRemarksTv;
    @BoundView(value = R.id.takeoutDetail_order_time_tv)
    private TextView takeoutDetailOrderTimeTv;
    @BoundView(value = R.id.takeoutDetail_type_info_tv)
    private TextView takeoutDetailTypeInfoTv;
    @BoundView(value = R.id.takeout_detail_shop_iv)
    private ImageView takeoutDetailShopIv;
    @BoundView(value = R.id.see_iv)
    private ImageView seeIv;
    @BoundView(value = R.id.see_tv)
    private TextView seeTv;
    @BoundView(value = R.id.see_more_ll, isClick = true)
    private LinearLayout seeMoreLl;
    @BoundView(value = R.id.takeoutDetail_rv)
    private AppAdaptRecycler takeoutDetailRv;
    @BoundView(value = R.id.takeoutOrderDetail_info_tv)
    private TextView takeoutOrderDetailInfoTv;
    @BoundView(value = R.id.takeoutOrderDetail_price_tv)
    private TextView takeoutOrderDetailPriceTv;
    @BoundView(value = R.id.takeoutDetail_paytype_tv)
    private TextView takeoutDetailPaytypeTv;
    @BoundView(value = R.id.takeoutDetail_bottom)
    private RelativeLayout takeoutDetailBottom;
    private TakeoutConfirmProductAdapter adapter;
    @BoundView(value = R.id.takeoutDetail_green_tv, isClick = true)
    private TextView takeoutDetailGreenTv;
    @BoundView(value = R.id.takeoutDetail_black_tv, isClick = true)
    private TextView takeoutDetailBlackTv;

    /**
     * Static hook holding the refresh callback of the most recently created instance; calling
     * refresh() reruns initData so the order is fetched again. It is null before the first
     * onCreate and after that instance is destroyed, so callers must check it.
     */
    public static TakeoutDetailA takeoutDetailA;

    public interface TakeoutDetailA {
        void refresh();
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest value: at density
     * 3.0, 5dp gives 5 * 3.0 + 0.5 = 15.5, truncated to 15. Used here for the corner radius of the
     * shop image.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @BoundView(R.id.mapView)
    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;
    private LatLng currentLocation;
    private Marker locationMarker;
    /**
     * Text form of the latest device fix, written by onLocationChanged; both stay empty until the
     * first successful fix.
     */
    private String latitude = "", longitude = "";
    public String doorPhoto;
    public String businessName;
    /**
     * threeList holds at most the first three products of list, which is the full product list;
     * the adapter shows one or the other depending on isOpen.
     */
    private List<ProductItem> threeList = new ArrayList<>();
    private List<ProductItem> list = new ArrayList<>();
    public String qs_tel;
    /**
     * True while the full product list is expanded; it survives reloads, so a refresh keeps the
     * expanded or collapsed state.
     */
    private boolean isOpen = false;
    /**
     * Order id from the launching intent, sent with every load and passed on to
     * CancellationReasonActivity.
     */
    private String id = "";
    /**
     * Status string of the last loaded order; while it is still empty, onClick handles both bottom
     * buttons as for any status other than "0" or "7".
     */
    public String cartOrderStatus = "";
    public double money = 0;
    public String cartOrderId = "";
    public String businessPhone;
    public String businessUserId;
    public String businessShopId, business_longitude, business_latitude, riderId;
    /**
     * Request object reused by every load; initData sets its id before execute. onSuccess rewrites
     * all order views and the public fields that onClick and onCall read later.
     */
    private GetCartOrderSelectById getCartOrderSelectById = new GetCartOrderSelectById(new AsyCallBack<GetCartOrderSelectById.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCartOrderSelectById.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            takeoutDetailOrdernumTv.setText(info.cartOrderId);
            // Empty remarks show the placeholder text meaning not filled in.
            if (info.remarks.equals("")) {
                takeoutDetailRemarksTv.setText("未填写");
            } else {
                takeoutDetailRemarksTv.setText(info.remarks);
            }
            takeoutDetailOrderTimeTv.setText(info.createTime);
            takeoutOrderDetailInfoTv.setText("共" + info.list.size() + "件商品 合计：￥");
            takeoutOrderDetailPriceTv.setText(info.money + "");
            CornerTransform transformation = new CornerTransform(context, dip2px(context, 5.0f));
            transformation.setExceptCorner(false, false, false, false);

            // Loads the shop photo with rounded corners while bypassing Glide's memory cache; the
            // same placeholder image is shown while loading and on error.
            Glide.with(context).load(info.doorPhoto).skipMemoryCache(true).placeholder(R.mipmap.zwt_hz).error(R.mipmap.zwt_hz).transform(transformation).into(takeoutDetailShopIv);
            shopnameTv.setText(info.businessName);
            businessShopId = info.businessShopId;
            businessUserId = info.businessUserId;
            doorPhoto = info.doorPhoto;
            businessName = info.businessName;
            // An empty payType shows the unpaid label; "0" and "1" map to the two payment method
            // labels, and any other value leaves the previous text in place.
            if (info.payType.equals("")) {
                takeoutDetailPaytypeTv.setText("待支付");
            } else {

                if (info.payType.equals("0")) {
                    takeoutDetailPaytypeTv.setText("余额支付");

                } else if (info.payType.equals("1")) {
                    takeoutDetailPaytypeTv.setText("微信支付");

                }
            }

            // Both lists and the adapter are emptied before refilling, so a reload does not append
            // duplicates. Example: 5 products give a threeList of items 0 to 2 and a visible
            // see-more row; 3 or fewer are all copied and the row is hidden.
            threeList.clear();
            list.clear();
            adapter.clear();
            list.addAll(info.list);
            if (list.size() > 0) {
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

            // Shows the full or the truncated list according to the current expand state.
            adapter.setList(isOpen ? list : threeList);
            adapter.notifyDataSetChanged();
            cartOrderStatus = info.cartOrderStatus;
            riderId = info.riderId;
            // Hides the status-dependent rows first so that a reload after a status change starts
            // from a known state; each branch below then shows only what its status needs.
            takeoutDetailTypeInfoTv.setVisibility(View.GONE);
            shopReasonLl.setVisibility(View.GONE);
            userReasonLl.setVisibility(View.GONE);
            // Status "0" (awaiting payment) is the only one with two action buttons: the green one
            // cancels and the black one pays, matching the onClick branches for "0".
            if (info.cartOrderStatus.equals("0")) {
                titleTv.setText("待支付");

                takeoutDetailGreenTv.setVisibility(View.VISIBLE);
                takeoutDetailBlackTv.setVisibility(View.VISIBLE);
                takeoutDetailBottom.setVisibility(View.VISIBLE);
                qsLl.setVisibility(View.GONE);
                takeoutDetailGreenTv.setText("取消订单");

                takeoutDetailBlackTv.setText("去支付");
            } else {
                takeoutDetailGreenTv.setVisibility(View.GONE);
                takeoutDetailBottom.setVisibility(View.VISIBLE);
                qsLl.setVisibility(View.GONE);
                takeoutDetailBlackTv.setVisibility(View.VISIBLE);
                // "1" lets the user cancel through the black button, which onClick routes to
                // CancellationReasonActivity with inType 2.
                if (info.cartOrderStatus.equals("1")) {
                    titleTv.setText("等待商家接单");
                    takeoutDetailBlackTv.setText("取消订单");
                } else if (info.cartOrderStatus.equals("2")) {
                    titleTv.setText("已取消");
                    takeoutDetailBottom.setVisibility(View.GONE);
                } else if (info.cartOrderStatus.equals("7")) {
                    titleTv.setText("等待骑手接单");
                    takeoutDetailBlackTv.setText("申请退款");
                    takeoutDetailGreenTv.setVisibility(View.VISIBLE);
                    takeoutDetailGreenTv.setText("联系商家");
                } else if (info.cartOrderStatus.equals("3")) {
                    titleTv.setText("骑手正在赶往商家");
                    qsLl.setVisibility(View.VISIBLE);
                    takeoutDetailBottom.setVisibility(View.GONE);
                    takeoutDetailGreenTv.setVisibility(View.VISIBLE);
                    takeoutDetailGreenTv.setText("联系商家");
                    initLocation();
                } else if (info.cartOrderStatus.equals("4")) {
                    titleTv.setText("骑手等待出餐");
                    qsLl.setVisibility(View.VISIBLE);
                    takeoutDetailBottom.setVisibility(View.GONE);
                    takeoutDetailGreenTv.setVisibility(View.VISIBLE);
                    takeoutDetailGreenTv.setText("联系商家");
                    initLocation();
                } else if (info.cartOrderStatus.equals("5")) {
                    titleTv.setText("送货中");
                    takeoutDetailBottom.setVisibility(View.GONE);
                    qsLl.setVisibility(View.VISIBLE);
                    takeoutDetailGreenTv.setVisibility(View.VISIBLE);
                    takeoutDetailGreenTv.setText("联系商家");
                    initLocation();
                } else if (info.cartOrderStatus.equals("6")) {
                    titleTv.setText("已完成");
                    takeoutDetailBottom.setVisibility(View.GONE);
                    qsLl.setVisibility(View.VISIBLE);
                } else if (info.cartOrderStatus.equals("8")) {
                    titleTv.setText("申请退款");
                    takeoutDetailBlackTv.setVisibility(View.GONE);
                    takeoutDetailTypeInfoTv.setVisibility(View.VISIBLE);
                    takeoutDetailTypeInfoTv.setText("请等待商家处理");
                    shopReasonLl.setVisibility(View.GONE);
                    userReasonLl.setVisibility(View.VISIBLE);
                    takeoutDetailGreenTv.setVisibility(View.VISIBLE);
                    takeoutDetailGreenTv.setText("联系商家");

                } else if (info.cartOrderStatus.equals("9")) {
                    titleTv.setText("已拒绝");
                    takeoutDetailBlackTv.setVisibility(View.GONE);
                    takeoutDetailTypeInfoTv.setVisibility(View.VISIBLE);
                    shopReasonLl.setVisibility(View.VISIBLE);
                    userReasonLl.setVisibility(View.VISIBLE);
                    takeoutDetailTypeInfoTv.setText("商家已拒绝，请联系客服处理");
                } else if (info.cartOrderStatus.equals("10")) {
                    titleTv.setText("同意退款");
                    takeoutDetailBottom.setVisibility(View.GONE);
                    shopReasonLl.setVisibility(View.VISIBLE);
                    userReasonLl.setVisibility(View.VISIBLE);
                }
            }
            userTv.setText(info.name + "  " + info.tel);
            shippingAddressTv.setText(info.address);
            business_latitude = info.business_latitude;
            business_longitude = info.business_longitude;
            // Clears every marker, including the device-location marker, before redrawing the
            // business marker; setMark skips it when either coordinate is empty.
            aMap.clear();
            setMark(R.mipmap.ditu_shangjia, business_latitude, business_longitude, "");
            userReasonTv.setText(info.refund);
            shopReasonTv.setText(info.refuse);
            riderNameTv.setText(info.nickName);
            // These fields feed the click handlers: money and cartOrderId go to PayActivity and
            // the clipboard, and businessPhone and qs_tel go to the dialer.
            money = info.money;
            cartOrderId = info.cartOrderId;
            businessPhone = info.businessPhone;
            qs_tel = info.qs_tel;

        }
    });

    /**
     * Limits the device-location marker and the zoom-18 camera move to the first successful fix.
     */
    private boolean isFirst = true;

    /**
     * Looks up the rider's track terminal by name, then its latest point, and redraws the business
     * and rider markers. It runs asynchronously and needs aMapTrackClient, which init creates
     * before any load. Failures and a missing terminal are only logged.
     */
    private void initLocation() {

        // Writes the rider id into the shared Constants.TERMINAL_NAME, so the value is global and
        // changes on each call.
        Constants.TERMINAL_NAME = riderId;
        aMapTrackClient.queryTerminal(new QueryTerminalRequest(216534L, Constants.TERMINAL_NAME), new SimpleOnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse response) {
                if (response.isSuccess()) {
                    long trid = response.getTid();
                    // A terminal id of zero or less means no terminal was found under that name.
                    if (trid > 0) {
                        // 请求实时点
                        aMapTrackClient.queryLatestPoint(new LatestPointRequest(216534L, trid), new SimpleOnTrackListener() {
                            @Override
                            public void onLatestPointCallback(LatestPointResponse response) {
                                if (response.isSuccess()) {
                                    Point point = response.getLatestPoint().getPoint();

                                    Log.e("查询实时位置成功，实时位置：",pointToString(point));
                                    // Redraws from scratch: first the business marker, then the
                                    // rider marker at the latest point, with its coordinates
                                    // turned into text because setMark takes strings.
                                    aMap.clear();
                                    setMark(R.mipmap.ditu_shangjia, business_latitude, business_longitude, "");
                                    setMark(R.mipmap.qs, point.getLat() + "", point.getLng() + "", "");
                                } else {
                                    appendLogText("查询实时位置失败，" + response.getErrorMsg());
                                }
                            }
                        });
                    } else {
                        appendLogText("终端不存在，请先使用轨迹上报示例页面创建终端和上报轨迹");
                    }
                } else {
                    appendLogText("终端查询失败，" + response.getErrorMsg());
                }
            }
        });

    }

    /**
     * Adds a flat marker centred on the coordinates and moves the camera there at zoom 15. An
     * empty latitude or longitude skips it entirely; non-numeric text makes Double.parseDouble
     * throw NumberFormatException. When two markers are drawn in a row, the camera ends on the
     * last one.
     */
    private void setMark(int resourseId, String latitude, String longitude, String title) {
        if (!latitude.equals("") && !longitude.equals("")) {
            LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            MarkerOptions markerOptions = new MarkerOptions()
                    .setFlat(true).anchor(0.5f, 0.5f)
                    .position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(resourseId));
            markerOptions.title(title);
            aMap.addMarker(markerOptions);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }


    /**
     * Builds a log string for a track point; the upload time is formatted from the point's
     * millisecond timestamp in the default locale and time zone.
     */
    private String pointToString(Point point) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return "{" +
                "lat: " + point.getLat() +
                ", lng: " + point.getLng() +
                ", 上传时间: " + format.format(new Date(point.getTime())) +
                ", 定位精度" + point.getAccuracy() +
                ", 其他属性参考文档..." + "}";
    }

    /**
     * Created in init and used by initLocation; it is replaced each time init runs.
     */
    private AMapTrackClient aMapTrackClient;
    /**
     * This instance's own refresh callback, kept so onDestroy can tell whether the static hook
     * still belongs to it.
     */
    private TakeoutDetailA ownTakeoutDetailA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeout_detail);
        // Null if the intent carries no id extra.
        id = getIntent().getStringExtra("id");
        // initView must come before initData: it creates the adapter and the map, both of which
        // the response callback uses.
        initView();
        mapView.onCreate(savedInstanceState);
        initData();
        // Registered after the first load starts; each newly created instance overwrites any
        // earlier registration.
        takeoutDetailA = ownTakeoutDetailA = new TakeoutDetailA() {
            @Override
            public void refresh() {
                initData();
            }
        };
    }

    /**
     * Reloads the order by setting the stored id on the shared request and executing it; results
     * arrive in onSuccess.
     */
    private void initData() {
        getCartOrderSelectById.id = id;
        getCartOrderSelectById.execute();
    }


    private void initView() {
        titleTv.setText("订单详情");
        // Sizes the title bar spacer view to the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        takeoutDetailRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TakeoutConfirmProductAdapter(this);
        takeoutDetailRv.setAdapter(adapter);
        init();
    }

    /**
     * Sets up the map and a high-accuracy location client, guarded by the null checks, and starts
     * location so onLocationChanged begins receiving fixes. The track client is then built on the
     * application context each time this runs.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            //初始化定位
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
                mlocationClient.startLocation();

            }
        }
        // 初始化轨迹服务
        aMapTrackClient = new AMapTrackClient(getApplicationContext());
// 设置周期采集和周期上传
        aMapTrackClient.setInterval(1, 5);
        aMapTrackClient.setCacheSize(20);
// 设置定位模式
        aMapTrackClient.setLocationMode(1);
    }

    /**
     * Only writes to the error log; nothing is shown on screen.
     */
    private void appendLogText(String text) {
                Log.e("logText",text + "\n");

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            //在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            //在activity执行onPause时执行mMapView.onPause (),实现地图生命周期管理
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static hook only if it still holds this instance's callback, so a newer
        // instance's registration is left intact.
        if (takeoutDetailA == ownTakeoutDetailA) {
            takeoutDetailA = null;
        }
        // Stops and releases the location client so no further fixes arrive after the activity is
        // gone.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * 设置文字，模拟Ctrl+c、v
     *
     * @param content
     */
    public void setClipboard(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Puts the text on the clipboard as plain text under a fixed label and confirms with a
        // toast; used to copy the order number.
        ClipData content_ClipData = ClipData.newPlainText("Label", content);
        cmb.setPrimaryClip(content_ClipData);

        UtilToast.show("复制成功");

    }

    @Override
    public void onClick(View v) {
        // The two bottom buttons act on the last loaded cartOrderStatus, so their meaning matches
        // the labels set in onSuccess.
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.shop_rl:
                onCall(businessPhone);
                break;
            case R.id.see_more_ll:
                // Toggles between the first three products and the full list, updating the label
                // and arrow icon to match.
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
            case R.id.takeoutDetail_black_tv:
                // "0" opens payment with the amount as text, the order number and inType 3; "7"
                // opens the reason screen with inType 3; any other status, including "1", opens it
                // with inType 2.
                if (cartOrderStatus.equals("0")) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("price", money + "");
                    intent.putExtra("ordernum", cartOrderId);
                    intent.putExtra("inType", 3);
                    startActivity(intent);
                } else if (cartOrderStatus.equals("7")) {
                    startActivity(new Intent(this, CancellationReasonActivity.class).putExtra("id", id).putExtra("inType", 3));
                } else {
                    startActivity(new Intent(this, CancellationReasonActivity.class).putExtra("id", id).putExtra("inType", 2));
                }
                break;
            case R.id.qs_ll:
                onCall(qs_tel);
                break;
            case R.id.takeoutDetail_copy_ordernum_ll:
                // 将内容放置到剪切板中
                setClipboard(cartOrderId);
                break;
            case R.id.takeoutDetail_green_tv:
                // The green button cancels only for "0"; for every other status it dials the
                // business.
                if (cartOrderStatus.equals("0")) {
                    startActivity(new Intent(this, CancellationReasonActivity.class).putExtra("id", id).putExtra("inType", 2));
                } else {
                    onCall(businessPhone);

                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Ignores null results and any fix with a non-zero error code.
        if (amapLocation == null || amapLocation.getErrorCode() != 0) {
            return;
        }
        currentLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        latitude = currentLocation.latitude + "";
        longitude = currentLocation.longitude + "";


        if (isFirst) {
            aMap.addMarker(new MarkerOptions().position(currentLocation).
                    icon(BitmapDescriptorFactory.fromResource(R.mipmap.yh)).draggable
                            (true));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 18));
            isFirst = false;
        }


    }
    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    /**
     * On API 23 and above without CALL_PHONE, this call also requests the permission, and the
     * dialer opens either way.
     */
    public void onCall(String phone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(phone);
            } else {
                callDirectly(phone);
            }
        } else {
            callDirectly(phone);
        }
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call; if no app handles
     * ACTION_DIAL, nothing happens. A null phone yields the text tel:null.
     */
    private void callDirectly(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
