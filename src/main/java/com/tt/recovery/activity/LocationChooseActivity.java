/*
 * Lets the user pick a place on an AMap map and returns it to the caller as a LocationData extra.
 * The first location fix centres the map, draws a marker and is stored in locationData. Each
 * finished camera move searches POIs within a bound around the new centre. A keyword typed in the
 * search box fetches input tips shown in a drop-down popup, and choosing a tip or pressing the
 * search icon runs a keyword search. Search results fill the parallel lists poiItems and list,
 * page by page, with the location entry first. Tapping a row finishes the activity with that
 * entry.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.R;
import com.tt.recovery.adapter.LocationChooiceAdapter;
import com.tt.recovery.adapter.LocationChooseSearchAdapter;
import com.tt.recovery.model.LocationData;
import com.tt.recovery.model.LocationItem;
import com.tt.recovery.util.AMapUtil;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 选取地址
 *
 */

public class LocationChooseActivity extends BaseActivity
        implements PoiSearch.OnPoiSearchListener, AMapLocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, View.OnClickListener, AMap.OnCameraChangeListener, TextWatcher, Inputtips.InputtipsListener {

    //定位
    private AMapLocationClient mlocationClient;
    /**
     * Built once in initLocation and kept only so it can be handed to the client.
     */
    private AMapLocationClientOption mLocationOption;
    /**
     * Updated on every successful fix, but only the first fix moves the camera.
     */
    private LatLng currentLocation;

    // 搜索查询相关
    private PoiResult poiResult; // poi返回的结果
    /**
     * Zero-based page of the active query; reset to 0 by each new search and by pull-to-refresh,
     * and raised by nextButton.
     */
    private int currentPage = 0;
    /**
     * Replaced by each doSearchQuery call; onPoiSearched drops any result whose query is not equal
     * to this one, so replies to older searches are ignored.
     */
    private PoiSearch.Query query;// Poi查询条件类

    private LocationChooiceAdapter adapter;

    /**
     * Rows shown by the adapter, kept index-for-index with poiItems so a row position can be used
     * to read poiItems.
     */
    private List<LocationItem> list = new ArrayList<>();
    private List<PoiItem> poiItems = new ArrayList<>();

    /**
     * Filled from the first successful location fix; every result page 0 prepends an entry built
     * from it, and tip requests use its city.
     */
    private LocationData locationData = new LocationData();
    private InputMethodManager inputMethodManager;

    @BoundView(isClick = true, value = R.id.clear_ll)
    private LinearLayout clearLl;                     // 输入框清除按钮
    @BoundView(R.id.left_layout)
    private LinearLayout left_layout;
    @BoundView(value = R.id.location_listView_layout)
    private XRecyclerView pullToRefreshListView;
    @BoundView(R.id.location_choose_search_actv)
    private AutoCompleteTextView location_choose_search_actv;
    @BoundView(R.id.line_tv)
    private TextView lineTv;
    @BoundView(R.id.location_choose_search_iv)
    private ImageView location_choose_search_iv;
    @BoundView(R.id.map)
    private MapView mapView;

    private View view = null;
    private PopupWindow popupWindow;
    private LocationChooseSearchAdapter locationChooseSearchAdapter;

    private String keyWord = "";
    /**
     * Tip names for the popup; the popup adapter is built on this list, so it is cleared and
     * refilled in place, never replaced.
     */
    private List<String> listString = new ArrayList<>();

    private AMap aMap;
    /**
     * Set just before a chosen tip is written into the search box, so the next afterTextChanged
     * skips one tip request.
     */
    private boolean isSearch = false;                           // 是否输入搜索关键字
    /**
     * Starts at -1, a value no camera target will equal, so the first finished camera move always
     * triggers a nearby search.
     */
    private double lat = -1;                                    // 地图中心所在纬度
    private double lon = -1;                                    // 地图中心所在经度
    /**
     * Cleared by the first successful fix so only that fix moves the camera and fills
     * locationData.
     */
    private boolean isFirst = true;                             // 是否是第一次加载定位

    private PoiSearch poiSearch;                                // 搜索地点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //键盘弹出时平移窗口内容
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The soft-input mode is set on the window before super.onCreate runs.
        super.onCreate(savedInstanceState);

        // Permission request with code 100; it is sent before the layout is set.
        PermissionGen.with(LocationChooseActivity.this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS

                )
                .request();

        // The layout must be set before mapView is used; MapView.onCreate receives the saved state
        // so the map can restore itself.
        setContentView(R.layout.activity_location_choose);
        //加载地图
        mapView.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the client is destroyed; the null check covers the
        // case where init never created one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // MapView lifecycle calls must mirror the activity's, so the map is destroyed here with
        // it.
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    private void initView() {

        // 取得系统输入法管理器
        inputMethodManager = (InputMethodManager) LocationChooseActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        left_layout.setOnClickListener(this);

        init();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The null guard keeps a second client from being made and started; fixes arrive in
        // onLocationChanged because this activity is the listener.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null guard means location setup and the listener wiring in setUpMap run once per
        // activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            initLocation();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {

        // The list supports both pull-to-refresh and load-more, routed to the loading listener
        // below.
        pullToRefreshListView.setLayoutManager(new LinearLayoutManager(LocationChooseActivity.this));
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setLoadingMoreEnabled(true);
        pullToRefreshListView.setRefreshProgressStyle(22);
        pullToRefreshListView.setLoadingMoreProgressStyle(7);

        // The adapter starts empty; rows arrive only after the first successful search result.
        adapter = new LocationChooiceAdapter(LocationChooseActivity.this);
        pullToRefreshListView.setAdapter(adapter);

        location_choose_search_actv.addTextChangedListener(this);
        location_choose_search_iv.setOnClickListener(this);

        // The activity serves as marker click handler, info window adapter and camera listener.
        aMap.setOnMarkerClickListener(LocationChooseActivity.this);// 设置点击marker事件监听器
        aMap.setInfoWindowAdapter(LocationChooseActivity.this);// 设置自定义InfoWindow样式
        aMap.setOnCameraChangeListener(LocationChooseActivity.this);

        pullToRefreshListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Load-more is re-enabled because a refresh starts a fresh paging run.
                pullToRefreshListView.setLoadingMoreEnabled(true);

                currentPage = 0;
                // The last search, keyword or nearby, is repeated from page 0.
                if (query != null && poiSearch != null) {
                    query.setPageNum(currentPage);
                    poiSearch.searchPOIAsyn();
                } else {
                    // With no search yet run, the spinner is closed at once so it does not hang.
                    pullToRefreshListView.refreshComplete();
                }

            }

            @Override
            public void onLoadMore() {

                // Either requests the next page or, at the last page, just closes the load-more
                // spinner.
                nextButton();

            }
        });

        // The position indexes poiItems, which holds the location entry followed by the pois of
        // every loaded page. The chosen item goes back to the caller as the "locationData"
        // extra with RESULT_OK.
        adapter.setOnItemClickListener(new LocationChooiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // A new LocationData is built from the chosen PoiItem; for position 0 this is the
                // entry built from the first fix.
                LocationData locationData = new LocationData();
                locationData.locationAddress = poiItems.get(position).getTitle();
                locationData.locationDis = poiItems.get(position).getSnippet();
                locationData.locationProvince = poiItems.get(position).getProvinceName();
                locationData.locationCity = poiItems.get(position).getCityName();
                locationData.locationArea = poiItems.get(position).getAdName();
                locationData.locationLat = poiItems.get(position).getLatLonPoint().getLatitude();
                locationData.locationLon = poiItems.get(position).getLatLonPoint().getLongitude();
                Intent intent = new Intent();
                intent.putExtra("locationData", locationData);
                setResult(RESULT_OK, intent);
                finish();

            }
        });

    }

    /**
     * 点击搜索按钮
     */
    public void searchButton() {
        // An empty keyword returns early, so the list and map keep the previous results.
        keyWord = AMapUtil.checkEditText(location_choose_search_actv);
        if ("".equals(keyWord)) {
            return;
        }
        doSearchQuery();
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {

        // A keyword search always starts again at page 0 with a new query and PoiSearch, ten
        // results per page, limited to a city.
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", "");
        query.setPageSize(10);
        query.setPageNum(currentPage);
        query.setCityLimit(true);
        // The previous PoiSearch is dropped; any late reply for its query fails the equality check
        // in onPoiSearched.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }

    /**
     * 开始进行poi搜索，根据经纬度查询
     */
    protected void doSearchQuery(LatLonPoint latLonPoint) {

        currentPage = 0;
        // The current keyWord is reused, so after a keyword search, moving the map searches that
        // keyword near the new centre.
        query = new PoiSearch.Query(keyWord, "", "");
        query.setPageSize(10);
        query.setPageNum(currentPage);

        if (latLonPoint != null) {
            poiSearch = new PoiSearch(this, query);
            Log.e("打印查询经纬度",latLonPoint.getLongitude()+","+latLonPoint.getLatitude());
            // The search is bounded to a radius of 10000 around the given point; the true flag is
            // the bound's third argument.
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 10000, true));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }

    }

    /**
     * 点击下一页poi搜索
     */
    public void nextButton() {

        // Paging needs a query, a search object and at least one received result, since the page
        // count comes from poiResult.
        if (query != null && poiSearch != null && poiResult != null) {
            // Page numbers are zero-based: with a page count of 3, currentPage 1 moves to 2, and
            // at currentPage 2 the test 2 > 2 fails and only the spinner is closed.
            if (poiResult.getPageCount() - 1 > currentPage) {
                currentPage++;
                query.setPageNum(currentPage);
                poiSearch.searchPOIAsyn();
                return;
            }
        }
        pullToRefreshListView.loadMoreComplete();

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Any non-success code, or a result with no query, only closes both spinners; the list and
        // map stay as they were.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                    // The shown list, the adapter and poiItems are emptied only for the first page.
                    if (currentPage == 0) {
                        list.clear();
                        poiItems.clear();
                        adapter.clear();
                    }
                    // Rows are built from this index onward, so a later page only appends the new
                    // pois and their rows.
                    int start = poiItems.size();

                    // Built on every reply but added only on page 0, so the location entry stays
                    // at index 0.
                    LatLonPoint latLonPoint = new LatLonPoint(locationData.locationLat, locationData.locationLon);
                    PoiItem poiItem = new PoiItem("", latLonPoint, locationData.locationAddress, locationData.locationDis);
                    poiItem.setCityName(locationData.locationCity);
                    poiItem.setProvinceName(locationData.locationProvince);
                    poiItem.setAdName(locationData.locationArea);
                    if (currentPage == 0) {
                        poiItems.add(poiItem);
                    }

                    poiResult = result;
                    // Example: page 0 with 10 pois gives 11 entries, 0 to 10; page 1 with 10 more
                    // sets start to 11 and adds rows 11 to 20.
                    poiItems.addAll(poiResult.getPois());

                    for (int i = start; i < poiItems.size(); i++) {
                        LocationItem locationItem = new LocationItem();
                        locationItem.title = poiItems.get(i).getTitle();
                        locationItem.snippet = poiItems.get(i).getSnippet();
                        // The address joins province, city, area and snippet with no separator.
                        locationItem.address = poiItems.get(i).getProvinceName() + poiItems.get(i).getCityName()
                                + poiItems.get(i).getAdName() + poiItems.get(i).getSnippet();
                        list.add(locationItem);
                    }

                    // The map is cleared and only the location marker is redrawn; the found pois
                    // get no markers.
                    if (poiItems != null && poiItems.size() > 0) {
                        aMap.clear();
                        aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(locationData.locationLat, locationData.locationLon))
                                .title(locationData.locationAddress)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.poi_marker_pressed_my))
                                .draggable(true));
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    }

                    // Both spinners are closed because the reply may answer either a refresh or a
                    // load-more.
                    pullToRefreshListView.refreshComplete();
                    pullToRefreshListView.loadMoreComplete();
                }
            } else {

                pullToRefreshListView.refreshComplete();
                pullToRefreshListView.loadMoreComplete();

            }
        } else {

            pullToRefreshListView.refreshComplete();
            pullToRefreshListView.loadMoreComplete();

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning true marks the click as handled, so the info window is shown here explicitly.
        marker.showInfoWindow();
        return true;
    }

    @Override
    public View getInfoWindow(Marker marker) {


        // Returning null from both adapter methods leaves the info window to the map's default
        // look.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

    /**
     * 布局中view点击的监听器
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.location_choose_search_iv:           // 搜索界面

                // The keyboard is hidden before the search runs.
                inputMethodManager.hideSoftInputFromWindow(
                        location_choose_search_actv.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                searchButton();

                break;

            case R.id.clear_ll:                           // 取消搜索

                // Setting empty text also triggers afterTextChanged, which hides the clear button
                // and the popup.
                location_choose_search_actv.setText("");
                if (popupWindow != null && popupWindow.isShowing()) {                     //如果popuwindow
                    popupWindow.dismiss();
                }

                break;

            case R.id.left_layout:
            // The back button hides the keyboard if the input manager is available, then closes
            // without setting a result.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(location_choose_search_actv.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

            finish();
            break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // Both coordinates must differ from the last search centre; a move that leaves either
        // latitude or longitude exactly unchanged starts no search.
        if (lat != cameraPosition.target.latitude && lon != cameraPosition.target.longitude) {

            lat = cameraPosition.target.latitude;
            lon = cameraPosition.target.longitude;
            LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
            doSearchQuery(latLonPoint);

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The flag is consumed here, so only the text change from a chosen tip is skipped.
        if (isSearch) {

            isSearch = false;

        } else {

            // Trimmed text decides the path: any non-blank text asks for tips and shows the clear
            // button, blank text hides both.
            String newText = s.toString().trim();

            if (!AMapUtil.IsEmptyOrNullString(newText)) {
                // Tips are scoped by the city from the first location fix.
                InputtipsQuery inputQuery = new InputtipsQuery(newText, locationData.locationCity);
                Inputtips inputTips = new Inputtips(LocationChooseActivity.this, inputQuery);
                inputTips.setInputtipsListener(this);
                inputTips.requestInputtipsAsyn();
                clearLl.setVisibility(View.VISIBLE);
            } else {
                //清空文字按钮隐藏
                clearLl.setVisibility(View.GONE);
                if (popupWindow != null && popupWindow.isShowing()) {     //如果popuwindow
                    popupWindow.dismiss();
                }
            }

        }

    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            // On success the tip names replace the old ones in place; on failure the list is
            // emptied but the popup is still shown, empty.
            listString.clear();

            for (int i = 0; i < tipList.size(); i++) {
                listString.add(tipList.get(i).getName());
            }

            initMarkerPopView();

        } else {
            listString.clear();

            initMarkerPopView();

        }

    }

    /**
     * 初始化输入框弹窗
     *
     */
    private void initMarkerPopView() {

        // The popup view and its adapter are created once; later calls only refresh the adapter,
        // which already holds listString.
        if (view == null) {
            view = ScaleScreenHelperFactory.getInstance().
                    loadViewGroup((ViewGroup) LayoutInflater.from(context).inflate(R.layout.route_inputs_list, null));
            ListView location_listView_layout_lv = (ListView) view.findViewById(R.id.location_listView_layout_lv);
            locationChooseSearchAdapter = new LocationChooseSearchAdapter(context, listString);
            location_listView_layout_lv.setAdapter(locationChooseSearchAdapter);

            location_listView_layout_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Order matters: isSearch is set before setText so the tip text does not start
                    // another tip request, and the cursor moves to the end of the text before the
                    // keyword search runs.
                    popupWindow.dismiss();
                    isSearch = true;
                    location_choose_search_actv.setText(listString.get(i));
                    location_choose_search_actv.setSelection(listString.get(i).length());
                    searchButton();
                    inputMethodManager.hideSoftInputFromWindow(location_choose_search_actv.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
            });

        } else {
            locationChooseSearchAdapter.notifyDataSetChanged();
        }

        if (popupWindow == null) {
            // The popup is not focusable, so the search box keeps focus and typing goes on while
            // the list is shown.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // Shown below lineTv with a scaled vertical offset of 10; the same call re-shows an
            // existing popup.
            popupWindow.showAsDropDown(lineTv, 0, ScaleScreenHelperFactory.getInstance().getWidthHeight(10));

        } else {

            popupWindow.showAsDropDown(lineTv, 0, ScaleScreenHelperFactory.getInstance().getWidthHeight(10));

        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // A null fix or any non-zero error code is ignored, so locationData stays as it was until
        // a good fix arrives.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

        if (isFirst) {

            isFirst = false;
            aMap.addMarker(new MarkerOptions().position(currentLocation).title(aMapLocation.getAddress()).draggable(true));
            // Zoom level 18 centres the map closely on the first fix.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 18));                //设置地图缩放比例
            Log.e("打印经纬度", currentLocation.latitude + "-------" + currentLocation.longitude);
            Log.e("打印地址", aMapLocation.getAddress() + "-------" + aMapLocation.getCity() + "--------" + aMapLocation.getDistrict() + "--------" + aMapLocation.getDescription());

            // These fields supply the location entry at the top of every result page and the city
            // for tip requests.
            locationData.locationAddress = aMapLocation.getAddress();
            locationData.locationDis = aMapLocation.getDescription();
            locationData.locationProvince = aMapLocation.getProvince();
            locationData.locationCity = aMapLocation.getCity();
            locationData.locationArea = aMapLocation.getDistrict();
            locationData.locationLat = aMapLocation.getLatitude();
            locationData.locationLon = aMapLocation.getLongitude();

        }

    }
}
