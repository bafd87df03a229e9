/*
 * Builds a home screen: a pull-to-refresh, two-column list of recommended goods whose header holds
 * a banner carousel, a scrolling notice, a category grid and a work-time label. initData, grid
 * taps and region changes start asynchronous requests, and each request's callback writes into
 * this fragment's fields and views. The fields province, city and area and the flag isChooice are
 * shared by the callers and the GetSelectStatus callback. When isChooice is false, that callback
 * also opens the order screen or a notice; otherwise it only updates the work-time label. Views
 * must exist before any request runs, so initView runs before initData.
 */
package com.tt.recovery.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.activity.BannerWebActivity;
import com.tt.recovery.activity.CityActivity;
import com.tt.recovery.activity.ConfirmOrderActivity;
import com.tt.recovery.activity.LoginActivity;
import com.tt.recovery.activity.RunningErrandsActivity;
import com.tt.recovery.adapter.HomeAdapter;
import com.tt.recovery.adapter.HomeGoodsAdapter;
import com.tt.recovery.conn.GetAgencyAddress;
import com.tt.recovery.conn.GetHomeClassifySelectAll;
import com.tt.recovery.conn.GetSelectInform;
import com.tt.recovery.conn.GetSelectPicture;
import com.tt.recovery.conn.GetSelectRecommend;
import com.tt.recovery.conn.GetSelectStatus;
import com.tt.recovery.dialog.MsgDialog;
import com.tt.recovery.model.Banner;
import com.tt.recovery.model.HomeGoodsItem;
import com.tt.recovery.model.HomeItem;
import com.tt.recovery.view.MarqueeTextView;
import com.tt.recovery.view.NetworkImageHolderView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 首页-入口
 */
public class HomeFragment extends AppV4Fragment implements View.OnClickListener, OnItemClickListener {
    /**
     * The three views with isClick = true are the ones onClick handles, along with
     * one_click_recycling_tv, whose listener initHeader sets by hand.
     */
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.home_xr)
    private XRecyclerView homeXr;
    @BoundView(isClick = true, value = R.id.toTop_iv)
    private ImageView toTopIv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.city_ll)
    private LinearLayout cityLl;
    @BoundView(R.id.home_city_tv)
    private TextView homeCityTv;
    @BoundView(R.id.daili_tv)
    private MarqueeTextView dailiTv;


    /**
     * Backs the category grid; GetHomeClassifySelectAll replaces the whole content of homeItems on
     * every reply.
     */
    private HomeAdapter adapter;
    private List<HomeItem> homeItems = new ArrayList<>();
    /**
     * Holds every page loaded so far, because load-more replies are appended. It is emptied only
     * by a type 0 reply or a failed type 0 request.
     */
    private List<HomeGoodsItem> goodsItems = new ArrayList<>();

    /**
     * These live in the header layout, not the fragment layout, so initHeader looks them up on the
     * inflated header view.
     */
    private AppAdaptGrid homeGridview;
    private ConvenientBanner homeBannerView;
    private TextView oneClickRecyclingTv, homeWorkTimeTv;

    /**
     * Holds the latest recommend reply. onLoadMore compares page with its total_page, and while it
     * is null no further page is requested.
     */
    private GetSelectRecommend.Info info;
    private HomeGoodsAdapter goodsAdapter;

    /**
     * Holds banner data that onItemClick reads by position, so it must stay the same list object
     * that is handed to setPages.
     */
    private List<Banner> list = new ArrayList<>();
    //首页轮播图
    private GetSelectPicture getSelectPicture = new GetSelectPicture(new AsyCallBack<GetSelectPicture.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectPicture.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The list is cleared and refilled rather than replaced, so setPages and onItemClick
            // keep indexing the same object.
            list.clear();
            list.addAll(info.list);

            // Pages are set again on every reply, and the creator builds one
            // NetworkImageHolderView per item from item_banner.
            homeBannerView.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Holder createHolder(View itemView) {
                            return new NetworkImageHolderView(getActivity(), itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_banner;
                        }
                    }, list);

        }
    });
    /**
     * Hold the category of the last grid tap; they stay 0 and "" until the first tap.
     */
    private int hsType = 0;
    private String hsId = "";

    //滚动通知内容
    private GetSelectInform getSelectInform = new GetSelectInform(new AsyCallBack<GetSelectInform.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectInform.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            dailiTv.setText(info.content);
        }
    });

    /**
     * Fallback window of 7:00 to 17:30, used while the server times are empty or have no colon.
     * Values parsed from a reply replace these and stay until a later reply overwrites them.
     */
    private int minHour = 7;
    private int maxHour = 17;
    private int startMinute = 0;
    private int endMinute = 30;

    private String startTime = "";
    private String endTime = "";

    //判断该区域回收是否开通
    private GetSelectStatus getSelectStatus = new GetSelectStatus(new AsyCallBack<GetSelectStatus.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectStatus.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // status is kept so that one_click_recycling_tv can read the result later without a
            // new request; "1" is the only value treated as open.
            status = info.status;
            // Only a category grid tap sets isChooice to false before the request, so only that
            // path navigates. Refresh, locationAdd and the picker set it true, and their replies
            // just update the label.
            if (!isChooice) {
                if (status.equals("1")) {
                    // Both the type and the id from the tapped grid item go to the order screen.
                    startActivity(new Intent(getActivity(), ConfirmOrderActivity.class).putExtra("type", hsType).putExtra("id", hsId));
                } else {
                    MsgDialog dialog = new MsgDialog(getActivity()) {
                        @Override
                        public void onSubmit() {
                            cancel();
                        }
                    };
                    dialog.setMsg("本区域暂未开通，敬请期待！");
                    dialog.show();
                }


            }

            // The label update runs whatever isChooice is, so every status reply refreshes the
            // work hours shown.
            if (status.equals("1")) {
                homeWorkTimeTv.setText("工作时间：" + info.startTime + "-" + info.endTime);

                startTime = info.startTime;
                endTime = info.endTime;

                if (!startTime.equals("")) {
                    // For example, "08:30" splits into ["08","30"], giving minHour 8 and
                    // startMinute 30. "8" splits into one element, so the current values stay. A
                    // non-numeric part makes parseInt throw NumberFormatException out of
                    // onSuccess.
                    String[] arr2 = startTime.split(":");
                    if (arr2.length > 1) {
                        minHour = Integer.parseInt(arr2[0]);
                        startMinute = Integer.parseInt(arr2[1]);
                    }
                }
                if (!endTime.equals("")) {
                    String[] arr2 = endTime.split(":");
                    if (arr2.length > 1) {
                        maxHour = Integer.parseInt(arr2[0]);
                        endMinute = Integer.parseInt(arr2[1]);

                    }
                }

                // When BaseApplication.isCurrentInTimeScope returns false for the parsed window,
                // the label turns red_de2f00; otherwise it is gray94.
                if (!BaseApplication.isCurrentInTimeScope(minHour, startMinute, maxHour, endMinute)) {
                    homeWorkTimeTv.setTextColor(getResources().getColor(R.color.red_de2f00));
                } else {
                    homeWorkTimeTv.setTextColor(getResources().getColor(R.color.gray94));
                }
            } else {
                // The label is blanked, but the hour and minute fields keep the last parsed
                // window.
                homeWorkTimeTv.setText("");
            }

        }
    });

    /**
     * Parallel lists for the picker: provinceItems.get(i), options2Items.get(i).get(j) and
     * options3Items.get(i).get(j).get(k) must line up by index.
     */
    private List<String> provinceItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    //获取省市区
    private GetAgencyAddress getAgencyAddress = new GetAgencyAddress(new AsyCallBack<GetAgencyAddress.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAgencyAddress.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // All three lists are rebuilt from the same reply so their indices stay aligned.
            provinceItems.clear();

            for (int i = 0; i < info.list.size(); i++) {
                provinceItems.add(info.list.get(i).name);
            }

            options2Items.clear();
            options2Items.addAll(info.options2Items);

            options3Items.clear();
            options3Items.addAll(info.options3Items);


        }
    });

    /**
     * The selected region, sent with every status request. It is empty until the picker or
     * locationAdd fills it.
     */
    private String province = "";
    private String city = "";
    private String area = "";


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Location permissions are requested with code 100 first, then the notification check
        // runs, then views are built and loaded.
        super.onActivityCreated(savedInstanceState);
        //权限
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                )
                .request();

        notifi();

        // initView must run before initData, because the callbacks write into the banner, grid
        // adapter, goods adapter and work-time label that it creates.
        initView();
        initData(false, 0);

        //添加回调接口
        homeF = new HomeF() {

            @Override
            public void refreshData() {
                initData(false, 0);
            }

            @Override
            public void locationAdd() {
                homeCityTv.setText(BaseApplication.BasePreferences.readAddress());

                province = BaseApplication.BasePreferences.readProvince();
                city = BaseApplication.BasePreferences.readCity();
                area = BaseApplication.BasePreferences.readArea();
                // Set to true so that the reply only refreshes the work-time label and does not
                // navigate.
                isChooice = true;
                getSelectStatus.province = province;
                getSelectStatus.city = city;
                getSelectStatus.area = area;
                getSelectStatus.execute();//判断该区域回收是否开通

            }
        };
    }

    /**
     * 控件初始化
     */
    private void initView() {
        titleTv.setText("贪图回收");

        // The title bar spacer gets the status bar height as its height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        // Goods are laid out two per row.
        homeXr.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        homeXr.setPullRefreshEnabled(true);
        homeXr.setLoadingMoreEnabled(true);
        homeXr.setRefreshProgressStyle(22);
        homeXr.setLoadingMoreProgressStyle(7);

        goodsAdapter = new HomeGoodsAdapter(getActivity());
        homeXr.setAdapter(goodsAdapter);

        initHeader();

        homeXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);

            }

            @Override
            public void onLoadMore() {
                // For example, with total_page 3 and page 3 this shows the toast and stops both
                // indicators without a request. With page 2, page becomes 3 and type 1 is
                // requested.
                if (info == null || page >= info.total_page) {
                    UtilToast.show("暂无更多数据");
                    homeXr.refreshComplete();
                    homeXr.loadMoreComplete();
                } else {
                    // page is advanced before the request, and onFail steps it back if a type 1
                    // request fails.
                    page++;
                    initData(false, 1);
                }
            }
        });
    }

    /**
     * 头部
     */
    private void initHeader() {
        // The header is inflated without a parent and scaled before its views are read. It is
        // attached to the list only at the end, via addHeaderView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_home, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        homeBannerView = view.findViewById(R.id.home_banner_view);
        homeGridview = view.findViewById(R.id.home_gridview);
        oneClickRecyclingTv = view.findViewById(R.id.one_click_recycling_tv);
        oneClickRecyclingTv.setOnClickListener(this);
        homeWorkTimeTv = view.findViewById(R.id.home_workTime_tv);

        // The indicator drawables are given unchecked first, then checked; the banner auto-turns
        // with a 3000 interval.
        homeBannerView.setPageIndicator(new int[]{R.drawable.no_check_circle,
                R.drawable.checked_circle}).setPointViewVisible(true).startTurning(3000);
        homeBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        homeBannerView.setOnItemClickListener(this);

        adapter = new HomeAdapter(getActivity(), homeItems);
        homeGridview.setAdapter(adapter);
        homeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // hsType and hsId are stored before any check, so a later status reply or the
                // one-click button can pass them on.
                hsType = homeItems.get(position).type;
                hsId = homeItems.get(position).classifyId;
                // An empty UID sends the user to login. Type 3 opens RunningErrandsActivity
                // directly. Any other type first asks whether the region is open.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startVerifyActivity(LoginActivity.class);
                } else if (homeItems.get(position).type == 3) {
                    startVerifyActivity(RunningErrandsActivity.class);

                } else {
                    // false makes the status callback open ConfirmOrderActivity or show the
                    // notice.
                    isChooice = false;
                    getSelectStatus.province = province;
                    getSelectStatus.city = city;
                    getSelectStatus.area = area;
                    getSelectStatus.execute(false);//判断该区域回收是否开通
                }


            }
        });

        homeXr.addHeaderView(view);
    }


    //判断消息权限是否打开
    private void notifi() {

        //首先判断是否开启了允许通知
        boolean isEnabled = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        // The prompt appears only while notifications are disabled, and every onActivityCreated
        // checks again.
        if (!isEnabled) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("请在“通知”中打开通知权限")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                            //获取权限 与应用相关信息
                            Intent intent = new Intent();
                            // Android 8.0 and later open the app's notification settings using
                            // EXTRA_APP_PACKAGE. 5.0 to 7.1 use the same action with "app_package"
                            // and "app_uid" extras. 4.0.3 to 4.4 open the app details page
                            // instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                //Android 8.0及以上
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    //Android 5.0及以上
                                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                    intent.putExtra("app_package", getActivity().getPackageName());
                                    intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);

                                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                    //Android 4.4
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    //Api 15 及以上，4.4以下
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // This branch runs only below 4.4 and from API 15, with
                                    // FLAG_ACTIVITY_NEW_TASK added.
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                }
                            }
                            startActivity(intent);
                        }
                    }).create();
            dialog.show();
            // The buttons exist only once the dialog is shown, so their color is set after show().
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. toTop_iv scrolls the list back to the top, and city_ll opens
        // CityActivity.
        switch (v.getId()) {
            case R.id.toTop_iv:
                homeXr.smoothScrollToPosition(0);
                break;
            case R.id.city_ll:
                startVerifyActivity(CityActivity.class);
                break;
            case R.id.left_ll:
                // The picker opens only after GetAgencyAddress has filled provinceItems; before
                // that, the tap does nothing.
                if (provinceItems.size() > 0) {
                    showPickerView(homeCityTv);//县区级联
                }
                break;
            case R.id.one_click_recycling_tv:
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startVerifyActivity(LoginActivity.class);
                } else {
                    // Uses the status from the last reply without asking again. Only hsType is
                    // passed: its value from the last grid tap, or 0 if there was none.
                    if (status.equals("1")) {
                        startActivity(new Intent(getActivity(), ConfirmOrderActivity.class).putExtra("type", hsType));
                    } else {
                        MsgDialog dialog = new MsgDialog(getActivity()) {
                            @Override
                            public void onSubmit() {
                                cancel();
                            }
                        };
                        dialog.setMsg("本区域暂未开通，敬请期待！");
                        dialog.show();
                    }


                }
                break;
        }
    }

    private OptionsPickerView pickerView;

    /**
     * Shows the three-level region picker. Picking a region stores it in the fields and in
     * BasePreferences, then rechecks whether the region is open.
     */
    private void showPickerView(TextView textView) {

        // The picker is built once and reused. setPicker below gives it the current lists on every
        // show.
        if (pickerView == null) {
            //条件选择器
            pickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {

                    // The indices pick from the parallel lists. For example, options1 0 and
                    // options2 1 give provinceItems.get(0) and options2Items.get(0).get(1).
                    province = provinceItems.get(options1);
                    city = options2Items.get(options1).get(options2);

                    // If a city has no third level, area becomes "" and the label shows the city
                    // name instead.
                    if (options3Items.get(options1).get(options2).size() > 0) {
                        area = options3Items.get(options1).get(options2).get(options3);
                        textView.setText(options3Items.get(options1).get(options2).get(options3));

                    } else {
                        area = "";
                        textView.setText(options2Items.get(options1).get(options2));
                    }

                    //保存省市区
                    BaseApplication.BasePreferences.saveProvince(province);
                    BaseApplication.BasePreferences.saveCity(city);
                    BaseApplication.BasePreferences.saveArea(area);

                    // true means the reply only updates the work-time label.
                    isChooice = true;
                    getSelectStatus.province = province;
                    getSelectStatus.city = city;
                    getSelectStatus.area = area;
                    getSelectStatus.execute();//判断该区域回收是否开通

                }
            })
                    .setTitleText("所在地区")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .setCancelColor(getResources().getColor(R.color.gray666))
                    .setSubmitColor(getResources().getColor(R.color.mainColor))
                    .build();
        }
        // The lists are passed again on every show, so addresses reloaded since the last show
        // appear.
        pickerView.setPicker(provinceItems, options2Items, options3Items);
        pickerView.show();
    }


    /**
     * The current recommend page, counted from 1. A type 0 load resets it to 1, load-more raises
     * it, and a failed load-more lowers it again.
     */
    private int page = 1;
    private GetSelectRecommend getSelectRecommend = new GetSelectRecommend(new AsyCallBack<GetSelectRecommend.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectRecommend.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            HomeFragment.this.info = info;

            // initData passes its type to execute, and type 0 (refresh) replaces the list while
            // other types append to it.
            if (type == 0) {
                goodsItems.clear();
                goodsAdapter.clear();
            }

            goodsItems.addAll(HomeFragment.this.info.list);
            // The adapter is handed the accumulated goodsItems each time, not just the new page.
            goodsAdapter.setList(goodsItems);
            goodsAdapter.notifyDataSetChanged();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed refresh empties the list; a failed load-more keeps it and steps the page back.
            if (type == 0) {
                goodsItems.clear();
                goodsAdapter.clear();
            } else {
                page--;
            }

            goodsAdapter.setList(goodsItems);
            goodsAdapter.notifyDataSetChanged();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both indicators are stopped, because onEnd cannot tell whether a refresh or a
            // load-more was running.
            homeXr.refreshComplete();
            homeXr.loadMoreComplete();
        }
    });

    /**
     * isRefresh 是否刷新
     * type:0刷新 1加载
     */
    private void initData(boolean isRefresh, int type) {
        // Every caller shown passes isRefresh false. Type 0 reloads everything and resets page;
        // type 1 fetches only the next goods page and the categories.
        if (type == 0) {
            page = 1;

            // The banner, notice, address lists and region status are fetched only on type 0.
            getSelectPicture.execute(false);
            getSelectInform.execute(false);
            getAgencyAddress.execute(false);
            // true keeps this status reply from opening the order screen.
            isChooice = true;
            getSelectStatus.province = province;
            getSelectStatus.city = city;
            getSelectStatus.area = area;
            getSelectStatus.execute(false);//判断该区域回收是否开通
        }
        // The category grid is fetched on every call, load-more included.
        getHomeClassifySelectAll.execute();

        // parentId is always "0", and pageNo carries the page set above.
        getSelectRecommend.parentId = "0";
        getSelectRecommend.pageNo = page;
        getSelectRecommend.execute(isRefresh, type);

    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        homeF = null;
    }

    /**
     * Static so other screens can reach this fragment. It is reassigned each time
     * onActivityCreated runs and cleared when the view is destroyed.
     */
    public static HomeF homeF;
    private String status = "";
    private boolean isChooice = true;

    //接口回调
    public interface HomeF {
        void refreshData();//刷新

        void locationAdd();//返回区域信息回调

    }

    //获取首页类型接口回调内容
    private GetHomeClassifySelectAll getHomeClassifySelectAll = new GetHomeClassifySelectAll(new AsyCallBack<GetHomeClassifySelectAll.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetHomeClassifySelectAll.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The grid list is replaced, not appended, and the existing adapter is notified.
            homeItems.clear();
            homeItems.addAll(info.list);
            adapter.notifyDataSetChanged();

        }

    });

    @Override
    public void onItemClick(int positon) {

        // Only banners of type 1 open BannerWebActivity, with their id, name and link; taps on
        // other types are ignored.
        if (list.get(positon).getType() == 1) {
            startActivity(new Intent(getActivity(), BannerWebActivity.class).putExtra("id", list.get(positon).getId())
                    .putExtra("title", list.get(positon).name)
                    .putExtra("linkurl", list.get(positon).getLinkurl()));
        }

    }
}
